/*
 * Recharge-success dialog with two actions. The OK text only closes it, while the gold image
 * closes it and then calls the subclass's onGetGoldClick. Views are bound in initView, and clicks
 * are told apart by view id.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.evvenia.common.R;

/**
 * 充值成功对话框
 */
public abstract class FillSuccessDialog extends BaseDialog implements View.OnClickListener {

    public AppCompatTextView fillSuccessView;

    public AppCompatImageView getGoldView;

    public AppCompatTextView okView;

    public FillSuccessDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dress_common_dialog_award_money_height_254;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        bindViews();
    }

    private void bindViews() {
        fillSuccessView = findViewById(R.id.tv_fill_success);

        getGoldView = findViewById(R.id.iv_get_gold);
        if (getGoldView != null) {
            getGoldView.setOnClickListener(this);
        }

        okView = findViewById(R.id.tv_ok);
        if (okView != null) {
            okView.setOnClickListener(this);
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();

        // OK dismisses only while the dialog is showing and calls no callback.
        if (id == R.id.tv_ok) {
            if (isShowing()) {
                dismiss();
            }
        } else if (id == R.id.iv_get_gold) {
            // The dialog is dismissed first, so the callback runs with it already closed.
            dismiss();
            onGetGoldClick();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 领取金币的点击回调
     */
    public abstract void onGetGoldClick();
}
