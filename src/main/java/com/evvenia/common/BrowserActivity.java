/*
 * Hosts a ProgressWebView in an activity registered under an ARouter path. initData reads the
 * "url" and "title" intent extras, loads the url, and hands the title to the web view, which
 * reports page titles back through onTitleReceived into the title bar. Back clicks step through
 * the web view's history before closing the activity. The web view's pause, resume and destroy
 * calls follow the activity lifecycle.
 */
package com.evvenia.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evvenia.common.web_view.webview.ProgressWebView;

@Route(path = "/app/BrowserActivity")
public class BrowserActivity extends BaseActivity implements ProgressWebView.TitleCallback {
    public ProgressWebView webView;

    public void setInterceptUrls(String... interceptUrls) {
        webView.setInterceptUrls(interceptUrls);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dress_common_fragment_browser;
    }

    @Override
    public boolean onBackClick() {

        // When there is history, one step back is taken and the activity stays open. The method
        // reports the click as handled in both branches.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();

            webView.setHomeIndicator(webView);

        } else {
            finish();
        }

        return true;
    }

    @Override
    public boolean showTitleBar() {

        return true;
    }

    @Override
    public void onTitleReceived(String title) {
        setTitleText(title);
    }

    @Override
    public void setTitleText(String title) {
        // A null or empty title shows a fixed placeholder text instead of leaving the bar blank.
        if (!TextUtils.isEmpty(title)) {
            getTitleBar().getTitleBarTitleTextView().setText(title);
        } else {
            getTitleBar().getTitleBarTitleTextView().setText("加载中...");
        }
    }

    @Override
    public void onDestroy() {

        // The web view is hidden, and its load stopped, before it is destroyed. All of this runs
        // before super.onDestroy.
        webView.setVisibility(View.GONE);
        webView.stopLoading();
        webView.destroy();
        super.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();


    }

    @Override
    public void onResume() {
        super.onResume();

        webView.onResume();

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        String title = intent.getStringExtra("title");

        // webView is assigned only here. onPause, onResume and onDestroy use it without a null
        // check, so initData must have run before them.
        webView = findViewById(R.id.progress_web_view);

        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        if (!TextUtils.isEmpty(title)) {
            webView.setWebTitle(title);
        }
    }
}
