/*
 * Shows one user's "quanquan" posts in a vertical list, fetched ten at a time through
 * ApiService.getUserCircleList. onRefresh and onLoadMore set the shared page counter and call
 * loadCircles. Its callback replaces items for page 1 or appends to them otherwise, then notifies
 * the adapter built on that same list. The adapter's follow, unfollow and confirmed-delete actions
 * call the server and reload from page 1 on success. newInstance must supply the arguments that
 * onViewCreatedSetup reads, and onResume triggers autoRefresh.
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
import app.dialog.TwoButtonDialog;
import app.http.ApiCallback;
import app.http.ApiService;
import app.square.adapter.SquareListAdapter;
import app.util.Logger;
import app.util.ToastUtils;
import e.e.d.w.route.Router;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of "quanquan" posts for a user, with paging, refresh, follow toggling and delete, and an
 * empty layout that differs for the user's own space and someone else's.
 */
public class CircleFragment extends BaseRefreshFragment implements View.OnClickListener {


    public static final String TAG = "aaaaa" + CircleFragment.class.getSimpleName();

    public SquareListAdapter adapter;
    /**
     * Next page to request, counted from 1; it is shared by onRefresh, onLoadMore and both
     * loadCircles callbacks.
     */
    public int page = 1;
    /**
     * Sent as the string "10"; the last page is detected from an empty response, not by comparing
     * against this size.
     */
    public int pageSize = 10;

    public ConstraintLayout myEmptyLayout;
    public TextView myEmptyReleaseView;
    public ConstraintLayout taEmptyLayout;

    /**
     * Argument keys written by newInstance and read back in onViewCreatedSetup; RolesFragment uses
     * the same strings.
     */
    public static final String USER_ID_KEY = "tab_number";
    public static final String TAB_IS_MYSELF_KEY = "tab_is_myself";

    public boolean isMyself;
    public int userId;

    /**
     * The adapter is constructed with this same list object, and loadCircles clears and fills it
     * in place before calling notifyDataSetChanged.
     */
    public List<SquareListBean> items = new ArrayList<>();

    /**
     * Puts userId and isMyself into the arguments bundle so they are kept when the fragment is
     * recreated; the fields themselves are set only in onViewCreatedSetup.
     */
    public static CircleFragment newInstance(int userId, boolean isMyself) {
        CircleFragment fragment = new CircleFragment();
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
        loadCircles();
    }

    @Override
    public void onRefresh() {
        // A refresh restarts at page 1, so the load callback clears items instead of appending.
        page = 1;
        loadCircles();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dress_personal_space_circle_fragment;
    }

    @Override
    public void onViewCreatedSetup(View view, Bundle savedInstanceState) {
        super.onViewCreatedSetup(view, savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            isMyself = args.getBoolean(TAB_IS_MYSELF_KEY, false);
            // Without arguments, isMyself stays false and userId stays 0, so the list loads for
            // user "0" with the other-user empty layout.
            userId = args.getInt(USER_ID_KEY);
        }

        myEmptyLayout = view.findViewById(R.id.cl_my_empty);
        myEmptyReleaseView = view.findViewById(R.id.tv_my_empty_release);
        // Taps on the release link in the own-space empty layout are handled by onClick below.
        myEmptyReleaseView.setOnClickListener(this);
        taEmptyLayout = view.findViewById(R.id.cl_ta_empty);

        RecyclerView recyclerView = view.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter = new SquareListAdapter(activity, items, 0) {
            @Override
            public void onDeleteClick(SquareListBean bean) {
                // Delete asks for confirmation first, and only the right button goes on to
                // deleteCircle.
                TwoButtonDialog dialog = new TwoButtonDialog(CircleFragment.this.activity) {
                    @Override
                    public void onRightClick() {
                        super.onRightClick();
                        deleteCircle(bean);
                    }
                };
                dialog.show();
                dialog.showDeleteConfirm();
            }

            @Override
            public void onFollowClick(SquareListBean bean) {
                // A relation status of 1 or 3 makes the tap unfollow; any other value follows. The
                // bean is not changed locally, and the refresh after success brings back the new
                // status.
                if (bean.getOwner().getRelation_status() == 1 || bean.getOwner().getRelation_status() == 3) {
                    unfollowOwner(bean);
                } else {
                    followOwner(bean);
                }
            }

            @Override
            public void onCommentSent() {
                // After a comment is sent, the whole list reloads from page 1.
                CircleFragment.this.onRefresh();
            }
        });

        enableLoadMore();

    }

    private void unfollowOwner(SquareListBean bean) {
        DialogHelper.showLoadingDialog(activity);
        // The owner id goes out as a string. On success the loading dialog is not dismissed here;
        // onRefresh starts loadCircles, which shows it again and dismisses it when the list
        // request ends.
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

    private void deleteCircle(SquareListBean bean) {
        DialogHelper.showLoadingDialog(activity);
        // The confirmed delete goes through ApiService.deleteCircle with the post id; success refreshes the
        // list from page 1.
        ApiService.deleteCircle("" + bean.getId(), new ApiCallback<BaseResponse<String>>() {
            @Override
            public void onError(BaseResponse result) {
                DialogHelper.dismissLoading();
                ToastUtils.showShort("失败：" + result.getMessage());
            }

            @Override
            public void onSuccess(BaseResponse<String> result) {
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

    private void loadCircles() {
        DialogHelper.showLoadingDialog(activity);
        // Page and size are sent as strings; after one load-more, for example, the request carries
        // "2" and "10".
        ApiService.getUserCircleList("" + userId, "quanquan", "" + page, "" + pageSize, new ApiCallback<BaseResponse<List<SquareListBean>>>() {
            @Override
            public void onError(BaseResponse result) {
                DialogHelper.dismissLoading();
                if (page > 1) { // a failed load-more asks for the same page next time
                    page--;
                }
                // Both the refresh and the load-more indicators are stopped, whichever one started
                // the request.
                finishRefresh();
                finishLoadMore();
                ToastUtils.showShort("网络请求失败：" + result.getMessage());
            }

            @Override
            public void onSuccess(BaseResponse<List<SquareListBean>> result) {
                DialogHelper.dismissLoading();
                // A page value of 1 means a refresh, so the list is replaced rather than extended.
                if (page == 1) {
                    finishRefresh();
                    items.clear();
                    if (result.getData() == null || result.getData().size() == 0) {
                        // Only the empty layout that matches isMyself is made visible.
                        if (isMyself) {
                            myEmptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            taEmptyLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Both empty layouts are hidden once a first-page response has items.
                        myEmptyLayout.setVisibility(View.GONE);
                        taEmptyLayout.setVisibility(View.GONE);
                        items.addAll(result.getData());
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty later page ends paging through showNoMoreData. On this path page
                    // keeps its advanced value and finishLoadMore is not called.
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
        // Opens the release screen with release type "quanquan", the same type this list loads.
        if (v.getId() == R.id.tv_my_empty_release) {
            Bundle bundle = new Bundle();
            bundle.putString("JUMP_2_ReleaseCircleActivity_release_type", "quanquan");
            Router.openRoute("/personal_space/ReleaseCircleActivity", bundle);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume starts a delayed refresh, which loads the first page.
        autoRefresh();
    }
}
