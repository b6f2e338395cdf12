/*
 * Collects comment text in a bottom sheet and posts it through ApiService.commentOn with the
 * stored did and relationAid. Typing toggles the release button, and a release tap shows the
 * shared loading dialog from DialogHelper and sends the request; the callback clears that loading
 * dialog on both outcomes. On success the subclass hook onSubmitSuccess runs and the dialog
 * closes; on error a toast shows the response message and the dialog stays open with the text
 * kept.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.evvenia.common.R;
import com.evvenia.common.bean.ContentBean;
import com.evvenia.common.http.bean.BaseResponse;

import app.http.ApiCallback;
import app.http.ApiService;
import app.util.ToastUtils;

/**
 * Bottom dialog with one text field; the release button posts the text as a comment on the post
 * did, in reply to the user relationAid.
 */
public abstract class ContentInputDialog extends BaseDialog implements View.OnClickListener {

    public AppCompatEditText inputText;
    /**
     * Stays null when the context is not an Activity; DialogHelper.showLoadingDialog then shows
     * nothing, though the request is still sent.
     */
    public Activity activity;
    public String did;
    public String relationAid;

    public ContentInputDialog(Context context, String did, String relationAid) {
        super(context);
        if (context instanceof Activity) activity = (Activity) context;
        this.did = did;
        this.relationAid = relationAid;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dress_common_dialog_bottom_content;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initInput();
    }

    private void initInput() {
        inputText = findViewById(R.id.et_content);
        AppCompatTextView releaseView = findViewById(R.id.tv_release);
        releaseView.setOnClickListener(this);
        inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enabled only for non-empty text, and a single space counts as non-empty, so
                // whitespace-only comments can still be released.
                releaseView.setEnabled(inputText.getText() != null && inputText.getText().toString().length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void submitContent() {
        DialogHelper.showLoadingDialog(activity);
        // A null Editable is sent as an empty string rather than failing.
        ApiService.commentOn(did, relationAid, inputText.getText() == null ? "" : inputText.getText().toString(), new ApiCallback<BaseResponse<ContentBean>>() {
            @Override
            public void onError(BaseResponse error) {
                DialogHelper.dismissLoading();
                ToastUtils.showShort("失败：" + error.getMessage());
            }

            @Override
            public void onSuccess(BaseResponse<ContentBean> response) {
                DialogHelper.dismissLoading();
                // The hook runs before dismiss, while inputText still holds the posted text.
                onSubmitSuccess();
                ContentInputDialog.this.dismiss();
            }
        });
    }

    public abstract void onSubmitSuccess();

    @Override
    public float getDimAmount() {
        return 0f;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_release) {
            submitContent();
        }
    }
}
