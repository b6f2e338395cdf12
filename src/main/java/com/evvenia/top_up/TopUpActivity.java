/*
 * Shows a two-tab recharge screen, where a TabLayout is tied to a ViewPager whose
 * RechargePagerAdapter gets the tab titles. The starting tab comes from an intent extra, and
 * Events.EmptyEvent later switches to the second tab. The header balances come from cached prefs
 * and then from the sticky Events.PersonCenterEvent. Events.UserInfoEvent and Events.ReplyEvent
 * are forwarded as Events.FlowerAddedEvent.
 */
package com.evvenia.top_up;

import org.greenrobot.eventbus.EventBus;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evvenia.common.BaseTitleWithMoneyActivity;
import com.evvenia.common.bean.UserPersonCenterBean;
import com.google.android.material.tabs.TabLayout;

import app.model.Events;
import app.util.SharedPrefs;
import app.recharge.RechargePagerAdapter;


import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/top_up/top_up_activity")
public class TopUpActivity extends BaseTitleWithMoneyActivity {

    public int initialTab;
    /**
     * Set in initTabs, and used afterwards by the Events.EmptyEvent handler.
     */
    public ViewPager viewPager;
    /**
     * Tab order matches indexes 0 and 1, which initialTab and the Events.EmptyEvent handler use.
     */
    public String[] tabTitles = new String[]{"兑换金币", "钻石充值"};

    private void initTabs() {
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setSelectedTabIndicator(R.drawable.dress_common_layer_list_tablayout_line_indicator);
        tabLayout.setSelectedTabIndicatorGravity(TabLayout.INDICATOR_GRAVITY_BOTTOM);
        viewPager = findViewById(R.id.view_page);
        tabLayout.setupWithViewPager(viewPager);
        RechargePagerAdapter pagerAdapter = new RechargePagerAdapter(getSupportFragmentManager(), tabTitles);
        viewPager.setAdapter(pagerAdapter);
        // Called after the adapter is set. ViewPager clamps the index into range, so an extra of 5
        // selects index 1.
        viewPager.setCurrentItem(initialTab);
    }

    @Override
    public boolean showTitleBar() {
        return false;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.dress_top_up_activity_top_up;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {

        // Without the extra, the default 0 opens the first tab.
        initialTab = getIntent().getIntExtra("JUMP_2_TopUpActivity_item_count", 0);

        initTabs();

        showBalance(SharedPrefs.getUserPersonCenterInfo());
    }

    /**
     * A null bean shows "0". A bean without a user throws on the first setText, and the catch
     * leaves both views as they were.
     */
    private void showBalance(UserPersonCenterBean personCenter) {
        try {
            tvDiamond.setText(personCenter == null ? "0" : personCenter.getUser().getBalance_diamond() + "");
            tvGold.setText(personCenter == null ? "0" : personCenter.getUser().getBalance_gold() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onUpdatePersonInfoEvent(Events.PersonCenterEvent event) {
        showBalance(event.getPersonCenter());
    }

    /**
     * Not sticky, so only events posted while this activity is registered switch the tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Events.EmptyEvent emptyEvent) {
        // Index 1 selects the second tab title.
        viewPager.setCurrentItem(1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Events.UserInfoEvent userInfoEvent) {
        // Re-posts as Events.FlowerAddedEvent so other listeners refresh after user info changes or a
        // reply.
        EventBus.getDefault().post(new Events.FlowerAddedEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Events.ReplyEvent replyEvent) {
        EventBus.getDefault().post(new Events.FlowerAddedEvent());

    }
}
