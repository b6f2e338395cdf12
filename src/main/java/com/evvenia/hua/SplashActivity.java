package com.evvenia.hua;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.evvenia.common.BaseActivity;

import e.e.d.w.route.RoutePaths;
import e.e.d.w.route.Router;

/**
 * Splash screen shown after the launcher; it goes on to the main screen and closes.
 */
public class SplashActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public boolean showTitleBar() {
        return false;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        Router.navigateTo(this, RoutePaths.APP_MAIN);
        // Finished so that Back from the main screen does not return here.
        finish();
    }
}
