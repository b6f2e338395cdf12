/*
 * Supplies pager pages: page 0 is an ExchangeGoldFragment and every later page a RechargeFragment,
 * with page count and titles taken from the titles array.
 */
package app.recharge;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class RechargePagerAdapter extends FragmentPagerAdapter {
    public String[] titles;

    public RechargePagerAdapter(@NonNull FragmentManager fm, String[] titles) {
        // Only the visible page's fragment is moved to the resumed state.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return ExchangeGoldFragment.newInstance(getTabNumber(position));
        } else {
            return RechargeFragment.newInstance(getTabNumber(position));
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

    private int getTabNumber(int position) {
        return position + 1;
    }
}
