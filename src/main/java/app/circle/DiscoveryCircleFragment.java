/*
 * Shows one topic's paged list of circle posts, with pull-to-refresh, load more, a header row and
 * an empty state. The topic arrives as a Parcelable argument set by newInstance. loadCircleList
 * requests page `page` with PAGE_SIZE items, and its callback replaces dataList for page 1 or
 * appends for later pages, then notifies the header-wrapping adapter. Delete, follow and unfollow
 * actions from the list adapter call ApiService and, on success, reload from page 1. A reload also
 * starts on every resume, on pull, after a comment is sent and when an ExitEvent arrives through
 * EventBus.
 */
package app.circle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvenia.circle.R;
import com.evvenia.common.bean.FocusOnePersonBean;
import com.evvenia.common.bean.SquareListBean;
import com.evvenia.common.bean.TopicBean;
import com.evvenia.common.http.bean.BaseResponse;

import app.base.AppConstants;
import app.base.BaseRefreshFragment;
import app.dialog.DialogHelper;
import app.dialog.TwoButtonDialog;
import app.http.ApiCallback;
import app.http.ApiService;
import app.model.Events;
import app.square.adapter.SquareListAdapter;
import com.app.common.ui.widget.recycler.base.wrapper.HeaderRecyclerAdapter;
import app.util.Logger;
import app.util.ToastUtils;
import e.e.d.w.route.Router;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class DiscoveryCircleFragment extends BaseRefreshFragment implements View.OnClickListener {
    public static final String TAG = AppConstants.TAG_PREFIX + DiscoveryCircleFragment.class.getSimpleName();
    /**
     * Argument key written by newInstance and read in onViewCreatedSetup; both must use the same
     * key.
     */
    public static final String TAB_TOPIC_BEAN_KEY = "tab_TopicBean";
    public TopicBean topicBean;
    public HeaderRecyclerAdapter<String> adapter;
    public RecyclerView recyclerView;
    public ConstraintLayout emptyView;
    /**
     * Pages count from 1. While page is 1 a successful response replaces the list rather than
     * appending to it.
     */
    public int page = 1;
    /**
     * The adapter receives this same list object and the callbacks only change it in place.
     * Assigning a new list here would leave the adapter showing the old one.
     */
    public List<SquareListBean> dataList = new ArrayList<>();

    public static DiscoveryCircleFragment newInstance(TopicBean bean) {
        Bundle bundle=new Bundle();
        bundle.putParcelable(TAB_TOPIC_BEAN_KEY,bean);
        DiscoveryCircleFragment fragment=new DiscoveryCircleFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dress_circle_fragment_tab_item_discovery_circle;
    }

    @Override
    public void onViewCreatedSetup(@NotNull View view, Bundle savedInstanceState) {
        // The superclass call wires refreshLayout. enableLoadMore at the end of this method
        // depends on that, and would otherwise do nothing.
        super.onViewCreatedSetup(view, savedInstanceState);
        // loadCircleList reads topicBean.getType(), so the fragment must be created through
        // newInstance with a non-null topic.
        if (getArguments() != null) {
            topicBean = getArguments().getParcelable(TAB_TOPIC_BEAN_KEY);
        }

        emptyView=view.findViewById(R.id.cl_my_empty);
        view.findViewById(R.id.tv_my_empty_release).setOnClickListener(this);

        recyclerView = view.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.activity, LinearLayoutManager.VERTICAL, false));
        SquareListAdapter recyclerViewAdapter =new SquareListAdapter(this.activity, dataList, 1) {
            @Override
            public void onDeleteClick(SquareListBean bean) {
                TwoButtonDialog dialog= new TwoButtonDialog(DiscoveryCircleFragment.this.activity){
                    @Override
                    public void onRightClick() {
                        super.onRightClick();
                        // The delete request is sent only from the dialog's right-button handler,
                        // after its default handling.
                        deleteCircle(bean);
                    }
                };
                dialog.show();
                dialog.showDeleteConfirm();
            }

            @Override
            public void onFollowClick(SquareListBean bean) {
                // A relation status of 1 or 3 goes to unfollowOwner and any other value goes to
                // followOwner, so status 1 or 3 sends an unfollow request.
                if(bean.getOwner().getRelation_status() == 1 || bean.getOwner().getRelation_status() == 3)
                    unfollowOwner(bean);
                else
                    followOwner(bean);
            }

            @Override
            public void onCommentSent() {
                // After a comment is sent the list reloads from page 1 to pick up the new data.
                DiscoveryCircleFragment.this.onRefresh();
            }
        };
        // The header is added to the wrapper, not to SquareListAdapter, and every data change is
        // reported through the wrapper.
        adapter = new HeaderRecyclerAdapter<>(recyclerViewAdapter);
        View header = LayoutInflater.from(getContext()).inflate(R.layout.dress_circle_item_header, recyclerView, false);
        adapter.addHeaderView(header);
        recyclerView.setAdapter(adapter);

        enableLoadMore();
    }

    private void unfollowOwner(SquareListBean bean) {
        // The error path dismisses this loading dialog. On success no dismissal happens here; the
        // reload started by onRefresh dismisses it in its own callback.
        DialogHelper.showLoadingDialog(activity);
        ApiService.unfollow(""+bean.getOwner().getId(), new ApiCallback<BaseResponse<FocusOnePersonBean>>() {
            @Override
            public void onError(BaseResponse errResponse) {
                DialogHelper.dismissLoading();
                ToastUtils.showShort(errResponse.getMessage());
            }

            @Override
            public void onSuccess(BaseResponse<FocusOnePersonBean> response) {
                DiscoveryCircleFragment.this.onRefresh();
            }
        });
    }

    /**
     * Unlike follow and unfollow, delete shows no loading dialog. On failure it only shows a toast
     * with a fixed prefix and the server message.
     */
    private void deleteCircle(SquareListBean bean) {
        ApiService.deleteCircle(""+bean.getId(), new ApiCallback<BaseResponse<String>>() {
            @Override
            public void onSuccess(BaseResponse<String> response) {
                DiscoveryCircleFragment.this.onRefresh();
            }

            @Override
            public void onError(BaseResponse errResponse) {
                ToastUtils.showShort("失败："+errResponse.getMessage());
            }
        });
    }

    private void followOwner(SquareListBean bean) {
        DialogHelper.showLoadingDialog(activity);
        ApiService.follow(""+bean.getOwner().getId(), new ApiCallback<BaseResponse<FocusOnePersonBean>>() {
            @Override
            public void onError(BaseResponse errResponse) {
                DialogHelper.dismissLoading();
                ToastUtils.showShort(errResponse.getMessage());
            }

            @Override
            public void onSuccess(BaseResponse<FocusOnePersonBean> response) {
                DiscoveryCircleFragment.this.onRefresh();
            }
        });
    }

    @Override
    public void onRefresh() {
        // page is reset before the request, but dataList is cleared only when the response
        // arrives. The old items stay visible during the request and after a failed one.
        page = 1;
        loadCircleList();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        Logger.debug(TAG, "on load more");
        // The page counter advances before the request. A failed request takes it back; an empty
        // page does not, so after several empty responses the next request skips ahead.
        page++;
        loadCircleList();
    }

    private void loadCircleList() {
        DialogHelper.showLoadingDialog(activity);
        // A topic type of "ALL" becomes an empty type parameter and any other type is sent
        // unchanged. The page goes out as a string, so page 3 becomes "3".
        ApiService.getSquareList("quanquan", "ALL".equals(topicBean.getType()) ? "" : topicBean.getType(), "0", "" + page, AppConstants.PAGE_SIZE, new ApiCallback<BaseResponse<List<SquareListBean>>>() {
            @Override
            public void onSuccess(BaseResponse<List<SquareListBean>> response) {
                DialogHelper.dismissLoading();
                if (page == 1) {
                    finishRefresh();
                    dataList.clear();
                    // A null or empty first page shows the empty view over an emptied list.
                    if (response.getData() == null || response.getData().size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        dataList.addAll(response.getData());
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty later page marks the list as having no more data instead of ending
                    // load more normally. A page 2 with 10 items grows the list from 10 to 20.
                    if (response.getData() == null || response.getData().size() == 0) {
                        showNoMoreData();
                    } else {
                        finishLoadMore();
                        dataList.addAll(response.getData());
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(BaseResponse errResponse) {
                DialogHelper.dismissLoading();
                if (page > 1) { // a failed load-more asks for the same page next time
                    page--;
                }
                // Both refresh and load more are ended here, so neither indicator keeps running,
                // whichever gesture started the failed request.
                finishRefresh();
                finishLoadMore();
                ToastUtils.showShort("网络请求失败：" + errResponse.getMessage());
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the empty view's release button is handled here. It opens the release screen with
        // the circle release type in the Bundle.
        if (view.getId() == R.id.tv_my_empty_release) {
            Bundle bundle = new Bundle();
            bundle.putString(AppConstants.JUMP_RELEASE_TYPE, AppConstants.CIRCLE_RELEASE_TYPE);
            Router.openRoute("/personal_space/ReleaseCircleActivity", bundle);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Events.ExitEvent event) {
        onRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume starts a refresh after a short delay, which loads the first page.
        autoRefresh();
    }
}
