/*
 * Bottom share sheet that turns taps on four share targets into ShareType values for the
 * subclass's shareTo. bindViews attaches this listener to each view it finds, and onClick
 * dispatches by view id. The close icon dismisses only while the dialog is showing.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.evvenia.common.R;

import app.model.enums.ShareType;

public abstract class ShareDialog extends BaseDialog implements View.OnClickListener {


    public ShareDialog(Context context) {
        super(context);
    }


    /**
     * Views not found in the layout are skipped, so their ids never reach onClick.
     */
    private void bindViews() {
        AppCompatImageView closeButton = findViewById(R.id.iv_close);
        if (closeButton != null) {
            closeButton.setOnClickListener(this);

        }
        AppCompatTextView wxText = findViewById(R.id.tv_wei_xin);
        if (wxText != null) {
            wxText.setOnClickListener(this);

        }
        AppCompatTextView wxCircleText = findViewById(R.id.tv_wei_xin_circle);
        if (wxCircleText != null) {
            wxCircleText.setOnClickListener(this);

        }
        AppCompatTextView qqText = findViewById(R.id.tv_qq);
        if (qqText != null) {
            qqText.setOnClickListener(this);

        }
        AppCompatTextView qqCircleText = findViewById(R.id.tv_qq_circle);
        if (qqCircleText != null) {
            qqCircleText.setOnClickListener(this);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.dress_common_dialog_bottom_share;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        bindViews();
    }

    /**
     * Share taps do not dismiss the dialog; whether it closes after sharing is left to shareTo.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_close) {
            if (isShowing()) {
                dismiss();
            }
        } else if (id == R.id.tv_wei_xin) {
            shareTo(ShareType.WEI_XIN);
        } else if (id == R.id.tv_wei_xin_circle) {
            shareTo(ShareType.WEI_XIN_CIRCLE);
        } else if (id == R.id.tv_qq) {
            shareTo(ShareType.QQ);
        } else if (id == R.id.tv_qq_circle) {
            shareTo(ShareType.QQ_CIRCLE);
        }
    }

    /**
     * Receives WEI_XIN, WEI_XIN_CIRCLE, QQ or QQ_CIRCLE, one for each target view.
     */
    public abstract void shareTo(ShareType type);
}
