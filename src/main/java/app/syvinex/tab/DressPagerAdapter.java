package app.syvinex.tab;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.evvenia.common.bean.ResDressBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * One page for each tab icon. Page 0 is the role list, page 19 is a special tab, and every other
 * page shows dress items.
 */
public class DressPagerAdapter extends FragmentPagerAdapter {

    public int[] tabIcons;
    public List<ResDressBean> dresses;

    public DressPagerAdapter(@NonNull FragmentManager fm, int[] tabIcons, List<ResDressBean> dresses) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

        this.tabIcons = tabIcons;
        this.dresses = dresses;
    }

    @NotNull
    @Override
    public Fragment getItem(int position) {

        if (position == 0) {
            return new RoleFragment(position, dresses);
        }

        // The number of tab icons decides whether page 19 exists; if there are fewer than 20, this
        // branch never runs.
        if (position == 19) {
            return new SpecialTabFragment(position, dresses);
        }

        return new DressItemFragment(position, dresses);
    }

    @Override
    public int getCount() {
        return tabIcons.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Every page has an empty title.
        return "";
    }
}
