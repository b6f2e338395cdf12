package app.recharge;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import c.m.a.g_2;
import c.m.a.k_2;

public class RechargePagerAdapter extends k_2 {
    public String[] titles;

    public RechargePagerAdapter(@NonNull g_2 fm, String[] titles) {
        // The second argument 1 is passed through to the base adapter unchanged.
        super(fm, 1);
        this.titles = titles;
    }

    /**
     * Page 0 is the gold exchange screen, and every other position shows recharge.
     */
    @Override
    public Fragment a(int position) {
        if (position == 0) {
            return ExchangeGoldFragment.newInstance(getTabNumber(position));
        } else {
            return RechargeFragment.newInstance(getTabNumber(position));
        }
    }

    @Override
    public int getCount() {
        // The page count follows the titles array, so it must match the pages wanted.
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    /**
     * Tab numbers are 1-based, so position 0 gives tab 1.
     */
    private int getTabNumber(int position) {
        return position + 1;
    }
}
