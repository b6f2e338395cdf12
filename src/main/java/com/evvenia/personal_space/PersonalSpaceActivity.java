/*
 * Shows a user's social profile page, which is either the signed-in user's own page or someone
 * else's, decided by comparing the id passed in the launch intent with the stored user's id.
 * initData reads that id and wires every view and click handler through initView. It then calls
 * loadUserInfo, whose callback keeps the fetched profile in userInfo and fills the header through
 * bindUserInfo. Follow and unfollow taps read the relation status from userInfo, call the server,
 * and then reload the whole profile so the icon and counts refresh. Sharing goes through a dialog
 * built on first use, which sends the current dressed-up image to the chosen platform.
 */
package com.evvenia.personal_space;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evvenia.common.BaseActivity;
import com.evvenia.common.bean.FocusOnePersonBean;
import com.evvenia.common.bean.ResSocialUserInfo;
import com.evvenia.common.http.bean.BaseResponse;
import com.evvenia.common.widget.image.CircleImageView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import app.image.loader.ImageLoader;
import app.http.ApiService;
import app.http.ApiCallback;
import app.model.enums.AttentionTab;
import app.model.enums.ShareType;
import app.personal_space.AppBarStateListener;
import app.personal_space.TabsPagerAdapter;
import app.share.ShareCallback;
import app.dialog.DialogHelper;
import app.dialog.ShareDialog;
import app.util.AppContextUtils;
import app.util.DressImageManager;
import app.util.Logger;
import app.util.SharedPrefs;
import app.util.ToastUtils;
import e.e.d.w.route.Router;
import permission.PermissionManager;
import permission.PermissionConstants;

/**
 * 个人空间
 */
@Route(path = "/personal_space/PersonalSpaceActivity")
public class PersonalSpaceActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "aaaaa" + PersonalSpaceActivity.class.getSimpleName();

    /**
     * Id of the profile being shown, taken from the launch intent. It is also passed to the tab
     * pages and to the flower, fans and follow screens.
     */
    public int userId;
    /**
     * True when userId equals the signed-in user's id. It hides the follow icon, shows the post
     * button, and picks the "my" variants of the title and the list tabs.
     */
    public boolean isOwnSpace;

    public CircleImageView headImage;
    public AppCompatImageView talentImage;
    public AppCompatImageView sexIcon;
    public AppCompatTextView ageText;
    public AppCompatTextView constellationText;
    public AppCompatTextView idText;
    public AppCompatImageView copyIcon;
    public AppCompatImageView attentionIcon;
    public AppCompatImageView shareIcon;
    public AppCompatTextView introText;
    public LinearLayout flowerLayout;
    public AppCompatTextView flowerCountText;
    public LinearLayout fansLayout;
    public AppCompatTextView fansCountText;
    public LinearLayout attentionLayout;
    public AppCompatTextView attentionCountText;
    public AppCompatImageView talentShowIcon;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * The adapter receives this array, so its order is the tab order.
     */
    public String[] tabTitles = {"圈圈", "角色"};
    public TabsPagerAdapter pagerAdapter;
    public AppCompatTextView releaseText;
    public TextView titleText;
    public CollapsingToolbarLayout collapsingToolbar;

    /**
     * Created on the first share tap and reused for later taps.
     */
    public ShareDialog shareDialog;

    /**
     * Last profile fetched. It stays null until the first load succeeds, so follow taps made
     * before then do nothing.
     */
    public ResSocialUserInfo userInfo;

    @Override
    public int getLayoutId() {
        return R.layout.dress_personal_space_activity_personal_space;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // 以 userId 判断是否是自己的空间
        Intent intent = getIntent();
        // A missing extra yields -1, and isOwnSpace is then true only if the stored user's id is
        // also -1.
        userId = intent.getIntExtra("JUMP_2_personal_space_activity_id", -1);
        isOwnSpace = userId == SharedPrefs.getUserPersonCenterInfo().getUser().getId();
        // The views must exist before loadUserInfo runs, because its callback binds data into
        // them.
        initView();
        loadUserInfo();
    }

    private void initView() {
        ConstraintLayout titleBar = findViewById(R.id.cl_title_bar);
        AppCompatImageView back = findViewById(R.id.iv_back);
        back.setOnClickListener(this);
        titleText = findViewById(R.id.tv_title);
        collapsingToolbar = findViewById(R.id.ctl_title);
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        AppBarLayout appBarLayout = findViewById(R.id.app_bar_layout);
        // The custom title bar shows only while fully expanded and the toolbar only while fully
        // collapsed. Any other reported state leaves both as they were.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                //这里对几种状态进行判断，然后做出相应的改变
                if (state == State.EXPANDED) {
                    //展开状态
                    titleBar.setVisibility(View.VISIBLE);
                    toolbar.setVisibility(View.GONE);
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    titleBar.setVisibility(View.GONE);
                    toolbar.setVisibility(View.VISIBLE);
                }
            }
        });
        headImage = findViewById(R.id.iv_head);
        headImage.setOnClickListener(this);
        talentImage = findViewById(R.id.iv_talent);
        sexIcon = findViewById(R.id.iv_sex);
        ageText = findViewById(R.id.tv_age);
        constellationText = findViewById(R.id.tv_constellation);
        idText = findViewById(R.id.tv_id_num);
        copyIcon = findViewById(R.id.iv_copy);
        copyIcon.setOnClickListener(this);
        attentionIcon = findViewById(R.id.iv_attention);
        attentionIcon.setOnClickListener(this);
        shareIcon = findViewById(R.id.iv_share);
        shareIcon.setOnClickListener(this);
        introText = findViewById(R.id.tv_introduction);
        flowerLayout = findViewById(R.id.ll_flower);
        flowerLayout.setOnClickListener(this);
        flowerCountText = findViewById(R.id.tv_flower_count);
        fansLayout = findViewById(R.id.ll_fans);
        fansLayout.setOnClickListener(this);
        fansCountText = findViewById(R.id.tv_fans_count);
        attentionLayout = findViewById(R.id.ll_attention);
        attentionLayout.setOnClickListener(this);
        attentionCountText = findViewById(R.id.tv_attention_count);
        talentShowIcon = findViewById(R.id.iv_talent_show);
        talentShowIcon.setOnClickListener(this);
        releaseText = findViewById(R.id.tv_release);
        releaseText.setOnClickListener(this);
        tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setSelectedTabIndicator(R.drawable.dress_common_layer_list_tablayout_personal_space_line_indicator);
        tabLayout.setSelectedTabIndicatorGravity(TabLayout.INDICATOR_GRAVITY_BOTTOM);
        viewPager = findViewById(R.id.view_page);
        tabLayout.setupWithViewPager(viewPager);
        // The adapter gets userId and isOwnSpace so its pages can load content for this profile.
        pagerAdapter = new TabsPagerAdapter(getSupportFragmentManager(), tabTitles, userId, isOwnSpace);
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * 绑定显示用户信息
     */
    private void bindUserInfo(ResSocialUserInfo data) {
        // Your own page gets a fixed title; another user's page appends a suffix to the nickname,
        // so a user named Ann gives "Ann的空间".
        if (isOwnSpace) {
            titleText.setText("我的空间");
        } else {
            titleText.setText(data.getNickname() + "的空间");
        }
        ImageLoader.with(this)
                .load(data.getAvatar())
                .into(headImage);
        collapsingToolbar.setTitle(data.getNickname());
        // Sex 1 shows the boy icon, and every other value, including unexpected ones, shows the
        // girl icon.
        if (data.getSex() == 1) {
            sexIcon.setImageResource(R.drawable.ic_common_boy);
        } else {
            sexIcon.setImageResource(R.drawable.ic_common_girl);
        }
        ageText.setText(data.getAgedesc());
        constellationText.setText(data.getConstellation());
        // The id is shown as plain text, and the copy button copies exactly this text.
        idText.setText(data.getId()+"");
        attentionIcon.setVisibility(isOwnSpace ? View.GONE : View.VISIBLE);
        releaseText.setVisibility(isOwnSpace ? View.VISIBLE : View.GONE);
        // Relation status 1 shows the followed icon and 3 shows the mutual-follow icon; any other
        // value shows the follow icon. onClick uses the same two values to choose between unfollow
        // and follow.
        if (data.getRelation_status() == 1) {
            attentionIcon.setImageResource(R.drawable.ic_common_space_attentioned);
        } else if (data.getRelation_status() == 3) {
            attentionIcon.setImageResource(R.drawable.ic_common_space_attentioned_each);
        } else {
            attentionIcon.setImageResource(R.drawable.ic_common_space_attention);
        }
        introText.setText(data.getOnesentence());
        flowerCountText.setText(data.getBalance_flower() + "");
        fansCountText.setText(data.getFans_count() + "");
        attentionCountText.setText(data.getAttention_count() + "");
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id. Taps on views not matched here do nothing.
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.iv_head) {
            // Tapping the avatar on another user's page does nothing.
            if (isOwnSpace) {
                // 个人空间修改头像
                Router.openRoute("/setting/modify_header_activity");
            }
        } else if (v.getId() == R.id.iv_copy) {
            // 复制ID
            AppContextUtils.copyToClipboard(idText.getText().toString());
            ToastUtils.showShort("复制成功");
        } else if (v.getId() == R.id.iv_attention) {
            // 个人空间的关注或者取消关注
            if (!isOwnSpace) {
                // The choice reads userInfo rather than the icon, so it reflects the last
                // successful load.
                if (userInfo != null) {
                    if (userInfo.getRelation_status() == 1 || userInfo.getRelation_status() == 3) {
                        cancelAttention(userInfo.getId());
                    } else {
                        attention(userInfo.getId());
                    }
                }
            }
        } else if (v.getId() == R.id.iv_share) {
            // 分享
            showShareDialog();
        } else if (v.getId() == R.id.ll_flower) {
            // 我的花朵
            Bundle b = new Bundle();
            // Passes the shown profile's id, so the flower screen refers to this user rather than
            // always the signed-in one.
            b.putInt("JUMP_2_FlowersActivity_aid", userId);
            Router.openRoute("/friends/FlowersActivity", b);
        } else if (v.getId() == R.id.ll_fans) {
            // 我的粉丝
            Bundle b = new Bundle();
            // The fans and follow entries open the same screen with the same two extra keys. Only
            // the tab title differs, and it also depends on whose page this is.
            b.putString("JUMP_2_attention_and_fans_activity", (isOwnSpace ? AttentionTab.MyFans : AttentionTab.TAFans).getTitle());
            b.putInt("JUMP_2_my_invite_friend_activity", userId);
            Router.openRoute("/friends/AttentionAndFansActivity", b);
        } else if (v.getId() == R.id.ll_attention) {
            // 我的关注
            Bundle b = new Bundle();
            b.putString("JUMP_2_attention_and_fans_activity", (isOwnSpace ? AttentionTab.MyAttention : AttentionTab.TAAttention).getTitle());
            b.putInt("JUMP_2_my_invite_friend_activity", userId);
            Router.openRoute("/friends/AttentionAndFansActivity", b);
        } else if (v.getId() == R.id.iv_talent_show) {
            // 才艺秀
            ToastUtils.showShort("敬请期待");
        } else if (v.getId() == R.id.tv_release) {
            // 发布圈圈
            Bundle b = new Bundle();
            // The type value quanquan becomes ReleaseCircleActivity's releaseType and is sent with
            // the post.
            b.putString("JUMP_2_ReleaseCircleActivity_release_type", "quanquan");
            Router.openRoute("/personal_space/ReleaseCircleActivity", b);
        }
    }

    @Override
    public boolean showTitleBar() {
        // Returns false because the layout supplies its own title bar and collapsing toolbar.
        return false;
    }

    /**
     * 获取用户信息
     */
    private void loadUserInfo() {
        // The loading dialog is dismissed in both callbacks. This method runs again after each
        // successful follow or unfollow.
        DialogHelper.showLoadingDialog(this);
        ApiService.getSocialUser(userId + "", new ApiCallback<BaseResponse<ResSocialUserInfo>>() {
            @Override
            public void onError(BaseResponse error) {
                DialogHelper.dismissLoading();
                Logger.debug(TAG, "获取社交类用户信息 失败");
                // On failure, userInfo and the views keep whatever was shown before.
                ToastUtils.showShort("失败：" + error.getMessage());
            }

            @Override
            public void onSuccess(BaseResponse<ResSocialUserInfo> result) {
                DialogHelper.dismissLoading();
                Logger.debug(TAG, "获取社交类用户信息 成功");
                // Stored before binding so that the next follow tap sees the fresh relation
                // status.
                userInfo = result.getData();
                bindUserInfo(result.getData());
            }
        });
    }

    /**
     * 关注
     */
    private void attention(int id) {
        DialogHelper.showLoadingDialog(this);
        ApiService.follow(id + "", new ApiCallback<BaseResponse<FocusOnePersonBean>>() {
            @Override
            public void onError(BaseResponse error) {
                DialogHelper.dismissLoading();
                ToastUtils.showShort(error.getMessage());
            }

            @Override
            public void onSuccess(BaseResponse<FocusOnePersonBean> result) {
                Logger.debug(TAG, "关注成功： " + result.getData());
                DialogHelper.dismissLoading();
                // Reloads the whole profile instead of patching fields, so the icon and the fan
                // count both refresh. This opens a new loading dialog after the current one is
                // dismissed.
                loadUserInfo();
            }
        });
    }

    /**
     * 取消关注
     */
    private void cancelAttention(int id) {
        DialogHelper.showLoadingDialog(this);
        ApiService.unfollow(id + "", new ApiCallback<BaseResponse<FocusOnePersonBean>>() {
            @Override
            public void onError(BaseResponse error) {
                DialogHelper.dismissLoading();
                ToastUtils.showShort(error.getMessage());
            }

            @Override
            public void onSuccess(BaseResponse<FocusOnePersonBean> result) {
                DialogHelper.dismissLoading();
                Logger.debug(TAG, "取消成功： " + result.getData());
                // As with following, a reload brings the icon back to the follow state and updates
                // the counts.
                loadUserInfo();
            }
        });
    }

    /**
     * 显示分享弹窗
     */
    private void showShareDialog() {
        if (shareDialog == null) {
            // The anonymous subclass maps the dialog's type index to a share platform.
            shareDialog = new ShareDialog(this) {
                @Override
                public void shareTo(ShareType shareType) {
                    // The dialog closes on every choice, even for an index with no branch below,
                    // which then shares nothing.
                    shareDialog.dismiss();
                    if (shareType.getTypeIndex() == 0) {
                        // 微信
                        shareToPlatform(SHARE_MEDIA.WEIXIN);
                    } else if (shareType.getTypeIndex() == 1) {
                        // 朋友圈
                        shareToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                    } else if (shareType.getTypeIndex() == 2) {
                        // QQ
                        PermissionManager.requestPermissions(PersonalSpaceActivity.this, result -> {
                            if (result.intValue() == 0) {
                                shareToPlatform(SHARE_MEDIA.QQ);
                            }
                        }, PermissionConstants.SHARE_PERMISSIONS);
                    } else if (shareType.getTypeIndex() == 3) {
                        // QQ空间
                        shareToPlatform(SHARE_MEDIA.QZONE);
                    }
                }
            };
        }
        shareDialog.show();
    }

    /**
     * 分享到
     * @param platform 分享平台
     */
    private void shareToPlatform(SHARE_MEDIA platform) {
        // Shares the image held by DressImageManager. Without one, the user is told to dress up
        // first, and neither the share nor the flower call happens.
        Bitmap bitmap = DressImageManager.getInstance().getDressBitmap();
        if (bitmap == null) {
            ToastUtils.showShort("装扮后才能分享哦~");
            return;
        }
        UMImage image = new UMImage(this, bitmap);
        image.setTitle("一起来花甜~DIY甜美形象 ");
        // The Umeng share action gets the platform, a fixed text, the titled image and a
        // ShareCallback.
        new ShareAction(this)
                .setPlatform(platform)
                .withText("花甜App")
                .withMedia(image)
                .setCallback(new ShareCallback())
                .share();
        // addFlower runs as soon as the share is launched, without waiting for the share
        // callback's outcome.
        ApiService.addFlower();
    }
}
