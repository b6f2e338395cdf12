package app.personal_space;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import org.jetbrains.annotations.NotNull;

/**
 * Two kinds of page: position 0 is the circle list and every other position is the roles list,
 * each for the same user and owner flag.
 */
public class TabsPagerAdapter extends FragmentPagerAdapter {
    public boolean isMyself;
    public String[] titles;
    public int userId;
    public TabsPagerAdapter(@NonNull FragmentManager fm, String[] titles, int userId, boolean isMyself) {
        // Only the current page is resumed.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.titles = titles;
        this.userId = userId;
        this.isMyself = isMyself;
    }

    @NotNull
    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return CircleFragment.newInstance(userId, isMyself);
        } else {
            return RolesFragment.newInstance(userId, isMyself);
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
