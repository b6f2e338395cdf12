/*
 * A centered dialog with a title, subtitle, content text and a single OK button. A tap on OK is
 * forwarded to an OnOkClickListener if one is set, and the dialog does not dismiss itself.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evvenia.common.R;

/**
 * 公用的中部样式弹框
 */
public class CenterConfirmDialog extends BaseDialog implements View.OnClickListener {

    public ConstraintLayout mainLayout;
    public AppCompatTextView titleView;
    public AppCompatTextView subTitleView;
    public AppCompatTextView contentView;
    public AppCompatTextView okButton;
    /**
     * Null until setOnOKClickListener is called; OK taps are ignored while it is null.
     */
    public OnOkClickListener okListener;

    public CenterConfirmDialog(Context context) {
        super(context);
    }

    /**
     * Only the OK button gets a listener; it is null-checked because the layout may lack it.
     */
    private void bindViews() {
        mainLayout = findViewById(R.id.cl_main);
        titleView = findViewById(R.id.tv_title);
        subTitleView = findViewById(R.id.tv_sub_title);
        contentView = findViewById(R.id.tv_content);
        okButton = findViewById(R.id.tv_ok);
        if (okButton != null) {
            okButton.setOnClickListener(this);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dress_common_dialog_center_title_sub_title_content_one_commit;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        bindViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Forwards the tap without dismissing; a listener that wants the dialog closed has to do
        // it.
        if (v.getId() == R.id.tv_ok) {
            if (okListener != null) {
                okListener.onOkClick();
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null makes OK do nothing.
     */
    public void setOnOKClickListener(OnOkClickListener listener) {
        this.okListener = listener;
    }

    public interface OnOkClickListener {
        void onOkClick();
    }
}
