package app.personal_space;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import c.m.a.k_2;

import org.jetbrains.annotations.NotNull;

/**
 * Two kinds of page: position 0 is the circle list and every other position is the roles list,
 * each for the same tab and owner flag.
 */
public class TabsPagerAdapter extends k_2 {
    public boolean isMyself;
    public String[] titles;
    public int tabNumber;
    public TabsPagerAdapter(@NonNull c.m.a.g_2 fm, String[] titles, int tabNumber, boolean isMyself) {
        // The 1 passed to the superclass is kept as given.
        super(fm, 1);
        this.titles = titles;
        this.tabNumber = tabNumber;
        this.isMyself = isMyself;
    }

    @NotNull
    @Override
    public Fragment a(int position) {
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
