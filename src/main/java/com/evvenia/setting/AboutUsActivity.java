/*
 * Shows the app's about page with a version line, two rows that open the user agreement and
 * privacy policy, and three contact entries. Each contact entry has a copy button that puts its
 * shown value on the clipboard. initData sets the title bar text and then binds every view, so all
 * clicks route through the single onClick, which dispatches on the clicked view's id. The contact
 * values themselves are never set here; they come from the layout.
 */
package com.evvenia.setting;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evvenia.common.BaseActivity;

import app.util.AppContextUtils;
import app.util.BrowserUtils;
import app.util.ToastUtils;

@Route(path = "/setting/AboutUsActivity")
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "aaaaa" + AboutUsActivity.class.getSimpleName();

    public AppCompatTextView appVersionText;
    public LinearLayoutCompat userProtocolLayout;
    public LinearLayoutCompat privacyProtocolLayout;

    public AppCompatTextView qqText;
    public AppCompatTextView qqCopyText;

    public AppCompatTextView weixinText;
    public AppCompatTextView weixinCopyText;

    public AppCompatTextView emailText;
    public AppCompatTextView emailCopyText;

    @Override
    public boolean showTitleBar() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dress_setting_activity_about_us;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getTitleBar().getTitleBarTitleTextView().setText("关于我们");
        initViews();
    }

    private void initViews() {
        appVersionText = findViewById(R.id.tv_app_version);
        // The version is a fixed literal substituted into the string resource's format
        // placeholder, not read from the installed package.
        appVersionText.setText(String.format(getResources().getString(R.string.dress_common_app_version), "1.2.1"));

        userProtocolLayout = findViewById(R.id.ll_usr_protocol);
        userProtocolLayout.setOnClickListener(this);
        privacyProtocolLayout = findViewById(R.id.ll_privacy_protocol);
        privacyProtocolLayout.setOnClickListener(this);


        qqText = findViewById(R.id.tv_qq);
        qqCopyText = findViewById(R.id.tv_qq_copy);
        qqCopyText.setOnClickListener(this);

        weixinText = findViewById(R.id.tv_wei_xin);
        weixinCopyText = findViewById(R.id.tv_wei_xin_copy);
        weixinCopyText.setOnClickListener(this);

        emailText = findViewById(R.id.tv_email);
        emailCopyText = findViewById(R.id.tv_email_copy);
        emailCopyText.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_usr_protocol) {
            BrowserUtils.openBrowserWithTitle("file:///android_asset/user_protocol.html", "花甜用户协议");
        } else if (id == R.id.ll_privacy_protocol) {
            BrowserUtils.openBrowserWithTitle("file:///android_asset/user_privacy_protocol.html", "花甜隐私政策");
        } else if (id == R.id.tv_qq_copy) {
            // Copies whatever the neighbouring text view shows at click time, so changing that
            // text in the layout changes what gets copied.
            AppContextUtils.copyToClipboard(qqText.getText().toString());
            ToastUtils.showShort("复制成功");
        } else if (id == R.id.tv_wei_xin_copy) {
            AppContextUtils.copyToClipboard(weixinText.getText().toString());
            ToastUtils.showShort("复制成功");
        } else if (id == R.id.tv_email_copy) {
            AppContextUtils.copyToClipboard(emailText.getText().toString());
            ToastUtils.showShort("复制成功");
        }
    }
}
