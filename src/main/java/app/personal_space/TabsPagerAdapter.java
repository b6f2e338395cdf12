package app.personal_space;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import org.jetbrains.annotations.NotNull;

/**
 * Two kinds of page: position 0 is the circle list and every other position is the roles list,
 * each for the same tab and owner flag.
 */
public class TabsPagerAdapter extends FragmentPagerAdapter {
    public boolean isMyself;
    public String[] titles;
    public int tabNumber;
    public TabsPagerAdapter(@NonNull FragmentManager fm, String[] titles, int tabNumber, boolean isMyself) {
        // Only the current page is resumed.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.titles = titles;
        this.tabNumber = tabNumber;
        this.isMyself = isMyself;
    }

    @NotNull
    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return CircleFragment.newInstance(tabNumber, isMyself);
        } else {
            return RolesFragment.newInstance(tabNumber, isMyself);
        }
    }

    @Override
    public int getCount() {
        // Page count follows titles, so titles longer than two give extra roles pages.
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
