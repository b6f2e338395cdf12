/*
 * Base screen that inflates a shared frame and shows or hides its title bar. It then inflates the
 * subclass layout into the base_content frame before calling initData, so initData can already
 * find the subclass's views. Back taps on the title bar and the system back key both lead to
 * onBackClick, which finishes the activity unless a subclass overrides it. It also wires an
 * optional refresh layout; initRefreshLayout must run before the other refresh methods, because
 * refreshLayout is null until then.
 */
package com.evvenia.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.evvenia.common.widget.TitleBar;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.model.Events;

/**
 * The title bar above the subclass layout; the bar's back image and the back key go to
 * onBackClick(). Subclasses that subscribe to events are registered with the EventBus while
 * started.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private TitleBar titleBar;
    private RefreshLayout refreshLayout;

    @LayoutRes
    public abstract int getLayoutId();

    public abstract void initData(@Nullable Bundle savedInstanceState);

    public boolean showTitleBar() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dress_common_activity_base);
        titleBar = findViewById(R.id.base_title_bar);
        titleBar.setVisibility(showTitleBar() ? View.VISIBLE : View.GONE);
        titleBar.getTitleBarLeftImageView().setOnClickListener(v -> onBackClick());
        FrameLayout content = findViewById(R.id.base_content);
        // attachToRoot is true, so the inflated layout is added straight into the content frame.
        LayoutInflater.from(this).inflate(getLayoutId(), content, true);
        initData(savedInstanceState);
    }

    public TitleBar getTitleBar() {
        return titleBar;
    }

    public void setTitleText(String title) {
        titleBar.getTitleBarTitleTextView().setText(title);
    }

    public boolean onBackClick() {
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        onBackClick();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Checked first because EventBus throws when a subscriber that is already registered is
        // registered again, and onStart runs again after every stop.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered only on destroy, so the activity keeps receiving events while it is stopped
        // in the background.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEmptyEvent(Events.EmptyEvent event) {
    }

    /**
     * Wires the refresh layout (id refreshLayout) of the content to onRefresh()/onLoadMore() and
     * loads the first page.
     */
    public void initRefreshLayout() {
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(layout -> onRefresh());
        refreshLayout.setOnLoadMoreListener(layout -> onLoadMore());
        // Load more starts off and is switched on by initLoadMore.
        refreshLayout.setEnableLoadMore(false);
        // autoRefresh triggers the refresh listener set above, so onRefresh loads the first page.
        refreshLayout.autoRefresh();
    }

    public void initLoadMore() {
        refreshLayout.setEnableLoadMore(true);
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshLayout.setEnableRefresh(enabled);
    }

    public void onRefresh() {
    }

    public void onLoadMore() {
    }

    public void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    public void finishLoadMore() {
        refreshLayout.finishLoadMore();
    }

    public void showNoMoreData() {
        // Ends the current load-more and marks the footer so that no further loads are requested.
        refreshLayout.finishLoadMoreWithNoMoreData();
    }
}
