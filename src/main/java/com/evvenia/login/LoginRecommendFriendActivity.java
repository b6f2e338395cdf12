/*
 * Shows a two-column grid of recommended users, each with an icon that follows or unfollows that
 * user. initData builds the grid and adapter, then loads the list. The follow and unfollow calls
 * change the isFocused flag on the RecommendUserBean objects and redraw the adapter, which picks
 * each icon from that flag. Follow-all sends one request with the ids of every user not yet
 * followed. The commit button and skip both post Events.UpdateEvent, open the main route and close
 * this screen.
 */
package com.evvenia.login;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evvenia.common.BaseActivity;
import com.evvenia.common.bean.FocusOnePersonBean;
import com.evvenia.common.bean.RecommendUserBean;
import com.evvenia.common.http.bean.BaseResponse;

import app.http.ApiCallback;
import app.http.ApiService;
import app.util.AppContextUtils;
import app.util.Logger;
import app.util.ToastUtils;
import e.e.d.w.route.Router;
import app.dialog.DialogHelper;
import app.core.common.widget.decoration.GridSpaceDecoration;
import app.model.Events;
import app.syvinex.common.widget.recycler.adapter.base.BaseRecyclerAdapter;
import app.syvinex.common.widget.recycler.adapter.base.holder.RecyclerViewHolder;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/login/recommend_friend_activity")
public class LoginRecommendFriendActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "aaaaa" + LoginRecommendFriendActivity.class.getSimpleName();
    public RecyclerView recommendList;
    public AppCompatTextView focusAllText;
    public AppCompatTextView commitButton;
    public BaseRecyclerAdapter<RecommendUserBean> adapter;
    /**
     * The list handed to the adapter; it is refilled in place and never reassigned, and each
     * follow or unfollow changes flags on its items.
     */
    public List<RecommendUserBean> recommendUsers = new ArrayList<>();

    /**
     * Filled only by focusAll, with the users still unfollowed at that moment; it is rebuilt on
     * each call.
     */
    public ArrayList<RecommendUserBean> selectedUsers = new ArrayList<>();

    private void focusAll() {
        selectedUsers.clear();
        for (int i = 0; i < recommendUsers.size(); i++) {
            if (!recommendUsers.get(i).isFocused())
                selectedUsers.add(recommendUsers.get(i));
        }
        // Comma-separated ids of all users not yet followed
        String ids = "";
        // Appends each id with a trailing comma and drops the last comma on the final pass, so ids
        // 5 and 8 give "5,8". With no unfollowed users the loop never runs, and the request goes
        // out with an empty string.
        for (int i = 0; i < selectedUsers.size(); i++) {
            ids = ids + selectedUsers.get(i).getId() + ",";
            if (i == selectedUsers.size() - 1) {
                ids = ids.substring(0, ids.length() - 1);
            }
        }
        DialogHelper.showLoadingDialog(this);
        ApiService.follow(ids, new ApiCallback<BaseResponse<FocusOnePersonBean>>() {
            @Override
            public void onError(BaseResponse response) {
                DialogHelper.dismissLoading();
                ToastUtils.showShort(response.getMessage());
            }

            @Override
            public void onSuccess(BaseResponse<FocusOnePersonBean> response) {
                DialogHelper.dismissLoading();
                // Every listed user is marked followed, including ones that already were.
                if (response.getErrorCode() == 0) {
                    for (int i = 0; i < recommendUsers.size(); i++) {
                        recommendUsers.get(i).setFocused(true);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void focusOne(RecommendUserBean userBean) {
        DialogHelper.showLoadingDialog(this);
        // The single id is sent as a string, the same parameter form that focusAll uses for its
        // comma-joined list.
        ApiService.follow("" + userBean.getId(), new ApiCallback<BaseResponse<FocusOnePersonBean>>() {
            @Override
            public void onError(BaseResponse response) {
                DialogHelper.dismissLoading();
                ToastUtils.showShort(response.getMessage());
            }

            @Override
            public void onSuccess(BaseResponse<FocusOnePersonBean> response) {
                Logger.debug(TAG, "成功： " + response.getData());
                DialogHelper.dismissLoading();
                // Flags change only on error code 0; otherwise the icon keeps its old state.
                if (response.getErrorCode() == 0) {
                    userBean.setFocused(true);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void loadRecommendUsers() {
        DialogHelper.showLoadingDialog(this);
        ApiService.getRecommendUsers(new ApiCallback<BaseResponse<List<RecommendUserBean>>>() {
            @Override
            public void onError(BaseResponse response) {
                DialogHelper.dismissLoading();
                ToastUtils.showShort("failed = " + response.toString());
            }

            @Override
            public void onSuccess(BaseResponse<List<RecommendUserBean>> response) {
                DialogHelper.dismissLoading();
                // Cleared before refilling so that a repeated load replaces the list instead of
                // appending to it.
                recommendUsers.clear();
                // The server sends no data when it has nobody to recommend.
                if (response.getData() != null) {
                    recommendUsers.addAll(response.getData());
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void initViews() {
        getTitleBar().getTitleBarLeftImageView().setVisibility(View.GONE);
        getTitleBar().getTitleBarTitleTextView().setVisibility(View.GONE);
        TextView rightTextView = getTitleBar().getTitleBarRightTextView();
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setText("跳过");
        // Skipping posts an Events.UpdateEvent before opening the main route, the same as the commit
        // button.
        rightTextView.setOnClickListener(
                view -> {
                    EventBus.getDefault().post(new Events.UpdateEvent());
                    Router.openRoute("/app/main");
                    finish();
                }
        );
        recommendList = findViewById(R.id.rv);
        focusAllText = findViewById(R.id.tv_focus_all);
        commitButton = findViewById(R.id.commit);

        focusAllText.setOnClickListener(this);
        commitButton.setOnClickListener(this);

        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        // Two columns with 20 dp spacing, converted to pixels for the decoration.
        recommendList.addItemDecoration(new GridSpaceDecoration(2, AppContextUtils.dp2px(20)));
        recommendList.setLayoutManager(layoutManager);

        adapter = new BaseRecyclerAdapter<RecommendUserBean>(
                this, R.layout.dress_login_item_login_recommend_friend, recommendUsers) {
            @Override
            public void convert(RecyclerViewHolder holder, RecommendUserBean data, int position) {
                holder.setText(R.id.tv_name, data.getNickname());
                if (data.isFocused())
                    holder.setImageResource(R.id.iv_focus, R.drawable.ic_common_recommend_focused);
                else
                    holder.setImageResource(R.id.iv_focus, R.drawable.ic_common_recommend_please_focus);
                // The listener reads isFocused at click time, so the same icon follows or
                // unfollows depending on the current flag.
                holder.setOnClickListener(R.id.iv_focus, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (data.isFocused()) {
                            unfocusOne(data);
                        } else {
                            focusOne(data);
                        }
                    }
                });
            }
        };
        recommendList.setAdapter(adapter);
    }

    /**
     * Mirrors focusOne: on error code 0 it clears the flag and redraws, so the icon returns to its
     * follow prompt.
     */
    private void unfocusOne(RecommendUserBean data) {
        DialogHelper.showLoadingDialog(this);
        ApiService.unfollow(
                "" + data.getId(),
                new ApiCallback<BaseResponse<FocusOnePersonBean>>() {
                    @Override
                    public void onError(BaseResponse response) {
                        DialogHelper.dismissLoading();
                        ToastUtils.showShort(response.getMessage());
                    }

                    @Override
                    public void onSuccess(BaseResponse<FocusOnePersonBean> response) {
                        DialogHelper.dismissLoading();
                        Logger.debug(TAG, "成功： " + response.getData());
                        if (response.getErrorCode() == 0) {
                            data.setFocused(false);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dress_login_activity_login_recommend_friend;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // initViews must run first because the load callback calls notifyDataSetChanged on the
        // adapter it creates.
        initViews();
        loadRecommendUsers();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_focus_all) {
            focusAll();
        } else if (id == R.id.commit) {
            // Sends nothing more; each follow request already went out when its icon or follow-all
            // was tapped.
            EventBus.getDefault().post(new Events.UpdateEvent());
            Router.openRoute("/app/main");
            finish();
        }
    }

    @Override
    public boolean showTitleBar() {
        return true;
    }
}
