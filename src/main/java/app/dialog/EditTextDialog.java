/*
 * Dialog with a single text input capped at 7 characters, a remaining-count label, and an OK
 * button that is enabled only while the input is non-empty. A text watcher enforces the cap and
 * refreshes the count and the button. OK dismisses the dialog and passes the text to the
 * subclass's onConfirm.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.evvenia.common.R;
import com.evvenia.common.widget.edit_view.MultipleEditText;

/**
 * 带输入框的对话框
 */
public abstract class EditTextDialog extends BaseDialog implements View.OnClickListener {
    public MultipleEditText contentEdit;
    public AppCompatTextView countView;
    public AppCompatTextView okView;

    public EditTextDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dress_common_dialog_center_title_edit_confirm;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        bindViews();
    }

    private void bindViews() {
        contentEdit = findViewById(R.id.tv_content);
        countView = findViewById(R.id.tv_num);
        okView = findViewById(R.id.tv_ok);
        if (okView != null) {
            okView.setOnClickListener(this);
        }

        // 添加文本改变的监听
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The cap uses String.length, so it counts UTF-16 units. Setting the trimmed text
                // fires this watcher again, but on that pass the length is 7, so it stops. For
                // example, pasting 10 characters keeps the first 7 and shows 0/7.
                if (contentEdit.getText().toString().length() > 7) {
                    contentEdit.setText(contentEdit.getText().toString().substring(0, 7));
                    // setText resets the cursor, so it is moved back to the end of the text.
                    contentEdit.setSelection(contentEdit.getText().toString().length());
                }
                // Shows how many characters remain; for example, 3 typed characters give 4/7.
                countView.setText((7 - contentEdit.getText().toString().length()) + "/7");
                updateOkEnabled();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Sets the button state once at bind time, so an empty input starts with OK disabled. The
        // count label keeps its layout text until the first edit.
        updateOkEnabled();
    }

    /**
     * 更新确认按钮是否可以点击
     */
    private void updateOkEnabled() {
        // Runs when the views are bound and on every text change.
        boolean enabled = !TextUtils.isEmpty(contentEdit.getText().toString());
        okView.setEnabled(enabled);
    }

    @Override
    public void onClick(View v) {
        // Any registered click, which is only OK, dismisses and then passes the current text.
        dismiss();
        onConfirm(contentEdit.getText().toString());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 确定，并返回输入框中的值
     *
     * @param content 输入框内容
     */
    public abstract void onConfirm(String content);
}
