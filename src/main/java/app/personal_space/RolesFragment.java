/*
 * Shows one user's "role" entries in a vertical list, paged ten at a time through the same
 * endpoint the circle list uses. onRefresh resets the shared page counter and onLoadMore advances
 * it; both call loadRoles, whose callback replaces or extends the list held by the adapter. Follow
 * and unfollow taps call the server and reload from page 1 on success, while delete taps do
 * nothing. The first load is started by autoRefresh at the end of onViewCreatedSetup, after the
 * adapter and empty layouts exist.
 */
package app.personal_space;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvenia.common.bean.FocusOnePersonBean;
import com.evvenia.common.bean.SquareListBean;
import com.evvenia.common.http.bean.BaseResponse;
import com.evvenia.personal_space.R;

import app.base.BaseRefreshFragment;
import app.dialog.DialogHelper;
import app.http.ApiCallback;
import app.http.ApiService;
import app.square.adapter.SquareListAdapter;
import app.util.Logger;
import app.util.ToastUtils;
import e.e.d.w.route.Router;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows the same paging and follow flow as CircleFragment, but for "role" entries, with no
 * delete and with a different empty-state link.
 */
public class RolesFragment extends BaseRefreshFragment implements View.OnClickListener {

    public static final String TAG = "aaaaa" + RolesFragment.class.getSimpleName();

    public SquareListAdapter adapter;
    /**
     * Next page to request, counted from 1: onRefresh resets it, onLoadMore advances it, and a
     * failed load-more steps it back.
     */
    public int page = 1;
    public int pageSize = 10;

    public ConstraintLayout myEmptyLayout;
    public TextView myEmptyReleaseView;
    public ConstraintLayout taEmptyLayout;

    public static final String USER_ID_KEY = "tab_number";
    public static final String TAB_IS_MYSELF_KEY = "tab_is_myself";

    public boolean isMyself;
    public int userId;

    /**
     * The same list object is handed to the adapter, and loadRoles edits it in place.
     */
    public List<SquareListBean> items = new ArrayList<>();

    /**
     * Stores userId and isMyself as fragment arguments, which onViewCreatedSetup reads back into
     * the fields.
     */
    public static RolesFragment newInstance(int userId, boolean isMyself) {
        RolesFragment fragment = new RolesFragment();
        Bundle args = new Bundle();
        args.putInt(USER_ID_KEY, userId);
        args.putBoolean(TAB_IS_MYSELF_KEY, isMyself);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        Logger.debug(TAG, "on load more");
        // Page advances before the request; a failed load-more takes it back.
        page++;
        loadRoles();
    }

    @Override
    public void onRefresh() {
        // Starting again from page 1 makes the success callback clear items before adding the
        // response.
        page = 1;
        loadRoles();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dress_personal_space_roles_fragment;
    }

    @Override
    public void onViewCreatedSetup(View view, Bundle savedInstanceState) {
        super.onViewCreatedSetup(view, savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            // Without arguments, isMyself stays false and userId stays 0.
            isMyself = args.getBoolean(TAB_IS_MYSELF_KEY, false);
            userId = args.getInt(USER_ID_KEY);
        }

        myEmptyLayout = view.findViewById(R.id.cl_my_empty);
        myEmptyReleaseView = view.findViewById(R.id.tv_my_empty_release);
        // Taps on the release link in the own-space empty layout are handled by onClick.
        myEmptyReleaseView.setOnClickListener(this);
        taEmptyLayout = view.findViewById(R.id.cl_ta_empty);

        RecyclerView recyclerView = view.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter = new SquareListAdapter(activity, items, 0) {
            @Override
            public void onFollowClick(SquareListBean bean) {
                // A relation status of 1 or 3 unfollows and any other value follows; the updated
                // status arrives with the refresh that runs after success.
                if (bean.getOwner().getRelation_status() == 1 || bean.getOwner().getRelation_status() == 3) {
                    unfollowOwner(bean);
                } else {
                    followOwner(bean);
                }
            }

            @Override
            public void onDeleteClick(SquareListBean bean) {

            }

            @Override
            public void onCommentSent() {
                // Sending a comment reloads the list from page 1.
                RolesFragment.this.onRefresh();
            }
        });

        enableLoadMore();
        // Here the delayed refresh starts once after view setup, not on each resume.
        autoRefresh();
    }

    private void unfollowOwner(SquareListBean bean) {
        DialogHelper.showLoadingDialog(activity);
        // On success the loading dialog stays up until the loadRoles request started by onRefresh
        // ends and dismisses it.
        ApiService.unfollow("" + bean.getOwner().getId(), new ApiCallback<BaseResponse<FocusOnePersonBean>>() {
            @Override
            public void onError(BaseResponse result) {
                DialogHelper.dismissLoading();
                ToastUtils.showShort(result.getMessage());
            }

            @Override
            public void onSuccess(BaseResponse<FocusOnePersonBean> result) {
                Logger.debug(TAG, "成功： " + result.getData());
                onRefresh();
            }
        });
    }

    private void followOwner(SquareListBean bean) {
        DialogHelper.showLoadingDialog(activity);
        ApiService.follow("" + bean.getOwner().getId(), new ApiCallback<BaseResponse<FocusOnePersonBean>>() {
            @Override
            public void onError(BaseResponse result) {
                DialogHelper.dismissLoading();
                ToastUtils.showShort(result.getMessage());
            }

            @Override
            public void onSuccess(BaseResponse<FocusOnePersonBean> result) {
                Logger.debug(TAG, "成功： " + result.getData());
                onRefresh();
            }
        });
    }

    private void loadRoles() {
        DialogHelper.showLoadingDialog(activity);
        // Same request as the circle list, with list type "role"; with page 3 it sends "3" and
        // "10".
        ApiService.getUserCircleList("" + userId, "role", "" + page, "" + pageSize, new ApiCallback<BaseResponse<List<SquareListBean>>>() {
            @Override
            public void onError(BaseResponse result) {
                DialogHelper.dismissLoading();
                if (page > 1) { // a failed load-more asks for the same page next time
                    page--;
                }
                // Both indicators are stopped, whichever one started the request.
                finishRefresh();
                finishLoadMore();
                ToastUtils.showShort("网络请求失败：" + result.getMessage());
            }

            @Override
            public void onSuccess(BaseResponse<List<SquareListBean>> result) {
                DialogHelper.dismissLoading();
                // On page 1 the list is cleared and then refilled, or one of the empty layouts is
                // shown.
                if (page == 1) {
                    finishRefresh();
                    items.clear();
                    if (result.getData() == null || result.getData().size() == 0) {
                        // The empty layout for the user's own space or for another user is chosen
                        // by isMyself.
                        if (isMyself) {
                            myEmptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            taEmptyLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        myEmptyLayout.setVisibility(View.GONE);
                        taEmptyLayout.setVisibility(View.GONE);
                        items.addAll(result.getData());
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty later page calls showNoMoreData and leaves page at its advanced
                    // value; finishLoadMore is not called on this path.
                    if (result.getData() == null || result.getData().size() == 0) {
                        showNoMoreData();
                    } else {
                        finishLoadMore();
                        items.addAll(result.getData());
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_my_empty_release) {
            // The empty-state link opens the dress-up route without a bundle.
            Router.openRoute("/dress_dress_up/dress_dress_up_activity");
        }
    }
}
