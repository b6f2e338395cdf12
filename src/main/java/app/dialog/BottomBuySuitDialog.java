/*
 * Shows a bottom-anchored purchase sheet for the props of one suit, identified by suitId, in a
 * five-column grid where only props the user does not own can be ticked. The constructor pre-ticks
 * every unowned prop, and grid taps edit selectedProps and call updateTotals to recount the
 * per-currency sums. Pressing buy picks one of two requests: when every prop in the suit is
 * ticked, purchaseSuit buys the suit by its id; otherwise submitPurchase buys the ticked props by
 * a comma-joined id list. Both success paths post a FlagEvent and a FlowerAddedEvent and dismiss
 * the sheet, with no callback to the caller.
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
import com.evvenia.common.bean.NewSuitInfo;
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
public class BottomBuySuitDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Log tag for Logger.debug calls, also returned by the static getTag accessor.
     */
    public static final String TAG = "aaaaa" + BottomBuySuitDialog.class.getSimpleName();
    /**
     * All props of the suit, owned or not; the adapter is built on this list, and its size decides
     * the suit-versus-single branch in purchase.
     */
    public List<NewSuitInfo.PropsBean> allProps = new ArrayList<>();
    /**
     * Ticked props, always a subset of the same bean instances held in allProps.
     */
    public List<NewSuitInfo.PropsBean> selectedProps = new ArrayList<>();
    public RecyclerView propsRecycler;
    public BaseRecyclerAdapter<NewSuitInfo.PropsBean> adapter;

    public ConstraintLayout contentLayout;
    public AppCompatTextView titleText;
    public AppCompatTextView buyButton;
    public AppCompatImageView buyIcon;
    public AppCompatImageView goldIcon;
    public AppCompatTextView goldCountView;
    public AppCompatTextView goldCountText;
    public AppCompatImageView flowerIcon;
    public AppCompatTextView flowerCountText;
    public View dividerView;
    public AppCompatTextView extraCountText;
    public AppCompatImageView diamondIcon;
    public AppCompatTextView diamondCountText;
    public AppCompatTextView diamondCountView;
    public AppCompatTextView flowerCountView;
    public AppCompatImageView closeButton;
    public ConstraintLayout goldLayout;
    public ConstraintLayout diamondLayout;
    public int diamondTotal = 0;
    public int goldTotal = 0;
    public int flowerTotal = 0;
    public Activity activity;
    /**
     * Sent as a string to buySuit when the whole suit is bought; unused on the per-prop path.
     */
    public int suitId;

    /**
     * The passed beans are changed in place: each one's buy-selection flag is overwritten from its
     * owned flag.
     */
    public BottomBuySuitDialog(Activity activity, int suitId, List<NewSuitInfo.PropsBean> propsListBeen) {
        super(activity);
        this.activity = activity;
        this.suitId = suitId;
        this.allProps.clear();
        this.selectedProps.clear();
        // An owned prop (flag 1) starts unticked and is left out of selectedProps; every other
        // value counts as not owned and starts ticked.
        for (NewSuitInfo.PropsBean item : propsListBeen) {
            //预置勾上
            item.setSelectedOnBuy(item.getIs_already_get() != 1);
            if (item.isSelectedOnBuy()) {
                selectedProps.add(item);
            }
        }
        this.allProps.addAll(propsListBeen);
    }

    /**
     * Guards against an empty selection with a toast, then sends exactly one of two purchase
     * requests.
     */
    private void purchase() {
        if (selectedProps.size() <= 0) {
            ToastUtils.showShort("你还没有选择哦~");
            return;
        }
        // Equal sizes mean every prop is ticked. Because owned props can never be ticked, this
        // only happens when none are owned. Example: 4 props with 1 owned start with 3 ticked, 3
        // differs from 4, so the 3 ids are bought singly.
        if (allProps.size() == selectedProps.size()) {
            //套装内购买
            purchaseSuit();
        } else {
            //单个购买
            submitPurchase();
        }
    }

    /**
     * Same recount as the props sheet: all three sums restart at zero and only ticked props whose
     * cost type matches a money type are added.
     */
    private void updateTotals() {
        diamondTotal = 0;
        flowerTotal = 0;
        goldTotal = 0;
        for (int i = 0; i < selectedProps.size(); i++) {
            NewSuitInfo.PropsBean item = selectedProps.get(i);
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
        // A zero sum hides its label with INVISIBLE, which keeps the layout stable.
        goldCountView.setVisibility(goldTotal > 0 ? View.VISIBLE : View.INVISIBLE);
        goldCountView.setText("" + goldTotal);
        diamondCountView.setVisibility(diamondTotal > 0 ? View.VISIBLE : View.INVISIBLE);
        diamondCountView.setText("" + diamondTotal);
        flowerCountView.setVisibility(flowerTotal > 0 ? View.VISIBLE : View.INVISIBLE);
        flowerCountView.setText("" + flowerTotal);
    }

    /**
     * Reached only when the selection is non-empty, so the join loop always trims a trailing
     * comma: ids 3 and 8 give "3,8".
     */
    private void submitPurchase() {
        String result = "";

        for (int i = 0; i < selectedProps.size(); i++) {
            result += selectedProps.get(i).getId() + ",";
            if (i == selectedProps.size() - 1) {
                result = result.substring(0, result.length() - 1);
            }
        }
        Logger.debug(TAG, "选中的id是：" + result);

        DialogHelper.showLoadingDialog(activity);
        // Unlike the props sheet, success here does not flag beans owned, and every error,
        // whatever its code, only shows a toast.
        ApiService.buyProps(result, new ApiCallback<BaseResponse<String>>() {
            @Override
            public void onSuccess(BaseResponse<String> model) {
                DialogHelper.dismissLoading();
                ToastUtils.showShort("购买成功");
                // Both events are posted before dismiss; purchaseSuit posts the same pair.
                EventBus.getDefault().post(new Events.FlagEvent());
                EventBus.getDefault().post(new Events.FlowerAddedEvent());
                dismiss();
            }

            @Override
            public void onError(BaseResponse model) {
                DialogHelper.dismissLoading();
                ToastUtils.showShort("失败：" + model.getMessage());
            }
        });
    }

    /**
     * Needs propsRecycler and the total labels bound first; bindViews calls it last for that
     * reason.
     */
    private void setupList() {
        propsRecycler.setLayoutManager(new GridLayoutManager(activity, 5));
        // Uses the suit item layout and is backed by allProps, so owned props are still shown with
        // their owned view.
        adapter = new BaseRecyclerAdapter<NewSuitInfo.PropsBean>(activity, R.layout.dress_common_item_bottom_dialog_buy_suit, allProps) {
            @Override
            public void convert(RecyclerViewHolder holder, NewSuitInfo.PropsBean item, int position) {
                //未拥有/已拥有
                holder.setVisible(R.id.cl_not_get, item.getIs_already_get() != 1);//未拥有时候展示
                holder.setVisible(R.id.cl_have_get, item.getIs_already_get() == 1);//已拥有时候展示
                holder.setVisible(R.id.tv_name, item.getIs_already_get() == 1 && DressCategory.role.getType().equals(item.getProp_type()));//已拥有 且是role时候展示name
                holder.setText(R.id.tv_name, "默认要改");
                holder.setText(R.id.tv_price, item.getPrice_value() + "");

                // Only "gold" and "flower" get their own icons; any other cost type shows the
                // jewel icon.
                if ("gold".equals(item.getCost_type())) {
                    holder.setImageResource(R.id.iv_unit, R.drawable.ic_common_money);
                } else if ("flower".equals(item.getCost_type())) {
                    holder.setImageResource(R.id.iv_unit, R.drawable.ic_common_flower_red);
                } else {
                    holder.setImageResource(R.id.iv_unit, R.drawable.ic_common_jewel);
                }

                AppCompatImageView propImg = holder.getView(R.id.iv_prop);
                Glide.with(BottomBuySuitDialog.getActivity(BottomBuySuitDialog.this))
                        .load(item.getProp_thumbnail_url())
                        .into(propImg);
                // The border follows the bean's selection flag on each bind.
                if (item.isSelectedOnBuy()) {
                    holder.setBackgroundResource(R.id.cl_item, R.drawable.dress_common_shape_rectangle_radius_7_width_2_color_ff55ad_solid_ffffff);
                } else {
                    holder.setBackgroundResource(R.id.cl_item, R.drawable.dress_common_shape_rectangle_solid_ffffff);
                }
                holder.setOnClickListener(R.id.cl_item, v -> {
                    // Owned props refuse the tap with a toast and return before the flag or list
                    // changes, which keeps them out of selectedProps.
                    if (item.getIs_already_get() == 1) {
                        ToastUtils.showShort("已拥有，不可重复购买");
                        return;
                    }
                    // Flips the flag and redraws before the list edit, the same order as the props
                    // sheet.
                    item.setSelectedOnBuy(!item.isSelectedOnBuy());
                    notifyDataSetChanged();
                    // Adds only when newly ticked and not yet listed; otherwise removes, which
                    // leaves the list unchanged if the prop was absent.
                    if (item.isSelectedOnBuy() && !BottomBuySuitDialog.getSelectedProps(BottomBuySuitDialog.this).contains(item)) {
                        BottomBuySuitDialog.getSelectedProps(BottomBuySuitDialog.this).add(item);
                    } else {
                        BottomBuySuitDialog.getSelectedProps(BottomBuySuitDialog.this).remove(item);
                    }
                    Logger.debug(BottomBuySuitDialog.getTag(), "选中的列表是 = " + BottomBuySuitDialog.getSelectedProps(BottomBuySuitDialog.this).toString());
                    // Recounts the sums so the labels match the edited selection.
                    BottomBuySuitDialog.refreshTotal(BottomBuySuitDialog.this);
                });
            }
        };
        propsRecycler.setAdapter(adapter);
        // Fills the totals once for the pre-ticked unowned props.
        updateTotals();
    }

    /**
     * Clickable views get null checks; the balance and total labels are used without them, so the
     * layout must contain those ids.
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

        // The stored profile may be null, or have no user; each balance label then shows "0".
        // Unlike the props sheet, this read is not wrapped in a try block.
        UserPersonCenterBean userInfo = SharedPrefs.getUserPersonCenterInfo();

        diamondCountText.setText(userInfo != null && userInfo.getUser() != null ? userInfo.getUser().getBalance_diamond() + "" : "0");
        goldCountText.setText(userInfo != null && userInfo.getUser() != null ? userInfo.getUser().getBalance_gold() + "" : "0");
        flowerCountText.setText(userInfo != null && userInfo.getUser() != null ? userInfo.getUser().getBalance_flower() + "" : "0");

        // Runs last because it dereferences propsRecycler and the total labels bound above.
        setupList();
    }


    @Override
    public int getLayoutId() {
        return R.layout.dress_common_dialog_bottom_buy_suit;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        bindViews();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Gold and diamond areas both go to the top-up route and dismiss; buy keeps the sheet open
        // until a request succeeds.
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
     * Static accessor that gives the adapter's anonymous class the hosting Activity.
     */
    public static Activity getActivity(BottomBuySuitDialog bottomBuySuitDialog) {
        return bottomBuySuitDialog.activity;
    }

    /**
     * Returns the live selection as a raw List; changes through it alter what purchase sends.
     */
    public static List getSelectedProps(BottomBuySuitDialog bottomBuySuitDialog) {
        return bottomBuySuitDialog.selectedProps;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Lets adapter code run the private recount.
     */
    public static void refreshTotal(BottomBuySuitDialog bottomBuySuitDialog) {
        bottomBuySuitDialog.updateTotals();
    }

    /**
     * Buys by suitId alone, without sending prop ids; purchase calls it only when every prop is
     * ticked.
     */
    private void purchaseSuit() {
        DialogHelper.showLoadingDialog(activity);
        ApiService.buySuit(suitId + "", new ApiCallback<BaseResponse<String>>() {
            @Override
            public void onSuccess(BaseResponse<String> model) {
                DialogHelper.dismissLoading();
                ToastUtils.showShort("购买成功");
                EventBus.getDefault().post(new Events.FlagEvent());
                EventBus.getDefault().post(new Events.FlowerAddedEvent());
                dismiss();
            }

            @Override
            public void onError(BaseResponse model) {
                DialogHelper.dismissLoading();
                ToastUtils.showShort("失败：" + model.getMessage());
            }
        });
    }
}
