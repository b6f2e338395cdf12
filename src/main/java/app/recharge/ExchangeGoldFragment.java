/*
 * Shows gold-for-diamond exchange offers from the server in a three-column grid and lets the user
 * buy one. The grid is built before the offers load, because the load callback refreshes
 * goldAdapter, which reads exchangeConfigs in place. A tap checks the offer's diamond cost against
 * the cached profile balance, then opens either a not-enough dialog or a confirm dialog.
 * Confirming calls the exchange API and posts a UserInfoEvent with the returned user data on the
 * default EventBus. The recharge button and the not-enough dialog both post an EmptyEvent, and the
 * invite button opens a route.
 */
package app.recharge;

import org.greenrobot.eventbus.EventBus;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvenia.common.bean.ExchangeConfigBean;
import com.evvenia.common.bean.UserInfoBean;
import com.evvenia.common.bean.UserPersonCenterBean;
import com.evvenia.common.http.bean.BaseResponse;
import com.evvenia.top_up.R;

import app.base.BaseFragment;
import app.model.Events;
import app.http.ApiCallback;
import app.http.ApiService;
import app.util.AppContextUtils;
import app.util.SharedPrefs;
import app.util.ToastUtils;
import e.e.d.w.route.Router;
import app.syvinex.common.widget.recycler.adapter.base.BaseRecyclerAdapter;
import app.syvinex.common.widget.recycler.adapter.base.holder.RecyclerViewHolder;
import app.core.common.widget.decoration.GridSpaceDecoration;
import app.dialog.DialogHelper;
import app.dialog.ExchangeDiamondNotEnoughDialog;
import app.dialog.ExchangeGoldDialog;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ExchangeGoldFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Created in initViews. The load callback calls notifyDataSetChanged on it, so initViews must
     * run before loadExchangeConfigs.
     */
    public BaseRecyclerAdapter<ExchangeConfigBean> goldAdapter;

    /**
     * Handed to the adapter and only changed in place (clear/addAll), never reassigned, so the
     * adapter always sees the current offers.
     */
    public ArrayList<ExchangeConfigBean> exchangeConfigs=new ArrayList<>();

    /**
     * Bundle key under which newInstance stores the tab number.
     */
    public static final String TAB_NUMBER_KEY = "tab_number";

    @Override
    public int getLayoutResId() {
        return R.layout.dress_top_up_exchange_gold_fragment;
    }

    @Override
    public void onViewCreatedSetup(@NotNull View view, Bundle savedInstanceState) {
        // Order matters: goldAdapter must exist before any load callback can refresh it.
        initViews(view);
        loadExchangeConfigs();
    }

    private void loadExchangeConfigs() {
        // Both callbacks dismiss this loading dialog first, so it closes on success and on
        // failure.
        DialogHelper.showLoadingDialog(activity);
        ApiService.getExchangeConfig(new ApiCallback<BaseResponse<List<ExchangeConfigBean>>>() {
            @Override
            public void onError(BaseResponse baseResponse) {
                DialogHelper.dismissLoading();
                ToastUtils.showShort("failed = "+ baseResponse.toString());
            }

            @Override
            public void onSuccess(BaseResponse<List<ExchangeConfigBean>> baseResponse) {
                DialogHelper.dismissLoading();
                // The offers are refilled, as the load runs again each time the view is made anew.
                exchangeConfigs.clear();
                // With null data the list stays empty after the clear, and the grid shows no
                // offers.
                if (baseResponse.getData() != null) {
                    exchangeConfigs.addAll(baseResponse.getData());
                }
                // The adapter shares exchangeConfigs, so refreshing it shows the new offers.
                goldAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initViews(View view) {
        view.findViewById(R.id.iv_go_fill).setOnClickListener(this);
        view.findViewById(R.id.iv_invite).setOnClickListener(this);
        RecyclerView rv = view.findViewById(R.id.rv);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        // Uses the same column count as the layout manager, with 10 dp spacing between cells.
        rv.addItemDecoration(new GridSpaceDecoration(3, AppContextUtils.dp2px(10)));
        rv.setLayoutManager(layoutManager);
        goldAdapter = new BaseRecyclerAdapter<ExchangeConfigBean>(getContext(),R.layout.dress_top_up_item_exchange_gold_fragment,exchangeConfigs) {
            @Override
            public void convert(RecyclerViewHolder holder, ExchangeConfigBean item, int position) {
                // The number is concatenated with "" to turn it into display text.
                holder.setText(R.id.tv_gold_count,item.getGet_gold()+"");
                holder.setText(R.id.tv_diamond_count,item.getCost_diamond()+"钻石兑换");
                holder.setOnClickListener(R.id.item_main, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The balance comes from the profile cached in SharedPrefs, not from the
                        // server. If that profile or its user is null, the tap does nothing.
                        UserPersonCenterBean userInfo = SharedPrefs.getUserPersonCenterInfo();
                        if(userInfo!=null&&userInfo.getUser()!=null){
                        // The comparison is strict, so a cost equal to the balance counts as
                        // enough: cost 100 with balance 100 opens the exchange dialog.
                        if(item.getCost_diamond()>userInfo.getUser().getBalance_diamond()){
                            //钻石不足
                            showRechargeDialog();
                        }else{
                            //钻石充足
                            showExchangeDialog(item);
                        }
                        }
                    }
                });
            }
        };
        rv.setAdapter(goldAdapter);
    }

    public static ExchangeGoldFragment newInstance(int tabNumber) {
        ExchangeGoldFragment fragment = new ExchangeGoldFragment();
        Bundle args = new Bundle();
        args.putInt(TAB_NUMBER_KEY, tabNumber);
        fragment.setArguments(args);
        return fragment;
    }

    private void showExchangeDialog(ExchangeConfigBean item) {
        // The anonymous subclass supplies onConfirm, which closes the dialog and only then starts
        // the exchange request.
        ExchangeGoldDialog exchangeGoldDialog = new ExchangeGoldDialog(getContext()) {
            @Override
            public void onConfirm() {
                dismiss();
                exchangeGold(item);
            }
        };
        exchangeGoldDialog.show();
        // The gold amount and diamond cost are passed as strings after the dialog is shown.
        exchangeGoldDialog.setGoldInfo(item.getGet_gold()+"",item.getCost_diamond()+"");
    }

    private void exchangeGold(ExchangeConfigBean item) {
        DialogHelper.showLoadingDialog(activity);
        // The offer id is sent as a string.
        ApiService.exchange(item.getId()+"", new ApiCallback<BaseResponse<UserInfoBean>>() {
            @Override
            public void onError(BaseResponse baseResponse) {
                DialogHelper.dismissLoading();
                ToastUtils.showShort("failed = "+ baseResponse.toString());
            }

            @Override
            public void onSuccess(BaseResponse<UserInfoBean> baseResponse) {
                DialogHelper.dismissLoading();
                ToastUtils.showShort("兑换成功");
                // The returned UserInfoBean is wrapped in the event as is and posted on the
                // default bus.
                Events.UserInfoEvent event = new Events.UserInfoEvent(baseResponse.getData());
                EventBus.getDefault().post(event);
            }
        });
    }

    private void showRechargeDialog() {
        ExchangeDiamondNotEnoughDialog exchangeDiamondNotEnoughDialog = new ExchangeDiamondNotEnoughDialog(getContext()) {
            @Override
            public void onConfirm() {
                dismiss();
                // Posts the same EmptyEvent as the recharge button in onClick.
                EventBus.getDefault().post(new Events.EmptyEvent());
            }
        };
        exchangeDiamondNotEnoughDialog.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_go_fill) {
            EventBus.getDefault().post(new Events.EmptyEvent());
        } else if (id == R.id.iv_invite) {
            // Opens the invite-friend screen through the router path string.
            Router.openRoute("/invite/invite_friend_activity");
        }
    }



}
