package app.me;

import com.bumptech.glide.Glide;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evvenia.common.bean.ResMsgNoReadCount;
import com.evvenia.common.bean.UserPersonCenterBean;
import com.evvenia.common.http.bean.BaseResponse;
import com.evvenia.common.widget.image.CircleImageView;
import com.evvenia.me.R;

import app.base.BaseFragment;
import app.dialog.DialogHelper;
import app.http.ApiCallback;
import app.http.ApiService;
import app.model.Events;
import org.greenrobot.eventbus.EventBus;
import app.model.enums.AttentionTab;
import app.util.LevelUtils;
import app.util.SharedPrefs;
import app.util.ToastUtils;
import e.e.d.w.route.Router;

import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * This registers the fragment with ARouter under this path; lookups by the old path fail if it
 * changes.
 */
@Route(path = "/me/main")
public class MeFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = "aaaaa" + MeFragment.class.getSimpleName();

    public TextView diamondCountView;//钻石
    public TextView goldCountView;//金币数
    public AppCompatTextView flowerNumView;//鲜花数量数
    public CircleImageView avatarView;
    public TextView userNameView;
    public TextView vipLevelView;
    public TextView focusNumView;//关注数量
    public TextView fansNumView;//粉丝数量
    public TextView circleNumView;//朋友圈数量
    /**
     * Set from the last bound profile; it stays 0 until one has loaded.
     */
    public int userId;
    public TextView taskView;//任务
    public TextView fillView;//充值
    public TextView welfareView;//福利
    public TextView scratchView;//抽奖
    public TextView msgCountView;
    public TextView ticketTipsView;
    public TextView goldTipsView;
    public TextView inviteTipsView;
    public TextView userNameTipsView;
    public TextView placeholderView;

    /**
     * Every id looked up here must exist in the layout, or the setOnClickListener calls throw; all
     * listeners route to onClick by id.
     */
    private void bindViews(View view) {
        ConstraintLayout clGold = view.findViewById(R.id.cl_gold);
        clGold.setOnClickListener(this);
        goldCountView = view.findViewById(R.id.tv_gold_count);


        ConstraintLayout clDiamond = view.findViewById(R.id.cl_diamond);
        clDiamond.setOnClickListener(this);
        diamondCountView = view.findViewById(R.id.tv_diamond_count);


        flowerNumView = view.findViewById(R.id.tv_flower_num);
        avatarView = view.findViewById(R.id.iv_head);
        avatarView.setOnClickListener(this);

        userNameView = view.findViewById(R.id.tv_user_name);
        vipLevelView = view.findViewById(R.id.tv_vip_level);
        userNameTipsView = view.findViewById(R.id.tv_user_name_tips);

        ImageView ivPersonalSpace = view.findViewById(R.id.iv_personal_space);
        ivPersonalSpace.setOnClickListener(this);
        flowerNumView = view.findViewById(R.id.tv_flower_num);

        LinearLayoutCompat llFlower = view.findViewById(R.id.ll_flower);
        llFlower.setOnClickListener(this);

        focusNumView = view.findViewById(R.id.tv_focus_num);
        LinearLayoutCompat llFocus = view.findViewById(R.id.ll_focus);
        llFocus.setOnClickListener(this);

        fansNumView = view.findViewById(R.id.tv_fans_num);
        LinearLayoutCompat llFans = view.findViewById(R.id.ll_fans);
        llFans.setOnClickListener(this);

        circleNumView = view.findViewById(R.id.tv_circle_num);
        LinearLayoutCompat llCircle = view.findViewById(R.id.ll_circle);
        llCircle.setOnClickListener(this);

        taskView = view.findViewById(R.id.tv_task);
        taskView.setOnClickListener(this);

        fillView = view.findViewById(R.id.tv_fill);
        fillView.setOnClickListener(this);

        welfareView = view.findViewById(R.id.tv_welfare);
        welfareView.setOnClickListener(this);

        scratchView = view.findViewById(R.id.tv_scratch);
        scratchView.setOnClickListener(this);

        ImageView ivInvite = view.findViewById(R.id.iv_invite);
        ivInvite.setOnClickListener(this);

        LinearLayoutCompat llMsg = view.findViewById(R.id.ll_msg);
        llMsg.setOnClickListener(this);

        msgCountView = view.findViewById(R.id.tv_msg_count);
        LinearLayoutCompat llSet = view.findViewById(R.id.ll_set);
        llSet.setOnClickListener(this);

        LinearLayoutCompat llFillTicket = view.findViewById(R.id.ll_fill_ticket);
        llFillTicket.setOnClickListener(this);

        ticketTipsView = view.findViewById(R.id.tv_ticket_tips);

        LinearLayoutCompat llGold = view.findViewById(R.id.ll_gold);
        llGold.setOnClickListener(this);

        goldTipsView = view.findViewById(R.id.tv_gold_tips);
        LinearLayoutCompat llLevel = view.findViewById(R.id.ll_level);
        llLevel.setOnClickListener(this);

        LinearLayoutCompat llHelp = view.findViewById(R.id.ll_help);
        llHelp.setOnClickListener(this);

        LinearLayoutCompat llInvite = view.findViewById(R.id.ll_invite);
        llInvite.setOnClickListener(this);

        inviteTipsView = view.findViewById(R.id.tv_invite_tips);

        ImageView ivFill = view.findViewById(R.id.iv_fill);
        ivFill.setOnClickListener(this);

    }

    private void loadUnreadCount() {
        // Guests trigger no request, so the badge keeps whatever state it last had.
        if (!SharedPrefs.isLogin()) {
            return;
        }
        ApiService.getNotifyNoReadCount(new ApiCallback<BaseResponse<ResMsgNoReadCount>>() {
            @Override
            public void onSuccess(BaseResponse<ResMsgNoReadCount> response) {

                if (response.getData() != null) {

                    ResMsgNoReadCount resMsgNoReadCount = response.getData();
                    if (resMsgNoReadCount != null) {
                        // The five unread categories are summed, e.g. 2 + 0 + 3 + 0 + 1 shows a
                        // badge of 6.
                        int all = resMsgNoReadCount.getNotify_activity_noread_count() + resMsgNoReadCount.getNotify_comment_noread_count() +
                                resMsgNoReadCount.getNotify_fans_noread_count() + resMsgNoReadCount.getNotify_flower_noread_count()
                                + resMsgNoReadCount.getNotify_system_noread_count();
                        if (all > 0) {
                            msgCountView.setVisibility(View.VISIBLE);
                        } else {
                            msgCountView.setVisibility(View.GONE);
                        }
                        // The count is set even when hidden, so the badge is already correct once
                        // it becomes visible again.
                        msgCountView.setText(String.valueOf(all));
                        //存本地，再次使用
                        SharedPrefs.setNoReadMsg(resMsgNoReadCount);
                    }
                }

            }

            @Override
            public void onError(BaseResponse response) {

            }
        });
    }

    private void loadPersonCenter() {
        // Both callbacks dismiss this dialog; any new exit path has to dismiss it too.
        DialogHelper.showLoadingDialog(activity);
        ApiService.getCurrentUser(new ApiCallback<BaseResponse<UserPersonCenterBean>>() {
            @Override
            public void onError(BaseResponse response) {
                DialogHelper.dismissLoading();
                ToastUtils.showShort("failed = " + response.toString());

            }

            @Override
            public void onSuccess(BaseResponse<UserPersonCenterBean> response) {
                DialogHelper.dismissLoading();
                // The profile is cached before the event goes out, and onClick reads this cache
                // for the user id.
                SharedPrefs.setUserPersonCenterInfo(response.getData());
                // Sticky, so subscribers that register later still get the latest profile.
                EventBus.getDefault().postSticky(new Events.PersonCenterEvent(response.getData()));
                bindPersonCenter(response.getData());
            }
        });
    }

    private void bindPersonCenter(UserPersonCenterBean userPersonCenterBean) {
        // Any null bean or user throws inside this block and is only logged; views after the
        // failing line keep their previous text.
        try {
            userId = userPersonCenterBean.getUser().getId();
            //资产
            goldCountView.setText(userPersonCenterBean.getUser().getBalance_gold() + "");
            diamondCountView.setText(userPersonCenterBean.getUser().getBalance_diamond() + "");
            flowerNumView.setText(userPersonCenterBean.getUser().getBalance_flower() + "");
            userNameView.setText(userPersonCenterBean.getUser().getNickname());

            Glide.with(activity).asBitmap().load(userPersonCenterBean != null && userPersonCenterBean.getUser() != null ?
                    userPersonCenterBean.getUser().getAvatar() : Integer.valueOf(R.drawable.ic_common_head_login_default)).into(avatarView);
            userNameTipsView.setText(userPersonCenterBean.getWarm_tip());

            int level = userPersonCenterBean.getUser().getLevel();
            vipLevelView.setText(LevelUtils.getLevelName(level));
            focusNumView.setText(userPersonCenterBean.getAttention_count() + "");
            fansNumView.setText(userPersonCenterBean.getFans_count() + "");
            circleNumView.setText(userPersonCenterBean.getQuanquan_count() + "");

            String text = "";
            // A count of 3 gives "有3张券即将过期"; zero or less leaves the text empty.
            if (userPersonCenterBean.getExpire_coupon_count() > 0) {
                text = "有" + userPersonCenterBean.getExpire_coupon_count() + "张券即将过期";
            }
            // INVISIBLE keeps the tip's space, so the layout does not shift when there is nothing
            // to warn about.
            ticketTipsView.setVisibility(TextUtils.isEmpty(text) ? View.INVISIBLE : View.VISIBLE);
            ticketTipsView.setText(text);
            goldTipsView.setText("当前拥有" + userPersonCenterBean.getUser().getBalance_gold() + "金币");
            // For example, 5 invites and 200 gold read "已邀5人，获200金币".
            inviteTipsView.setText("已邀" + userPersonCenterBean.getInvite_account()
                    + "人，获" + userPersonCenterBean.getInvite_get_gold() + "金币");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public int getLayoutResId() {
        return R.layout.dress_me_fragment_me;
    }


    @Override
    public void onViewCreatedSetup(@NotNull View view, Bundle savedInstanceState) {
        // The view fields are assigned here, and the loaders started in onResume assume they are
        // already set.
        bindViews(view);
    }

    /**
     * Branch order matters: the login and profile guards must come before every branch that reads
     * the stored profile.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cl_gold
                || id == R.id.cl_diamond) {
            Bundle bundle = new Bundle();
            // The diamond card passes 1 and the gold card passes 0; iv_fill below also passes 1.
            bundle.putInt("JUMP_2_TopUpActivity_item_count", id == R.id.cl_diamond ? 1 : 0);
            Router.openRoute("/top_up/top_up_activity", bundle);

        } else if (id == R.id.iv_head) {
            Router.openRoute("/setting/modify_header_activity");
        } else if (!SharedPrefs.isLogin() && (id == R.id.iv_personal_space || id == R.id.ll_flower || id == R.id.ll_circle)) {
            Router.openRoute("/login/login_activity");
        } else if ((id == R.id.iv_personal_space || id == R.id.ll_flower || id == R.id.ll_circle)
                && (SharedPrefs.getUserPersonCenterInfo() == null || SharedPrefs.getUserPersonCenterInfo().getUser() == null)) {
            // Without this return, the requireNonNull calls in the branches below would throw on a
            // tap made before the profile is stored.
            return; // my id comes with the profile, which has not loaded yet
        } else if (id == R.id.iv_personal_space) {
            Bundle bundle = new Bundle();
            // The id comes from the cached profile rather than userId; the guard above ensures
            // that profile and its user exist.
            bundle.putInt("JUMP_2_personal_space_activity_id", Objects.requireNonNull(SharedPrefs.getUserPersonCenterInfo()).getUser().getId());
            Router.openRoute("/personal_space/PersonalSpaceActivity", bundle);

        } else if (id == R.id.ll_flower) {
            Bundle bundle = new Bundle();
            bundle.putInt("JUMP_2_FlowersActivity_aid", Objects.requireNonNull(SharedPrefs.getUserPersonCenterInfo()).getUser().getId());
            Router.openRoute("/friends/FlowersActivity", bundle);
        } else if (id == R.id.ll_focus) {
            Bundle bundle = new Bundle();
            bundle.putString("JUMP_2_attention_and_fans_activity", AttentionTab.MyAttention.getTitle());
            // userId is 0 if no profile has been bound yet.
            bundle.putInt("JUMP_2_my_invite_friend_activity", userId);
            Router.openRoute("/friends/AttentionAndFansActivity", bundle);
        } else if (id == R.id.ll_fans) {
            Bundle bundle = new Bundle();
            bundle.putString("JUMP_2_attention_and_fans_activity", AttentionTab.MyFans.getTitle());
            bundle.putInt("JUMP_2_my_invite_friend_activity", userId);
            Router.openRoute("/friends/AttentionAndFansActivity", bundle);
        } else if (id == R.id.ll_circle) {
            Bundle bundle = new Bundle();
            bundle.putInt("JUMP_2_personal_space_activity_id", Objects.requireNonNull(SharedPrefs.getUserPersonCenterInfo()).getUser().getId());
            Router.openRoute("/personal_space/PersonalSpaceActivity", bundle);
        } else if (id == R.id.tv_task) {
            Router.openRoute("/task/task_activity");
        } else if (id == R.id.tv_fill) {
            Router.openRoute("/top_up/top_up_activity");
        } else if (id == R.id.tv_welfare) {
            Router.openRoute("/welfare/welfare_activity");
        } else if (id == R.id.tv_scratch) {
            Router.openRoute("/welfare/scratch_activity");
        } else if (id == R.id.iv_invite) {
            Router.openRoute("/invite/invite_friend_activity");
        } else if (id == R.id.ll_msg) {
            Router.getFragment("/message/main");
        } else if (id == R.id.ll_set) {
            Router.openRoute("/setting/setting_activity");

        } else if (id == R.id.ll_fill_ticket) {
            Router.openRoute("/top_up/top_up_coupon_activity");
        } else if (id == R.id.ll_gold) {
            Router.openRoute("/top_up/gold_activity");
        } else if (id == R.id.ll_level) {
            Router.openRoute("/setting/MyGradeActivity");
        } else if (id == R.id.ll_help) {
            Router.openRoute("/setting/HelpActivity");
        } else if (id == R.id.ll_invite) {
            Bundle bundle = new Bundle();
            // This uses the same key as the attention screens, but here the id goes as a String,
            // so the reader must use the matching type.
            bundle.putString("JUMP_2_my_invite_friend_activity", userId + "");
            Router.openRoute("/invite/my_invited_activity", bundle);
        } else if (id == R.id.iv_fill) {
            Bundle bundle = new Bundle();
            bundle.putInt("JUMP_2_TopUpActivity_item_count", 1);
            Router.openRoute("/top_up/top_up_activity", bundle);
        }
    }


    /**
     * Sticky delivery also replays the most recent LoginEvent when registering, so a login that
     * happened earlier still loads the unread count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onRefreshMsgEvent(Events.LoginEvent loginEvent) {
        loadUnreadCount();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFlowerAddedEvent(Events.FlowerAddedEvent event) {
        // Each added flower refetches the whole profile, including the loading dialog.
        loadPersonCenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (SharedPrefs.isLogin()) {
            loadPersonCenter();
            loadUnreadCount();
        }
    }
}
