/*
 * Screen for changing the account's phone number. It shows the current number from the cached
 * person-center data, sends an SMS code to the new number, and binds that number using the code.
 * Both inputs feed one text watcher, which enables the commit button only when the phone field has
 * 11 characters and the code field has 6. The code button is a CountDownView whose clicks, ticks
 * and finish all report back to this activity, and a successful SMS request starts its countdown.
 * Each request shows a loading dialog that both of its callbacks dismiss, and a successful bind
 * closes the screen.
 */
package com.evvenia.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evvenia.common.BaseActivity;
import com.evvenia.common.bean.UserLoginInfoBean;
import com.evvenia.common.bean.UserPersonCenterBean;
import com.evvenia.common.http.bean.BaseResponse;
import com.evvenia.common.widget.CountDownView;
import com.evvenia.common.widget.edit_view.PhoneNumberEditText;
import com.evvenia.common.widget.edit_view.VerifyCodeEditText;

import app.dialog.DialogHelper;
import app.http.ApiService;
import app.http.ApiCallback;
import app.util.AppContextUtils;
import app.util.SharedPrefs;
import app.util.ToastUtils;

/**
 * description:修改手机号界面
 */
@Route(path = "/setting/modify_phone_num_activity")
public class ModifyPhoneNumActivity extends BaseActivity implements
    TextWatcher, View.OnClickListener, CountDownView.TickListener, CountDownView.FinishListener {

  public static final String TAG = "aaaaa" + ModifyPhoneNumActivity.class.getSimpleName();

  /**
   * These view references are assigned in initViews, so they stay null until initData has run, and
   * the handlers below depend on that.
   */
  public AppCompatTextView currentNumView;
  public PhoneNumberEditText phoneInput;
  public CountDownView countDownView;
  public VerifyCodeEditText codeInput;
  public AppCompatTextView commitButton;

  @Override
  public int getLayoutId() {
    return R.layout.dress_setting_activity_modify_phone_num;
  }

  @Override
  public void initData(Bundle savedInstanceState) {
    getTitleBar().getTitleBarTitleTextView().setText("修改手机号");
    // Views must be looked up before showCurrentPhone, because it writes into currentNumView.
    initViews();
    showCurrentPhone(SharedPrefs.getUserPersonCenterInfo());
  }

  @Override
  public boolean showTitleBar() {
    return true;
  }

  // 获取验证码倒计时view
  public static CountDownView getCountDownView(ModifyPhoneNumActivity activity) {
    // The SMS success callback uses this accessor to reach the outer activity's countdown view
    // from inside the anonymous callback.
    return activity.countDownView;
  }

  // 获取验证码输入控件
  public static VerifyCodeEditText getCodeInput(ModifyPhoneNumActivity activity) {
    return activity.codeInput;
  }

  @Override
  public void onClick(View v) {
    int resId = v.getId();
    // The countdown view carries the get_code id, so its clicks arrive here.
    if (resId == R.id.get_code) {

      // 请求验证码
      requestVerifyCode();

    } else if (resId == R.id.commit) {

      // 提交修改手机号
      submitPhoneChange();
    }
  }

  // 获取 手机验证
  private void requestVerifyCode() {

    // 判断手机号是否为空
    if (phoneInput.getText() == null || TextUtils.isEmpty(phoneInput.getText().toString())) {
      // Only an empty or shorter number is rejected here, and submitPhoneChange repeats the same
      // two checks before binding.
      ToastUtils.showShort("手机号码不能为空");
      return;
    }

    // 判断手机号是否是11位
    if (phoneInput.getText().toString().length() < 11) {
      ToastUtils.showShort("手机号码不足11位");
      return;
    }

    // The loading dialog stays up until one of the two callbacks below dismisses it.
    DialogHelper.showLoadingDialog(this);

    // 请求验证码
    ApiService.sendSmsCode(phoneInput.getText().toString(), new ApiCallback<BaseResponse<Integer>>() {
      @Override
      public void onError(BaseResponse errResponse) {
        DialogHelper.dismissLoading();
        // The toast shows the error response's toString output.
        ToastUtils.showShort("failed = " + errResponse.toString());
      }

      @Override
      public void onSuccess(BaseResponse<Integer> response) {
        // The countdown starts only after the server accepts the request, so a failed request
        // leaves the button ready for an immediate retry.
        DialogHelper.dismissLoading();

        // 开始倒计时
        getCountDownView(ModifyPhoneNumActivity.this).start();
      }
    });
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {

    // 只有当手机号为11位，验证码为6位的时候，才能点击提交修改按钮
    commitButton.setEnabled(phoneInput.length() == 11 && codeInput.length() == 6);
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void afterTextChanged(Editable s) {
  }

  // 提交手机号码
  private void submitPhoneChange() {

    // 判断手机号是否为空
    if (phoneInput.getText() == null || TextUtils.isEmpty(phoneInput.getText().toString())) {
      ToastUtils.showShort("手机号码不能为空");
      return;
    }

    // 判断手机号是否是11位
    if (phoneInput.getText().toString().length() < 11) {
      ToastUtils.showShort("手机号码不足11位");
      return;
    }

    // 判断验证码是否为空
    if (codeInput.getText() == null || TextUtils.isEmpty(codeInput.getText().toString())) {
      ToastUtils.showShort("验证码不能为空");
      return;
    }

    // 判断验证码是否为六位
    if (codeInput.getText().toString().length() < 6) {
      // The checks run phone first, then code, and stop at the first failure, so only one toast
      // appears per tap.
      ToastUtils.showShort("验证码不足6位");
      return;
    }

    DialogHelper.showLoadingDialog(this);

    // The new number and the entered code are sent together, and the result decides the screen's
    // fate.
    ApiService.bindMobile(phoneInput.getText().toString(), codeInput.getText().toString(), new ApiCallback<BaseResponse<UserLoginInfoBean>>() {
      @Override
      public void onError(BaseResponse errResponse) {
        DialogHelper.dismissLoading();
        ToastUtils.showShort("failed = " + errResponse.toString());
      }

      @Override
      public void onSuccess(BaseResponse<UserLoginInfoBean> response) {
        DialogHelper.dismissLoading();

        ToastUtils.showShort("修改成功");
        // After a successful bind, the screen closes and returns to the previous one.
        finish();
      }
    });
  }

  // 初始化view
  private void initViews() {
    currentNumView = findViewById(R.id.tv_current_num);
    phoneInput = findViewById(R.id.et_phone);
    countDownView = findViewById(R.id.get_code);
    codeInput = findViewById(R.id.et_code);
    commitButton = findViewById(R.id.commit);

    // Click, tick and finish listeners all point at this activity, which is why it implements
    // those interfaces.
    countDownView.setOnClickListener(this); // 设置“获取验证码”点击事件
    commitButton.setOnClickListener(this);
    countDownView.setTickChangeListener(this);
    countDownView.setTickFinishListener(this);

    // One watcher is registered on both inputs, which onTextChanged relies on.
    phoneInput.addTextChangedListener(this);
    codeInput.addTextChangedListener(this);
  }
  
  // 显示当前手机号码
  private void showCurrentPhone(UserPersonCenterBean personCenterBean) {
    // With no cached data or no user, the view keeps whatever text the layout gives it.
    if (personCenterBean != null) {
      UserPersonCenterBean.UserBean user = personCenterBean.getUser();
      if (user != null) {
        // Concatenating with an empty string turns the mobile value into text whatever its type.
        currentNumView.setText("" + user.getMobile());
      }
    }
  }

  @Override
  public void onFinish() {
    // At the end of the countdown, the label switches to the retry text and the active color.
    countDownView.setText("重新获取");
    countDownView.setTextColor(AppContextUtils.getColorCompat(R.color.color_FF3098));
  }

  @Override
  public void onTick(long time) {
    // Each tick shows the remaining count in brackets before the retry text in a grey color, for
    // example 42 gives "(42)重新获取".
    countDownView.setText("(" + time + ")" + "重新获取");
    countDownView.setTextColor(AppContextUtils.getColorCompat(R.color.color_999999));
  }
}
