package app.welfare;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import c.m.a.g_2;
import c.m.a.k_2;

/**
 * The page count follows the titles array.
 */
public class WelfarePagerAdapter extends k_2 {
    public String[] titles;

    public WelfarePagerAdapter(@NonNull g_2 fm, String[] mTitles) {
        super(fm, 1);
        this.titles = mTitles;
    }

    @Override
    public Fragment a(int position) {
        Fragment fragment = null;
        // Position 1 gets the list; every other position, including 0, gets the activity tab.
        if (position == 1) {
            fragment = new WelfareListFragment();
        } else {
            fragment = new WelfareActivityFragment();
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Throws if the position is outside the titles array.
        return titles[position];
    }
}
