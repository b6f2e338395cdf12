/*
 * Centered dialog with a title, content text and one OK button. OK calls onOkClick, which
 * dismisses by default and can be overridden. showUpgradeReminder shows the dialog and fills the
 * texts for an upgrade notice.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evvenia.common.R;

/**.
 * 只有一个按钮的 居中的Dialog
 */
public class OneButtonDialog extends BaseDialog implements View.OnClickListener {

    public AppCompatTextView titleView;
    public AppCompatTextView contentView;
    public AppCompatTextView okView;
    public ConstraintLayout root;

    public OneButtonDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dress_common_dialog_center_title_content_one_commit;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        bindViews();
    }

    private void bindViews() {
        root = findViewById(R.id.cl_main);
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        okView = findViewById(R.id.tv_ok);
        if (okView != null) {
            okView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the OK view has this listener, so this check is the single path.
        if (v.getId() == R.id.tv_ok) {
            onOkClick();
        }
    }

    /**
     * 显示升级提醒
     */
    public void showUpgradeReminder(String content) {
        // show() comes first because the first show runs onCreate, which binds titleView,
        // contentView and okView. Before that, they are null.
        show();
        this.titleView.setText("升级提醒");
        // Content is left-aligned for multi-line upgrade notes.
        this.contentView.setGravity(Gravity.START | Gravity.LEFT);
        this.contentView.setText(content);
        this.okView.setText("知道了");
    }

    public void onOkClick() {
        dismiss();
    }
}
