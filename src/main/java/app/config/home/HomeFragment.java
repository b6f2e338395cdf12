/*
 * Runs the home screen: a header with avatar, level and diamond and gold balances, a banner
 * carousel, a game image and a horizontal strip of featured users. onResume reloads the home data,
 * paints the header from the cached profile, then fetches the current user, caches it and posts a
 * sticky PersonCenterEvent that onUpdatePersonInfoEvent uses to repaint the header. A RefreshEvent
 * also reloads the home data. Most taps go through Router and send logged-out users to the login
 * route. The save button acts on the stored dress image, and the newcomer dialog leads to a WeChat
 * or Alipay payment through PayManager, with this fragment as the callback.
 */
package app.config.home;

import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.EventBus;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evvenia.banner.XBanner;
import com.evvenia.common.bean.ComBottomListDialogBean;
import com.evvenia.common.bean.HomeDataBean;
import com.evvenia.common.bean.HomeFragmentBannerBean;
import com.evvenia.common.bean.UserPersonCenterBean;
import com.evvenia.common.bean.WeiXinPayBean;
import com.evvenia.common.http.bean.BaseResponse;
import com.evvenia.common.widget.image.CircleImageView;
import com.evvenia.home.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import app.base.BaseFragment;
import app.http.ApiCallback;
import app.http.ApiService;
import app.model.Events;
import app.model.enums.ShareType;
import app.share.ShareCallback;
import permission.PermissionConstants;
import permission.PermissionManager;
import app.util.DressImageManager;
import app.util.GsonUtils;
import app.util.Logger;
import app.util.AppContextUtils;
import app.util.BrowserUtils;
import app.util.SharedPrefs;
import app.util.ToastUtils;
import app.util.LevelUtils;
import e.e.d.w.route.Router;
import app.dialog.DialogHelper;
import app.dialog.ListDialog;
import app.dialog.NewcomerExclusiveDialog;
import app.dialog.RechargeDialog;
import app.dialog.ShareDialog;
import app.syvinex.common.widget.recycler.adapter.base.BaseRecyclerAdapter;
import app.syvinex.common.widget.recycler.adapter.base.holder.RecyclerViewHolder;
import app.core.pay.manager.PayManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/home/main")
public class HomeFragment extends BaseFragment implements View.OnClickListener, PayManager.PayCallback {

    /**
     * Used as the log tag in onEvent.
     */
    public static final String TAG = "aaaaa" + HomeFragment.class.getSimpleName();

    public ConstraintLayout roleLayout;
    public ImageView bgImageView;
    public CircleImageView headImage;
    public AppCompatTextView vipLevelText;
    public AppCompatImageView loginImage, sendMoneyImage;
    public AppCompatImageView spareImage;
    public AppCompatTextView jewelCountText, moneyCountText;
    public AppCompatTextView partyTipsText, partyNumText;
    public AppCompatImageView partyImage;
    /**
     * The type codes "1", "2" and "3" given to these items are the ones matched by the switch in
     * saveWallpaper's item click.
     */
    public ArrayList<ComBottomListDialogBean> bottomListItems;
    /**
     * Created on the first save tap only and reused after that, so bottomListItems must be filled
     * before that first tap.
     */
    public ListDialog bottomListDialog;

    public XBanner banner;
    /**
     * Shared with showBanners; loadHomeData clears and refills it on every successful load.
     */
    public ArrayList<HomeFragmentBannerBean> bannerList = new ArrayList<>();
    public RecyclerView expertList;
    /**
     * Passed to expertAdapter when it is built; loadHomeData clears and refills this same list
     * object and then calls notifyDataSetChanged.
     */
    public List<HomeDataBean.ShowUsersBean> expertUsers = new ArrayList<>();
    public BaseRecyclerAdapter<HomeDataBean.ShowUsersBean> expertAdapter;

    /**
     * Built once in showShareDialog and reused. Its shareTo override reads the shareBitmap field
     * rather than a captured argument.
     */
    public ShareDialog shareDialog;
    // 当前要分享的图片，分享对话框复用时也取最新的
    private Bitmap shareBitmap;

    @Override
    public int getLayoutResId() {
        return R.layout.dress_home_fragment_home;
    }

    /**
     * Fills the save-menu items before bindViews, then may show the newcomer dialog, whose buy
     * button opens the payment choice.
     */
    @Override
    public void onViewCreatedSetup(View view, Bundle savedInstanceState) {
        bottomListItems = new ArrayList<>();
        bottomListItems.add(new ComBottomListDialogBean("下载到手机", "1"));
        bottomListItems.add(new ComBottomListDialogBean("保存为壁纸", "2"));
        bottomListItems.add(new ComBottomListDialogBean("分享赢小花", "3"));
        bindViews(view);

        // The newcomer offer shows only for a logged-in user and only when
        // LevelUtils.isDateChanged() returns true.
        if (SharedPrefs.isLogin() && LevelUtils.isDateChanged()) {
            new NewcomerExclusiveDialog(activity) {
                @Override
                public void onBuyClick() {
                    showPayChoice();
                }
            }.show();
        }
    }

    /**
     * Looks up every view and makes this fragment the click listener for each tappable one. Views
     * kept only as locals need nothing beyond that listener.
     */
    private void bindViews(View view) {
        roleLayout = view.findViewById(R.id.cl_role);
        bgImageView = view.findViewById(R.id.iv_bg);
        headImage = view.findViewById(R.id.iv_head);
        headImage.setOnClickListener(this);
        vipLevelText = view.findViewById(R.id.tv_vip_level);
        loginImage = view.findViewById(R.id.iv_login);
        loginImage.setOnClickListener(this);
        sendMoneyImage = view.findViewById(R.id.iv_send_money);
        ConstraintLayout jewelLayout = view.findViewById(R.id.cl_jewel);
        jewelLayout.setOnClickListener(this);
        jewelCountText = view.findViewById(R.id.tv_jewel_count);
        ConstraintLayout moneyLayout = view.findViewById(R.id.cl_money);
        moneyLayout.setOnClickListener(this);
        moneyCountText = view.findViewById(R.id.tv_money_count);
        AppCompatImageView welfareImage = view.findViewById(R.id.iv_welfare);
        welfareImage.setOnClickListener(this);
        AppCompatImageView saveImage = view.findViewById(R.id.iv_save);
        saveImage.setOnClickListener(this);
        AppCompatImageView taskImage = view.findViewById(R.id.iv_task);
        taskImage.setOnClickListener(this);
        AppCompatImageView spaceImage = view.findViewById(R.id.iv_space);
        spaceImage.setOnClickListener(this);
        AppCompatTextView dressText = view.findViewById(R.id.tv_dress);
        dressText.setOnClickListener(this);
        AppCompatTextView roomText = view.findViewById(R.id.tv_room);
        roomText.setOnClickListener(this);
        AppCompatTextView partyText = view.findViewById(R.id.tv_party);
        partyText.setOnClickListener(this);
        AppCompatTextView expertText = view.findViewById(R.id.tv_expert);
        expertText.setOnClickListener(this);
        AppCompatTextView partyMoreText = view.findViewById(R.id.tv_party_more);
        partyMoreText.setOnClickListener(this);
        partyImage = view.findViewById(R.id.iv_party);
        partyImage.setOnClickListener(this);
        partyTipsText = view.findViewById(R.id.tv_party_tips);
        partyNumText = view.findViewById(R.id.tv_party_num);
        AppCompatImageView inviteImage = view.findViewById(R.id.iv_invite);
        inviteImage.setOnClickListener(this);
        banner = view.findViewById(R.id.xbanner);
        expertList = view.findViewById(R.id.rv_expert);
        // Must run after expertList is found above, because initExperts sets its layout manager
        // and adapter.
        initExperts();
    }

    /**
     * A null bean, or a bean with no user, while logged in falls back to the default avatar, level
     * 1 and balances of "0". Any exception is only printed, and the rest of the updates in the
     * block are skipped.
     */
    private void updateUserInfo(UserPersonCenterBean userPersonCenterBean) {
        try {
            if (SharedPrefs.isLogin()) {
                loginImage.setVisibility(View.GONE);
                sendMoneyImage.setVisibility(View.GONE);
                // Loads either the user's avatar URL or the logged-in default drawable, picked by
                // the same null check used for the texts below.
                Glide.with(activity)
                        .load(userPersonCenterBean != null && userPersonCenterBean.getUser() != null ?
                                userPersonCenterBean.getUser().getAvatar() : Integer.valueOf(R.drawable.ic_common_head_login_default))
                        .into(headImage);
                vipLevelText.setVisibility(View.VISIBLE);
                vipLevelText.setText(LevelUtils.getLevelName(
                        userPersonCenterBean != null && userPersonCenterBean.getUser() != null ?
                                userPersonCenterBean.getUser().getLevel() : 1));
                // The balance is turned into text by appending an empty string, so a value of 25
                // shows as "25".
                jewelCountText.setText(userPersonCenterBean != null && userPersonCenterBean.getUser() != null ?
                        userPersonCenterBean.getUser().getBalance_diamond() + "" : "0");
                moneyCountText.setText(userPersonCenterBean != null && userPersonCenterBean.getUser() != null ?
                        userPersonCenterBean.getUser().getBalance_gold() + "" : "0");
            } else {
                // Logged out: shows the login and send-money images, hides the level and zeroes
                // both counters.
                loginImage.setVisibility(View.VISIBLE);
                sendMoneyImage.setVisibility(View.VISIBLE);
                Glide.with(activity)
                        .load(R.drawable.ic_common_head_default_no_login)
                        .into(headImage);
                vipLevelText.setVisibility(View.GONE);
                jewelCountText.setText("0");
                moneyCountText.setText("0");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches on the view id. Every branch except iv_login and tv_dress first checks the login
     * state and opens the login route when the user is logged out.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_head) {
            // 点击头像
            if (SharedPrefs.isLogin()) {
                Router.openRoute("/setting/modify_header_activity");
            } else {
                Router.openRoute("/login/login_activity");
            }
        } else if (id == R.id.iv_login) {
            Router.openRoute("/login/login_activity");
        } else if (id == R.id.cl_jewel) {
            if (SharedPrefs.isLogin()) {
                Router.openRoute("/top_up/top_up_activity");
            } else {
                Router.openRoute("/login/login_activity");
            }
        } else if (id == R.id.cl_money) {
            if (SharedPrefs.isLogin()) {
                Router.openRoute("/top_up/top_up_activity");
            } else {
                Router.openRoute("/login/login_activity");
            }
        } else if (id == R.id.iv_welfare) {
            if (SharedPrefs.isLogin()) {
                Router.openRoute("/welfare/welfare_activity");
            } else {
                Router.openRoute("/login/login_activity");
            }
        } else if (id == R.id.iv_save) {
            if (SharedPrefs.isLogin()) {
                saveWallpaper();
            } else {
                Router.openRoute("/login/login_activity");
            }
        } else if (id == R.id.iv_task) {
            if (SharedPrefs.isLogin()) {
                Router.openRoute("/task/task_activity");
            } else {
                Router.openRoute("/login/login_activity");
            }
        } else if (id == R.id.iv_space) {
            // 空间
            if (SharedPrefs.isLogin()) {
                // The space needs my id from the cached profile; until it has loaded the tap does nothing.
                if (SharedPrefs.getUserPersonCenterInfo() == null || SharedPrefs.getUserPersonCenterInfo().getUser() == null) {
                    return;
                }
                // Reads the user id from the cached profile, which the null check above has just
                // confirmed is present.
                Bundle bundle = new Bundle();
                bundle.putInt("JUMP_2_personal_space_activity_id", Objects.requireNonNull(SharedPrefs.getUserPersonCenterInfo()).getUser().getId());
                Router.openRoute("/personal_space/PersonalSpaceActivity", bundle);
            } else {
                Router.openRoute("/login/login_activity");
            }
        } else if (id == R.id.tv_dress) {
            // Dressing up is the only destination opened without checking the login state.
            Router.openRoute("/dress_dress_up/dress_dress_up_activity");
        } else if (id == R.id.tv_room) {
            if (SharedPrefs.isLogin()) {
                Router.openRoute("/welfare/WatchVideoActivity");
            } else {
                Router.openRoute("/login/login_activity");
            }
        } else if (id == R.id.tv_party) {
            if (SharedPrefs.isLogin()) {
                Router.openRoute("/flutter_support/GameChallengeActivity");
            } else {
                Router.openRoute("/login/login_activity");
            }
        } else if (id == R.id.tv_expert) {
            if (SharedPrefs.isLogin()) {
                Router.openRoute("/flutter_support/GameChallengeActivity");
            } else {
                Router.openRoute("/login/login_activity");
            }
        } else if (id == R.id.tv_party_more) {
            if (SharedPrefs.isLogin()) {
                Router.openRoute("/flutter_support/GameChallengeActivity");
            } else {
                Router.openRoute("/login/login_activity");
            }
        } else if (id == R.id.iv_party) {
            if (SharedPrefs.isLogin()) {
                Router.openRoute("/flutter_support/GameChallengeActivity");
            } else {
                Router.openRoute("/login/login_activity");
            }
        } else if (id == R.id.iv_invite) {
            if (SharedPrefs.isLogin()) {
                Router.openRoute("/invite/invite_friend_activity");
            } else {
                Router.openRoute("/login/login_activity");
            }
        }
    }

    /**
     * 保存壁纸
     */
    private void saveWallpaper() {
        // Repeated here so the method keeps its own login precondition whatever calls it.
        if (!SharedPrefs.isLogin()) {
            Router.openRoute("/login/login_activity");
            return;
        }
        // Without a dress applied, only a toast appears and no dialog is created.
        if (SharedPrefs.isDressed()) {
            if (null == bottomListDialog) {
                bottomListDialog = new ListDialog<ComBottomListDialogBean>(activity, bottomListItems) {
                    @Override
                    public void onItemClick(ComBottomListDialogBean bottomListDialogBean) {
                        // Decodes the dress image file again on each item click, so the latest
                        // file is used. A null result means the file could not be decoded; the
                        // toast shows and the dialog stays open.
                        Bitmap bitmap = BitmapFactory.decodeFile(DressImageManager.getInstance().getDressImageFile().getAbsolutePath());
                        if (bitmap == null) {
                            ToastUtils.showShort("装扮图片处理失败");
                            return;
                        }
                        // Matches the type codes set in onViewCreatedSetup; any other code does
                        // nothing and leaves the dialog open.
                        switch (bottomListDialogBean.type) {
                            case "1":
                                DressImageManager.getInstance().saveToAlbum(getContext(), bitmap);
                                ToastUtils.showShort("下载成功");
                                bottomListDialog.dismiss();
                                break;
                            case "2":
                                // setWallpaper reports success as a boolean, which picks the
                                // success or failure toast.
                                if (AppContextUtils.setWallpaper(bitmap)) {
                                    ToastUtils.showShort("设置成功");
                                } else {
                                    ToastUtils.showShort("设置失败");
                                }
                                bottomListDialog.dismiss();
                                break;
                            case "3":
                                // Opens the share dialog first and then dismisses this list.
                                showShareDialog(bitmap);
                                bottomListDialog.dismiss();
                                break;
                        }
                    }

                    @Override
                    public void bindItem(RecyclerViewHolder holder, ComBottomListDialogBean comBottomListDialogBean, int pos) {
                        // Only each item's title is bound into the row.
                        holder.setText(R.id.tv_bottom_dialog_item_title, comBottomListDialogBean.title);
                    }
                };
            }
            bottomListDialog.show();

        } else {
            ToastUtils.showShort("吖,装扮后才能保存哦~");
        }
    }

    private void initExperts() {
        // Featured users scroll horizontally, in the order the server sent them.
        expertList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        expertAdapter = new BaseRecyclerAdapter<HomeDataBean.ShowUsersBean>(getContext(), R.layout.dress_home_item_fragment_home_expert, expertUsers) {
            @Override
            public void convert(RecyclerViewHolder recyclerHolder, HomeDataBean.ShowUsersBean user, int pos) {

                recyclerHolder.setText(R.id.tv_title, user.getNickname());
                CircleImageView imgHeader = recyclerHolder.getView(R.id.iv_header);
                // An avatar string without "http" in it gets the default drawable instead. For
                // example, "img/a.png" shows the default head.
                if (user.getAvatar().contains("http")) {
                    Glide.with(activity)
                            .load(user.getAvatar())
                            .into(imgHeader);
                } else {
                    Glide.with(activity)
                            .load(R.drawable.ic_common_head_login_default)
                            .into(imgHeader);
                }

                // Each row opens that user's personal space, passing the user's id under the same
                // key the space tap uses.
                recyclerHolder.setOnClickListener(R.id.cl_person, v -> {
                    if (SharedPrefs.isLogin()) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("JUMP_2_personal_space_activity_id", user.getId());
                        Router.openRoute("/personal_space/PersonalSpaceActivity", bundle);
                    } else {
                        Router.openRoute("/login/login_activity");
                    }
                });


            }
        };
        expertList.setAdapter(expertAdapter);
    }

    private void loadHomeData() {
        // 加载首页数据
        DialogHelper.showLoadingDialog(activity);
        ApiService.getHomeData(new ApiCallback<BaseResponse<HomeDataBean>>() {
            @Override
            public void onError(BaseResponse baseModel) {
                DialogHelper.dismissLoading();
                ToastUtils.showShort("failed = " + baseModel.toString());
            }

            @Override
            public void onSuccess(BaseResponse<HomeDataBean> response) {
                DialogHelper.dismissLoading();
                HomeDataBean data = response.getData();
                // A response with no data returns after the dismiss and leaves the previous
                // banners, images and users on screen.
                if (data == null) {
                    return;
                }
                // The server's show image becomes the page background.
                Glide.with(activity)
                        .asBitmap()
                        .load(response.getData().getShowImageUrl())
                        .into(bgImageView);
                // The list is cleared before refilling so repeated loads from onResume and
                // Events.RefreshEvent do not pile up duplicate pages.
                bannerList.clear();
                List<HomeDataBean.BannerBean> bannerBeans = data.getBanner();
                // Stores the raw banner list in prefs before converting it, even when that list is
                // null or empty.
                SharedPrefs.setNewRecently(bannerBeans);
                if (bannerBeans != null && bannerBeans.size() > 0) {
                    for (HomeDataBean.BannerBean bean : bannerBeans) {
                        // Each server banner becomes a HomeFragmentBannerBean holding its url,
                        // image and param, in that order.
                        bannerList.add(new HomeFragmentBannerBean(bean.getUrl(), bean.getImage(), bean.getParam()));
                    }
                }
                showBanners(bannerList);

                HomeDataBean.GamesBean games = data.getGames();
                // With no games block, the party image keeps whatever it showed before.
                if (games != null) {
                    Glide.with(activity)
                            .asBitmap()
                            .load(games.getImage())
                            .into(partyImage);
                }

                // Experts are cleared before the null check, so a null list empties the list.
                expertUsers.clear();
                List<HomeDataBean.ShowUsersBean> showUsersBeans = data.getShowUsers();
                if (showUsersBeans != null) {
                    expertUsers.addAll(showUsersBeans);
                }
                // Refreshes the whole strip, since the list may have changed length.
                expertAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Sets the data, page loader and click listener again on every call, each time a load succeeds
     * with at least one banner.
     */
    private void showBanners(ArrayList<HomeFragmentBannerBean> bannerList) {
        // An empty list hides the banner; a later non-empty load shows it again.
        if (bannerList == null || bannerList.size() == 0) {
            banner.setVisibility(View.GONE);
            return;
        }
        banner.setVisibility(View.VISIBLE);
        banner.setBannerData(bannerList);
        // 加载每一页的图片
        banner.setBannerLoader(new XBanner.BannerLoader() {
            @Override
            public void loadBanner(XBanner xBanner, Object model, View view, int position) {
                // Each page's view is cast to ImageView and filled with the banner's image URL.
                Glide.with(activity)
                        .load(((HomeFragmentBannerBean) model).getImageUrl())
                        .into((ImageView) view);
            }
        });

        banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                // Logged-out taps on a banner go to login, whatever the banner points to.
                if (!SharedPrefs.isLogin()) {
                    Router.openRoute("/login/login_activity");
                    return;
                }
                HomeFragmentBannerBean bean = (HomeFragmentBannerBean) model;
                // Non-http urls are in-app routes opened with the param as the page id; http links
                // open in the browser.
                if (!bean.getXBannerUrl().contains("http")) {
                    Bundle bundle = new Bundle();
                    // The banner's param is passed as an int under the NewRecentlyActivity id key.
                    bundle.putInt("JUMP_2_NewRecentlyActivity_id", bean.getParam());
                    Router.openRoute(bean.getXBannerUrl(), bundle);
                } else {
                    BrowserUtils.openBrowser(bean.getXBannerUrl());
                }
            }
        });
    }

    /**
     * 分享对话框
     */
    private void showShareDialog(android.graphics.Bitmap bitmap) {
        shareBitmap = bitmap;
        // The dialog is built once. Later calls only update shareBitmap and show it again.
        if (null == shareDialog) {
            shareDialog = new ShareDialog(activity) {
                @Override
                public void shareTo(ShareType shareType) {
                    // Dismisses first, then maps the index: 0 is WeChat, 1 is WeChat moments, 2 is
                    // QQ, 3 is QZone. Any other index shares nothing.
                    shareDialog.dismiss();
                    if (shareType.getTypeIndex() == 0) {
                        shareImage(SHARE_MEDIA.WEIXIN, shareBitmap);
                    } else if (shareType.getTypeIndex() == 1) {
                        shareImage(SHARE_MEDIA.WEIXIN_CIRCLE, shareBitmap);
                    } else if (shareType.getTypeIndex() == 2) {
                        // QQ sharing asks for the share permissions first and shares only when the
                        // result code is 0.
                        PermissionManager.requestPermissions(activity, result -> {
                            if (result == 0) {
                                shareImage(SHARE_MEDIA.QQ, shareBitmap);
                            }
                        }, PermissionConstants.SHARE_PERMISSIONS);
                    } else if (shareType.getTypeIndex() == 3) {
                        shareImage(SHARE_MEDIA.QZONE, shareBitmap);
                    }
                }
            };
        }
        shareDialog.show();
    }

    private void shareImage(SHARE_MEDIA shareMedia, android.graphics.Bitmap bitmap) {
        // Wraps the bitmap for the share library and gives it a fixed title, text and
        // ShareCallback.
        UMImage umImage = new UMImage(activity, bitmap);
        umImage.setTitle("一起来花甜~DIY甜美形象 ");
        new ShareAction(activity).setPlatform(shareMedia).withText("花甜App")
                .withMedia(umImage).setCallback(new ShareCallback()).share();

        // addFlower is called right after the share starts, without waiting for the share's
        // outcome.
        ApiService.addFlower();
    }


    // payment
    private void showPayChoice() {
        // Matches the chosen pay type by whether its name contains the WeChat or AliPay type name,
        // and dismisses the dialog before requesting the order.
        RechargeDialog dialog = new RechargeDialog(getContext()) {
            @Override
            public void onPayTypeSelected(PayType payType) {
                dismiss();
                if (payType.getTypeName().contains(PayType.WeChat.getTypeName()))
                    requestWeChatPay();
                else if (payType.getTypeName().contains(PayType.AliPay.getTypeName()))
                    requestAliPay();
            }
        };
        dialog.setBalance("", "1.99");
    }

    private void launchWxPay(String jsonStr) {
        // PayManager gets the WeChat order as JSON and reports back through this fragment's
        // PayCallback methods.
        PayManager.getInstance(activity).pay(activity, PayManager.PayType.WXPAY, jsonStr, this);
    }

    private void requestWeChatPay() {

        DialogHelper.showLoadingDialog(activity);
        // Asks the server for a "weixin" order, serializes the returned WeiXinPayBean to JSON with
        // Gson, and passes it to launchWxPay.
        ApiService.payTopUp("weixin", new ApiCallback<BaseResponse<WeiXinPayBean>>() {
            @Override
            public void onError(BaseResponse baseModel) {
                DialogHelper.dismissLoading();
                ToastUtils.showShort("failed = " + baseModel.toString());
            }

            @Override
            public void onSuccess(BaseResponse<WeiXinPayBean> baseModel) {
                DialogHelper.dismissLoading();
                WeiXinPayBean weiXinPayBean = baseModel.getData();
                String jsonStr = GsonUtils.getGson().toJson(weiXinPayBean);
                launchWxPay(jsonStr);
            }
        });
    }


    private void launchAliPay(String orderStr) {
        // Same as launchWxPay, except the Alipay order string is passed through unchanged.
        PayManager.getInstance(activity).pay(activity, PayManager.PayType.ALIPAY, orderStr, this);
    }

    private void requestAliPay() {
        DialogHelper.showLoadingDialog(activity);
        // The "ali" order comes back as a plain string and goes straight to launchAliPay.
        ApiService.payTopUp("ali", new ApiCallback<BaseResponse<String>>() {
            @Override
            public void onError(BaseResponse baseModel) {
                DialogHelper.dismissLoading();
                ToastUtils.showShort("failed = " + baseModel.toString());
            }

            @Override
            public void onSuccess(BaseResponse<String> baseModel) {
                DialogHelper.dismissLoading();
                launchAliPay(baseModel.getData());
            }
        });
    }

    @Override
    public void onPaySuccess() {
        ToastUtils.showShort("支付成功");
        // A successful payment posts Events.FlowerAddedEvent so other screens can refresh their counts.
        EventBus.getDefault().post(new Events.FlowerAddedEvent());
    }

    @Override
    public void onPayFailed(int code, String msg) {
        // Only the message is shown; the code is not used.
        ToastUtils.showShort("支付失败:" + msg);
    }

    @Override
    public void onPayCancel() {
        ToastUtils.showShort("已取消");
    }

    /**
     * Runs on the main thread because it touches views through loadHomeData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Events.RefreshEvent event) {
        // 收到消息后的处理逻辑
        Logger.debug(TAG, "HomeFragment 收到消息，开始更新背景");
        // Any Events.RefreshEvent reloads all home data, not just the background the log line mentions.
        loadHomeData();
    }

    @Override
    public void onResume() {
        // Each resume reloads the home data and the profile, so returning from login, top-up or
        // dressing up shows fresh values.
        super.onResume();
        loadHomeData();
        // Paints the header from the cached profile straight away, before the network reply
        // arrives.
        updateUserInfo(SharedPrefs.getUserPersonCenterInfo());
        if (SharedPrefs.isLogin()) {
            // Only logged-in users fetch their profile. An error is ignored and the cached header
            // stays.
            ApiService.getCurrentUser(new ApiCallback<BaseResponse<UserPersonCenterBean>>() {
                @Override
                public void onSuccess(BaseResponse<UserPersonCenterBean> response) {
                    SharedPrefs.setUserPersonCenterInfo(response.getData());
                    // A sticky post lets subscribers that register later still get the newest
                    // profile. onUpdatePersonInfoEvent repaints the header from it.
                    EventBus.getDefault().postSticky(new Events.PersonCenterEvent(response.getData()));
                }

                @Override
                public void onError(BaseResponse response) {
                }
            });
        }
    }

    /**
     * With sticky set, registering this subscriber also delivers the last PersonCenterEvent
     * posted, on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUpdatePersonInfoEvent(Events.PersonCenterEvent event) {
        updateUserInfo(event.getPersonCenter());
    }
}
