/*
 * Edits the user's profile intro, prefilled from the "qianming" intent extra, and sends it alone
 * through the profile edit call. initData attaches the text watcher before putting the old text
 * in, so the watcher also sets the "n/20" counter and the confirm button's state for the prefilled
 * text. Confirm submits the current text. Tapping the counter label clears the field, and that
 * change also goes through the watcher.
 */
package com.evvenia.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evvenia.common.BaseActivity;
import com.evvenia.common.bean.UserPersonCenterBean;
import com.evvenia.common.http.bean.BaseResponse;

import app.http.ApiService;
import app.http.ApiCallback;
import app.util.Logger;
import app.util.ToastUtils;
import app.dialog.DialogHelper;

import java.io.File;

/**
 * 修改签名
 */
@Route(path = "/setting/modify_individual_resume_activity")
public class ModifyIndividualResumeActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "aaaaa" + ModifyIndividualResumeActivity.class.getSimpleName();
    public AppCompatEditText individualEditText;
    public AppCompatTextView confirmTextView;
    public AppCompatTextView clearTextView;

    @Override
    public boolean showTitleBar() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dress_setting_activity_modify_individual_resume;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getTitleBar().getTitleBarTitleTextView().setText("编辑简介");
        String oldSignature = getIntent().getStringExtra("qianming");
        confirmTextView = findViewById(R.id.tv_confirm);
        confirmTextView.setOnClickListener(this);
        individualEditText = findViewById(R.id.et_individual);
        clearTextView = findViewById(R.id.tv_clear);
        // Shows the count before any text is set, for example "0/20"; the watcher overwrites it on
        // every change.
        clearTextView.setText(individualEditText.getText().toString().length() + "/20");
        clearTextView.setOnClickListener(this);
        individualEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Confirm is enabled only while the field has at least one character, so clearing
                // the field disables it.
                if (individualEditText.getText().toString().length() > 0) {
                    confirmTextView.setEnabled(true);
                } else {
                    confirmTextView.setEnabled(false);
                }
                clearTextView.setText(individualEditText.getText().toString().length() + "/20");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Runs after the watcher is attached, so the prefilled text updates the counter and the
        // confirm state. The cursor is then moved to the end of the text.
        individualEditText.setText(oldSignature);
        individualEditText.setSelection(individualEditText.getText().toString().length());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_confirm) {
            // Only the signature carries a value; every other field goes as an empty string, with
            // no avatar file.
            submitResume("", individualEditText.getText().toString(), "",
                    "", "", "", null);
        } else if (id == R.id.tv_clear) {
            individualEditText.setText("");
        }
    }

    /**
     * 修改简介
     */
    private void submitResume(String name, String signature,
                              String addressArea, String birthday,
                              String sex, String userType,
                              File avatar) {
        DialogHelper.showLoadingDialog(this);
        // The arguments are passed through in order, and the seventh and eighth slots are always
        // empty strings here.
        ApiService.editProfile(name, signature, addressArea,
                birthday, sex, userType, "", "", avatar,
                new ApiCallback<BaseResponse<UserPersonCenterBean>>() {
                    @Override
                    public void onError(BaseResponse response) {
                        // Dismissed in both callbacks, so the loading dialog closes whichever way
                        // the request ends.
                        DialogHelper.dismissLoading();
                        ToastUtils.showShort("failed = " + response.toString());
                    }

                    @Override
                    public void onSuccess(BaseResponse<UserPersonCenterBean> response) {
                        Logger.debug("修改成功");
                        DialogHelper.dismissLoading();
                        finish();
                    }
                });
    }
}
