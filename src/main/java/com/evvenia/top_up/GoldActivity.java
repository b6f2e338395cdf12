/*
 * Shows the user's gold records as a paged list with pull-to-refresh and load-more, with the
 * cached gold balance above it. The page field ties the parts together: onRefresh sets it to 1 and
 * onLoadMore raises it before each loadGoldList call. The success callback replaces or appends
 * mGoldList depending on whether the page is 1, and the error callback lowers the page again. The
 * title view goes back and the exchange icon opens the top-up screen.
 */
package com.evvenia.top_up;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evvenia.common.BaseActivity;
import com.evvenia.common.bean.GoldListBean;
import com.evvenia.common.bean.UserPersonCenterBean;
import com.evvenia.common.http.bean.BaseResponse;

import app.base.AppConstants;
import app.http.ApiCallback;
import app.http.ApiService;
import app.util.Logger;
import app.util.SharedPrefs;
import app.util.ToastUtils;
import e.e.d.w.route.Router;
import app.dialog.DialogHelper;
import app.syvinex.common.widget.recycler.adapter.base.BaseRecyclerAdapter;
import app.syvinex.common.widget.recycler.adapter.base.holder.RecyclerViewHolder;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@Route(path = "/top_up/gold_activity")
public class GoldActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = AppConstants.TAG_PREFIX + GoldActivity.class.getSimpleName();

    /**
     * One-based number of the page being requested.
     */
    public int page = 1;
    public AppCompatTextView tvCurrentMoney;
    public BaseRecyclerAdapter<GoldListBean> mCommonAdapter;
    public List<GoldListBean> mGoldList = new ArrayList<>();

    /**
     * Requests the gold records for the current page, sending the page number as text and
     * AppConstants.PAGE_SIZE as the page size.
     */
    private void loadGoldList() {
        DialogHelper.showLoadingDialog(GoldActivity.this);
        ApiService.getMyLiushui("gold", page + "", AppConstants.PAGE_SIZE, new ApiCallback<BaseResponse<List<GoldListBean>>>() {

            @Override
            public void onSuccess(BaseResponse<List<GoldListBean>> data) {
                DialogHelper.dismissLoading();

                // Page 1 replaces the list. Later pages append, and an empty or null page ends
                // load-more.
                if (page == 1) {
                    finishRefresh();
                    mGoldList.clear();
                    if (data.getData() != null) { // none yet: the server sends no list
                        mGoldList.addAll(data.getData());
                    }
                    mCommonAdapter.notifyDataSetChanged();
                } else {
                    if (data.getData() == null || data.getData().size() == 0) {
                        showNoMoreData();
                    } else {
                        finishLoadMore();
                        mGoldList.addAll(data.getData());
                        mCommonAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(BaseResponse error) {
                DialogHelper.dismissLoading();
                if (page > 1) { // a failed load-more asks for the same page next time
                    page--;
                }
                // Both indicators are ended because a failure can come from either a refresh or a
                // load-more.
                finishRefresh();
                finishLoadMore();
                ToastUtils.showShort("网络请求失败：" + error.getMessage());
            }
        });
    }

    private void initViews() {

        findViewById(R.id.title).setOnClickListener(this);

        findViewById(R.id.iv_exchange).setOnClickListener(this);

        tvCurrentMoney = findViewById(R.id.tv_current_money);

        RecyclerView recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mCommonAdapter = new BaseRecyclerAdapter<GoldListBean>(GoldActivity.this, R.layout.dress_top_up_item_gold, mGoldList) {
            // Binds the description, the amount and the creation time. The time is parsed with
            // AppConstants.DATE_TIME_FORMAT and shown again in AppConstants.MINUTE_FORMAT.
            @Override
            public void convert(RecyclerViewHolder holder, GoldListBean bean, int position) {
                holder.setText(R.id.tv_type, bean.getDesc());

                holder.setText(R.id.tv_money, bean.getNum() + "");
                try {
                    Date date = AppConstants.DATE_TIME_FORMAT.parse(bean.getCreated_at());
                    holder.setText(R.id.tv_time, AppConstants.MINUTE_FORMAT.format(date));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        };
        recyclerView.setAdapter(mCommonAdapter);

        // The balance is read once here from cached prefs; nothing in this class updates it later.
        loadBalance();

        initRefreshLayout();
        initLoadMore();
    }

    /**
     * Any failure, such as no cached bean or a bean without a user, is caught, and the balance
     * text keeps its layout value.
     */
    private void loadBalance() {
        try {
            UserPersonCenterBean personCenter = SharedPrefs.getUserPersonCenterInfo();
            tvCurrentMoney.setText(personCenter.getUser().getBalance_gold() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean showTitleBar() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dress_top_up_activity_gold;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initViews();
    }

    /**
     * Dispatches clicks from the two views registered in initViews.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title) {
            onBackClick();
        } else if (id == R.id.iv_exchange) {
            Router.openRoute("/top_up/top_up_activity");
        }
    }

    // Pull-to-refresh stays enabled whatever value is requested
    @Override
    public void setRefreshEnabled(boolean refreshEnabled) {
        // Passes true to the base class whatever argument arrives.
        super.setRefreshEnabled(true);
    }

    @Override
    public void onRefresh() {
        // Goes back to page 1 so the success callback replaces the list instead of appending to
        // it.
        page = 1;
        loadGoldList();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        Logger.debug(TAG, "on load more");
        // Raised before the request, so from page 1 the next request asks for page 2; a failure
        // lowers it again.
        page++;
        loadGoldList();
    }
}
