/*
 * Bottom notice with a close icon and a confirm button: close dismisses if showing, while confirm
 * calls the subclass's onConfirm and leaves the dialog open, so any follow-up such as dismissing
 * belongs to that hook.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.evvenia.common.R;

public abstract class ExchangeDiamondNotEnoughDialog extends BaseDialog implements View.OnClickListener {

    public ExchangeDiamondNotEnoughDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dress_common_dialog_bottom_exchange_diamond_not_enough;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initViews();
    }


    /**
     * Both views are null-checked, so a layout missing either id leaves that control without a
     * listener rather than throwing.
     */
    private void initViews() {
        AppCompatImageView closeView = findViewById(R.id.iv_close);
        if (closeView != null) {
            closeView.setOnClickListener(this);
        }

        AppCompatTextView confirmView = findViewById(R.id.tv_confirm);
        if (confirmView != null) {
            confirmView.setOnClickListener(this);
        }
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            if (ExchangeDiamondNotEnoughDialog.this.isShowing()) {
                ExchangeDiamondNotEnoughDialog.this.dismiss();
            }
        } else if (id == R.id.tv_confirm) {
            onConfirm();
        }
    }

    /**
     * Called on every confirm tap; repeated taps call it again.
     */
    public abstract void onConfirm();
}
