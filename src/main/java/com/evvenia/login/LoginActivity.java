/*
 * Drives the login screen: phone plus SMS-code login, WeChat authorization, and links to bundled
 * agreement pages. Phone login calls ApiService.login directly. WeChat login first gets an openid
 * and access token through the Umeng social SDK, then calls ApiService.loginWechat. Both paths
 * meet in completeLogin, which sets the login flag, posts login events, prefetches the prop list
 * and routes according to whether the server reports a first login. An EventBus subscriber closes
 * this screen when an Events.ToastEvent arrives, which the bind-phone screen posts after binding.
 */
package com.evvenia.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evvenia.common.BaseActivity;
import com.evvenia.common.bean.ResDressBean;
import com.evvenia.common.bean.UserLoginInfoBean;
import com.evvenia.common.bean.WeChatLoginBean;
import com.evvenia.common.http.bean.BaseResponse;
import com.evvenia.common.widget.CountDownView;
import com.evvenia.common.widget.edit_view.PhoneNumberEditText;
import com.evvenia.common.widget.edit_view.VerifyCodeEditText;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.model.Events;
import app.http.ApiCallback;
import app.http.ApiService;
import app.util.AppContextUtils;
import app.util.BrowserUtils;
import app.util.Logger;
import app.util.SharedPrefs;
import app.util.ToastUtils;
import e.e.d.w.route.Router;
import app.dialog.DialogHelper;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/login/login_activity")
public class LoginActivity extends BaseActivity implements View.OnClickListener, CountDownView.TickListener, CountDownView.FinishListener, TextWatcher {

    public static final String TAG = "aaaaa" + LoginActivity.class.getSimpleName();

    public PhoneNumberEditText phoneEdit;
    public VerifyCodeEditText codeEdit;
    public CountDownView codeButton;
    public AppCompatTextView commitButton;
    public AppCompatImageView qqIcon;
    public AppCompatImageView weChatIcon;
    public AppCompatImageView weiboIcon;
    public AppCompatTextView protocolText;
    public AppCompatTextView privacyText;

    @Override
    public int getLayoutId() {
        return R.layout.dress_login_activity_login;
    }

    @Override
    public void initData(Bundle bundle) {
        initViews();
    }

    @Override
    public boolean showTitleBar() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // The QQ and Weibo ids are matched but do nothing, so clicks on those icons are consumed
        // silently.
        int id = v.getId();
        if (id == R.id.get_code) {
            sendVerifyCode();
        } else if (id == R.id.commit) {
            login();
        } else if (id == R.id.iv_login_qq) {
            // QQ login has no handler
        } else if (id == R.id.iv_login_wei_xin) {
            loginWithWeChat();
        } else if (id == R.id.iv_login_wei_bo) {
            // Weibo login has no handler
        } else if (id == R.id.atv_login_pro) {
            BrowserUtils.openBrowserWithTitle("file:///android_asset/user_protocol.html", "花甜用户协议");
        } else if (id == R.id.atv_login_intimate) {
            BrowserUtils.openBrowserWithTitle("file:///android_asset/user_privacy_protocol.html", "花甜隐私政策");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown that a successful SMS request started.
        codeButton.stop();
    }

    /**
     * Runs on the main thread and is marked sticky, so a sticky ToastEvent already posted is also
     * delivered when this subscriber registers. After a first WeChat login this screen stays open,
     * and this handler is what closes it once the bind screen reports success.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onPhoneBoundEvent(Events.ToastEvent event) {
        this.finish();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Same rule as the bind screen: the button is enabled only for exactly 11 phone characters
        // and exactly 6 code characters, re-checked on every edit in either field.
        commitButton.setEnabled(phoneEdit.length() == 11 && codeEdit.length() == 6);
    }

    /**
     * Rejects a null or empty phone, then one shorter than 11, before any request is sent.
     */
    private void sendVerifyCode() {
        if (phoneEdit.getText() == null || TextUtils.isEmpty(phoneEdit.getText().toString())) {
            ToastUtils.showShort("手机号码不能为空");
            return;
        }
        if (phoneEdit.getText().toString().length() < 11) {
            ToastUtils.showShort("手机号码不足11位");
            return;
        }

        DialogHelper.showLoadingDialog(LoginActivity.this);
        ApiService.sendSmsCode(phoneEdit.getText().toString(), new ApiCallback<BaseResponse<Integer>>() {
            @Override
            public void onSuccess(BaseResponse<Integer> response) {
                DialogHelper.dismissLoading();
                // The countdown starts only on a successful send, so after an error the button
                // stays clickable.
                codeButton.start();
            }

            @Override
            public void onError(BaseResponse response) {
                DialogHelper.dismissLoading();
                ToastUtils.showShort("failed = " + response.toString());
            }
        });
    }

    private void initViews() {
        // The back arrow is hidden here, while the bind screen shows it.
        getTitleBar().getTitleBarLeftImageView().setVisibility(View.GONE);
        getTitleBar().getTitleBarTitleTextView().setText(R.string.dress_common_login_title);

        phoneEdit = findViewById(R.id.et_phone);
        codeEdit = findViewById(R.id.et_code);

        codeButton = findViewById(R.id.get_code);
        commitButton = findViewById(R.id.commit);
        qqIcon = findViewById(R.id.iv_login_qq);
        weChatIcon = findViewById(R.id.iv_login_wei_xin);
        weiboIcon = findViewById(R.id.iv_login_wei_bo);
        protocolText = findViewById(R.id.atv_login_pro);
        privacyText = findViewById(R.id.atv_login_intimate);

        // All seven clickable views share one onClick, which dispatches by view id.
        codeButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        qqIcon.setOnClickListener(this);
        weChatIcon.setOnClickListener(this);
        weiboIcon.setOnClickListener(this);
        protocolText.setOnClickListener(this);
        privacyText.setOnClickListener(this);

        codeButton.setTickChangeListener(this);
        codeButton.setTickFinishListener(this);

        phoneEdit.addTextChangedListener(this);
        codeEdit.addTextChangedListener(this);
    }

    @Override
    public void onFinish() {
        codeButton.setText("重新获取");
        codeButton.setTextColor(AppContextUtils.getColorCompat(R.color.color_FF3098));
    }

    @Override
    public void onTick(long seconds) {
        codeButton.setText("(" + seconds + ")重新获取");
        codeButton.setTextColor(AppContextUtils.getColorCompat(R.color.color_999999));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Validation order matches the bind screen: phone empty, phone short, code empty, code short.
     * Only the first failure is shown.
     */
    private void login() {
        if (phoneEdit.getText() == null || TextUtils.isEmpty(phoneEdit.getText().toString())) {
            ToastUtils.showShort("手机号码不能为空");
            return;
        }
        if (phoneEdit.getText().toString().length() < 11) {
            ToastUtils.showShort("手机号码不足11位");
            return;
        }
        if (codeEdit.getText() == null || TextUtils.isEmpty(codeEdit.getText().toString())) {
            ToastUtils.showShort("验证码不能为空");
            return;
        }
        if (codeEdit.getText().toString().length() < 6) {
            ToastUtils.showShort("验证码不足6位");
            return;
        }

        DialogHelper.showLoadingDialog(LoginActivity.this);

        // The second and fourth arguments are the same fixed values on every phone login. Only the
        // phone and code vary.
        ApiService.login(phoneEdit.getText().toString(), "1", codeEdit.getText().toString(), "", new ApiCallback<BaseResponse<UserLoginInfoBean>>() {
            @Override
            public void onSuccess(BaseResponse<UserLoginInfoBean> response) {
                DialogHelper.dismissLoading();
                // isFirstLogin is true only when is_first_login equals 1, so 0 or any other value
                // routes as a returning user. Passing false for isWeChatLogin sends a first-time
                // user to basic info rather than phone binding.
                onLoginResult(LoginActivity.this, false, response.getData().getIs_first_login() == 1);
            }

            @Override
            public void onError(BaseResponse response) {
                DialogHelper.dismissLoading();
                ToastUtils.showShort("failed = " + response.toString());
            }
        });

    }

    private void loginWithWeChat() {
        // The config is built and applied to the shared API instance before getPlatformInfo, so
        // the request uses it.
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI shareApi = UMShareAPI.get(this);
        shareApi.setShareConfig(config);
        shareApi.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Logger.debug(getTag(), "开始获取授权信息");
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                Logger.debug(getTag(), "开始获取授权信息 成功");
                // Reads the "openid" and "accessToken" keys from the SDK result map. A missing key
                // yields null, which is passed on to the server request unchanged.
                String openid = map.get("openid");
                String accessToken = map.get("accessToken");
                // Goes through the static helper, which calls requestWeChatLogin on the given
                // instance.
                startWeChatLogin(LoginActivity.this, openid, accessToken);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                Logger.debug(getTag(), "获取授权信息 错误");
                ToastUtils.showShort("授权失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                Logger.debug(getTag(), "获取授权信息 取消");
                ToastUtils.showShort("取消授权");
            }
        });
    }

    private void requestWeChatLogin(String openid, String accessToken) {
        DialogHelper.showLoadingDialog(LoginActivity.this);
        ApiService.loginWechat(openid, accessToken, new ApiCallback<BaseResponse<WeChatLoginBean>>() {
            @Override
            public void onSuccess(BaseResponse<WeChatLoginBean> response) {
                DialogHelper.dismissLoading();
                Logger.debug(getTag(), "获取微信登录信息后，登录后台");
                // Passing true for isWeChatLogin makes a first-time user go to phone binding
                // instead of basic info.
                onLoginResult(LoginActivity.this, true, response.getData().getIs_first_login() == 1);
            }

            @Override
            public void onError(BaseResponse response) {
                DialogHelper.dismissLoading();
                // Falls back to a generic text when the server message is empty.
                ToastUtils.showShort(TextUtils.isEmpty(response.getMessage()) ? "失败" : response.getMessage());
            }
        });
    }

    /**
     * Supplies the tag used by the Logger calls in the WeChat authorization callbacks.
     */
    public static String getTag() {
        return TAG;
    }

    /**
     * Static wrapper that forwards to the private instance method on the given activity.
     */
    public static void startWeChatLogin(LoginActivity activity, String openid, String accessToken) {
        activity.requestWeChatLogin(openid, accessToken);
    }

    /**
     * Static wrapper used by both login callbacks to reach completeLogin on the given activity.
     */
    public static void onLoginResult(LoginActivity activity, boolean isWeChatLogin, boolean isFirstLogin) {
        activity.completeLogin(isWeChatLogin, isFirstLogin);
    }

    /**
     * The steps run in order: login flag, events, prop-list prefetch, then routing. There are
     * three outcomes. A returning user opens /app/main and this screen finishes. A first-time
     * WeChat user opens the bind route and this screen stays open. A first-time phone user opens
     * basic info and this screen finishes.
     */
    private void completeLogin(boolean isWeChatLogin, boolean isFirstLogin) {
        SharedPrefs.setLogin(true);
        // 登录成功
        EventBus.getDefault().post(new Events.LoginEvent());
        // Both events are posted on every successful login, whichever route follows.
        EventBus.getDefault().post(new Events.FlowerAddedEvent());
        // Fired without waiting for its result, so routing and finish proceed immediately.
        fetchDressList();
        if (!isFirstLogin) {
            // 不是首次登录
            Router.openRoute("/app/main");
            finish();
        } else {
            // Only this branch leaves the activity open. It is closed later through
            // onPhoneBoundEvent after the bind succeeds.
            if (isWeChatLogin) {
                // 首次使用微信登录，去绑定手机号
                Router.openRoute("/login/BindPhoneNumActivity");
            } else {
                // 首次手机号登录，去填写基本信息
                Router.openRoute("/login/fill_basic_message_activity");
                finish();
            }
        }
    }

    private void fetchDressList() {
        // Errors are ignored, so on failure this code leaves the stored dress data unchanged.
        ApiService.getPropList(new ApiCallback<BaseResponse<List<ResDressBean>>>() {
            @Override
            public void onSuccess(BaseResponse<List<ResDressBean>> response) {
                // Stores the list from the response as returned.
                SharedPrefs.setResDress(response.getData());
            }

            @Override
            public void onError(BaseResponse response) {
            }
        });
    }
}
