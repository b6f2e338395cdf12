/*
 * Wraps every subclass layout in a shared pull-to-refresh container and maps the refresh library's
 * two listener callbacks onto the parameterless hooks onRefresh and onLoadMore. inflateLayout
 * places the subclass content inside contentPanel. onViewCreatedSetup then finds refreshLayout and
 * attaches this fragment as both listeners. Every helper does nothing, or returns false, while
 * refreshLayout is null, that is before view setup. Subclasses that override onViewCreatedSetup
 * must call super first, or the helpers stay inert.
 */
package app.base;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evvenia.common.R;

import app.util.Logger;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public abstract class BaseRefreshFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
    public final static String TAG = AppConstants.TAG_PREFIX + BaseRefreshFragment.class.getSimpleName();
    /**
     * Delay in milliseconds passed to autoRefresh before the refresh animation and the onRefresh
     * callback start.
     */
    public static final int REFRESH_DELAY_MS = 200;
    public RefreshLayout refreshLayout;

    @Override
    public void inflateLayout(int layoutResId) {
        // The layoutResId argument is not used; the content always comes from getLayoutResId().
        rootView = getLayoutInflater().inflate(R.layout.dress_common_fragment_refresh, container, false);
        FrameLayout contentPanel = rootView.findViewById(R.id.contentPanel);
        // Inflating with a null parent drops the content root's own layout_ attributes. addView
        // then gives it FrameLayout's default params, which are match_parent in both directions.
        View contentView = getLayoutInflater().inflate(getLayoutResId(), null, false);
        contentPanel.addView(contentView);
    }

    @Override
    public void onViewCreatedSetup(View view, @Nullable Bundle savedInstanceState) {
        // view is the shared container's root, so R.id.refreshLayout must exist in that container
        // layout, not in the subclass layout.
        initRefreshLayout(view);
    }

    public abstract void onRefresh();

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        Logger.debug(TAG, "onRefresh 中。。。");
        onRefresh();
    }

    /**
     * The default does nothing, so subclasses that enable load more override this to fetch the
     * next page.
     */
    public void onLoadMore() {

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        onLoadMore();
    }

    public void finishLoadMore() {
        if (refreshLayout == null) {
            return;
        }
        refreshLayout.finishLoadMore();
    }

    public void autoRefresh() {
        if (refreshLayout == null) {
            return;
        }
        // Shows the refresh header and, after REFRESH_DELAY_MS, calls this fragment's onRefresh
        // through the listener set in initRefreshLayout.
        refreshLayout.autoRefresh(REFRESH_DELAY_MS);
    }

    public void showNoMoreData() {
        if (refreshLayout == null) {
            return;
        }
        refreshLayout.finishLoadMoreWithNoMoreData();
    }

    public void finishRefresh() {
        if (refreshLayout == null) {
            return;
        }
        refreshLayout.finishRefresh();
    }

    public void setRefreshEnabled(boolean enabled) {
        if (refreshLayout == null) {
            return;
        }
        refreshLayout.setEnableRefresh(enabled);
    }

    private void initRefreshLayout(@NonNull View contentView) {
        // This throws if the inflated container has no refreshLayout id. Load more starts disabled
        // by setEnableLoadMore(false), and enableLoadMore turns it back on.
        refreshLayout = contentView.findViewById(R.id.refreshLayout);
        // Over-scroll drag is allowed, but the bounce after a fling is off.
        refreshLayout.setEnableOverScrollDrag(true);
        refreshLayout.setEnableOverScrollBounce(false);

        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableLoadMore(false);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    public boolean isLoading() {
        if (refreshLayout == null) {
            return false;
        }
        // These are exact state checks. During other states, such as the header being pulled but
        // not yet released, both isLoading and isRefreshing return false.
        return refreshLayout.getState() == RefreshState.Loading;
    }

    public boolean isRefreshing() {
        if (refreshLayout == null) {
            return false;
        }
        return refreshLayout.getState() == RefreshState.Refreshing;
    }

    /**
     * The delayed refresh starts only when the layout is not in the Refreshing state.
     */
    public void refreshIfIdle() {
        if (!isRefreshing()) {
            autoRefresh();
        }
    }


    /**
     * This must be called after onViewCreatedSetup. Before that refreshLayout is null and the call
     * does nothing.
     */
    public void enableLoadMore() {
        if (refreshLayout == null) {
            return;
        }
        refreshLayout.setEnableLoadMore(true);
    }

    public void setAutoLoadMoreEnabled(boolean enabled) {
        if (refreshLayout == null) {
            return;
        }
        refreshLayout.setEnableAutoLoadMore(enabled);
    }
}
