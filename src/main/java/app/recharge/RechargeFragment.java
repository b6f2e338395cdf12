/*
 * Shows a recharge screen with a vertical list of the user's unexpired coupons and a three-column
 * grid of diamond plans, both filled by one server call after the view is set up. Tapping a plan
 * picks a matching coupon, and tapping a coupon picks a matching plan. Either way, showPayDialog
 * opens a dialog whose pay choice starts a WeChat or Alipay order request. The returned order data
 * goes to PayManager with this fragment as callback, and the pay outcome methods at the end report
 * the result. Both lists are fields shared by the adapters, the load handler and the click
 * handlers.
 */
package app.recharge;

import org.greenrobot.eventbus.EventBus;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvenia.common.bean.RechargeBean;
import com.evvenia.common.bean.WeiXinPayBean;
import com.evvenia.common.http.bean.BaseResponse;
import com.evvenia.top_up.R;

import app.base.AppConstants;
import app.base.BaseFragment;
import app.model.Events;
import app.http.ApiCallback;
import app.http.ApiService;
import app.util.AppContextUtils;
import app.util.GsonUtils;
import app.util.TimeUtils;
import app.util.ToastUtils;
import e.e.d.w.route.Router;
import app.core.common.widget.decoration.GridSpaceDecoration;
import app.dialog.DialogHelper;
import app.dialog.RechargeDialog;
import app.syvinex.common.widget.recycler.adapter.base.BaseRecyclerAdapter;
import app.syvinex.common.widget.recycler.adapter.base.holder.RecyclerViewHolder;
import app.core.pay.manager.PayManager;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 充值
 */
public class RechargeFragment extends BaseFragment implements View.OnClickListener, PayManager.PayCallback {

    public static final String TAG = AppConstants.TAG_PREFIX + RechargeFragment.class.getSimpleName();
    public static final String TAB_NUMBER = "tab_number";

    /**
     * Diamond plans from the server; prices are whole hundredths, since every display divides them
     * by 100.
     */
    public ArrayList<RechargeBean.RechargeConfigBean> rechargeConfigs = new ArrayList<>();
    /**
     * Only coupons whose is_expire is not 1 are kept here; the plan click handler searches this
     * list for a usable coupon.
     */
    public ArrayList<RechargeBean.MyCouponsBean> myCoupons = new ArrayList<>();
    public BaseRecyclerAdapter<RechargeBean.RechargeConfigBean> diamondAdapter;
    public BaseRecyclerAdapter<RechargeBean.MyCouponsBean> couponAdapter;

    @Override
    public int getLayoutResId() {
        return R.layout.dress_top_up_recharge_diamond_fragment;
    }

    @Override
    public void onViewCreatedSetup(View rootView, Bundle savedInstanceState) {
        initViews(rootView);
    }

    @Override
    public void onClick(View v) {
        // The invite image is the only view registered with this listener.
        if (v.getId() == R.id.iv_invite) {
            Router.openRoute("/invite/invite_friend_activity");
        }
    }

    private void initViews(View rootView) {
        AppCompatImageView ivInvite = rootView.findViewById(R.id.iv_invite);
        ivInvite.setOnClickListener(this);
        // Both adapters must exist before the load starts, because its success handler calls
        // notifyDataSetChanged on each of them.
        initCouponList(rootView);
        initDiamondList(rootView);
        loadRechargeData();
    }

    private void initDiamondList(View rootView) {
        RecyclerView rvFill = rootView.findViewById(R.id.rv_fill);
        // Three columns, matching the span count given to the spacing decoration; the 10 dp gap is
        // converted to pixels first.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        rvFill.addItemDecoration(new GridSpaceDecoration(3, AppContextUtils.dp2px(10)));
        rvFill.setLayoutManager(gridLayoutManager);
        diamondAdapter = new BaseRecyclerAdapter<RechargeBean.RechargeConfigBean>(getContext()
                , R.layout.dress_top_up_item_recharge_diamond_fragment, rechargeConfigs) {
            @Override
            public void convert(RecyclerViewHolder holder, RechargeBean.RechargeConfigBean item, int position) {
                // Icon tier by diamond count, upper bounds inclusive: 20 gets money_1, 50 gets
                // money_2, 600 gets money_3, 1800 gets money_4 and 1801 gets money_5.
                if (item.getDiamond_value() <= 20)
                    holder.setImageResource(R.id.iv_diamond, R.drawable.ic_common_money_1);
                else if (item.getDiamond_value() <= 100 && item.getDiamond_value() > 20)
                    holder.setImageResource(R.id.iv_diamond, R.drawable.ic_common_money_2);
                else if (item.getDiamond_value() <= 600 && item.getDiamond_value() > 100)
                    holder.setImageResource(R.id.iv_diamond, R.drawable.ic_common_money_3);
                else if (item.getDiamond_value() <= 1800 && item.getDiamond_value() > 600)
                    holder.setImageResource(R.id.iv_diamond, R.drawable.ic_common_money_4);
                else if (item.getDiamond_value() > 1800)
                    holder.setImageResource(R.id.iv_diamond, R.drawable.ic_common_money_5);
                holder.setText(R.id.tv_diamond_count, "" + item.getDiamond_value()); //钻石个数
                // Prices are divided as floats, so a price_now of 600 shows as 6.0.
                holder.setText(R.id.tv_money, "" + item.getPrice_now() / 100.0f);  // 卷后价
                // A plan counts as discounted whenever its current and original prices differ;
                // only then are the badge, label and original price shown. Both branches set
                // visibility because a recycled holder keeps the previous item's state.
                if (item.getPrice_now() != item.getPrice_origin()) {
                    holder.setVisible(R.id.iv_discount, true);
                    holder.setVisible(R.id.tv_money_left, true);
                    holder.setText(R.id.tv_money_left, "券后价");
                    holder.setVisible(R.id.tv_count, true);
                    holder.setText(R.id.tv_count, "原价" + item.getPrice_origin() / 100.0f + "元");  //原价
                } else {
                    holder.setVisible(R.id.iv_discount, false);
                    holder.setVisible(R.id.tv_money_left, false);
                    holder.setVisible(R.id.tv_count, false);
                }
                holder.setOnClickListener(R.id.item_main, view -> {
                    // Coupons are scanned from last to first, and the first one whose minimum fee
                    // the original price reaches (inclusive) wins. A plan that is already discounted
                    // never gets a coupon, and -1 means no coupon.
                    int couponPosi = -1;
                    // With coupons [A min 1000, B min 3000] and a plan priced 2000 both ways, B
                    // fails (2000 < 3000) and A is chosen.
                    for (int i = myCoupons.size() - 1; i >= 0; i--) {
                        if (item.getPrice_origin() == item.getPrice_now()
                                && item.getPrice_origin() >= myCoupons.get(i).getMinimum_use_fee()) {
                            couponPosi = i;
                            break;
                        }
                    }
                    // A null coupon makes showPayDialog use the full current price and send an
                    // empty coupon id.
                    showPayDialog(item, couponPosi < 0 ? null : myCoupons.get(couponPosi));
                });
            }
        };
        rvFill.setAdapter(diamondAdapter);
    }

    private void loadRechargeData() {
        // On error only a toast with the response text appears, and the lists keep whatever they
        // already held.
        ApiService.getRechargeInfo(new ApiCallback<BaseResponse<RechargeBean>>() {
            @Override
            public void onError(BaseResponse response) {
                ToastUtils.showShort("failed = " + response.toString());
            }

            @Override
            public void onSuccess(BaseResponse<RechargeBean> response) {
                // The lists are refilled, as the load runs again each time the view is made anew.
                if (response.getData() != null && response.getData().getRecharge_config() != null) {
                    rechargeConfigs.clear();
                    rechargeConfigs.addAll(response.getData().getRecharge_config());
                    diamondAdapter.notifyDataSetChanged();
                }
                if (response.getData() != null) {
                    List<RechargeBean.MyCouponsBean> datas = response.getData().getMy_coupons();
                    myCoupons.clear();
                    if (datas != null)
                        for (RechargeBean.MyCouponsBean data : datas) {
                            // Any value other than 1 counts as not expired.
                            if (data.getIs_expire() != 1) {
                                myCoupons.add(data);
                            }
                        }
                    // This refresh happens whenever data is present, even when the coupon list
                    // came back null, which leaves the list empty.
                    couponAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initCouponList(View rootView) {
        RecyclerView rvCoupon = rootView.findViewById(R.id.rv_coupon);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        rvCoupon.setLayoutManager(linearLayoutManager);
        couponAdapter = new BaseRecyclerAdapter<RechargeBean.MyCouponsBean>(getContext()
                , R.layout.dress_top_up_item_top_up_coupon, myCoupons) {
            @Override
            public void convert(RecyclerViewHolder holder, RechargeBean.MyCouponsBean item, int position) {
                // The sale fee is what the coupon takes off the price and the minimum fee its
                // threshold, both in hundredths: 500 and 3000 show as 5.0 and 满30.0元可用.
                holder.setText(R.id.tv_money, "" + item.getSale_fee() / 100.0f);
                holder.setText(R.id.tv_use_limit, "满" + item.getMinimum_use_fee() / 100.0f + "元可用");
                // A positive remaining time shows a countdown; zero or negative falls back to
                // printing the raw expiry value.
                long time = TimeUtils.getMillisUntil(item.getExipre_time());
                if (time > 0) {
                    String result = TimeUtils.formatDuration(time);
                    holder.setText(R.id.tv_time_limit, "有效期还剩" + result);
                } else {
                    holder.setText(R.id.tv_time_limit, "到期日" + item.getExipre_time());
                }
                holder.setOnClickListener(R.id.item_main, view -> {
                    // Picks the first plan in list order that is not discounted and whose original
                    // price reaches the coupon's minimum. The toast fires only when the last plan
                    // also fails, so an empty plan list shows nothing.
                    for (int i = 0; i < rechargeConfigs.size(); i++) {
                        if (rechargeConfigs.get(i).getPrice_origin() >= item.getMinimum_use_fee()
                        && rechargeConfigs.get(i).getPrice_now() == rechargeConfigs.get(i).getPrice_origin()) {
                            showPayDialog(rechargeConfigs.get(i), item);
                            break;
                        } else if (i == rechargeConfigs.size() - 1) {
                            ToastUtils.showShort("暂无符合条件的充值选项");
                        }
                    }
                });
            }
        };
        rvCoupon.setAdapter(couponAdapter);
    }

    private void showPayDialog(RechargeBean.RechargeConfigBean item, RechargeBean.MyCouponsBean item1) {
        // The selection closes the dialog and matches the pay type by name containment, checking
        // WeChat first. A coupon id is sent as an empty string when no coupon applies.
        RechargeDialog rechargeDialog = new RechargeDialog(getContext()) {
            @Override
            public void onPayTypeSelected(PayType payType) {
                dismiss();
                if (payType.getTypeName().contains(PayType.WeChat.getTypeName())) {
                    requestWeChatPay("" + item.getId(), item1 != null ? "" + item1.getId() : "");
                } else if (payType.getTypeName().contains(PayType.AliPay.getTypeName())) {
                    requestAliPay("" + item.getId(), item1 != null ? "" + item1.getId() : "");
                }
            }
        };
        // The shown amount is the current price minus the coupon's sale fee: 3000 with a 500
        // coupon gives 25.0.
        rechargeDialog.setBalance("" + item.getDiamond_value(), (item.getPrice_now() - (item1 == null ? 0 : item1.getSale_fee())) / 100.0f + "");
    }

    private void requestWeChatPay(String id, String couponId) {
        // The loading dialog is dismissed on both outcomes before anything else happens.
        DialogHelper.showLoadingDialog(activity);
        ApiService.buyGoods(id, couponId, "weixin", new ApiCallback<BaseResponse<WeiXinPayBean>>() {
            @Override
            public void onError(BaseResponse response) {
                DialogHelper.dismissLoading();
                ToastUtils.showShort("failed = " + response.toString());
            }

            @Override
            public void onSuccess(BaseResponse<WeiXinPayBean> response) {
                DialogHelper.dismissLoading();
                // The WeChat payload object is turned back into JSON with Gson because PayManager
                // takes the order as a string; the Alipay path passes the server string unchanged.
                String payInfo = GsonUtils.getGson().toJson(response.getData());
                launchWeChatPay(payInfo);
            }
        });
    }

    /**
     * The first parameter carries the recharge plan id.
     */
    private void requestAliPay(String id, String couponId) {
        DialogHelper.showLoadingDialog(activity);
        // Same endpoint as the WeChat path; it differs in the channel value and expects a plain
        // string payload.
        ApiService.buyGoods(id, couponId, "ali", new ApiCallback<BaseResponse<String>>() {
            @Override
            public void onError(BaseResponse response) {
                DialogHelper.dismissLoading();
                ToastUtils.showShort("failed = " + response.toString());
            }

            @Override
            public void onSuccess(BaseResponse<String> response) {
                DialogHelper.dismissLoading();
                launchAliPay(response.getData());
            }
        });
    }

    private void launchWeChatPay(String orderInfo) {
        // Passing this fragment as the PayCallback lets PayManager report the outcome through the
        // three methods at the end.
        PayManager.getInstance(activity).pay(activity, PayManager.PayType.WXPAY, orderInfo, this);
    }

    private void launchAliPay(String orderInfo) {
        PayManager.getInstance(activity).pay(activity, PayManager.PayType.ALIPAY, orderInfo, this);
    }

    /**
     * Stores the tab number under TAB_NUMBER in the arguments bundle; the pager passes position
     * plus one.
     */
    public static RechargeFragment newInstance(int tabNumber) {
        Bundle args = new Bundle();
        RechargeFragment fragment = new RechargeFragment();
        args.putInt(TAB_NUMBER, tabNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onPaySuccess() {
        ToastUtils.showShort("支付成功");
        // After a successful payment a Events.ReplyEvent is posted, so other screens can refresh.
        EventBus.getDefault().post(new Events.ReplyEvent());
    }

    @Override
    public void onPayFailed(int errorResultCode, String errorResultMsg) {
        // The error code is not shown; only the message goes into the toast.
        ToastUtils.showShort("支付失败:" + errorResultMsg);
    }

    @Override
    public void onPayCancel() {
        ToastUtils.showShort("已取消");
    }
}
