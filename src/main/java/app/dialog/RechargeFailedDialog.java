/*
 * Recharge-failed dialog. Close dismisses it, and fill-again dismisses it and then calls the
 * subclass's onFillAgainClick. Both views are looked up in initView, and clicks are routed by view
 * id.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.evvenia.common.R;

/**
 * 充值失败的对话框
 */
public abstract class RechargeFailedDialog extends BaseDialog implements View.OnClickListener {

    public RechargeFailedDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dress_common_dialog_center_recharge_failed;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        bindClickListeners();
    }


    /**
     * 绑定点击事件
     */
    private void bindClickListeners() {
        // Kept as locals, since nothing else here needs these views once their listeners are set.
        AppCompatImageView fillAgainView = findViewById(R.id.iv_fill_again);
        if (null != fillAgainView) {
            fillAgainView.setOnClickListener(this);
        }

        AppCompatImageView closeView = findViewById(R.id.iv_close);
        if (null != closeView) {
            closeView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int   id = v.getId();
        // Close checks isShowing before dismissing. Fill-again dismisses before the callback, so
        // the callback runs with the dialog closed.
        if (id == R.id.iv_close) {
            if (isShowing()) {
                dismiss();
            }
        } else if (id == R.id.iv_fill_again) {
            dismiss();
            onFillAgainClick();
        }
    }

    /**
     * 点击重新充值的回调
     */
    public abstract void onFillAgainClick();
}
