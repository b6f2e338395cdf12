/*
 * Shows a paged feed of square posts in a RecyclerView under one header row, with delete, follow
 * and unfollow actions on each post. Every load goes through loadSquares, which reads the shared
 * page field: onRefresh resets it to 1 and reloads, while onLoadMore advances it first. A page-1
 * result replaces the squares list and toggles the empty view, and later pages append to it. Each
 * follow, unfollow, delete, sent comment, ExitEvent and resume ends in a reload from page 1, so
 * the list is rebuilt from the server rather than edited in place.
 */
package app.circle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvenia.circle.R;
import com.evvenia.common.bean.FocusOnePersonBean;
import com.evvenia.common.bean.SquareListBean;
import com.evvenia.common.http.bean.BaseResponse;

import app.base.BaseRefreshFragment;
import app.square.adapter.SquareListAdapter;
import app.model.Events;
import app.http.ApiCallback;
import app.http.ApiService;
import app.util.Logger;
import app.util.ToastUtils;
import app.dialog.DialogHelper;
import app.dialog.TwoButtonDialog;
import com.app.common.ui.widget.recycler.base.wrapper.HeaderRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AttentionFragment extends BaseRefreshFragment {

    public static final String TAB_NUMBER = "tab_number";
    public static final String TAG =
            "aaaaa" + AttentionFragment.class.getSimpleName();

    public RecyclerView recyclerView;
    public ConstraintLayout emptyView;
    public HeaderRecyclerAdapter<String> adapter;
    /**
     * page counts from 1 and is sent with pageSize as strings, e.g. page 3 requests "3" and "10".
     */
    public int page = 1;
    public int pageSize = 10;
    /**
     * Handed to the list adapter at construction and afterwards only cleared or appended to, never
     * reassigned; each change is followed by notifyDataSetChanged on the wrapping adapter.
     */
    public List<SquareListBean> squares;

    public AttentionFragment() {
        squares = new ArrayList<>();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dress_circle_fragment_attention_circle;
    }

    @Override
    public void onViewCreatedSetup(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreatedSetup(view, savedInstanceState);
        emptyView = view.findViewById(R.id.cl_my_empty);
        recyclerView = view.findViewById(R.id.rv);

        //设置RecyclerView管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        //设置adapter
        SquareListAdapter squareAdapter = new SquareListAdapter(activity, squares, 1) {

            // Asks for confirmation first; only the overridden right-button handler goes on to
            // deleteSquare.
            @Override
            public void onDeleteClick(final SquareListBean square) {
                TwoButtonDialog twoButtonsDialog = new TwoButtonDialog(activity) {
                    @Override
                    public void onRightClick() {
                        super.onRightClick();
                        deleteSquare(square);
                    }
                };
                twoButtonsDialog.show();
                twoButtonsDialog.showDeleteConfirm();
            }

            @Override
            public void onFollowClick(SquareListBean square) {
                // A relation_status of 1 or 3 makes the click an unfollow; every other value, 0
                // included, makes it a follow.
                if (square.getOwner().getRelation_status() == 1 ||
                        square.getOwner().getRelation_status() == 3) {
                    unfollowOwner(square);
                } else {
                    followOwner(square);
                }
            }

            @Override
            public void onCommentSent() {
                // A sent comment reloads from page 1, so any pages fetched by load-more are
                // dropped and refetched only on demand.
                onRefresh();
            }
        };
        // The post adapter is wrapped so a header row can be added; the wrapper is what the
        // RecyclerView holds and what loadSquares later notifies.
        adapter = new HeaderRecyclerAdapter<>(squareAdapter);
        // Inflated with the RecyclerView as parent but attachToRoot false, so it gets the list's
        // layout params while the adapter decides when it is attached.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.dress_circle_item_header, recyclerView, false);
        adapter.addHeaderView(headerView);
        recyclerView.setAdapter(adapter);

        //允许上啦加载更多
        enableLoadMore();
    }

    /**
     * Sends the owner's id as a string; on error the loading dialog is dismissed and the server
     * message shown, on success the feed reloads from page 1, whose own callbacks call
     * dismissLoading.
     */
    private void unfollowOwner(final SquareListBean square) {
        DialogHelper.showLoadingDialog(activity);
        ApiService.unfollow(square.getOwner().getId() + "", new ApiCallback<BaseResponse<FocusOnePersonBean>>() {
            @Override
            public void onError(BaseResponse e) {
                DialogHelper.dismissLoading();
                ToastUtils.showShort(e.getMessage());
            }

            @Override
            public void onSuccess(BaseResponse<FocusOnePersonBean> response) {
                onRefresh();
            }
        });
    }

    /**
     * Same flow as unfollowOwner, keyed by the post's own id instead of its owner's, with the
     * error message prefixed in the toast.
     */
    private void deleteSquare(SquareListBean square) {
        DialogHelper.showLoadingDialog(activity);
        ApiService.deleteCircle(square.getId() + "", new ApiCallback<BaseResponse<String>>() {
            @Override
            public void onError(BaseResponse e) {
                DialogHelper.dismissLoading();
                ToastUtils.showShort("失败：" + e.getMessage());
            }

            @Override
            public void onSuccess(BaseResponse<String> response) {
                onRefresh();
            }
        });
    }

    /**
     * Counterpart of unfollowOwner that calls follow; which of the two runs is decided in
     * onFollowClick from relation_status.
     */
    private void followOwner(final SquareListBean square) {
        DialogHelper.showLoadingDialog(activity);
        ApiService.follow(square.getOwner().getId() + "", new ApiCallback<BaseResponse<FocusOnePersonBean>>() {

            @Override
            public void onError(BaseResponse e) {
                DialogHelper.dismissLoading();
                ToastUtils.showShort(e.getMessage());
            }

            @Override
            public void onSuccess(BaseResponse<FocusOnePersonBean> response) {
                onRefresh();
            }
        });
    }

    /**
     * Delivered on the main thread as the annotation asks, so the reload may touch views; EventBus
     * calls it only while this object is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Events.ExitEvent exitEvent) {
        onRefresh();
    }

    /**
     * Puts the tab position in the arguments Bundle under TAB_NUMBER, which the platform keeps
     * across fragment re-creation; CircleTabPagerAdapter passes every position other than 0 here.
     */
    public static AttentionFragment newInstance(int number) {
        AttentionFragment fragment = new AttentionFragment();
        Bundle args = new Bundle();
        args.putInt(TAB_NUMBER, number);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Each call shows a loading dialog and both callbacks dismiss it. The request uses the current
     * page, so callers set page before calling: onRefresh sets 1, onLoadMore adds 1.
     */
    private void loadSquares() {
        DialogHelper.showLoadingDialog(activity);
        ApiService.getSquareList("quanquan", "", "1",
                "" + page, "" + pageSize, new ApiCallback<BaseResponse<List<SquareListBean>>>() {
                    @Override
                    public void onError(BaseResponse result) {
                        DialogHelper.dismissLoading();
                        if (page > 1) { // a failed load-more asks for the same page next time
                            page--;
                        }
                        // Both finish calls run because the failed request may have come from
                        // either a refresh or a load-more gesture.
                        finishRefresh();
                        finishLoadMore();
                        ToastUtils.showShort("网络请求失败：" + result.getMessage());
                    }

                    @Override
                    public void onSuccess(BaseResponse<List<SquareListBean>> response) {
                        DialogHelper.dismissLoading();
                        // Page 1 means a refresh: the list is cleared before new data goes in, so
                        // a null or empty result shows the empty view over a cleared list.
                        if (page == 1) {
                            finishRefresh();
                            //刷新
                            squares.clear();
                            if (response.getData() == null || response.getData().size() == 0) {
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                emptyView.setVisibility(View.GONE);
                                squares.addAll(response.getData());
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            //加载更多
                            if (response.getData() == null || response.getData().size() == 0) {
                                // An empty later page leaves page at its advanced value and only
                                // signals the end of data; e.g. page 4 returning nothing stays at
                                // 4.
                                showNoMoreData();
                            } else {
                                finishLoadMore();
                                squares.addAll(response.getData());
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including each time the attention tab becomes the current pager
        // page, since the pager resumes only its current page.
        autoRefresh();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        Logger.debug(TAG, "on load more");
        // Advanced before loading: from page 1 a load-more requests page 2, and if that fails
        // onError steps back to 1.
        page++;
        loadSquares();
    }

    @Override
    public void onRefresh() {
        // Does not call super; setting page to 1 sends loadSquares down its replace branch.
        page = 1;
        loadSquares();
    }

}
