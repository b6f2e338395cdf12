package app.circle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import c.m.a.k_2;

public class CircleTabPagerAdapter extends k_2 {

    public String[] titles;

    public CircleTabPagerAdapter(@NonNull c.m.a.g_2 fm, String[] titles) {
        super(fm, 1);
        this.titles = titles;
    }

    @Override
    public Fragment a(int position) {
        // Every position other than 0 returns an AttentionFragment, so adding a third title gives
        // a second following page.
        if (position == 0) {
            return DiscoveryFragment.newInstance(position);
        } else {
            return AttentionFragment.newInstance(position);
        }
    }

    @Override
    public int getCount() {
        // The page count follows the titles array, which keeps tabs and pages the same length.
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
