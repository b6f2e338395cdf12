/*
 * Supplies the circle pages: position 0 builds a DiscoveryFragment and every other position an
 * AttentionFragment, with count and titles taken from the given array.
 */
package app.circle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class CircleTabPagerAdapter extends FragmentPagerAdapter {

    public String[] titles;

    public CircleTabPagerAdapter(@NonNull FragmentManager fm, String[] titles) {
        // With this behavior only the current page is resumed, so a page's onResume runs as it is
        // swiped to.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return DiscoveryFragment.newInstance(position);
        } else {
            return AttentionFragment.newInstance(position);
        }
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
