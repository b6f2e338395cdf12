package com.evvenia.common.web_view.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.evvenia.common.BaseActivity;
import com.evvenia.common.R;
import com.evvenia.common.widget.TitleBar;

import app.util.AppContextUtils;

public class ProgressWebView extends WebView {

    public ProgressBar progressBar;
    public String currentTitle;
    /**
     * Kept so the callbacks can check whether the host implements TitleCallback or is a
     * BaseActivity, and so they can launch external intents.
     */
    public Context context;
    public JsBridge jsInterface;
    public String[] interceptUrls;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The bar is added as a child of the WebView, which lays out children with AbsoluteLayout
        // params. It sits at (0,0), full width and 2 dp tall, and onScrollChanged moves it with
        // the scroll so it stays at the top of the visible area.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, AppContextUtils.dp2px(2), 0, 0);
        progressBar.setLayoutParams(layoutParams);
        Drawable drawable = context.getResources().getDrawable(R.drawable.dress_common_progress_bar_states);
        progressBar.setProgressDrawable(drawable);
        addView(progressBar);
        configureWebView(this);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebView(WebView webView) {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int progress) {
                // At 100 the bar is hidden. Any lower value shows it again, so a new load after a
                // finished one brings the bar back.
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE)
                        progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(progress);
                }
                super.onProgressChanged(webView, progress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A title set through setWebTitle takes precedence: once currentTitle is
                // non-empty, page titles are no longer forwarded. Nothing is forwarded unless the
                // host implements TitleCallback.
                if (!TextUtils.isEmpty(getCurrentWebTitle()) || !(context instanceof TitleCallback)) {
                    return;
                }
                // A page without a title falls back to the app name.
                if (TextUtils.isEmpty(title)) {
                    ((TitleCallback) context).onTitleReceived(AppContextUtils.getString(R.string.app_name));
                    return;
                }
                ((TitleCallback) context).onTitleReceived(title);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every finished page, so the left icon follows the back history as the
                // user navigates.
                setHomeIndicator(view);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load instead of proceeding.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {

                Log.d("aaaaa", "url = " + url);
                try {
                    // These schemes are handed through ACTION_VIEW to whatever installed app
                    // claims them, and the WebView does not try to load them itself.
                    if (url.startsWith("weixin://")) {//微信
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        context.startActivity(intent);
                        return true;
                    }
                    if (url.startsWith("alipays://")) {//支付宝
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        context.startActivity(intent);
                        return true;
                    }
                } catch (Exception e) { //防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                    return true;//没有安装该app时，返回true，表示拦截自定义链接，但不跳转
                }
                // Every other URL, including plain http and https, is loaded by the WebView
                // itself.
                return false;
            }
        });

        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21, compatibility mode lets a secure page load some insecure subresources
            // instead of blocking them all.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.requestFocus();
        settings.getAllowFileAccess();
    }

    public boolean isProgressHidden() {
        return this.progressBar.getVisibility() == View.GONE;
    }

    /**
     * Storing the title also stops onReceivedTitle from replacing it later. The host is told at
     * once if it implements TitleCallback.
     */
    public void setWebTitle(String title) {
        this.currentTitle = title;
        if (this.context instanceof TitleCallback) {
            ((TitleCallback) context).onTitleReceived(title);
        }
    }

    public String getCurrentWebTitle() {
        return currentTitle;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The cast holds because the constructor gave the bar AbsoluteLayout params. Setting x and
        // y to the scroll offsets pins the bar to the visible top left.
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressBar.getLayoutParams();
        lp.x = l;
        lp.y = t;
        progressBar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }


    /**
     * canGoBack picks the icon: a back arrow while there is history, and a close icon on the first
     * page. Nothing happens when the context is not a BaseActivity.
     */
    public void setHomeIndicator(WebView webView) {
        if (context instanceof BaseActivity) {
            TitleBar titleBar = ((BaseActivity) context).getTitleBar();
            if (webView.canGoBack()) {
                titleBar.getTitleBarLeftImageView().setImageResource(R.drawable.ic_common_back_gray);
            } else {
                titleBar.getTitleBarLeftImageView().setImageResource(R.drawable.ic_common_close_black);
            }
        }
    }

    public void setInterceptUrls(String... urls) {
        this.interceptUrls = urls;
    }

    /**
     * Implemented by the hosting context to receive titles, both from setWebTitle and from loaded
     * pages.
     */
    public interface TitleCallback {
        void onTitleReceived(String title);
    }

    public void setJS2AndroidInterface(JsBridge jsInterface) {
        this.jsInterface = jsInterface;
    }

    public interface JsBridge {

        void onJsCall(String type);

        void onJsEvent(String eventId);

        void onJsData(String eventId, String data);
    }
}
