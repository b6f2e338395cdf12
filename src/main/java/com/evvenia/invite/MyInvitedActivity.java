/*
 * Lists the friends the current user has invited and lets the user follow or unfollow each one.
 * initData reads the user id passed by InviteFriendActivity, then sets up the title bar, share
 * buttons and recycler view, then loads the list. That order matters: initShareViews assigns
 * rvInvited, which initRecyclerView uses, and the load's callback notifies the adapter built
 * there. friendList is shared state; the item adapter reads it, and every load clears and refills
 * it in place. A follow or unfollow triggers a full reload, and the header text is derived from
 * the list size.
 */
package com.evvenia.invite;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.evvenia.common.BaseActivity;
import com.evvenia.common.bean.FocusOnePersonBean;
import com.evvenia.common.bean.InviteFriendListBean;
import com.evvenia.common.http.bean.BaseResponse;
import com.evvenia.common.widget.image.CircleImageView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import app.http.ApiCallback;
import app.http.ApiService;
import app.http.ApiUrls;
import permission.PermissionConstants;
import permission.PermissionManager;
import app.dialog.DialogHelper;
import app.dialog.InviteRuleDialog;
import app.syvinex.common.widget.recycler.adapter.base.BaseRecyclerAdapter;
import app.syvinex.common.widget.recycler.adapter.base.holder.RecyclerViewHolder;
import com.app.common.ui.widget.recycler.base.wrapper.HeaderRecyclerAdapter;
import com.app.common.ui.widget.recycler.base.wrapper.WrapperAdapter;
import app.util.Logger;
import app.util.ToastUtils;
import e.e.d.w.route.Router;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/invite/my_invited_activity")
public class MyInvitedActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "aaaaa" + MyInvitedActivity.class.getSimpleName();

    /**
     * This same list instance is handed to BaseRecyclerAdapter. Loads therefore mutate it in place
     * and never replace it, so the adapter keeps seeing current data.
     */
    public List<InviteFriendListBean> friendList = new ArrayList<>();
    public RecyclerView rvInvited;
    public AppCompatImageView ivInviteWeiXin;
    public AppCompatTextView tvInviteFriendCircle;
    public AppCompatTextView tvInviteFriendQq;
    public AppCompatTextView tvInviteFriendFace;
    /**
     * The outermost adapter: a header wrapper around an empty-view wrapper around the item
     * adapter. notifyDataSetChanged is sent here.
     */
    public HeaderRecyclerAdapter<InviteFriendListBean> adapter;
    public String userId;
    /**
     * Both header text views live in the header layout and are assigned in initRecyclerView. The
     * bind code null-checks them before writing.
     */
    public TextView tvInvitedNum;
    public TextView tvInvitedGetGold;

    @Override
    public int getLayoutId() {
        return R.layout.dress_invite_activity_my_invited;
    }

    @Override
    public boolean showTitleBar() {
        return true;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The key must match the one InviteFriendActivity puts into its bundle.
        userId = getIntent().getStringExtra("JUMP_2_my_invite_friend_activity");
        initTitleBar();
        initShareViews();
        // Runs after initShareViews, because that method assigns rvInvited.
        initRecyclerView();
        // Runs last, because its success callback calls adapter.notifyDataSetChanged and adapter
        // is created in initRecyclerView.
        loadFriendList();
    }


    @Override
    public void onClick(View v) {
        // Same share dispatch as on the invite screen. The third option waits for a permission
        // result of 0 before sharing.
        int id = v.getId();
        if (id == R.id.iv_invite_wei_xin) {
            shareToPlatform(SHARE_MEDIA.WEIXIN);
        } else if (id == R.id.tv_invite_friend_circle) {
            shareToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
        } else if (id == R.id.tv_invite_friend_qq) {
            PermissionManager.requestPermissions(this, result -> {
                if (result == 0) {
                    shareToPlatform(SHARE_MEDIA.QQ);
                }
            }, PermissionConstants.SHARE_PERMISSIONS);
        } else if (id == R.id.tv_invite_friend_face) {
            ToastUtils.showShort("敬请期待");
        }
    }


    //取消关注
    private void cancelFollowUser(String userId) {
        // On error the loading dialog is dismissed here. On success it stays up, and the reload
        // from refreshFriendList shows the dialog again and dismisses it when its own request
        // finishes.
        DialogHelper.showLoadingDialog(this);
        ApiService.unfollow(userId, new ApiCallback<BaseResponse<FocusOnePersonBean>>() {
            @Override
            public void onError(BaseResponse baseResponse) {
                DialogHelper.dismissLoading();
                ToastUtils.showShort(baseResponse.getMessage());

            }

            @Override
            public void onSuccess(BaseResponse<FocusOnePersonBean> response) {
                Logger.debug(TAG, "成功： " + response.getData());
                refreshFriendList(MyInvitedActivity.this);
            }
        });
    }

    //关注一个人
    private void followUser(String userId) {
        // Same dialog handling as cancelFollowUser; only the API call differs.
        DialogHelper.showLoadingDialog(this);
        ApiService.follow(userId, new ApiCallback<BaseResponse<FocusOnePersonBean>>() {
            @Override
            public void onError(BaseResponse baseResponse) {
                DialogHelper.dismissLoading();
                ToastUtils.showShort(baseResponse.getMessage());

            }

            @Override
            public void onSuccess(BaseResponse<FocusOnePersonBean> response) {
                Logger.debug(TAG, "成功： " + response.getData());
                refreshFriendList(MyInvitedActivity.this);
            }
        });
    }

    private void loadFriendList() {
        DialogHelper.showLoadingDialog(this);
        ApiService.getMyInviteInfo(new ApiCallback<BaseResponse<List<InviteFriendListBean>>>() {
            @Override
            public void onError(BaseResponse baseResponse) {
                DialogHelper.dismissLoading();
                // The error toast shows the whole response via toString, not just its message.
                ToastUtils.showShort("failed = " + baseResponse.toString());
            }

            @Override
            public void onSuccess(BaseResponse<List<InviteFriendListBean>> response) {
                DialogHelper.dismissLoading();
                // Clears and refills the same list object the item adapter holds. The outer
                // adapter is then notified so the header, rows and empty view rebind.
                friendList.clear();
                friendList.addAll(response.getData());
                adapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Static forwarder used by the follow and unfollow callbacks to reload the list.
     */
    public static void refreshFriendList(MyInvitedActivity myInvitedActivity) {
        myInvitedActivity.loadFriendList();
    }

    private void initRecyclerView() {

        rvInvited.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Binds each row's name, avatar and follow icon, and sets its click handlers.
        BaseRecyclerAdapter<InviteFriendListBean> baseAdapter = new BaseRecyclerAdapter<InviteFriendListBean>(this, R.layout.dress_invite_item_my_invited, friendList) {
            @Override
            public void convert(RecyclerViewHolder recyclerViewHolder, InviteFriendListBean friend, int position) {
                recyclerViewHolder.setText(R.id.tv_name, friend.getNickname());
                CircleImageView ivHeader = recyclerViewHolder.getView(R.id.iv_head);
                Glide.with(MyInvitedActivity.this).load(friend.getAvatar()).into(ivHeader);
                // The parity of relation_status picks both the icon and the tap action. Even shows
                // the add-follow icon and a tap follows; odd shows the mutual icon and a tap
                // unfollows. For example, 0 and 2 follow, and 1 unfollows.
                if (friend.getRelation_status() % 2 == 0) {
                    recyclerViewHolder.setImageResource(R.id.iv_focus, R.drawable.ic_common_add_focus);
                } else {
                    recyclerViewHolder.setImageResource(R.id.iv_focus, R.drawable.ic_common_focus_each);
                }
                recyclerViewHolder.setOnClickListener(R.id.iv_head, view -> {
                    Bundle bundle = new Bundle();
                    // Passes the friend's int id to the personal space route under its own key.
                    bundle.putInt("JUMP_2_personal_space_activity_id", friend.getId());
                    Router.openRoute("/personal_space/PersonalSpaceActivity", bundle);
                });
                recyclerViewHolder.setOnClickListener(R.id.iv_focus, view -> {

                    if (friend.getRelation_status() % 2 == 0) {
                        followUser(friend.getId() + "");
                    } else {
                        cancelFollowUser(friend.getId() + "");
                    }
                });


                // The header texts are rewritten on every row bind, from the full list size, so
                // the last bind leaves them current.
                if (tvInvitedNum != null) {
                    tvInvitedNum.setText(friendList.size() == 0 ? "0位好友" : friendList.size() + "位好友");
                }
                if (tvInvitedGetGold != null) {
                    // Gold shown is the list size times 500. For example, 3 friends gives "1500";
                    // the 0 branch yields the same "0" the product would.
                    tvInvitedGetGold.setText(friendList.size() == 0 ? "0" : "" + (friendList.size() * 500));
                }

            }

        };
        // The empty layout goes to WrapperAdapter through setEmptyView. HeaderRecyclerAdapter then
        // wraps that adapter so the header can be added on top.
        WrapperAdapter<InviteFriendListBean> wrapperAdapter = new WrapperAdapter<>(baseAdapter);
        View view = LayoutInflater.from(this).inflate(R.layout.dress_common_empty_1, rvInvited, false);

        wrapperAdapter.setEmptyView(view);
        adapter = new HeaderRecyclerAdapter<>(wrapperAdapter);

        View headerView = LayoutInflater.from(this).inflate(R.layout.dress_invite_header_my_invited, rvInvited, false);
        // The header text views are captured here, before any row binds, so convert can write to
        // them.
        tvInvitedNum = headerView.findViewById(R.id.tv_invited_num);
        tvInvitedGetGold = headerView.findViewById(R.id.tv_invited_get_gold);
        adapter.addHeaderView(headerView);

        rvInvited.setAdapter(adapter);

    }

    private void initTitleBar() {
        // Restyles the title bar in white on a header background. The right text becomes a rules
        // button with its icon on the left, and it opens the same rule dialog as the invite
        // screen.
        getTitleBar().setBackgroundResource(R.drawable.ic_common_modify_header_bg);
        getTitleBar().getTitleBarLeftImageView().setImageResource(R.drawable.ic_common_back_white);
        TextView tvTitle = getTitleBar().getTitleBarTitleTextView();
        tvTitle.setTextColor(getResources().getColor(R.color.color_FFFFFFFF));
        tvTitle.setText("我的邀请");
        AppCompatTextView rightText = getTitleBar().getTitleBarRightTextView();
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("规则");
        rightText.setTextColor(getResources().getColor(R.color.color_FFFFFFFF));
        Drawable rule = getResources().getDrawable(R.drawable.ic_common_rule_white);
        rightText.setCompoundDrawablesWithIntrinsicBounds(rule, null, null, null);
        rightText.setCompoundDrawablePadding(5);
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new InviteRuleDialog().show(getSupportFragmentManager(), "friendRule");
            }
        });
    }

    private void initShareViews() {
        ivInviteWeiXin = findViewById(R.id.iv_invite_wei_xin);
        ivInviteWeiXin.setOnClickListener(this);
        tvInviteFriendCircle = findViewById(R.id.tv_invite_friend_circle);
        tvInviteFriendCircle.setOnClickListener(this);
        tvInviteFriendQq = findViewById(R.id.tv_invite_friend_qq);
        tvInviteFriendQq.setOnClickListener(this);
        tvInviteFriendFace = findViewById(R.id.tv_invite_friend_face);
        tvInviteFriendFace.setOnClickListener(this);
        // rvInvited is looked up here alongside the share buttons, so initRecyclerView depends on
        // this method having run.
        rvInvited = findViewById(R.id.rv);
    }

    /**
     * 友盟分享平台
     */
    private void shareToPlatform(SHARE_MEDIA platform) {
        // Unlike the invite screen, the link is built from the userId extra rather than from a
        // person-center bean.
        UMWeb web = new UMWeb(ApiUrls.sharePageUrl + userId);
        web.setTitle("一起来花甜~DIY甜美形象 ");
        web.setDescription("少女心自由换装~浪漫环球旅行~快来领500个新人专享金币吧！");
        web.setThumb(new UMImage(this, R.drawable.ic_common_share_thumb));
        new ShareAction(this)
                .setPlatform(platform)
                .withText("花甜App")
                .withMedia(web)
                .setCallback(shareListener).share();
    }

    /**
     * Success shows no toast here; only errors and cancels are reported.
     */
    public UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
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
     * Static accessors that take the activity instance and return its fields or call its private
     * follow and unfollow methods.
     */
    public static TextView getInvitedNumView(MyInvitedActivity myInvitedActivity) {
        return myInvitedActivity.tvInvitedNum;
    }

    public static List getFriendList(MyInvitedActivity myInvitedActivity) {
        return myInvitedActivity.friendList;
    }

    public static TextView getGoldView(MyInvitedActivity myInvitedActivity) {
        return myInvitedActivity.tvInvitedGetGold;
    }

    public static void followFriend(MyInvitedActivity myInvitedActivity, String id) {
        myInvitedActivity.followUser(id);
    }

    public static void cancelFollowFriend(MyInvitedActivity myInvitedActivity, String id) {
        myInvitedActivity.cancelFollowUser(id);
    }

    public static String getTag() {
        return TAG;
    }

    public static HeaderRecyclerAdapter getAdapter(MyInvitedActivity myInvitedActivity) {
        return myInvitedActivity.adapter;
    }
}
