/*
 * Hosts the welfare screen: a header with the user's diamond and gold balances, above a two-tab
 * pager. The base class provides the content layout hook and the tvDiamond and tvGold views.
 * initContent sets the title and fills the balances from cached person-center info, then attaches
 * a WelfarePagerAdapter built from tabTitles to the pager linked with the tab strip.
 */
package com.evvenia.welfare;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evvenia.common.BaseTitleWithMoneyActivity;
import com.evvenia.common.bean.UserPersonCenterBean;
import com.google.android.material.tabs.TabLayout;

import app.util.SharedPrefs;
import app.welfare.WelfarePagerAdapter;

/**
 * 福利页面
 */
@Route(path = "/welfare/welfare_activity")
public class WelfareActivity extends BaseTitleWithMoneyActivity {

    /**
     * Tab labels handed to WelfarePagerAdapter together with the fragment manager; the array has
     * two entries.
     */
    public String[] tabTitles = {"福利活动", "近期上新"};

    @Override
    public boolean showTitleBar() {
        return false;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.dress_welfare_activity_welfare;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        initBalance();
        initTabs();
    }

    private void initTabs() {
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setSelectedTabIndicator(R.drawable.dress_common_layer_list_tablayout_line_indicator);
        tabLayout.setSelectedTabIndicatorGravity(TabLayout.INDICATOR_GRAVITY_BOTTOM);
        ViewPager viewPage = findViewById(R.id.view_page);
        // The tabs take their labels from the pager adapter's page titles, so they fill in once
        // setAdapter below attaches it.
        tabLayout.setupWithViewPager(viewPage);
        viewPage.setAdapter(new WelfarePagerAdapter(getSupportFragmentManager(), tabTitles));

    }

    private void initBalance() {
        setTitleText("福利");
        UserPersonCenterBean center = SharedPrefs.getUserPersonCenterInfo();
        // Without cached info both balances show 0.
        tvDiamond.setText(center == null ? "0" : "" + center.getUser().getBalance_diamond());
        tvGold.setText(center == null ? "0" : "" + center.getUser().getBalance_gold());
    }
}
