/*
 * Shows a bottom-anchored purchase sheet for a list of dress props, lets the user tick or untick
 * each prop in a five-column grid, and buys the ticked ones in one request. The constructor marks
 * every passed prop as selected, so the sheet opens with all of them in selectedProps. bindViews
 * then fills the balance labels and builds the grid. Each tap in the grid edits selectedProps and
 * calls updateTotals, which recounts the gold, flower and diamond sums. Pressing buy joins the
 * selected ids and calls ApiService.buyProps; on success the props are marked owned, two events
 * are posted, and the subclass's onPurchased hook receives the list before the sheet is dismissed.
 */
package app.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evvenia.common.R;
import com.evvenia.common.bean.ResDressBean;
import com.evvenia.common.bean.UserPersonCenterBean;
import com.evvenia.common.http.bean.BaseResponse;

import app.model.Events;
import app.model.enums.DressCategory;
import app.model.enums.MoneyType;
import app.http.ApiCallback;
import app.http.ApiService;
import app.util.Logger;
import app.util.SharedPrefs;
import app.util.ToastUtils;
import e.e.d.w.route.Router;
import app.syvinex.common.widget.recycler.adapter.base.BaseRecyclerAdapter;
import app.syvinex.common.widget.recycler.adapter.base.holder.RecyclerViewHolder;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部buy
 */
public abstract class BottomBuyPropsDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Log tag for Logger.debug calls; the static getTag accessor returns it for code inside the
     * adapter.
     */
    public static final String TAG = "aaaaa" + BottomBuyPropsDialog.class.getSimpleName();
    /**
     * Every prop shown in the grid, in the order given to the constructor. The adapter is built on
     * this same list, and it holds the same bean instances as selectedProps, so a selection flag
     * set on one is seen through the other.
     */
    public List<ResDressBean.ListBean> allProps = new ArrayList<>();
    /**
     * Props currently ticked for purchase; the grid's click handler adds and removes entries, and
     * purchase and updateTotals read only this list.
     */
    public List<ResDressBean.ListBean> selectedProps = new ArrayList<>();
    public RecyclerView propsRecycler;
    public BaseRecyclerAdapter<ResDressBean.ListBean> adapter;

    public ConstraintLayout contentLayout;
    public AppCompatTextView titleText;
    public AppCompatTextView buyButton;
    public AppCompatImageView buyIcon;
    public AppCompatImageView goldIcon;
    public AppCompatTextView goldCountText;
    public AppCompatImageView flowerIcon;
    public AppCompatTextView flowerCountText;
    public View dividerView;
    public AppCompatTextView goldCountView;//总金币数
    public AppCompatTextView extraCountText;
    public AppCompatImageView diamondIcon;
    public AppCompatTextView diamondCountText;
    public AppCompatTextView diamondCountView;//总宝石数
    public AppCompatTextView flowerCountView;//总鲜花数量
    public AppCompatImageView closeButton;
    public ConstraintLayout goldLayout;
    public ConstraintLayout diamondLayout;
    //应扣的宝石数量
    public int diamondTotal = 0;
    //应扣的金币数量
    public int goldTotal = 0;
    //应扣的鲜花数量
    public int flowerTotal = 0;
    /**
     * Kept for the loading dialog, Glide image loads, the grid's layout manager and the top-up
     * route.
     */
    public Activity activity;

    /**
     * The passed beans themselves are changed, not copies: each one gets its buy-selection flag
     * set, which is visible to whoever else holds them.
     */
    public BottomBuyPropsDialog(Activity activity, List<ResDressBean.ListBean> props) {
        super(activity);
        this.activity = activity;
        this.allProps.clear();
        this.selectedProps.clear();
        // Every prop starts ticked, so an unchanged sheet buys the whole list; an empty list
        // leaves both lists empty, and purchase then only shows a toast.
        for (ResDressBean.ListBean item : props) {
            item.setSelectedOnBuy(true);
            this.selectedProps.add(item);
        }
        this.allProps.addAll(props);
    }

    /**
     * Called only from the buy button; the dialog stays open while the request runs and closes
     * itself only on success.
     */
    private void purchase() {
        // Stops before any request when nothing is ticked, so the id-joining loop below never runs
        // on an empty list.
        if (selectedProps.size() <= 0) {
            ToastUtils.showShort("你还没有选择哦~");
            return;
        }
        String result = "";

        // Builds a comma-separated id list and trims the trailing comma on the last pass: ids 12,
        // 34, 5 give "12,", then "12,34,", then "12,34,5," trimmed to "12,34,5"; a single id 7
        // gives "7".
        for (int i = 0; i < selectedProps.size(); i++) {
            result += selectedProps.get(i).getId() + ",";
            if (i == selectedProps.size() - 1) {
                result = result.substring(0, result.length() - 1);
            }
        }
        Logger.debug(TAG, "选中的id是：" + result);

        // Shown before the call and dismissed first thing in both callbacks, so it never stays up
        // after a response.
        DialogHelper.showLoadingDialog(activity);
        ApiService.buyProps(result, new ApiCallback<BaseResponse<String>>() {
            @Override
            public void onSuccess(BaseResponse<String> model) {
                DialogHelper.dismissLoading();
                ToastUtils.showShort("购买成功");
                // Sets the owned flag on the bought beans in place; because allProps shares these
                // instances, the grid's owned/not-owned views would change on a rebind.
                for (int i = 0; i < selectedProps.size(); i++) {
                    selectedProps.get(i).setIs_already_get(1);
                }
                // Both events go on the default EventBus before the hook runs, so subscribers are
                // told before onPurchased and dismiss.
                EventBus.getDefault().post(new Events.LogoutEvent());
                EventBus.getDefault().post(new Events.FlagEvent());
                // Hands the live selectedProps list, not a copy, to the subclass.
                onPurchased(selectedProps);
                dismiss();
            }

            @Override
            public void onError(BaseResponse model) {
                DialogHelper.dismissLoading();
                // Error codes 703 and 704 open a BalanceNotEnoughDialog, and it is passed that
                // code and the server message after show(). Any other error only shows a toast
                // with the message.
                if (model.getErrorCode() == 703 || model.getErrorCode() == 704) {
                    BalanceNotEnoughDialog dialog = new BalanceNotEnoughDialog(BottomBuyPropsDialog.getActivity(BottomBuyPropsDialog.this));
                    dialog.show();
                    dialog.showNotEnough(model.getErrorCode(), model.getMessage());
                } else {
                    ToastUtils.showShort("失败：" + model.getMessage());
                }
            }
        });
    }

    /**
     * Recounts all three sums from zero on every call, so calling it twice gives the same result.
     * Example: gold props priced 100 and 50 plus a diamond prop priced 20 give goldTotal 150,
     * diamondTotal 20 and flowerTotal 0.
     */
    private void updateTotals() {
        diamondTotal = 0;
        flowerTotal = 0;
        goldTotal = 0;
        // A prop is counted only if it is also flagged selected, and a cost type matching none of
        // the three money types adds to no sum.
        for (int i = 0; i < selectedProps.size(); i++) {
            ResDressBean.ListBean item = selectedProps.get(i);
            if (MoneyType.gold.getMoneyType().equals(item.getCost_type()) && item.isSelectedOnBuy()) {
                //金币
                goldTotal += item.getPrice_value();
            } else if (MoneyType.flower.getMoneyType().equals(item.getCost_type()) && item.isSelectedOnBuy()) {
                //鲜花
                flowerTotal += item.getPrice_value();
            } else if (MoneyType.diamond.getMoneyType().equals(item.getCost_type()) && item.isSelectedOnBuy()) {
                //宝石
                diamondTotal += item.getPrice_value();
            }
        }

        // INVISIBLE rather than GONE keeps each label's layout space, so a zero sum hides its
        // number without shifting the others.
        goldCountView.setVisibility(goldTotal > 0 ? View.VISIBLE : View.INVISIBLE);
        goldCountView.setText("" + goldTotal);
        diamondCountView.setVisibility(diamondTotal > 0 ? View.VISIBLE : View.INVISIBLE);
        diamondCountView.setText("" + diamondTotal);
        flowerCountView.setVisibility(flowerTotal > 0 ? View.VISIBLE : View.INVISIBLE);
        flowerCountView.setText("" + flowerTotal);
    }

    /**
     * Requires propsRecycler and the three total labels to be bound already, since it dereferences
     * them without null checks.
     */
    private void setupRecycler() {
        propsRecycler.setLayoutManager(new GridLayoutManager(activity, 5));
        // Backed by allProps, so unticked props stay in the grid and can be ticked again.
        adapter = new BaseRecyclerAdapter<ResDressBean.ListBean>(activity, R.layout.dress_common_item_dress_tab_content, allProps) {
            @Override
            public void convert(RecyclerViewHolder holder, ResDressBean.ListBean item, int position) {
                // Any exception while binding one cell is printed and swallowed, leaving that cell
                // partly bound instead of failing the whole list.
                try {
                    //未拥有/已拥有
                    holder.setVisible(R.id.cl_not_get, item.getIs_already_get() != 1);//未拥有时候展示
                    holder.setVisible(R.id.cl_have_get, item.getIs_already_get() == 1);//已拥有时候展示
                    holder.setVisible(R.id.tv_name, item.getIs_already_get() == 1 && DressCategory.role.getType().equals(item.getProp_type()));//已拥有 且是role时候展示name
                    holder.setText(R.id.tv_price, item.getPrice_value() + "");

                    // Only the exact strings "gold" and "flower" pick their icons; every other
                    // cost type, including null, shows the jewel icon.
                    if ("gold".equals(item.getCost_type())) {
                        holder.setImageResource(R.id.iv_unit, R.drawable.ic_common_money);
                    } else if ("flower".equals(item.getCost_type())) {
                        holder.setImageResource(R.id.iv_unit, R.drawable.ic_common_flower_red);
                    } else {
                        holder.setImageResource(R.id.iv_unit, R.drawable.ic_common_jewel);
                    }

                    AppCompatImageView propImg = holder.getView(R.id.iv_prop);
                    Glide.with(BottomBuyPropsDialog.getActivity(BottomBuyPropsDialog.this))
                            .load(item.getProp_thumbnail_url())
                            .into(propImg);
                    // The bordered background marks a ticked cell; it is recomputed on each bind
                    // from the bean's flag.
                    if (item.isSelectedOnBuy()) {
                        holder.setBackgroundResource(R.id.cl_item, R.drawable.dress_common_shape_rectangle_radius_7_width_2_color_ff55ad_solid_ffffff);
                    } else {
                        holder.setBackgroundResource(R.id.cl_item, R.drawable.dress_common_shape_rectangle_solid_ffffff);
                    }
                    holder.setOnClickListener(R.id.cl_item, v -> {
                        // Flips the bean's flag first and redraws all cells, so the border follows
                        // the new state before the list is updated.
                        item.setSelectedOnBuy(!item.isSelectedOnBuy());
                        notifyDataSetChanged();
                        // Adds when the prop is now ticked and absent, and removes otherwise. The
                        // contains check keeps a prop from being listed twice, and removing a prop
                        // that is not in the list leaves it unchanged.
                        if (item.isSelectedOnBuy() && !BottomBuyPropsDialog.getSelectedProps(BottomBuyPropsDialog.this).contains(item)) {
                            BottomBuyPropsDialog.getSelectedProps(BottomBuyPropsDialog.this).add(item);
                        } else {
                            BottomBuyPropsDialog.getSelectedProps(BottomBuyPropsDialog.this).remove(item);
                        }
                        Logger.debug(BottomBuyPropsDialog.getTag(), "选中的列表是 = " + BottomBuyPropsDialog.getSelectedProps(BottomBuyPropsDialog.this).toString());
                        // Recomputes the sums after the list edit so the labels match the new
                        // selection.
                        BottomBuyPropsDialog.refreshTotal(BottomBuyPropsDialog.this);
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        propsRecycler.setAdapter(adapter);
        // Fills the total labels once at build time, since all props start ticked.
        updateTotals();
    }

    /**
     * Clickable views are null-checked before listeners are attached, but the balance and total
     * labels are used later without checks.
     */
    private void bindViews() {
        closeButton = findViewById(R.id.iv_close);
        if (closeButton != null) {
            closeButton.setOnClickListener(this);
        }

        goldLayout = findViewById(R.id.money_cl_gold);

        if (goldLayout != null) {
            goldLayout.setOnClickListener(this);
        }

        goldCountText = findViewById(R.id.money_tv_gold_count);

        diamondLayout = findViewById(R.id.money_cl_diamond);

        if (diamondLayout != null) {
            diamondLayout.setOnClickListener(this);
        }

        diamondCountText = findViewById(R.id.money_tv_diamond_count);
        flowerCountText = findViewById(R.id.money_tv_flower_count);

        goldCountView = findViewById(R.id.tv_gold_count);
        diamondCountView = findViewById(R.id.tv_jewel_count);
        flowerCountView = findViewById(R.id.tv_flower_count);

        propsRecycler = findViewById(R.id.rv);
        buyButton = findViewById(R.id.tv_buy);
        if (buyButton != null) {
            buyButton.setOnClickListener(this);
        }

        // Runs after all findViewById calls because both steps write into the labels found above.
        updateBalances();
        setupRecycler();

    }

    /**
     * Called once per successful purchase, after the bought beans are flagged owned and before
     * dismiss.
     */
    public abstract void onPurchased(List<ResDressBean.ListBean> selectedResDressBeans);

    @Override
    public int getLayoutId() {
        return R.layout.dress_common_dialog_bottom_buy_props;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        bindViews();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The gold and diamond balance areas both open the top-up route and close the sheet; buy
        // leaves the sheet open until purchase succeeds.
        if (id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.money_cl_gold) {
            Router.navigateTo(activity, "/top_up/top_up_activity");
            dismiss();
        } else if (id == R.id.money_cl_diamond) {
            Router.navigateTo(activity, "/top_up/top_up_activity");
            dismiss();
        } else if (id == R.id.tv_buy) {
            purchase();
        }
    }

    /**
     * 更新互动的余额
     */
    private void updateBalances() {
        // Reads the stored user profile and shows each balance, or "0" when the profile or its
        // user is null; any exception is printed and the labels keep whatever text they had.
        try {
            UserPersonCenterBean userInfo = SharedPrefs.getUserPersonCenterInfo();
            diamondCountText.setText(userInfo != null && userInfo.getUser() != null ?
                    userInfo.getUser().getBalance_diamond() + "" : "0");
            goldCountText.setText(userInfo != null && userInfo.getUser() != null ?
                    userInfo.getUser().getBalance_gold() + "" : "0");
            flowerCountText.setText(userInfo != null && userInfo.getUser() != null ?
                    userInfo.getUser().getBalance_flower() + "" : "0");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static accessor used from the adapter's anonymous class to reach the hosting Activity.
     */
    public static Activity getActivity(BottomBuyPropsDialog bottomBuyPropsDialog) {
        return bottomBuyPropsDialog.activity;
    }

    /**
     * Returns the live selection list as a raw List; adding or removing through it changes what
     * purchase buys.
     */
    public static List getSelectedProps(BottomBuyPropsDialog bottomBuyPropsDialog) {
        return bottomBuyPropsDialog.selectedProps;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Lets code inside the adapter trigger the private recount.
     */
    public static void refreshTotal(BottomBuyPropsDialog bottomBuyPropsDialog) {
        bottomBuyPropsDialog.updateTotals();
    }
}
