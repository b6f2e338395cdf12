/*
 * Edits the user's nickname, capped at seven characters, and submits it alone through the profile
 * edit call. A text watcher on the name field truncates longer input, shows how many characters
 * remain, and enables confirm only for non-empty text. The random button fetches a name suggested
 * by the server into the field. That text passes through the same watcher, so a longer suggestion
 * is also cut to seven characters.
 */
package com.evvenia.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evvenia.common.BaseActivity;
import com.evvenia.common.bean.UserLoginInfoBean;
import com.evvenia.common.http.bean.BaseResponse;
import com.evvenia.common.widget.edit_view.MultipleEditText;

import app.http.ApiService;
import app.http.ApiCallback;
import app.util.ToastUtils;
import app.dialog.DialogHelper;

/**
 * 修改昵称
 */
@Route(path = "/setting/modify_nick_name_activity")
public class ModifyNickNameActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "aaaaa" + ModifyNickNameActivity.class.getSimpleName();
    public AppCompatTextView modifyTipsTextView;
    public ConstraintLayout nameLayout;
    public MultipleEditText nameEditText;
    public AppCompatTextView numberTextView;
    public AppCompatImageView randomImageView;
    public AppCompatTextView modifyLimitTextView;
    public AppCompatTextView confirmTextView;

    @Override
    public boolean showTitleBar() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dress_setting_activity_modify_nick_name;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getTitleBar().getTitleBarTitleTextView().setText("修改昵称");
        initViews();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_confirm) {
            submitNickName();
        } else if (id == R.id.tv_random) {
            loadRandomNickName();
        }
    }

    /**
     * 获取随机昵称
     */
    private void loadRandomNickName() {
        DialogHelper.showLoadingDialog(this);
        ApiService.getRandomName(new ApiCallback<BaseResponse<String>>() {
            @Override
            public void onError(BaseResponse response) {
                DialogHelper.dismissLoading();
                ToastUtils.showShort("failed = " + response.toString());
            }

            @Override
            public void onSuccess(BaseResponse<String> response) {
                DialogHelper.dismissLoading();
                // Goes through the text watcher, so a suggestion is truncated and also updates the
                // counter and the confirm state.
                nameEditText.setText(response.getData());
            }
        });
    }

    private void initViews() {
        modifyTipsTextView = findViewById(R.id.tv_modify_tips);
        nameLayout = findViewById(R.id.cl_name);
        nameEditText = findViewById(R.id.et_name);
        numberTextView = findViewById(R.id.tv_num);
        // The random button's view id is tv_random, which is the id onClick matches.
        randomImageView = findViewById(R.id.tv_random);
        randomImageView.setOnClickListener(this);
        modifyLimitTextView = findViewById(R.id.tv_modify_limit);
        confirmTextView = findViewById(R.id.tv_confirm);
        confirmTextView.setOnClickListener(this);
        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Setting the truncated text re-enters this watcher, but on that pass the length
                // is 7 or less, so it does not loop. For example, pasting "abcdefghij" leaves
                // "abcdefg" with the cursor at the end.
                if (nameEditText.getText().toString().length() > 7) {
                    nameEditText.setText(nameEditText.getText().toString().substring(0, 7));
                    nameEditText.setSelection(nameEditText.getText().toString().length());
                }
                // Shows characters left, not characters used: 5 characters gives "2/7", and an
                // empty field gives "7/7".
                numberTextView.setText((7 - nameEditText.getText().toString().length()) + "/7");
                refreshConfirmState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void refreshConfirmState() {
        // Enabled for any non-empty text, including text that is only spaces.
        confirmTextView.setEnabled(!TextUtils.isEmpty(nameEditText.getText().toString()));
    }

    /**
     * 提交昵称
     */
    private void submitNickName() {
        DialogHelper.showLoadingDialog(this);
        // Only the name is sent; every other field is an empty string and no file is attached.
        // Unlike the other profile screens, the response here is typed as UserLoginInfoBean.
        ApiService.editProfile(nameEditText.getText().toString(), "", "",
                "", "", "", "", "", null,
                new ApiCallback<BaseResponse<UserLoginInfoBean>>() {
                    @Override
                    public void onError(BaseResponse response) {
                        DialogHelper.dismissLoading();
                        ToastUtils.showShort("failed = " + response.toString());
                    }

                    @Override
                    public void onSuccess(BaseResponse<UserLoginInfoBean> response) {
                        DialogHelper.dismissLoading();
                        // The toast is shown before finish, so it stays visible as the screen
                        // closes.
                        ToastUtils.showShort("修改成功");
                        finish();
                    }
                });
    }
}
