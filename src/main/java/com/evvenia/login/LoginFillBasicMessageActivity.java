/*
 * Collects a profile right after login: a name of up to seven characters, sex, birthday and an
 * identity category. It sends them to the profile endpoint and then moves on to the
 * friend-recommendation route. initData wires the views and builds the identity list, and onClick
 * then routes each tap to the random-name request, the date picker, the identity list dialog or
 * the submit. The picker and dialog callbacks store their choices in the birthday and identityCode
 * fields, which submitInfo reads later. The commit button is enabled only while the name is
 * non-empty, and the title bar's right text skips straight to the next route.
 */
package com.evvenia.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evvenia.common.BaseActivity;
import com.evvenia.common.bean.ComBottomListDialogBean;
import com.evvenia.common.bean.UserLoginInfoBean;
import com.evvenia.common.http.bean.BaseResponse;
import com.evvenia.common.widget.edit_view.MultipleEditText;

import app.http.ApiCallback;
import app.http.ApiService;
import app.util.Logger;
import app.util.ToastUtils;
import app.util.TimeUtils;
import e.e.d.w.route.Router;
import app.dialog.DatePickerDialog;
import app.dialog.DialogHelper;
import app.dialog.ListDialog;
import app.syvinex.common.widget.recycler.adapter.base.holder.RecyclerViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

@Route(path = "/login/fill_basic_message_activity")
public class LoginFillBasicMessageActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "aaaaa" + LoginFillBasicMessageActivity.class.getSimpleName();
    public MultipleEditText nameEdit;
    public AppCompatTextView numText;
    public AppCompatImageView randomButton;
    public RadioGroup sexGroup;
    public RadioButton womanRadio;
    public RadioButton manRadio;
    public ConstraintLayout birthdayLayout;
    public AppCompatTextView birthdayText;
    /**
     * Empty until a date is picked; submitInfo sends it as is, so an unpicked birthday goes out as
     * an empty string.
     */
    public String birthday = "";
    public ConstraintLayout identityLayout;
    public AppCompatTextView identityText;
    /**
     * Holds the type of the chosen ComBottomListDialogBean, one of "1" to "5", and stays empty
     * until the identity dialog is used.
     */
    public String identityCode = "";
    public AppCompatTextView commitButton;
    public ArrayList<ComBottomListDialogBean> identityTypes;

    /**
     * Asks the server for a generated name and writes it into nameEdit; that setText fires the
     * text watcher, so the seven-character cut, the counter and the commit state all apply to it
     * too.
     */
    private void fillRandomName() {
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
                nameEdit.setText(response.getData());
            }
        });
    }

    /**
     * Each entry pairs a label shown in the identity dialog with the code stored in identityCode
     * when it is picked.
     */
    private void initIdentityTypes() {
        identityTypes = new ArrayList<>();
        identityTypes.add(new ComBottomListDialogBean("大学生", "1"));
        identityTypes.add(new ComBottomListDialogBean("中小学生", "2"));
        identityTypes.add(new ComBottomListDialogBean("上班族", "3"));
        identityTypes.add(new ComBottomListDialogBean("其他", "4"));
        identityTypes.add(new ComBottomListDialogBean("保密", "5"));
    }

    private void initViews() {
        getTitleBar().getTitleBarLeftImageView().setVisibility(View.GONE);
        getTitleBar().getTitleBarTitleTextView().setVisibility(View.GONE);
        TextView rightTextView = getTitleBar().getTitleBarRightTextView();
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setText("跳过");
        // Skipping saves nothing: it opens the recommendation route and closes this screen.
        rightTextView.setOnClickListener(
                view -> {
                    Router.openRoute("/login/recommend_friend_activity");
                    finish();
                }
        );
        nameEdit = findViewById(R.id.et_name);
        numText = findViewById(R.id.tv_num);
        randomButton = findViewById(R.id.tv_random);
        sexGroup = findViewById(R.id.rg_sex);
        womanRadio = findViewById(R.id.rb_woman);
        manRadio = findViewById(R.id.rb_man);
        birthdayLayout = findViewById(R.id.ll_birthday);
        birthdayText = findViewById(R.id.tv_birthday);
        identityLayout = findViewById(R.id.ll_identity);
        identityText = findViewById(R.id.tv_identity);
        commitButton = findViewById(R.id.commit);

        randomButton.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        identityLayout.setOnClickListener(this);
        commitButton.setOnClickListener(this);

        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The name is cut to at most 7 characters; the counter shows how many are left
                if (nameEdit.getText().toString().length() > 7) {
                    nameEdit.setText(nameEdit.getText().toString()
                            .substring(0, 7));
                    // Moves the cursor to the end of the shortened text after the replacement.
                    nameEdit.setSelection(nameEdit.getText().toString().length());
                }
                // The subtraction runs before the string concatenation, so three typed characters
                // show "4/7".
                numText.setText(7 - nameEdit.getText().toString().length() + "/7");
                updateCommitState();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Only the name is required; birthday and identity may stay empty and are still submitted.
     */
    private void updateCommitState() {
        commitButton.setEnabled(
                !TextUtils.isEmpty(nameEdit.getText().toString())
        );
    }

    @Override
    public int getLayoutId() {
        return R.layout.dress_login_activity_login_fill_basic_message;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initViews();
        // The list is needed only once the identity dialog opens, so building it after the views
        // is enough.
        initIdentityTypes();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_random) {
            fillRandomName();
        } else if (id == R.id.ll_birthday) {
            showBirthdayPicker();
        } else if (id == R.id.ll_identity) {
            showIdentityDialog();
        } else if (id == R.id.commit) {
            submitInfo();
        }
    }

    private void showIdentityDialog() {
        // Lists identityTypes; picking an item stores its code, shows its label and rechecks the
        // commit state.
        new ListDialog<ComBottomListDialogBean>(this, identityTypes) {

            @Override
            public void onItemClick(ComBottomListDialogBean data) {
                identityCode = data.type;
                identityText.setText(data.title);
                updateCommitState();
            }

            @Override
            public void bindItem(RecyclerViewHolder holder, ComBottomListDialogBean data, int position) {
                holder.setText(R.id.tv_bottom_dialog_item_title, data.title);
            }
        }.show();
    }

    private void showBirthdayPicker() {
        DatePickerDialog datePickerDialog = new DatePickerDialog(this);
        datePickerDialog.show();
        // The allowed range runs from fifty years before now up to today, with today preselected,
        // so a future birthday cannot be chosen.
        datePickerDialog.setMinDate(new Date(TimeUtils.getCalendarBeforeYears(50).getTimeInMillis()));
        datePickerDialog.setDate(new Date());
        datePickerDialog.setMaxDate(new Date());
        datePickerDialog.setOnDateSelectListener((androidPicker, date) -> {
            // Stored as a four-digit year, two-digit month and two-digit day joined by hyphens,
            // the form that submitInfo sends.
            birthday = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
            birthdayText.setText(birthday);
            datePickerDialog.dismiss();
            updateCommitState();
            Logger.debug(TAG, "选中的时间是" + birthday);
        });
    }

    @Override
    public boolean showTitleBar() {
        return true;
    }

    private void submitInfo() {
        String sex;
        // Woman maps to "2" and anything else to "1", so with neither button checked the request
        // carries "1".
        if (womanRadio.isChecked()) {
            sex = "2";
        } else {
            sex = "1";
        }
        DialogHelper.showLoadingDialog(this);
        // Arguments are positional; the empty strings and the null fill slots that this screen
        // does not collect.
        ApiService.editProfile(
                nameEdit.getText().toString(),
                "",
                "",
                birthday,
                sex,
                identityCode,
                "",
                "",
                null,
                new ApiCallback<BaseResponse<UserLoginInfoBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<UserLoginInfoBean> response) {
                        DialogHelper.dismissLoading();
                        // On success, the same route as the skip button opens and this screen
                        // closes; on error, the user stays here and sees a toast of the response.
                        Router.openRoute("/login/recommend_friend_activity");
                        finish();
                    }

                    @Override
                    public void onError(BaseResponse response) {
                        DialogHelper.dismissLoading();
                        ToastUtils.showShort("failed = " + response.toString());
                    }
                });
    }
}
