package com.evvenia.top_up;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evvenia.common.BaseActivity;

import app.recharge.RechargeFragment;
import e.e.d.w.route.RoutePaths;

/**
 * The me tab's 充值券: the user's coupons, listed and paid with by the top-up screen's diamond tab.
 */
@Route(path = RoutePaths.TOP_UP_COUPON_ACTIVITY)
public class TopUpCouponActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.dress_top_up_activity_top_up_coupon;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        setTitleText(getString(R.string.app_txt_coupon));
        // After recreation the fragment manager restores the fragment itself; adding it again
        // would put a second copy over it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_coupon, RechargeFragment.newInstance(2)).commit();
        }
    }
}
