/*
 * Shows the invite screen. Balances and invite totals come from a sticky Events.PersonCenterEvent.
 * A list of invite notices is fetched through ApiService each time the screen resumes and shown in
 * an auto-scrolling list. Taps route to top-up, to a share, to the rule dialog or to the
 * invited-friends screen. The share link and the invited-friends route both read the user id held
 * in personCenterBean, so they depend on that event having been received first.
 */
package com.evvenia.invite;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evvenia.common.BaseActivity;
import com.evvenia.common.bean.InviteUsers;
import com.evvenia.common.bean.UserPersonCenterBean;
import com.evvenia.common.http.bean.BaseResponse;
import com.evvenia.common.widget.list.my.AutoScrollRecyclerView.AutoScrollLinearLayoutManager;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import app.http.ApiCallback;
import app.http.ApiService;
import app.http.ApiUrls;
import app.model.Events;
import permission.PermissionConstants;
import permission.PermissionManager;
import app.dialog.InviteRuleDialog;
import com.app.common.ui.widget.list.adapter.InviteUserAdapter;
import app.util.Logger;
import app.util.ToastUtils;
import e.e.d.w.route.Router;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/invite/invite_friend_activity")
public class InviteFriendActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The fixed prefix plus the simple class name gives the log tag used in loadInviteList and
     * returned by getTag.
     */
    public static final String TAG = "aaaaa" + InviteFriendActivity.class.getSimpleName();
    public AppCompatTextView tvJewelCount;
    public AppCompatTextView tvMoneyCount;
    public RecyclerView rvFriends;

    public AppCompatTextView tvInviteNum;
    /**
     * Assigned only in onUpdatePersonInfoEvent. shareToPlatform and the invited-friends click read
     * its user id.
     */
    public UserPersonCenterBean personCenterBean;

    @Override
    public int getLayoutId() {
        return R.layout.dress_invite_activity_invite_friend;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        findViewById(R.id.tv_task_title).setOnClickListener(this);

        ConstraintLayout clJewel = findViewById(R.id.cl_jewel);
        clJewel.setOnClickListener(this);
        tvJewelCount = findViewById(R.id.tv_jewel_count);

        ConstraintLayout clMoney = findViewById(R.id.cl_money);
        clMoney.setOnClickListener(this);
        tvMoneyCount = findViewById(R.id.tv_money_count);
        rvFriends = findViewById(R.id.rv);

        AppCompatImageView ivInvite = findViewById(R.id.iv_invite_wei_xin);
        ivInvite.setOnClickListener(this);
        AppCompatTextView tvInviteFriendCircle = findViewById(R.id.tv_invite_friend_circle);
        tvInviteFriendCircle.setOnClickListener(this);
        AppCompatTextView tvInviteFriendQq = findViewById(R.id.tv_invite_friend_qq);
        tvInviteFriendQq.setOnClickListener(this);
        AppCompatTextView tvInviteFriendFace = findViewById(R.id.tv_invite_friend_face);
        tvInviteFriendFace.setOnClickListener(this);
        AppCompatImageView ivInvitedFriends = findViewById(R.id.iv_invited_friends);
        ivInvitedFriends.setOnClickListener(this);
        tvInviteNum = findViewById(R.id.tv_invite_num);
        findViewById(R.id.tv_rule_title).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_task_title) {
            onBackClick();
        } else if (id == R.id.cl_jewel) {
            Router.openRoute("/top_up/top_up_activity");
        } else if (id == R.id.cl_money) {
            Router.openRoute("/top_up/top_up_activity");
        } else if (id == R.id.iv_invite_wei_xin) {
            shareToPlatform(SHARE_MEDIA.WEIXIN);
        } else if (id == R.id.tv_invite_friend_circle) {
            shareToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
        } else if (id == R.id.tv_invite_friend_qq) {
            // The third share option goes through a permission request. Only a result of 0 leads
            // to sharing; any other result does nothing.
            PermissionManager.requestPermissions(this, result -> {
                if (result == 0) {
                    shareToPlatform(SHARE_MEDIA.QQ);
                }
            }, PermissionConstants.SHARE_PERMISSIONS);
        } else if (id == R.id.tv_invite_friend_face) {
            ToastUtils.showShort("敬请期待");
        } else if (id == R.id.iv_invited_friends) {
            Bundle bundle = new Bundle();
            // Concatenating with "" turns the user id into a string. MyInvitedActivity reads it
            // back under this same key and uses it in its own share link.
            bundle.putString("JUMP_2_my_invite_friend_activity", personCenterBean.getUser().getId() + "");
            Router.openRoute("/invite/my_invited_activity", bundle);
        } else if (id == R.id.tv_rule_title) {
            new InviteRuleDialog().show(getSupportFragmentManager(), "friendRule");
        }
    }

    @Override
    public boolean showTitleBar() {
        return false;
    }

    /**
     * Runs on every return to the screen. It posts Events.FlowerAddedEvent each time and reloads the
     * invite list, so the list is refreshed after leaving and coming back.
     */
    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().post(new Events.FlowerAddedEvent());
        loadInviteList();
    }

    private void loadInviteList() {
        // On success the data passes through the static showInviteList helper, which forwards to
        // the private instance method.
        ApiService.getInviteNotices(new ApiCallback<BaseResponse<List<InviteUsers>>>() {
            @Override
            public void onError(BaseResponse baseResponse) {
                ToastUtils.showShort("failed:" + baseResponse.getMessage());
            }

            @Override
            public void onSuccess(BaseResponse<List<InviteUsers>> response) {
                Logger.debug(TAG, "获取列表成功");
                showInviteList(InviteFriendActivity.this, response.getData());
            }
        });
    }

    private void showInviteList(List<InviteUsers> data) {
        // A new layout manager and adapter are created on every load and replace the previous
        // ones, so each resume rebuilds the list from scratch.
        rvFriends.setLayoutManager(new AutoScrollLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        InviteUserAdapter adapter = new InviteUserAdapter(this, data);
        rvFriends.setAdapter(adapter);
        // The target is getItemCount(), one past the last index, so the smooth scroll heads toward
        // the list's end. For example, with 5 items the target is position 5.
        rvFriends.smoothScrollToPosition(adapter.getItemCount());
    }


    /**
     * 友盟分享平台
     */
    private void shareToPlatform(SHARE_MEDIA platform) {
        // The link is sharePageUrl with the user id appended. For example, id 42 gives
        // sharePageUrl followed by "42".
        UMWeb web = new UMWeb(ApiUrls.sharePageUrl + personCenterBean.getUser().getId());
        web.setTitle("一起来花甜~DIY甜美形象 ");
        web.setDescription("少女心自由换装~浪漫环球旅行~快来领500个新人专享金币吧！");
        web.setThumb(new UMImage(this, R.drawable.ic_common_share_thumb));
        // Builds and starts the share in one chain; shareListener receives the outcome.
        new ShareAction(this)
                .setPlatform(platform)
                .withText("花甜App")
                .withMedia(web)
                .setCallback(shareListener).share();
    }

    /**
     * Reports share success, failure and cancel with toasts. onStart does nothing.
     */
    public UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.showShort("成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.showShort("失败：" + t.getMessage());

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showShort("取消分享");

        }
    };


    /**
     * Static forwarder that lets the anonymous API callback reach the private instance method.
     */
    public static void showInviteList(InviteFriendActivity inviteFriendActivity, List<InviteUsers> data) {
        inviteFriendActivity.showInviteList(data);
    }


    public static String getTag() {
        return TAG;
    }

    /**
     * Sticky, so the last posted Events.PersonCenterEvent is delivered even if it was posted before this
     * subscriber registered. MAIN thread delivery lets the views be updated directly. The catch
     * swallows any failure while reading the bean, which leaves the texts unchanged.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUpdatePersonInfoEvent(Events.PersonCenterEvent event) {
        try {
            personCenterBean = event.getPersonCenter();
            // Each balance becomes text by concatenation with "". Gold goes to the money view and
            // diamond to the jewel view.
            tvMoneyCount.setText(personCenterBean.getUser().getBalance_gold() + "");
            tvJewelCount.setText(personCenterBean.getUser().getBalance_diamond() + "");
            // Builds the summary line from the invited count and the gold earned through invites.
            tvInviteNum.setText("已邀" + personCenterBean.getInvite_account() + "人，获" + personCenterBean.getInvite_get_gold() + "金币");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
