/*
 * Shows the user's task list from ApiService.getTaskList in a RecyclerView, where each row's icon
 * and action button are picked from the task's type and reward status. initContent builds the
 * adapter around mTasks first and then starts the load, whose callbacks rewrite mTasks and notify
 * the adapter. Tapping a row's button either claims the reward through claimReward, opens another
 * route, or posts an event and closes the screen, and a successful claim reloads the list and
 * posts Events.FlowerAddedEvent. The diamond and gold balances in the header come from cached
 * prefs and then from the sticky Events.PersonCenterEvent.
 */
package com.evvenia.task;

import org.greenrobot.eventbus.EventBus;

import android.os.Bundle;
import android.text.Html;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evvenia.common.BaseTitleWithMoneyActivity;
import com.evvenia.common.bean.TaskBean;
import com.evvenia.common.bean.UserPersonCenterBean;
import com.evvenia.common.http.bean.BaseResponse;

import app.http.ApiCallback;
import app.http.ApiService;
import app.model.Events;
import app.util.SharedPrefs;
import app.util.ToastUtils;
import e.e.d.w.route.Router;
import app.dialog.DialogHelper;
import app.syvinex.common.widget.recycler.adapter.base.BaseRecyclerAdapter;
import app.syvinex.common.widget.recycler.adapter.base.holder.RecyclerViewHolder;


import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/task/task_activity")
public class TaskActivity extends BaseTitleWithMoneyActivity {

    /**
     * Null until initRecyclerView runs; the loadTasks callbacks call notifyDataSetChanged on it
     * after changing mTasks.
     */
    public BaseRecyclerAdapter<TaskBean> mCommonAdapter;
    /**
     * Handed to the adapter as its data in initRecyclerView; the request callbacks change this
     * list in place and then notify the adapter.
     */
    public List<TaskBean> mTasks = new ArrayList<>();

    /**
     * Fetches every task in one request with no paging. Success swaps the response list into
     * mTasks and redraws the rows, while failure only closes the dialog and shows a toast with the
     * error text.
     */
    private void loadTasks() {
        DialogHelper.showLoadingDialog(this);
        ApiService.getTaskList(new ApiCallback<BaseResponse<List<TaskBean>>>() {
            @Override
            public void onSuccess(BaseResponse<List<TaskBean>> data) {
                DialogHelper.dismissLoading();

                // Clearing first makes each reload a replacement, so reloading after a claim shows
                // the updated rows instead of a second copy of every task.
                mTasks.clear();
                mTasks.addAll(data.getData());
                mCommonAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(BaseResponse error) {
                DialogHelper.dismissLoading();
                ToastUtils.showShort("failed = " + error.toString());
            }
        });
    }

    /**
     * Claims the reward of one task whose status allows it. The task id becomes a string by
     * concatenation, so id 12 is sent as "12".
     */
    private void claimReward(final TaskBean bean) {
        DialogHelper.showLoadingDialog(TaskActivity.this);
        ApiService.getTaskReward(bean.getId() + "", new ApiCallback<BaseResponse<String>>() {
            @Override
            public void onSuccess(BaseResponse<String> data) {
                // Reloading the list shows and dismisses its own loading dialog
                loadTasks();
                // Posted once loadTasks has sent its request, without waiting for the new list to
                // arrive.
                EventBus.getDefault().post(new Events.FlowerAddedEvent());
            }

            @Override
            public void onError(BaseResponse error) {
                // Only this failure path closes the dialog opened above.
                DialogHelper.dismissLoading();
                ToastUtils.showShort("failed = " + error.toString());
            }
        });
    }

    /**
     * Sets up a vertical, non-reversed list whose rows are bound by convert. The click listener
     * attached in convert repeats the same type and status choice to decide what a tap does.
     */
    private void initRecyclerView() {
        RecyclerView recyclerView = findViewById(R.id.rv_task);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mCommonAdapter = new BaseRecyclerAdapter<TaskBean>(TaskActivity.this, R.layout.dress_task_item_task, mTasks) {
            @Override
            public void convert(RecyclerViewHolder holder, final TaskBean bean, int position) {
                // Hides the divider under the last row only.
                holder.setVisible(R.id.view_line, position != items.size() - 1);

                // The title comes from task_desc, while the HTML in show_desc is rendered into the
                // content view.
                holder.setText(R.id.tv_title, bean.getTask_desc());

                ((AppCompatTextView) holder.getView(R.id.tv_content)).setText(Html.fromHtml(bean.getShow_desc()));

                // The reward number becomes text by concatenation, so 50 shows as "50".
                holder.setText(R.id.tv_money, bean.getReward_num() + "");

                // Declared once and reused by the nested status switches of three task types.
                String reward_status;
                // Five task types are handled; a type that matches none of them sets neither the
                // icon nor the button text or state for this row.
                switch (bean.getTask_type()) {
                    // Unlike the other types, this branch tests the status with an if chain rather
                    // than a switch.
                    case "login_everyday":
                        holder.setImageResource(R.id.iv_pic, R.drawable.ic_common_login_every_day);

                        // Any other status, a missing one too, shows as not complete.
                        if ("already_complete".equals(bean.getReward_status())) {
                            // The button is enabled only for a completed but unclaimed task, which
                            // is the one status where a tap claims the reward.
                            holder.setEnabled(R.id.tv_go, true);
                            holder.setText(R.id.tv_go, "去领取");
                        } else if ("already_get".equals(bean.getReward_status())) {
                            holder.setEnabled(R.id.tv_go, false);
                            holder.setText(R.id.tv_go, "已完成");
                        } else {
                            holder.setEnabled(R.id.tv_go, false);
                            holder.setText(R.id.tv_go, "未完成");
                        }
                        break;
                    // A status outside the three cases leaves the button text and state unchanged
                    // by this bind.
                    case "login_series":
                        holder.setImageResource(R.id.iv_pic, R.drawable.ic_common_login_series);
                        reward_status = bean.getReward_status();
                        switch (reward_status) {
                            case "not_complete":
                                holder.setEnabled(R.id.tv_go, false);
                                holder.setText(R.id.tv_go, "未完成");
                                break;
                            case "already_complete":
                                holder.setEnabled(R.id.tv_go, true);
                                holder.setText(R.id.tv_go, "去领取");
                                break;
                            case "already_get":
                                holder.setEnabled(R.id.tv_go, false);
                                holder.setText(R.id.tv_go, "已完成");
                                break;
                        }
                        break;
                    // Invite rows ignore the reward status: the button is enabled at every status
                    // and a tap opens the invite screen.
                    case "invite_register":
                        holder.setImageResource(R.id.iv_pic, R.drawable.ic_common_me_invite);
                        holder.setEnabled(R.id.tv_go, true);
                        holder.setText(R.id.tv_go, "去邀请");
                        break;
                    // Unlike the login tasks, a not_complete recharge task keeps the button
                    // enabled, because a tap in that state opens the top-up screen.
                    case "first_recharge":
                        holder.setImageResource(R.id.iv_pic, R.drawable.ic_common_task_fill);
                        reward_status = bean.getReward_status();
                        switch (reward_status) {
                            case "not_complete":
                                holder.setEnabled(R.id.tv_go, true);
                                holder.setText(R.id.tv_go, "去充值");
                                break;
                            case "already_complete":
                                holder.setEnabled(R.id.tv_go, true);
                                holder.setText(R.id.tv_go, "去领取");
                                break;
                            case "already_get":
                                holder.setEnabled(R.id.tv_go, false);
                                holder.setText(R.id.tv_go, "已完成");
                                break;
                        }
                        break;
                    // Same pattern as first_recharge, except that a not_complete tap posts an
                    // event and closes this screen.
                    case "attention_user":
                        holder.setImageResource(R.id.iv_pic, R.drawable.ic_common_task_focus);
                        reward_status = bean.getReward_status();
                        switch (reward_status) {
                            case "not_complete":
                                holder.setEnabled(R.id.tv_go, true);
                                holder.setText(R.id.tv_go, "去发现");
                                break;
                            case "already_complete":
                                holder.setEnabled(R.id.tv_go, true);
                                holder.setText(R.id.tv_go, "去领取");
                                break;
                            case "already_get":
                                holder.setEnabled(R.id.tv_go, false);
                                holder.setText(R.id.tv_go, "已完成");
                                break;
                        }
                        break;
                }

                // A new listener is set on each bind and captures this row's bean, so a tap acts
                // on the task the row currently shows.
                holder.setOnClickListener(R.id.tv_go, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String reward_status;
                        switch (bean.getTask_type()) {
                            case "login_everyday":
                                // Claims only from already_complete; every other status is a no-op
                                // here, as it is for login_series below.
                                if (bean.getReward_status().equals("already_complete")) {
                                    claimReward(bean);
                                }
                                break;
                            case "login_series":
                                if ("already_complete".equals(bean.getReward_status())) {
                                    claimReward(bean);
                                }
                                break;
                            case "invite_register":
                                // Opens the invite screen whatever the status.
                                Router.openRoute("/invite/invite_friend_activity");
                                break;
                            case "first_recharge":
                                reward_status = bean.getReward_status();
                                switch (reward_status) {
                                    case "not_complete":
                                        // This path is the route TopUpActivity is registered
                                        // under.
                                        Router.openRoute("/top_up/top_up_activity");
                                        break;
                                    case "already_complete":
                                        claimReward(bean);
                                        break;
                                    // A reward that was already claimed needs no action.
                                    case "already_get":
                                        break;
                                }
                                break;
                            case "attention_user":
                                reward_status = bean.getReward_status();
                                switch (reward_status) {
                                    case "not_complete":
                                        // Posts Events.CountEvent(1) to subscribers and then
                                        // closes this screen.
                                        EventBus.getDefault().post(new Events.CountEvent(1));
                                        finish();
                                        break;
                                    case "already_complete":
                                        claimReward(bean);
                                        break;
                                    case "already_get":
                                        break;
                                }
                                break;
                        }
                    }
                });
            }
        };
        recyclerView.setAdapter(mCommonAdapter);

    }

    @Override
    public boolean showTitleBar() {
        return false;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.dress_task_activity_task;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {

        // The adapter must exist before loadTasks, because its callbacks call notifyDataSetChanged on
        // it.
        initRecyclerView();

        loadTasks();

        // Shows the cached balance first; the sticky Events.PersonCenterEvent subscriber replaces it with
        // fresher values.
        showBalance(SharedPrefs.getUserPersonCenterInfo());
    }

    /**
     * Both values fall back to "0" when there is no person-center bean or it has no user;
     * otherwise each balance becomes text by concatenation.
     */
    private void showBalance(UserPersonCenterBean personCenter) {
        tvDiamond.setText(personCenter == null || personCenter.getUser() == null ? "0" : personCenter.getUser().getBalance_diamond() + "");
        tvGold.setText(personCenter == null || personCenter.getUser() == null ? "0" : personCenter.getUser().getBalance_gold() + "");
    }

    /**
     * Being sticky, this also receives the most recent Events.PersonCenterEvent posted before this
     * activity registered. It runs on the main thread because it sets text on views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onUpdatePersonInfoEvent(Events.PersonCenterEvent event) {
        showBalance(event.getPersonCenter());
    }
}
