/*
 * Lets a signed-in user view and edit their profile and account links. onResume calls
 * loadUserInfo, which fetches the profile, fills the views through bindUserInfo and only then
 * stores it in userInfo, so every return from a sub-screen refreshes the page. Sex, birthday and
 * identity are saved in place through updateUserInfo, while nickname, avatar, résumé, phone and
 * account cancellation open other routes. The WeChat row runs a platform authorisation, binds the
 * returned openid and token on the server, then reloads the profile. Logout asks for confirmation,
 * calls the server, clears the local session and returns to the main route.
 */
package com.evvenia.setting;

import org.greenrobot.eventbus.EventBus;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evvenia.common.BaseActivity;
import com.evvenia.common.bean.ComBottomListDialogBean;
import com.evvenia.common.bean.UserInfoBean;
import com.evvenia.common.bean.UserPersonCenterBean;
import com.evvenia.common.http.bean.BaseResponse;
import com.evvenia.common.widget.image.CircleImageView;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import com.bumptech.glide.Glide;
import app.http.ApiService;
import app.http.ApiCallback;
import app.util.Logger;
import app.util.SharedPrefs;
import app.util.TimeUtils;
import app.util.ToastUtils;
import app.dialog.TwoButtonDialog;
import app.dialog.DialogHelper;
import app.dialog.ListDialog;
import app.dialog.DatePickerDialog;
import app.model.Events;
import e.e.d.w.route.Router;
import app.syvinex.common.widget.recycler.adapter.base.holder.RecyclerViewHolder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

@Route(path = "/setting/account_setting_activity")
public class AccountSettingActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "aaaaa" + AccountSettingActivity.class.getSimpleName();


    /**
     * Last profile loaded from the server; null until the first successful loadUserInfo and
     * replaced on every later one.
     */
    public UserInfoBean userInfo;

    public CircleImageView avatarImage;

    public ConstraintLayout modifyHeaderLayout;

    public AppCompatTextView nickNameText;
    public ConstraintLayout nickNameLayout;

    public AppCompatTextView resumeText;
    public ConstraintLayout resumeLayout;

    public RadioButton womanRadio;
    public RadioButton manRadio;
    public RadioGroup sexRadioGroup;
    public ConstraintLayout sexLayout;

    public AppCompatTextView birthdayText;
    public ConstraintLayout birthdayLayout;

    public AppCompatTextView identityText;
    public ConstraintLayout identityLayout;

    public AppCompatTextView phoneText;
    public ConstraintLayout phoneLayout;

    public ConstraintLayout bindRowLayout;

    public ConstraintLayout weixinLayout;
    public AppCompatTextView weixinText;
    public AppCompatImageView weixinMoreIcon;


    public AppCompatTextView qqBindText;
    public SwitchCompat qqSwitch;
    public ConstraintLayout qqBindLayout;

    public AppCompatTextView weiboBindText;
    public SwitchCompat weiboSwitch;
    public ConstraintLayout weiboBindLayout;

    public ConstraintLayout loginOutLayout;

    public ConstraintLayout cancelAccountLayout;

    /**
     * Identity choices for the bottom list dialog, each pairing a label with the type code sent to
     * the server; filled once in initData before any click can open the dialog.
     */
    public ArrayList<ComBottomListDialogBean> identityOptions;


    @Override
    public boolean showTitleBar() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dress_setting_activity_account_setting;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getTitleBar().getTitleBarTitleTextView().setText("账号管理");
        initIdentityOptions();
        initViews();
        setSexListener();
    }

    private void initIdentityOptions() {
        identityOptions = new ArrayList<>();
        // Codes run from "1" to "5" in list order, and the chosen entry's code becomes the
        // user_type argument; picking the third entry, for example, sends "3".
        identityOptions.add(new ComBottomListDialogBean("大学生", "1"));
        identityOptions.add(new ComBottomListDialogBean("中小学生", "2"));
        identityOptions.add(new ComBottomListDialogBean("上班族", "3"));
        identityOptions.add(new ComBottomListDialogBean("其他", "4"));
        identityOptions.add(new ComBottomListDialogBean("保密", "5"));
    }

    private void initViews() {
        avatarImage = findViewById(R.id.iv_head);

        modifyHeaderLayout = findViewById(R.id.cl_modify_header);
        modifyHeaderLayout.setOnClickListener(this);

        nickNameText = findViewById(R.id.tv_nick_name_go);
        nickNameLayout = findViewById(R.id.cl_nick_name);
        nickNameLayout.setOnClickListener(this);

        resumeText = findViewById(R.id.tv_individual_resume_go);
        resumeLayout = findViewById(R.id.cl_individual_resume);
        resumeLayout.setOnClickListener(this);

        womanRadio = findViewById(R.id.rb_woman);
        manRadio = findViewById(R.id.rb_man);
        sexRadioGroup = findViewById(R.id.rg_sex);
        sexLayout = findViewById(R.id.cl_sex);

        birthdayText = findViewById(R.id.tv_birthday_go);
        birthdayLayout = findViewById(R.id.cl_birthday);
        birthdayLayout.setOnClickListener(this);

        identityText = findViewById(R.id.tv_identity_go);
        identityLayout = findViewById(R.id.cl_identity);
        identityLayout.setOnClickListener(this);

        phoneText = findViewById(R.id.tv_phone_num_go);
        phoneLayout = findViewById(R.id.cl_phone_num);
        phoneLayout.setOnClickListener(this);

        weixinLayout = findViewById(R.id.cl_bind_wei_xin);
        weixinLayout.setOnClickListener(this);

        weixinText = findViewById(R.id.tv_bind_wei_xin_content);
        weixinMoreIcon = findViewById(R.id.iv_bind_wei_xin_more);


        qqBindText = findViewById(R.id.tv_bind_qq_content);
        qqSwitch = findViewById(R.id.switch_bind_qq);
        qqBindLayout = findViewById(R.id.cl_bind_qq);

        weiboBindText = findViewById(R.id.tv_bind_wei_bo_content);
        weiboSwitch = findViewById(R.id.switch_bind_wei_bo);
        weiboBindLayout = findViewById(R.id.cl_bind_wei_bo);



        loginOutLayout = findViewById(R.id.cl_login_out);
        loginOutLayout.setOnClickListener(this);

        cancelAccountLayout = findViewById(R.id.cl_cancel_account);
        cancelAccountLayout.setOnClickListener(this);

    }

    private void setSexListener() {
        // Fires on every check change; bindUserInfo takes it off while it shows the loaded sex,
        // so only the user's choice sends a sex update.
        sexRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Radio ids map to server sex codes: the woman button sends "2", and any other checked
            // id sends "1".
            if (checkedId == R.id.rb_woman) {
                Logger.debug("点击了woman");
                manRadio.setChecked(false);
                womanRadio.setChecked(true);
                // Only the sex argument is filled; every other field goes as an empty string and
                // no file is attached.
                updateUserInfo("", "", "", "", "2", "", null);
            } else {
                Logger.debug("点击了man");
                manRadio.setChecked(true);
                womanRadio.setChecked(false);
                updateUserInfo("", "", "", "", "1", "", null);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each branch handles one view that was given this listener in initViews; the radio group
        // and the QQ and Weibo views are not routed through here.
        if (id == R.id.cl_modify_header) {
            Router.openRoute("/setting/modify_header_activity");
        } else if (id == R.id.cl_nick_name) {
            Router.openRoute("/setting/modify_nick_name_activity");
        } else if (id == R.id.cl_individual_resume) {
            // The résumé editor receives the current one-sentence text under the "qianming" key.
            Bundle bundle = new Bundle();
            // userInfo is set only after loadUserInfo succeeds; before that the editor opens empty.
            bundle.putString("qianming", userInfo == null ? null : userInfo.getOnesentence());
            Router.openRoute("/setting/modify_individual_resume_activity", bundle);
        } else if (id == R.id.cl_birthday) {
            showBirthdayPicker();
        } else if (id == R.id.cl_identity) {
            showIdentityDialog();
        } else if (id == R.id.cl_phone_num) {
            Router.openRoute("/setting/modify_phone_num_activity");
        } else if (id == R.id.cl_bind_wei_xin) {
            // Reached only while the row is clickable, which bindUserInfo allows only when no
            // WeChat nickname is bound.
            authWeixin();
        } else if (id == R.id.cl_login_out) {
            showLogoutDialog();
        } else if (id == R.id.cl_cancel_account) {
            Router.openRoute("/setting/CancelAccountFirstActivity");
        }
    }


    private void showLogoutDialog() {
        // Only the left button triggers logout; its handler runs the base behaviour first and then
        // starts the logout request.
        TwoButtonDialog dialog = new TwoButtonDialog(this) {

            @Override
            public void onLeftClick() {
                super.onLeftClick();
                logout();
            }
        };
        dialog.show();
        dialog.showExitLoginConfirm();
    }


    private void showBirthdayPicker() {
        DatePickerDialog dialog = new DatePickerDialog(this);
        dialog.show();
        // The picker spans from fifty years before now up to today and opens on today, so a future
        // birthday cannot be chosen.
        dialog.setMinDate(new Date(TimeUtils.getCalendarBeforeYears(50).getTimeInMillis()));
        dialog.setDate(new Date());
        dialog.setMaxDate(new Date());
        dialog.setOnDateSelectListener((picker, date) -> {

            // Formats the picked date as a four-digit year, month and day joined by hyphens; this
            // same string is sent to the server and shown in the row.
            String birthday = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
            dialog.dismiss();
            // The dialog is dismissed and the row text set right after the request starts, not in
            // its callback.
            updateUserInfo("", "", "", birthday, "", "", null);
            birthdayText.setText(birthday);
            Logger.debug("选中的时间是" + birthday);
        });
    }

    private void bindUserInfo(UserInfoBean userInfo) {
        // Fills every profile view from the given bean; the caller assigns userInfo only after
        // this returns.
        Glide.with(this).load(userInfo.getAvatar()).into(avatarImage);
        nickNameText.setText(userInfo.getNickname());
        resumeText.setText(userInfo.getOnesentence());
        sexRadioGroup.setOnCheckedChangeListener(null);
        // A sex of 1 shows as man, and any other value shows as woman.
        if (userInfo.getSex() == 1) {
            manRadio.setChecked(true);
            womanRadio.setChecked(false);
        } else {
            manRadio.setChecked(false);
            womanRadio.setChecked(true);
        }
        setSexListener();
        birthdayText.setText(userInfo.getBirtherday());
        identityText.setText(userInfo.getUser_type_desc());


        // WeChat row is only clickable while no WeChat account is bound
        weixinLayout.setClickable(TextUtils.isEmpty(userInfo.getWx_nickname()));
        weixinText.setText(userInfo.getWx_nickname());
        // The arrow follows the same rule: it is visible while no WeChat nickname is bound and
        // hidden once one is.
        weixinMoreIcon.setVisibility(TextUtils.isEmpty(userInfo.getWx_nickname()) ? View.VISIBLE : View.GONE);
    }

    private void loadUserInfo() {
        // The loading dialog is dismissed in both callbacks, so it stays up until the request
        // finishes either way.
        DialogHelper.showLoadingDialog(this);
        ApiService.getPersonalInfo(new ApiCallback<BaseResponse<UserInfoBean>>() {
            @Override
            public void onError(BaseResponse data) {
                DialogHelper.dismissLoading();
                // The error toast shows the response's own text form.
                ToastUtils.showShort("failed = " + data.toString());
            }

            @Override
            public void onSuccess(BaseResponse<UserInfoBean> data) {
                DialogHelper.dismissLoading();
                UserInfoBean userInfoBean = data.getData();
                bindUserInfo(userInfoBean);
                userInfo = userInfoBean;
            }
        });
    }

    private void logout() {
        DialogHelper.showLoadingDialog(this);
        ApiService.logout(new ApiCallback<BaseResponse<String>>() {
            @Override
            public void onError(BaseResponse data) {
                DialogHelper.dismissLoading();
                ToastUtils.showShort("failed = " + data.toString());
            }

            @Override
            public void onSuccess(BaseResponse<String> data) {
                DialogHelper.dismissLoading();
                ToastUtils.showShort("退出成功");
                // The Events.FlagEvent is posted before the session is cleared, and the zero Events.CountEvent
                // only after the main route has opened.
                EventBus.getDefault().post(new Events.FlagEvent(true));
                SharedPrefs.clearUserSession();
                Router.openRoute("/app/main");
                EventBus.getDefault().post(new Events.CountEvent(0));
            }
        });
    }

    /**
     * Sends one profile edit. Callers fill only the field they change and pass empty strings for
     * the rest, a null file, and two fixed empty extra arguments. Success only logs; the views are
     * not refreshed from the response.
     */
    private void updateUserInfo(String nickname,
                                String onesentence,
                                String addressArea,
                                String birtherday,
                                String sex,
                                String user_type,
                                File file) {
        DialogHelper.showLoadingDialog(this);
        ApiService.editProfile(nickname, onesentence, addressArea, birtherday, sex, user_type, "", "", file, new ApiCallback<BaseResponse<UserPersonCenterBean>>() {
            @Override
            public void onError(BaseResponse data) {
                DialogHelper.dismissLoading();
                ToastUtils.showShort("failed = " + data.toString());
            }

            @Override
            public void onSuccess(BaseResponse<UserPersonCenterBean> data) {
                DialogHelper.dismissLoading();
                Logger.debug("修改成功");
            }
        });
    }

    private void showIdentityDialog() {
        //显示弹框
        ListDialog dialog = new ListDialog<ComBottomListDialogBean>(AccountSettingActivity.this, identityOptions) {

            @Override
            public void bindItem(RecyclerViewHolder viewHolder,
                                 ComBottomListDialogBean data,
                                 int position) {
                viewHolder.setText(R.id.tv_bottom_dialog_item_title, data.title);
            }

            @Override
            public void onItemClick(ComBottomListDialogBean data) {
                identityText.setText(data.title);
                updateUserInfo("", "", "", "", "", data.type, null);
            }
        };
        dialog.show();
    }

    @Override
    public void onResume() {
        // Reloads the profile on every resume, which also covers coming back from the nickname,
        // avatar, résumé and phone screens.
        super.onResume();
        loadUserInfo();
    }

    private void authWeixin() {
        // Requests the user's WeChat profile through the Umeng share SDK; only onComplete goes on
        // to the server bind, while error and cancel just show a toast.
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                Logger.debug(TAG, "开始获取授权信息");
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                Logger.debug(TAG, "开始获取授权信息 成功 = " + data.keySet());
                ToastUtils.showShort("授权成功");
                // Reads the "openid" and "accessToken" entries of the returned map; a missing key
                // yields null, and both values are passed on as they are.
                String openid = data.get("openid");
                String accessToken = data.get("accessToken");
                bindWeixin(openid, accessToken);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                Logger.debug(TAG, "获取授权信息 错误");
                ToastUtils.showShort("授权失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                Logger.debug(TAG, "获取授权信息 取消");
                ToastUtils.showShort("取消授权");
            }
        });

    }

    private void bindWeixin(String openid, String accessToken) {
        DialogHelper.showLoadingDialog(this);
        ApiService.bindThirdParty(openid, accessToken, new ApiCallback<BaseResponse<String>>() {
            @Override
            public void onError(BaseResponse data) {
                DialogHelper.dismissLoading();
                ToastUtils.showShort("failed = " + data.toString());
            }

            @Override
            public void onSuccess(BaseResponse<String> data) {
                DialogHelper.dismissLoading();
                ToastUtils.showShort("绑定成功");
                // Reloading after a successful bind fetches the WeChat nickname, which hides the
                // arrow and makes the row unclickable.
                loadUserInfo();
            }
        });
    }


}
