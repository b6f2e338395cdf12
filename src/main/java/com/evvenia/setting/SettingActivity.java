/*
 * Settings hub that opens the account, privacy and about screens by route path and holds a music
 * switch. The switch starts music when checked and releases the player when unchecked, saving the
 * choice to shared preferences, and its starting position comes from that saved value. The star
 * row is clickable but does nothing, and its icon is hidden.
 */
package com.evvenia.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evvenia.common.BaseActivity;

import app.util.SharedPrefs;
import e.e.d.w.media.MusicPlayer;
import e.e.d.w.route.Router;

/**
 * description:设置管理
 */
@Route(path = "/setting/setting_activity")
public class SettingActivity extends BaseActivity implements View.OnClickListener,
    CompoundButton.OnCheckedChangeListener {

  public static final String TAG = "aaaaa" + SettingActivity.class.getSimpleName();

  public LinearLayoutCompat accountLayout;  // 帐户设置入口
  public LinearLayoutCompat privacyLayout;  // 隐私设置入口
  public LinearLayoutCompat aboutLayout;  // 关于我们入口
  public ConstraintLayout starLayout;  // star 入口
  public AppCompatImageView starIcon;   // star 图标
  public SwitchCompat musicSwitch;  // 音乐开关


  @Override
  public int getLayoutId() {
    return R.layout.dress_setting_activity_setting;
  }

  @Override
  public void initData(Bundle savedInstanceState) {
    getTitleBar().getTitleBarTitleTextView().setText("设置管理");
    initViews();
  }

  @Override
  public boolean showTitleBar() {
    return true;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    // The saved flag always follows the switch, so the next visit to this screen restores the same
    // position.
    if (isChecked) {
      MusicPlayer.controller.play();
      SharedPrefs.setPlaying(true);
    } else {
      MusicPlayer.controller.release();
      SharedPrefs.setPlaying(false);
    }
  }

  @Override
  public void onClick(View v) {
    int resId = v.getId();
    // Route strings must match the targets' Route paths, and the privacy path matches
    // PrivacySettingActivity's annotation.
    if (resId == R.id.ll_account) {
      // 跳转到 帐户配置
      Router.navigateTo(this, "/setting/account_setting_activity");
    } else if (resId == R.id.cl_star) {
      // star 入口点击不做处理
    } else if (resId == R.id.ll_privacy) {
      // 跳转到 隐私设置
      Router.navigateTo(this, "/setting/privacy_setting_activity");

    } else if (resId == R.id.ll_about_us) {
      // 跳转到 关于我们 页面
      Router.navigateTo(this, "/setting/AboutUsActivity");
    }
  }

  // 初始化view
  private void initViews() {
    accountLayout = findViewById(R.id.ll_account);
    accountLayout.setOnClickListener(this);
    starLayout = findViewById(R.id.cl_star);
    starLayout.setOnClickListener(this);
    starIcon = findViewById(R.id.iv_star);
    // The star icon is hidden as soon as the view is found, while its row still takes clicks.
    starIcon.setVisibility(View.GONE);
    privacyLayout = findViewById(R.id.ll_privacy);
    privacyLayout.setOnClickListener(this);
    aboutLayout = findViewById(R.id.ll_about_us);
    aboutLayout.setOnClickListener(this);

    musicSwitch = findViewById(R.id.switch_music);
    musicSwitch.setOnCheckedChangeListener(this);
    // The listener is attached first, so if the saved value changes the switch position,
    // onCheckedChanged runs and plays or releases music to match.
    musicSwitch.setChecked(SharedPrefs.isPlaying());
  }
}
