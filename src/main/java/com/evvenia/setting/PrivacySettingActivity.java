/*
 * Privacy settings screen that keeps four switches in step with one integer bitmask, one bit per
 * switch: bit 0 for space, bit 1 for friends, bit 2 for fans and bit 3 for messages. The mask is
 * read from cached person-center data when the views are built, and again whenever a person-center
 * event arrives, and each read sets all four switches. Toggling a switch sets or clears its bit in
 * the held mask, sends the whole mask to the server through editProfile, and posts an event on
 * success.
 */
package com.evvenia.setting;

import org.greenrobot.eventbus.EventBus;

import android.os.Bundle;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evvenia.common.BaseActivity;
import com.evvenia.common.bean.UserLoginInfoBean;
import com.evvenia.common.bean.UserPersonCenterBean;
import com.evvenia.common.http.bean.BaseResponse;

import app.http.ApiService;
import app.http.ApiCallback;
import app.model.Events;
import app.util.Logger;
import app.util.SharedPrefs;
import app.util.ToastUtils;
import app.dialog.DialogHelper;


import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description:隐私设置
 */
@Route(path = "/setting/privacy_setting_activity")
public class PrivacySettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

  public static final String TAG = "aaaaa" + PrivacySettingActivity.class.getSimpleName();

  public SwitchCompat spaceSwitch;
  public SwitchCompat friendsSwitch;
  public SwitchCompat fansSwitch;
  public SwitchCompat msgSwitch;

  /**
   * This holds the last known mask, which is overwritten both by each read in showSecurityState
   * and by each toggle in calcSecurityFlags.
   */
  public int securityInfo;  // 隐私设置各个子项按位组合的值
  /**
   * Each flag's bit position matches the shift used for the same switch in showSecurityState.
   */
  public int spaceFlag = 1 << 0;  // 空间 标识
  public int friendsFlag = 1 << 1;  // 好友 标识
  public int fansFlag = 1 << 2;   // 粉丝 标识
  public int msgFlag = 1 << 3;   // 消息 标识

  @Override
  public int getLayoutId() {
    return R.layout.dress_setting_activity_privacy_setting;
  }

  @Override
  public void initData(Bundle savedInstanceState) {
    getTitleBar().getTitleBarTitleTextView().setText("隐私设置");
    initViews();
  }

  @Override
  public boolean showTitleBar() {
    return true;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    // The switches are matched by reference against the stored fields, so a switch that is not one
    // of these four does nothing.
    if (buttonView == spaceSwitch) {

      // 保存个人主页的隐私状态
      saveSecurityInfo(calcSecurityFlags(isChecked, spaceFlag));

    } else if (buttonView == friendsSwitch) {

      // 保存加好友的隐私状态
      saveSecurityInfo(calcSecurityFlags(isChecked, friendsFlag));

    } else if (buttonView == fansSwitch) {

      // 保存关注的隐私状态
      saveSecurityInfo(calcSecurityFlags(isChecked, fansFlag));

    } else if (buttonView == msgSwitch) {

      // 保存聊天的隐私状态
      saveSecurityInfo(calcSecurityFlags(isChecked, msgFlag));
    }
  }

  /**
   * Being sticky, this also receives the last posted event when the subscriber registers, and
   * running on the main thread lets it touch the switches.
   */
  @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
  public void onUpdatePersonInfoEvent(Events.PersonCenterEvent personCenterEvent) {

    // 更新隐私设置 view
    showSecurityState(personCenterEvent.getPersonCenter());
  }

  // 初始化 view
  private void initViews() {
    spaceSwitch = findViewById(R.id.switch_space);
    friendsSwitch = findViewById(R.id.switch_friends);
    fansSwitch = findViewById(R.id.switch_fans);
    msgSwitch = findViewById(R.id.switch_msg);

    // 更新隐私设置 view 的状态
    showSecurityState(SharedPrefs.getUserPersonCenterInfo());

    spaceSwitch.setOnCheckedChangeListener(this);
    friendsSwitch.setOnCheckedChangeListener(this);
    fansSwitch.setOnCheckedChangeListener(this);
    msgSwitch.setOnCheckedChangeListener(this);
  }

  // 更新隐私设置 view 的状态
  private void showSecurityState(UserPersonCenterBean personCenterBean) {
    if (personCenterBean != null) {
      UserPersonCenterBean.UserBean user = personCenterBean.getUser();
      if (user != null) {
        // The whole mask is replaced by the server value, and any earlier local toggles are
        // overwritten.
        securityInfo = user.getSercuity_info();
        Logger.debug(TAG, " 个人 sercuity_info = " + securityInfo);

        // 第 0 位对应 空间 开关
        if (((securityInfo >> 0) & 0x01) == 1) {
          spaceSwitch.setChecked(true);
          Logger.debug(TAG, "个人 true");
        } else {
          spaceSwitch.setChecked(false);
          Logger.debug(TAG, " 个人 false");
        }

        // 第 1 位对应 好友 开关
        if (((securityInfo >> 1) & 0x01) == 1) {
          friendsSwitch.setChecked(true);
          Logger.debug(TAG, "true");
        } else {
          friendsSwitch.setChecked(false);
          Logger.debug(TAG, "false");
        }

        // 第 2 位对应 粉丝 开关
        if (((securityInfo >> 2) & 0x01) == 1) {
          fansSwitch.setChecked(true);
          Logger.debug(TAG, "true");
        } else {
          fansSwitch.setChecked(false);
          Logger.debug(TAG, "false");
        }

        // 第 3 位对应 消息 开关
        if (((securityInfo >> 3) & 0x01) == 1) {
          msgSwitch.setChecked(true);
          Logger.debug(TAG, "true");
        } else {
          msgSwitch.setChecked(false);
          Logger.debug(TAG, "false");
        }
      }
    }
  }

  // 保存隐私设置 状态到服务器
  private void saveSecurityInfo(int securityFlags) {
    DialogHelper.showLoadingDialog(this);
    // Only the eighth argument carries data here, the mask as decimal text, and the other
    // arguments are empty strings and a null.
    ApiService.editProfile("", "", "", "", "",
        "", "", "" + securityFlags, null, new ApiCallback<BaseResponse<UserLoginInfoBean>>() {
          @Override
          public void onError(BaseResponse errResponse) {
            DialogHelper.dismissLoading();
            // On failure, the server's message is shown.
            ToastUtils.showShort(errResponse.getMessage());
          }

          @Override
          public void onSuccess(BaseResponse<UserLoginInfoBean> response) {
            DialogHelper.dismissLoading();
            // On success, a FlowerAddedEvent is posted on the default bus.
            EventBus.getDefault().post(new Events.FlowerAddedEvent());
          }
        });
  }

  // 根据开关状态设置或清除对应的位
  private int calcSecurityFlags(boolean isChecked, int flag) {
    int result;
    if (isChecked) {
      Logger.debug(TAG, "计算 isChecked = " + isChecked);
      // For example, with a mask of 5, turning friends on gives 5 | 2 = 7, and turning space off
      // gives 5 & ~1 = 4.
      result = securityInfo | flag;
      Logger.debug(TAG, "计算 或 = " + result);
    } else {
      Logger.debug(TAG, " 计算 else isChecked = " + isChecked);
      result = securityInfo & ~flag;
      Logger.debug(TAG, "计算 先取反，再 与 = " + result);
    }
    // The held mask is updated before the request is sent, so a following toggle builds on this
    // value whatever the server returns.
    return securityInfo = result;
  }

}
