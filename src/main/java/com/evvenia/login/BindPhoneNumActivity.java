/*
 * Lets a user bind a phone number by first requesting an SMS code and then submitting the number
 * together with that code. The activity itself is the TextWatcher for both input fields, so every
 * edit re-checks whether the commit button is enabled. The CountDownView acts as the "get code"
 * button and reports its ticks and finish back here so it can relabel itself. A successful bind
 * marks the user as logged in, posts an Events.ToastEvent, opens the basic-info route and closes
 * this screen.
 */
package com.evvenia.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evvenia.common.BaseActivity;
import com.evvenia.common.bean.ResLoginBindPhone;
import com.evvenia.common.http.bean.BaseResponse;
import com.evvenia.common.widget.CountDownView;
import com.evvenia.common.widget.edit_view.PhoneNumberEditText;
import com.evvenia.common.widget.edit_view.VerifyCodeEditText;

import app.model.Events;
import app.http.ApiCallback;
import app.http.ApiService;
import app.util.AppContextUtils;
import app.util.SharedPrefs;
import app.util.ToastUtils;
import e.e.d.w.route.Router;
import app.dialog.DialogHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * LoginActivity opens this route after a first-time WeChat login.
 */
@Route(path = "/login/BindPhoneNumActivity")
public class BindPhoneNumActivity extends BaseActivity implements View.OnClickListener, CountDownView.TickListener, CountDownView.FinishListener, TextWatcher {

    public static final String TAG = "aaaaa" + BindPhoneNumActivity.class.getSimpleName();

    public PhoneNumberEditText phoneEdit;
    public VerifyCodeEditText codeEdit;
    public CountDownView codeButton;
    public AppCompatTextView commitButton;

    @Override
    public int getLayoutId() {
        return R.layout.dress_login_activity_bind_phone_num;
    }

    @Override
    public void initData(Bundle bundle) {
        // All view fields are looked up and wired in initViews, so they stay null until initData
        // runs.
        initViews();
    }

    @Override
    public boolean showTitleBar() {
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.get_code) {
            sendVerifyCode();
        } else if (id == R.id.commit) {
            submitBind();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown that a successful SMS request started.
        codeButton.stop();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs for edits in either field, because both register this activity as their watcher.
        // The button is enabled only when the phone field is exactly 11 long and the code field is
        // exactly 6 long, so a phone of 11 with a code of 5 leaves it disabled.
        commitButton.setEnabled(phoneEdit.length() == 11 && codeEdit.length() == 6);
    }

    private void sendVerifyCode() {
        // Checks run in order: first null or empty, then shorter than 11. Text longer than 11 is
        // not rejected here.
        if (phoneEdit.getText() == null || TextUtils.isEmpty(phoneEdit.getText().toString())) {
            ToastUtils.showShort("手机号码不能为空");
            return;
        }
        if (phoneEdit.getText().toString().length() < 11) {
            ToastUtils.showShort("手机号码不足11位");
            return;
        }

        // The loading dialog is dismissed in both callbacks, so it never outlives the request.
        DialogHelper.showLoadingDialog(BindPhoneNumActivity.this);
        ApiService.sendSmsCode(phoneEdit.getText().toString(), new ApiCallback<BaseResponse<Integer>>() {
            @Override
            public void onSuccess(BaseResponse<Integer> response) {
                DialogHelper.dismissLoading();
                // The countdown starts only after the server accepts the request, so a failed send
                // leaves the button ready for another try.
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
        // The back arrow is shown here, whereas the login screen hides it.
        getTitleBar().getTitleBarLeftImageView().setVisibility(View.VISIBLE);
        getTitleBar().getTitleBarTitleTextView().setText("绑定手机号");

        phoneEdit = findViewById(R.id.et_phone);
        codeEdit = findViewById(R.id.et_code);

        codeButton = findViewById(R.id.get_code);
        commitButton = findViewById(R.id.commit);

        // Both buttons go through onClick, which dispatches by view id.
        codeButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);

        codeButton.setTickChangeListener(this);
        codeButton.setTickFinishListener(this);

        phoneEdit.addTextChangedListener(this);
        codeEdit.addTextChangedListener(this);
    }

    @Override
    public void onFinish() {
        // Restores the retry label and its active color once the countdown ends.
        codeButton.setText("重新获取");
        codeButton.setTextColor(AppContextUtils.getColorCompat(R.color.color_FF3098));
    }

    @Override
    public void onTick(long seconds) {
        // For example, seconds = 45 shows "(45)重新获取" in the grey color while the countdown runs.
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
     * Validation runs in this order: phone empty, phone short, code empty, code short. The first
     * failure shows its toast and returns, so only one message appears.
     */
    private void submitBind() {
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

        DialogHelper.showLoadingDialog(BindPhoneNumActivity.this);
        ApiService.bindMobile(phoneEdit.getText().toString(), codeEdit.getText().toString(), new ApiCallback<BaseResponse<ResLoginBindPhone>>() {
            @Override
            public void onSuccess(BaseResponse<ResLoginBindPhone> response) {
                DialogHelper.dismissLoading();
                SharedPrefs.setLogin(true);
                // 登录成功
                EventBus.getDefault().post(new Events.ToastEvent());
                // The login flag is set and the event is posted before the next screen opens and
                // this one finishes.
                Router.openRoute("/login/fill_basic_message_activity");
                BindPhoneNumActivity.this.finish();
            }

            @Override
            public void onError(BaseResponse response) {
                DialogHelper.dismissLoading();
                // Falls back to a generic text when the server message is empty.
                ToastUtils.showShort(TextUtils.isEmpty(response.getMessage()) ? "失败" : response.getMessage());
            }
        });
    }
}
