/*
 * Runs the dress-up screen. Dress categories cached in SharedPrefs fill a tabbed pager, and the
 * first role in them is selected and drawn on start. DressViewGroup reports each outfit change
 * through onDressResult, which rebuilds dressedIds, dressedList and toBuyList; those lists drive
 * the buy/save button, the back-press check and the ids sent when saving. Saving goes to
 * commitDress when an "id" extra above zero was passed and to saveDress otherwise, and both write
 * the role's new outfit back into the shared categories and persist them. Unpaid items block
 * folding and sharing, and save and share fold the panel before capturing images.
 */
package com.evvenia.dress_up;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evvenia.common.BaseActivity;
import com.evvenia.common.bean.CgCommitResultBean;
import com.evvenia.common.bean.ComBottomListDialogBean;
import com.evvenia.common.bean.ResDressBean;
import com.evvenia.common.bean.UserPersonCenterBean;
import com.evvenia.common.http.bean.BaseResponse;
import com.evvenia.common.widget.dress_view.DressViewGroup;
import com.google.android.material.tabs.TabLayout;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import app.base.AppConstants;
import app.model.Events;
import app.http.ApiCallback;
import app.http.ApiService;
import app.model.enums.DressCategory;
import app.model.enums.ShareType;
import permission.PermissionConstants;
import permission.PermissionManager;
import app.share.ResultListener;
import app.share.ShareCallback;
import app.util.AppContextUtils;
import app.util.DressImageManager;
import app.util.Logger;
import app.util.SharedPrefs;
import app.util.ToastUtils;
import e.e.d.w.route.Router;
import app.dialog.BottomBuyPropsDialog;
import app.dialog.GameFailedDialog;
import app.dialog.GameSuccessDialog;
import app.dialog.ListDialog;
import app.dialog.DialogHelper;
import app.dialog.SaveDressSuccessDialog;
import app.dialog.ShareDialog;
import app.dialog.TwoButtonDialog;
import app.syvinex.common.widget.recycler.adapter.base.holder.RecyclerViewHolder;
import app.syvinex.tab.DressPagerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * 装扮页面
 */
@Route(path = "/dress_dress_up/dress_dress_up_activity")
public class SyviNexActivity extends BaseActivity implements ResultListener<ResDressBean.ListBean>, View.OnClickListener, DressViewGroup.AllDressListener {
    /**
     * View references, all null until initViews assigns them, so any method touching them depends
     * on initData having run first.
     */
    public AppCompatImageView backView;
    public ConstraintLayout moveLayout;
    public ConstraintLayout jewelLayout;
    public AppCompatTextView jewelCount;
    public ConstraintLayout moneyLayout;
    public AppCompatTextView moneyCount;
    /**
     * Draws the current outfit; initViews registers this activity as its AllDressListener, so
     * every change of outfit comes back through onDressResult.
     */
    public DressViewGroup dressViewGroup;
    public AppCompatImageView expandOrFoldView;
    public AppCompatImageView sortView;
    public AppCompatImageView saveOrBuyView;
    public AppCompatImageView shareView;
    public TabLayout tabLayout;
    public AppCompatTextView buyCountView;
    public ViewPager viewPager;

    public static final String logTag = AppConstants.TAG_PREFIX + SyviNexActivity.class.getSimpleName();
    /**
     * One selector per tab, read by index in initViews as tabIcons[i] and also handed to the pager
     * adapter; an adapter reporting more tabs than these 20 entries would make that lookup throw
     * ArrayIndexOutOfBoundsException.
     */
    public int[] tabIcons = {
            R.drawable.dress_common_selector_tab_person,
            R.drawable.dress_common_selector_tab_eyes,
            R.drawable.dress_common_selector_tab_hua_zhuang,
            R.drawable.dress_common_selector_tab_hair,
            R.drawable.dress_common_selector_tab_tou_shi,
            R.drawable.dress_common_selector_tab_lian_yi_qun,
            R.drawable.dress_common_selector_tab_ti_xu,
            R.drawable.dress_common_selector_tab_duan_qun,
            R.drawable.dress_common_selector_tab_ku_zi,
            R.drawable.dress_common_selector_tab_wai_tao,
            R.drawable.dress_common_selector_tab_jing_shi,
            R.drawable.dress_common_selector_tab_er_shi,
            R.drawable.dress_common_selector_tab_wan_shi,
            R.drawable.dress_common_selector_tab_wa_zi,
            R.drawable.dress_common_selector_tab_xie_zi,
            R.drawable.dress_common_selector_tab_mao_zi,
            R.drawable.dress_common_selector_tab_class,
            R.drawable.dress_common_selector_tab_bao_bao,
            R.drawable.dress_common_selector_tab_bian_ji,
            R.drawable.dress_common_selector_tab_bg
    };
    // 缓存
    public List<ResDressBean> categories = SharedPrefs.getResDress();

    /**
     * Items in the current outfit whose is_already_get is 0, role included; while it is non-empty,
     * folding and sharing are refused and the save button acts as a buy button.
     */
    public List<ResDressBean.ListBean> toBuyList = new ArrayList<>();
    /**
     * Every non-null item of the current outfit, role included; prepareDressSave reads roleId and
     * dressIds from it.
     */
    public List<ResDressBean.ListBean> dressedList = new ArrayList<>();
    /**
     * Cached items matched by id against the selected role's last_dress_list, rebuilt on every
     * role switch.
     */
    public List<ResDressBean.ListBean> selectedList = new ArrayList<>();

    /**
     * Ids of the current outfit without the role, kept ascending so that onBackClick can compare
     * its toString with defaultIds.
     */
    public List<Integer> dressedIds = new ArrayList<>();
    /**
     * Ascending ids of the role's saved outfit; after a successful saveDress it is replaced by the
     * current dressedIds.
     */
    public List<Integer> defaultIds = new ArrayList<>();
    /**
     * Only record of whether the panel is slid down; toggleExpand, shareDress and prepareDressSave
     * all branch on it.
     */
    public boolean isFolded = false;
    public ShareDialog shareDialog;
    public ArrayList<ComBottomListDialogBean> sortOptions = new ArrayList<>();
    /**
     * Built by prepareDressSave and sent as is; for role 7 worn with items 12 and 15 they hold "7"
     * and "12,15".
     */
    public String roleId = "";
    public String dressIds = "";
    public SaveDressSuccessDialog resultDialog;
    /**
     * Stays -1 when the "id" extra is absent, and only a value above zero sends saving to
     * commitDress.
     */
    public int activityId;
    public int rewardNum;
    /**
     * Set to "1" by the failed dialog's onComplete and sent with the next commitDress, which sets
     * it back to "0" in both its success and error callbacks.
     */
    public String isWatchAd = "0";

    /**
     * Draws one item by routing on prop_type: text items and backgrounds have their own slots in
     * dressViewGroup, and any other type, roles included, goes to applyRoleDress.
     */
    @Override
    public void onSuccess(ResDressBean.ListBean bean) {
        if (null == bean) {
            return;
        }

        if (DressCategory.text.getType().equals(bean.getProp_type())) {
            dressViewGroup.applyTextDress(bean);
        } else if (DressCategory.bg.getType().equals(bean.getProp_type())) {
            dressViewGroup.applyBgDress(bean);
        } else {
            dressViewGroup.applyRoleDress(bean);
        }
    }

    /**
     * Serves as the role-switch entry point: a non-null bean is taken as the chosen role and
     * handed to selectRole.
     */
    @Override
    public void onError(ResDressBean.ListBean bean) {
        Logger.debug(logTag, "切换角色");
        if (null == bean) {
            return;
        }

        selectRole(bean);
    }

    /**
     * Clears all outfit state, marks and draws the role, then restores its last outfit from the
     * cached categories. For last_dress_list [12, 15] where 12 sits in a background category, item
     * 12 is drawn with applyBgDress, and both 12 and 15 are then passed to applyRoleDresses.
     */
    private void selectRole(ResDressBean.ListBean bean) {
        if (null == bean) {
            return;
        }

        toBuyList.clear();
        dressedList.clear();
        dressedIds.clear();
        selectedList.clear();
        dressViewGroup.parseTextPos(bean);
        // updateDefaultIds sorts the role's own list in place before copying it, so defaultIds
        // starts ascending like dressedIds.
        updateDefaultIds(bean.getLast_dress_list());
        // 选择角色,重置选中状态
        resetSelection();
        // Must come after resetSelection, which clears the flag on every cached bean, the role
        // included.
        bean.setSelectedOnDress(true);

        // Reuses onSuccess so the role is drawn through the same prop_type routing as single
        // items.
        onSuccess(bean);

        List<Integer> lastDressList = bean.getLast_dress_list();
        if (lastDressList == null) {
            return;
        }
        for (int i = 0; i < lastDressList.size(); i++) {
            int lastDressId = lastDressList.get(i);

            // Every cached item whose id is in the role's last outfit is marked and added to
            // selectedList.
            for (int j = 0; j < categories.size(); j++) {
                ResDressBean resDressBean = categories.get(j);
                List<ResDressBean.ListBean> list = resDressBean.getList();
                for (int k = 0; k < list.size(); k++) {
                    if (lastDressId == list.get(k).getId()) {
                        list.get(k).setSelectedOnDress(true);
                        selectedList.add(list.get(k));
                    }
                }
            }
        }

        // Backgrounds and text items need their own apply calls; the whole selectedList, those
        // included, is still passed to applyRoleDresses below.
        for (ResDressBean.ListBean b : selectedList) {
            // 添加背景
            if (DressCategory.bg.getType().equals(b.getProp_type())) {
                dressViewGroup.applyBgDress(b);
            } else if (DressCategory.text.getType().equals(b.getProp_type())) {
                dressViewGroup.applyTextDress(b);
            }
        }

        dressViewGroup.applyRoleDresses(selectedList);

        // The same event is posted after each sort in showSortDialog and after each save rewrites
        // categories, i.e. whenever the shared category beans change.
        EventBus.getDefault().post(new Events.LogoutEvent());
    }

    /**
     * 向下滑动
     */
    public void slideMoveLayoutDown() {
        // Moves the panel from its rest position down by its height minus 40 dp; at density 3 a
        // 600 px panel moves 600 - 120 = 480 px, leaving a 40 dp strip in its old bounds.
        int cHeight = moveLayout.getHeight();
        ObjectAnimator animator = ObjectAnimator.ofFloat(moveLayout, "translationY",
                0, cHeight - AppContextUtils.dp2px(40));
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(200);
        animator.start();
    }

    /**
     * 向上滑动
     */
    public void slideMoveLayoutUp() {
        // Exact reverse of slideMoveLayoutDown, reading the height again at call time; both run
        // 200 ms, the same delay used before sharing and saving.
        int cHeight = moveLayout.getHeight();
        ObjectAnimator animator = ObjectAnimator.ofFloat(moveLayout, "translationY",
                cHeight - AppContextUtils.dp2px(40), 0);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(200);
        animator.start();
    }

    /**
     * Hides sorting while folded; foldPanel and expandPanel must stay paired, because isFolded is
     * the only record of where the panel is.
     */
    private void foldPanel() {
        sortView.setVisibility(View.GONE);
        isFolded = true;
        dressViewGroup.playEnterAnimation();
        slideMoveLayoutDown();
        expandOrFoldView.setImageResource(R.drawable.ic_common_dress_fold);
    }

    private void expandPanel() {
        sortView.setVisibility(View.VISIBLE);
        isFolded = false;
        dressViewGroup.playExitAnimation();
        slideMoveLayoutUp();
        expandOrFoldView.setImageResource(R.drawable.ic_common_dress_expand);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dress_dress_up_activity_dress_up;
    }

    @Override
    public boolean showTitleBar() {
        return false;
    }

    /**
     * Leaves at once when the current non-role ids equal the saved outfit, compared through
     * List.toString, so both lists must be in the same order: [3, 8] matches [3, 8] but not [8,
     * 3]. Otherwise a confirm dialog is shown, and the return value is whatever isExit holds when
     * this method returns.
     */
    @Override
    public boolean onBackClick() {
        AtomicBoolean isExit = new AtomicBoolean(false);
        Logger.debug(logTag, "defaultLastDressList :" + defaultIds.toString() + "; dressedBeanIds :" + dressedIds.toString());
        if (defaultIds.toString().equals(dressedIds.toString())) {
            finish();
            isExit.set(true);
        } else {
            showExitDialog(isExit);
        }
        return isExit.get();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The type codes "1" to "4" are what showSortDialog matches on.
        sortOptions.add(new ComBottomListDialogBean("已拥有的", "1"));
        sortOptions.add(new ComBottomListDialogBean("未拥有的", "2"));
        sortOptions.add(new ComBottomListDialogBean("价格从低到高", "3"));
        sortOptions.add(new ComBottomListDialogBean("价格从高到低", "4"));

        Intent intent = getIntent();
        activityId = intent.getIntExtra("id", -1);
        rewardNum = intent.getIntExtra("reward_num", -1);

        // initViews has to run first, since selecting the default role draws on dressViewGroup and
        // reads the shared lists.
        initViews();
        initDefaultRole();
    }

    private void initViews() {
        moveLayout = findViewById(R.id.cl_move);
        backView = findViewById(R.id.iv_back);
        backView.setOnClickListener(this);

        jewelLayout = findViewById(R.id.cl_jewel);
        jewelLayout.setOnClickListener(this);
        jewelCount = findViewById(R.id.jewel_count);

        moneyLayout = findViewById(R.id.cl_money);
        moneyLayout.setOnClickListener(this);
        moneyCount = findViewById(R.id.money_count);

        dressViewGroup = findViewById(R.id.dress_view_group);
        dressViewGroup.setAllDressListener(this);

        expandOrFoldView = findViewById(R.id.iv_expand_or_fold);
        expandOrFoldView.setOnClickListener(this);
        sortView = findViewById(R.id.iv_sort);
        sortView.setOnClickListener(this);
        saveOrBuyView = findViewById(R.id.iv_save_or_buy);
        saveOrBuyView.setOnClickListener(this);
        buyCountView = findViewById(R.id.tv_buy_count);
        shareView = findViewById(R.id.iv_share);
        shareView.setOnClickListener(this);

        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_page);

        // Linking before setting the adapter lets TabLayout build one tab per page when the
        // adapter arrives, so the loop below finds them.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(new DressPagerAdapter(getSupportFragmentManager(), tabIcons, categories));

        // Each tab gets the custom item layout with the icon at the same index in tabIcons set as
        // its background.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(R.layout.dress_dress_up_tab_item);
                View customView = tab.getCustomView();
                if (customView != null) {
                    ImageView imageView = customView.findViewById(R.id.iv);
                    imageView.setBackgroundResource(tabIcons[i]);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Wallet, save/buy and share first send users who are not logged in to the login route and
     * stop there; back, fold and sort work without login.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            onBackClick();
        } else if (id == R.id.cl_jewel || id == R.id.cl_money) {
            if (!SharedPrefs.isLogin()) {
                Router.navigateTo(this, "/login/login_activity");
                return;
            }
            Router.navigateTo(this, "/top_up/top_up_activity");
        } else if (id == R.id.iv_expand_or_fold) {
            toggleExpand();
        } else if (id == R.id.iv_sort) {
            showSortDialog();
        } else if (id == R.id.iv_save_or_buy) {
            if (!SharedPrefs.isLogin()) {
                Router.navigateTo(this, "/login/login_activity");
                return;
            }
            saveOrBuyDress();
        } else if (id == R.id.iv_share) {
            if (!SharedPrefs.isLogin()) {
                Router.navigateTo(this, "/login/login_activity");
                return;
            }
            shareDress();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes balances from the cached person-center info on every resume.
        updateBalances(SharedPrefs.getUserPersonCenterInfo());
    }

    /**
     * Sticky and on the main thread, so the last posted PersonCenterEvent is delivered once this
     * subscriber is registered and can touch views directly.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUpdatePersonInfoEvent(Events.PersonCenterEvent event) {
        updateBalances(event.getPersonCenter());
    }

    /**
     * A null person center or a null user shows "0" for both balances; any exception while setting
     * the text is printed and the old text stays.
     */
    private void updateBalances(UserPersonCenterBean personCenter) {
        try {
            jewelCount.setText(null == personCenter || null == personCenter.getUser() ? "0" : String.valueOf(personCenter.getUser().getBalance_diamond()));
            moneyCount.setText(null == personCenter || null == personCenter.getUser() ? "0" : String.valueOf(personCenter.getUser().getBalance_gold()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refused while unpaid items are worn. prepareDressSave is reached only with an empty
     * toBuyList, and it and shareDress call this only when unfolded, so in those calls it always
     * folds.
     */
    private void toggleExpand() {
        if (toBuyList.size() > 0) {
            ToastUtils.showShort("购买后才可以查看大图哦~");
            return;
        }
        if (null == dressViewGroup) {
            return;
        }

        if (!isFolded) {
            foldPanel();
        } else {
            expandPanel();
        }
    }

    /**
     * Each option sorts every category's item list in place with a comparator from ResDressBean:
     * "1" and "2" use HaveSort asc and des, "3" and "4" use PriceSort des and asc. Categories with
     * a null list are skipped, and any exception is printed.
     */
    private void showSortDialog() {
        new ListDialog<ComBottomListDialogBean>(this, sortOptions) {
            @Override
            public void onItemClick(ComBottomListDialogBean item) {
                try {
                    if (item.type.equals("1")) {
                        for (int i = 0; i < categories.size(); i++) {
                            ResDressBean resDressBean = categories.get(i);
                            List<ResDressBean.ListBean> haveCollection = resDressBean.getList();
                            if (null == haveCollection) {
                                continue;
                            }

                            for (int j = 0; j < haveCollection.size(); j++) {
                                Collections.sort(haveCollection, new ResDressBean.HaveSort("asc"));
                            }
                        }
                        // These are the same bean lists the pager adapter received, so the new
                        // order is visible through them once the event is posted.
                        EventBus.getDefault().post(new Events.LogoutEvent());
                    } else if (item.type.equals("2")) {
                        for (int i = 0; i < categories.size(); i++) {
                            ResDressBean resDressBean = categories.get(i);
                            List<ResDressBean.ListBean> haveCollection = resDressBean.getList();
                            if (null == haveCollection) {
                                continue;
                            }

                            for (int j = 0; j < haveCollection.size(); j++) {
                                Collections.sort(haveCollection, new ResDressBean.HaveSort("des"));
                            }
                        }
                        EventBus.getDefault().post(new Events.LogoutEvent());
                    } else if (item.type.equals("3")) {
                        for (int i = 0; i < categories.size(); i++) {
                            ResDressBean resDressBean = categories.get(i);
                            List<ResDressBean.ListBean> priceCollection = resDressBean.getList();
                            if (null == priceCollection) {
                                continue;
                            }

                            for (int j = 0; j < priceCollection.size(); j++) {
                                Collections.sort(priceCollection, new ResDressBean.PriceSort("des"));
                            }
                        }
                        EventBus.getDefault().post(new Events.LogoutEvent());
                    } else if (item.type.equals("4")) {
                        for (int i = 0; i < categories.size(); i++) {
                            ResDressBean resDressBean = categories.get(i);
                            List<ResDressBean.ListBean> priceCollection = resDressBean.getList();
                            if (null == priceCollection) {
                                continue;
                            }

                            for (int j = 0; j < priceCollection.size(); j++) {
                                Collections.sort(priceCollection, new ResDressBean.PriceSort("asc"));
                            }
                        }
                        EventBus.getDefault().post(new Events.LogoutEvent());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void bindItem(RecyclerViewHolder holder, ComBottomListDialogBean item, int position) {
                holder.setText(R.id.tv_bottom_dialog_item_title, item.title);
            }
        }.show();
    }

    /**
     * With unpaid items, opens the purchase dialog, where bought items leave toBuyList; for [A, B]
     * with A bought, [B] remains and the badge shows "1". A null purchased list changes nothing.
     * With nothing to buy, the outfit is saved.
     */
    private void saveOrBuyDress() {
        if (toBuyList.size() > 0) {
            new BottomBuyPropsDialog(this, toBuyList) {
                @Override
                public void onPurchased(List<ResDressBean.ListBean> purchasedList) {
                    if (purchasedList == null) {
                        return;
                    }
                    toBuyList.removeAll(purchasedList);
                    refreshBuyButton();
                    EventBus.getDefault().post(new Events.FlowerAddedEvent());
                }
            }.show();
        } else {
            prepareDressSave();
        }
    }

    /**
     * Refused while unpaid items are worn; otherwise folds the panel if needed and opens the share
     * dialog after 200 ms, the slide animation's duration.
     */
    private void shareDress() {
        if (toBuyList.size() > 0) {
            ToastUtils.showShort("购买后才可以分享给好友哦~");
            return;
        }

        if (!isFolded) {
            toggleExpand();
        }

        AppConstants.MAIN_HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                showShareDialog();
            }
        }, 200);
    }

    /**
     * 更新已装扮道具
     */
    private void updateDressedList(@NotNull ArrayList<ResDressBean.ListBean> beans) {
        dressedList.clear();
        for (ResDressBean.ListBean bean : beans) {
            if (null != bean) {
                dressedList.add(bean);
            }
        }
        Logger.debug(logTag, "已装扮的道具是(包含角色)：" + dressedList.toString());
    }

    /**
     * 更新要购买道具
     */
    private void updateToBuyList(@NotNull ArrayList<ResDressBean.ListBean> beans) {
        toBuyList.clear();
        for (ResDressBean.ListBean bean : beans) {
            if (null != bean && bean.getIs_already_get() == 0) {
                toBuyList.add(bean);
            }
        }
        Logger.debug(logTag, "需要购买的道具是(包含角色)：" + toBuyList.toString());
    }

    /**
     * 已装扮的道具id
     *
     * @param beans 已装扮道具
     */
    private void updateDressedIds(@NotNull ArrayList<ResDressBean.ListBean> beans) {
        dressedIds.clear();

        for (ResDressBean.ListBean bean : beans) {
            if (null != bean && !DressCategory.role.getType().equals(bean.getProp_type())) {
                dressedIds.add(bean.getId());
            }
        }
        Collections.sort(dressedIds);
        Logger.debug(logTag, "已装扮的道具id是(不包含角色)：" + dressedIds.toString());
    }

    /**
     * Shows the count badge only when something is left to buy, and switches the icon between save
     * (count 0) and buy.
     */
    private void refreshBuyButton() {
        buyCountView.setVisibility(toBuyList.size() > 0 ? View.VISIBLE : View.GONE);
        buyCountView.setText("" + toBuyList.size());
        if (toBuyList.size() == 0) {
            saveOrBuyView.setImageResource(R.drawable.ic_common_dress_save);
        } else {
            saveOrBuyView.setImageResource(R.drawable.ic_common_dress_buy);
        }
    }

    /**
     * Built once and reused. Download asks for storage permission and saves all bitmaps only when
     * the result is 0, while dismiss runs right after the request rather than inside its callback.
     */
    private void showResultDialog() {
        if (null == resultDialog) {
            resultDialog = new SaveDressSuccessDialog(this) {
                @Override
                public void onDownloadClick() {
                    PermissionManager.requestPermissions(SyviNexActivity.this, result -> {
                        if (result == 0) {
                            ToastUtils.showShort(dressViewGroup.saveAllBitmap() ? "保存成功" : "保存失败");
                        }
                    }, PermissionConstants.STORAGE);
                    resultDialog.dismiss();
                }

                @Override
                public void onReleaseClick() {
                    Bundle bundle = new Bundle();
                    bundle.putString("JUMP_2_ReleaseCircleActivity_release_type", "quanquan");
                    // Hands the release screen the absolute path of the large image file held by
                    // DressImageManager.
                    bundle.putString("JUMP_2_ReleaseCircleActivity_release_file_path", DressImageManager.getInstance().getLargeImageFile().getAbsolutePath());
                    Router.navigateTo(SyviNexActivity.this, "/personal_space/ReleaseCircleActivity", bundle);

                    resultDialog.dismiss();
                }

                @Override
                public void onSaveWallpaperClick() {
                    // A null bitmap shows the failure toast and returns before dismiss, so the
                    // dialog stays open in that case.
                    Bitmap bitmap = dressViewGroup.getAllBitmap();
                    if (bitmap == null) {
                        ToastUtils.showShort("设置失败");
                        return;
                    }
                    if (AppContextUtils.setWallpaper(bitmap)) {
                        ToastUtils.showShort("设置成功");
                    } else {
                        ToastUtils.showShort("设置失败");
                    }

                    resultDialog.dismiss();
                }

                @Override
                public void onShareFriendClick() {
                    // Leaves the result dialog open behind the share dialog.
                    showShareDialog();
                }

                @Override
                public void onShowInHomeClick() {
                    uploadFigure();
                    resultDialog.dismiss();
                }
            };
        }

        resultDialog.show();
    }

    /**
     * Uploads the large image under the "photo" key. A missing or empty file returns before any
     * loading dialog appears, and success posts RefreshEvent.
     */
    private void uploadFigure() {
        Map<String, List<File>> map = new HashMap<>();
        List<File> photoList = new ArrayList<>();
        File file = DressImageManager.getInstance().getLargeImageFile();
        if (file == null || file.length() <= 0) {
            return;
        }

        photoList.add(file);
        map.put("photo", photoList);

        DialogHelper.showLoadingDialog(this);
        ApiService.publishToHomepage(map, new ApiCallback<BaseResponse<String>>() {
            @Override
            public void onSuccess(BaseResponse<String> data) {
                DialogHelper.dismissLoading();
                ToastUtils.showShort("设置成功");
                EventBus.getDefault().post(new Events.RefreshEvent());
            }

            @Override
            public void onError(BaseResponse error) {
                DialogHelper.dismissLoading();
                ToastUtils.showShort("failed = " + error.toString());
            }
        });
    }

    /**
     * 活动提交
     */
    private void commitDress() {
        // Submits activityId, roleId, dressIds and isWatchAd. On success it rebuilds the role's
        // cached last_dress_list by splitting dressIds ("12,15" becomes [12, 15]), persists
        // categories and shows the failed dialog when is_pass is 0, else the success dialog with
        // cg_index. If parsing throws, the exception is printed and categories is still persisted.
        DialogHelper.showLoadingDialog(this);

        ApiService.submitDress("" + activityId, roleId, dressIds, isWatchAd, new ApiCallback<BaseResponse<CgCommitResultBean>>() {
            @Override
            public void onSuccess(BaseResponse<CgCommitResultBean> data) {
                isWatchAd = "0";
                DialogHelper.dismissLoading();
                dressViewGroup.shareBitmap();

                int index = 0;
                try {
                    for (index = 0; index < categories.size(); index++) {
                        if (categories.get(index).getType().equals(DressCategory.role.getType())) {
                            List<ResDressBean.ListBean> roleList = categories.get(index).getList();
                            for (int j = 0; j < roleList.size(); j++) {
                                if (roleId.equals("" + roleList.get(j).getId())) {
                                    List<Integer> lastDressList = roleList.get(j).getLast_dress_list();
                                    lastDressList.clear();
                                    String[] splitLastDressList = dressIds.split(",");
                                    List<Integer> newDressList = new ArrayList<>();
                                    for (int k = 0; k < splitLastDressList.length; k++) {
                                        newDressList.add(Integer.parseInt(splitLastDressList[k]));
                                    }
                                    lastDressList.addAll(newDressList);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SharedPrefs.setResDress(categories);
                EventBus.getDefault().post(new Events.LogoutEvent());

                CgCommitResultBean bean = data != null ? data.getData() : null;
                if (null != bean) {
                    if (bean.is_pass() == 0) {
                        showFailedDialog("成功后将获得" + rewardNum + "金币");
                    } else {
                        showChallengeDialog(bean.getCg_index());
                    }
                }
            }

            @Override
            public void onError(BaseResponse error) {
                isWatchAd = "0";
                DialogHelper.dismissLoading();
                // Fallback text used when the error is null or carries an empty message.
                String message = "次数用尽了";
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    message = error.getMessage();
                }
                showFailedDialog(message);
            }
        });
    }

    /**
     * Sorts the caller's list in place, then copies it; a null list leaves defaultIds as it was.
     */
    private void updateDefaultIds(List<Integer> ids) {
        if (null == ids) {
            return;
        }
        Collections.sort(ids);
        defaultIds.clear();
        defaultIds.addAll(ids);
    }

    /**
     * Builds roleId and dressIds from dressedList. For [role 7, item 12, item 15]: roleId becomes
     * "7", dressIds grows "12," then "12,15,", and at the last index the final comma is cut,
     * giving "12,15".
     */
    private void prepareDressSave() {
        roleId = "";
        dressIds = "";

        // The panel is folded before the delayed capture below.
        if (!isFolded) {
            toggleExpand();
        }
        Logger.debug(logTag, "已装扮的道具 dressedBeans ：" + dressedList.toString());

        for (int i = 0; i < dressedList.size(); i++) {
            if (dressedList.get(i).getProp_type().equals(DressCategory.role.getType())) {
                roleId = "" + dressedList.get(i).getId();
            } else {
                dressIds += dressedList.get(i).getId() + ",";
                if (i == dressedList.size() - 1) {
                    dressIds = dressIds.substring(0, dressIds.length() - 1);
                }
            }
        }

        Logger.debug(logTag, "角色ID = " + roleId + " ;装扮内容id = " + dressIds);

        // Waits 200 ms, the slide animation's duration, before capturing and sending; activityId
        // above zero chooses the activity submit, anything else the plain upload.
        AppConstants.MAIN_HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activityId > 0) {
                    commitDress();
                } else {
                    saveDress();
                }
            }
        }, 200);
    }

    /**
     * Uploads the share image under "photo" and the large image under "photo_large", with the text
     * position string; either file missing or empty returns silently before the loading dialog.
     */
    private void saveDress() {
        if (null == dressViewGroup) {
            return;
        }

        String xyPercentage = dressViewGroup.getTextPosString();
        Map<String, List<File>> map = new HashMap<>();
        List<File> photoList = new ArrayList<>();

        File file = dressViewGroup.saveShareFile();
        if (file == null || file.length() <= 0) {
            return;
        }
        photoList.add(file);

        List<File> photoLargeList = new ArrayList<>();
        File bigFile = DressImageManager.getInstance().getLargeImageFile();
        if (bigFile == null || bigFile.length() <= 0) {
            return;
        }
        photoLargeList.add(bigFile);

        map.put("photo", photoList);
        map.put("photo_large", photoLargeList);

        Logger.debug(logTag, "text_pos xyPercentage = " + xyPercentage);

        DialogHelper.showLoadingDialog(this);

        ApiService.uploadDressImage(roleId, dressIds, xyPercentage, map, new ApiCallback<BaseResponse<ResDressBean.ListBean>>() {
            @Override
            public void onSuccess(BaseResponse<ResDressBean.ListBean> data) {
                DialogHelper.dismissLoading();
                dressViewGroup.shareBitmap();
                // defaultIds takes the current outfit, so a back press right after saving finishes
                // without asking.
                updateDefaultIds(dressedIds);
                SharedPrefs.setDressed(true);

                // Copies last_dress_list, thumbnail and text_pos from the server's response into
                // the cached role; a null response body throws here, which is caught, and
                // categories is still persisted and the result dialog still shown.
                int index = 0;
                try {
                    for (index = 0; index < categories.size(); index++) {
                        if (categories.get(index).getType().equals(DressCategory.role.getType())) {
                            List<ResDressBean.ListBean> roleList = categories.get(index).getList();
                            for (int j = 0; j < roleList.size(); j++) {
                                if (roleId.equals("" + roleList.get(j).getId())) {
                                    List<Integer> lastDressList = roleList.get(j).getLast_dress_list();
                                    lastDressList.clear();
                                    lastDressList.addAll(data.getData().getLast_dress_list());
                                    roleList.get(j).setProp_thumbnail_url(data.getData().getProp_thumbnail_url());
                                    String textPos = data.getData().getText_pos();
                                    Logger.debug(logTag, "保存成功 text_pos = " + textPos);
                                    roleList.get(j).setText_pos(textPos);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SharedPrefs.setResDress(categories);
                EventBus.getDefault().post(new Events.LogoutEvent());

                showResultDialog();
            }

            @Override
            public void onError(BaseResponse error) {
                DialogHelper.dismissLoading();
                ToastUtils.showShort("failed = " + error.toString());
            }
        });
    }

    /**
     * Sorts every role's last_dress_list ascending in place; it runs once, before the first role
     * is selected.
     */
    private void sortRoleLists() {
        if (categories == null || categories.size() <= 0) {
            return;
        }

        for (int index = 0; index < categories.size(); index++) {
            ResDressBean resDressBean = categories.get(index);
            if (resDressBean.getType().equals(DressCategory.role.getType())) {
                List<ResDressBean.ListBean> roleList = resDressBean.getList();
                Logger.debug(logTag, "排序前数组大小：" + roleList.size());
                for (int j = 0; j < roleList.size(); j++) {
                    Logger.debug(logTag, "index : j =：" + j);
                    List<Integer> lastDressList = roleList.get(j).getLast_dress_list();
                    Collections.sort(lastDressList);
                    Logger.debug(logTag, "排序后：" + lastDressList.toString());
                }
            }
        }
    }

    /**
     * Shares the bitmap held by DressImageManager as an image with fixed text; a null bitmap shows
     * a failure toast and returns before addFlower. addFlower is called right after the share
     * starts, not in the share callback.
     */
    private void shareToPlatform(SHARE_MEDIA media) {
        Bitmap bitmap = DressImageManager.getInstance().getShareBitmap();
        if (null == bitmap) {
            ToastUtils.showShort("分享失败");
            return;
        }

        UMImage image = new UMImage(SyviNexActivity.this, bitmap);
        image.setTitle("一起来花甜~DIY甜美形象 ");
        new ShareAction(SyviNexActivity.this)
                .setPlatform(media)
                .withText("花甜App")
                .withMedia(image)
                .setCallback(new ShareCallback())
                .share();

        ApiService.addFlower();
    }

    /**
     * Picks the first item of the first category whose type is the role type; a null or empty list
     * or a null first item leaves nothing selected, and later role categories are never looked at.
     */
    private void initDefaultRole() {
        // 排序
        sortRoleLists();

        if (categories != null && categories.size() > 0) {
            int index = 0;
            for (index = 0; index < categories.size(); index++) {
                if (categories.get(index).getType().equals(DressCategory.role.getType())) {
                    List<ResDressBean.ListBean> roleList = categories.get(index).getList();
                    if (null == roleList || roleList.size() == 0) {
                        return;
                    }

                    ResDressBean.ListBean roleItem = roleList.get(0);
                    if (null == roleItem) {
                        return;
                    }
                    selectRole(roleItem);
                    return;
                }
            }
        }
    }

    /**
     * 重置选择状态
     */
    private void resetSelection() {
        if (categories == null || categories.size() == 0) {
            return;
        }
        for (int index = 0; index < categories.size(); index++) {
            ResDressBean resDressBean = categories.get(index);
            if (resDressBean == null) {
                continue;
            }
            List<ResDressBean.ListBean> list = resDressBean.getList();
            if (null == list) {
                continue;
            }
            for (int i = 0; i < list.size(); i++) {
                ResDressBean.ListBean item = list.get(i);
                if (null != item) {
                    item.setSelectedOnDress(false);
                }
            }
        }
    }

    /**
     * Sharing opens the share dialog; onComplete sets isWatchAd to "1" for the next submit and
     * expands the panel again.
     */
    private void showFailedDialog(String message) {
        GameFailedDialog dialog = new GameFailedDialog(this) {
            @Override
            public void onShare() {
                showShareDialog();
            }

            @Override
            public void onComplete() {
                isWatchAd = "1";
                expandPanel();
            }
        };
        dialog.showTips(message);
    }

    /**
     * 显示闯关成功的对话框处理
     */
    private void showChallengeDialog(int level) {
        GameSuccessDialog gameSuccessDialog = new GameSuccessDialog(this) {
            @Override
            public void onAgain() {
                dismiss();
                Router.openRoute("/flutter_support/GameChallengeActivity");
                SyviNexActivity.this.finish();
            }

            @Override
            public void onShare() {
                showShareDialog();
            }
        };
        gameSuccessDialog.showLevelResult(level, rewardNum);
    }

    /**
     * Built once and reused; it dismisses itself before sharing. Type index 0 to 3 picks the
     * platform, and index 2 first asks for storage permission and shares only when the result is
     * 0.
     */
    private void showShareDialog() {
        if (null == shareDialog) {
            shareDialog = new ShareDialog(this) {
                @Override
                public void shareTo(ShareType type) {
                    shareDialog.dismiss();
                    if (type.getTypeIndex() == 0) {
                        //分享到微信
                        shareToPlatform(SHARE_MEDIA.WEIXIN);
                    } else if (type.getTypeIndex() == 1) {
                        //分享到朋友圈
                        shareToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                    } else if (type.getTypeIndex() == 2) {
                        //分享到QQ
                        PermissionManager.requestPermissions(SyviNexActivity.this, result -> {
                            if (result == 0) {
                                shareToPlatform(SHARE_MEDIA.QQ);
                            }
                        }, PermissionConstants.STORAGE);

                    } else if (type.getTypeIndex() == 3) {
                        //分享到QQ空间
                        shareToPlatform(SHARE_MEDIA.QZONE);
                    }
                }
            };
        }
        shareDialog.show();
    }

    /**
     * Only the left button finishes the screen, setting isExit on the way.
     */
    private void showExitDialog(final AtomicBoolean isExit) {
        TwoButtonDialog dialog = new TwoButtonDialog(this) {
            @Override
            public void onLeftClick() {
                super.onLeftClick();
                isExit.set(true);
                SyviNexActivity.this.finish();
            }
        };
        dialog.show();
        dialog.showExitDressConfirm();
    }

    /**
     * Called with the full current outfit. The three lists are rebuilt before refreshBuyButton,
     * which reads toBuyList's size.
     */
    @Override
    public void onDressResult(@NotNull ArrayList<ResDressBean.ListBean> beans) {
        updateDressedIds(beans);
        updateDressedList(beans);
        updateToBuyList(beans);

        refreshBuyButton();
    }
}
