/*
 * Supplies the welfare tabs to a ViewPager. Page 1 is the list fragment and every other position
 * is the activity fragment, while titles sets both the page count and the labels.
 */
package app.welfare;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class WelfarePagerAdapter extends FragmentPagerAdapter {
    public String[] titles;

    public WelfarePagerAdapter(@NonNull FragmentManager fm, String[] mTitles) {
        // Only the visible page's fragment is resumed; the rest are held at STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.titles = mTitles;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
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
        return titles[position];
    }
}
