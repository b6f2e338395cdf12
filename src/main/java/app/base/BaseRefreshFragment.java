package app.base;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evvenia.common.R;

import app.util.Logger;

import e.j.a.a.b.j_2;
import e.j.a.a.f.b;
import e.j.a.a.f.d_2;

/**
 * This wraps the subclass layout inside a shared refresh container and passes the refresh and
 * load-more callbacks through to onRefresh and onLoadMore.
 */
public abstract class BaseRefreshFragment extends BaseFragment implements d_2, b {
    public final static String TAG3 = AppConstants.TAG_PREFIX + BaseRefreshFragment.class.getSimpleName();
    public static final int REFRESH_DELAY_MS = 200;
    public j_2 refreshLayout;

    @Override
    public void inflateLayout(int layoutResId) {
        // The layoutResId argument is ignored. The subclass content is taken from getLayoutResId()
        // and placed inside contentPanel.
        rootView = getLayoutInflater().inflate(R.layout.dress_common_fragment_refresh, container, false);
        FrameLayout contentPanel = rootView.findViewById(R.id.contentPanel);
        View contentView = getLayoutInflater().inflate(getLayoutResId(), null, false);
        contentPanel.addView(contentView);
    }

    @Override
    public void onViewCreatedSetup(View view, @Nullable Bundle savedInstanceState) {
        // Subclasses that override this method must call super first, or refreshLayout stays null
        // and every finish* helper does nothing.
        initRefreshLayout(view);
    }

    public abstract void onRefresh();

    @Override
    public void N(@NonNull j_2 refreshLayout) {
        Logger.debug(TAG3, "onRefresh 中。。。");
        onRefresh();
    }

    public void onLoadMore() {

    }

    @Override
    public void A(@NonNull j_2 refreshLayout) {
        onLoadMore();
    }

    public void finishRefreshing() {
        if (refreshLayout == null) {
            return;
        }
        refreshLayout.g();
    }

    public void finishRefreshDelayed() {
        if (refreshLayout == null) {
            return;
        }
        refreshLayout.d(REFRESH_DELAY_MS);
    }

    public void finishLoadingMore() {
        if (refreshLayout == null) {
            return;
        }
        refreshLayout.t();
    }

    public void finishNoMoreData() {
        if (refreshLayout == null) {
            return;
        }
        refreshLayout.N();
    }

    public void setRefreshEnabled(boolean enabled) {
        if (refreshLayout == null) {
            return;
        }
        refreshLayout.k(enabled);
    }

    private void initRefreshLayout(@NonNull View contentView) {
        // This throws if the inflated container has no refreshLayout id. Load more starts disabled
        // by l0(false), and enableLoadMore turns it back on.
        refreshLayout = contentView.findViewById(R.id.refreshLayout);
        refreshLayout.a0(true);
        refreshLayout.c(false);

        refreshLayout.B(true);
        refreshLayout.l0(false);

        refreshLayout.n0(this);
        refreshLayout.U(this);
    }

    public boolean isLoading() {
        if (refreshLayout == null) {
            return false;
        }
        return refreshLayout.getState() == e.j.a.a.c.b.Loading;
    }

    public boolean isRefreshing() {
        if (refreshLayout == null) {
            return false;
        }
        return refreshLayout.getState() == e.j.a.a.c.b.Refreshing;
    }

    /**
     * The delayed finish runs only when the layout is not in the Refreshing state.
     */
    public void refreshIfIdle() {
        if (!isRefreshing()) {
            finishRefreshDelayed();
        }
    }


    public void enableLoadMore() {
        if (refreshLayout == null) {
            return;
        }
        refreshLayout.l0(true);
    }

    public void setLoadMoreEnabled(boolean enabled) {
        if (refreshLayout == null) {
            return;
        }
        refreshLayout.B(enabled);
    }
}
