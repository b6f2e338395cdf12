/*
 * Centre dialog that tells the user a balance is too low and offers a way to fix it. showNotEnough
 * stores an action code, picks the picture and button label from it and sets the message. A later
 * tap on the action label reads the same stored code to choose where to navigate, then dismisses.
 * The close icon only dismisses, and only while the dialog is showing.
 */
package app.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.evvenia.common.R;

import e.e.d.w.route.Router;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BalanceNotEnoughDialog extends BaseDialog implements View.OnClickListener {

    public final String tag = "aaaaa" + BalanceNotEnoughDialog.class.getSimpleName();
    public AppCompatTextView actionText;
    public AppCompatTextView contentText;
    public AppCompatImageView picImage;
    @NotNull
    public Activity activity;
    /**
     * Stays -1 until showNotEnough runs; with that value, or any code other than 703 and 704, an
     * action tap opens no route and just closes the dialog.
     */
    public int actionCode = -1;

    public BalanceNotEnoughDialog(@NotNull Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * Lookups may return null, so the listeners here and the later text updates are guarded.
     */
    private final void bindViews() {
        picImage = findViewById(R.id.iv_pic);
        contentText = findViewById(R.id.tv_content);
        actionText = findViewById(R.id.tv_to_action);
        if (actionText != null) {
            actionText.setOnClickListener(this);
        }
        AppCompatImageView closeButton = findViewById(R.id.iv_close);
        if (closeButton != null) {
            closeButton.setOnClickListener(this);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.dress_common_dialog_center_balance_not_enough;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        bindViews();
    }

    /**
     * @return the activity
     */
    @NotNull
    public final Activity getActivity() {
        return activity;
    }

    /**
     * @param activity the activity to set
     */
    public final void setActivity(@NotNull Activity activity) {
        this.activity = activity;
    }

    /**
     * Example: showNotEnough(704, msg) shows the gold picture and the exchange label, and a later
     * action tap opens the top-up route without extras; 703 uses the diamond picture and passes an
     * item count of 1. Other codes keep the diamond picture with a plain insufficient-balance
     * label.
     */
    public final void showNotEnough(int actionCode, @NotNull String content) {
        this.actionCode = actionCode;
        String action = "";
        switch (actionCode) {
            default:
                if (picImage!=null) {
                    picImage.setImageResource(R.drawable.ic_common_balance_diamond_not_enough);
                }
                action = "余额不足";
                break;
            case 703:
                if (picImage!=null) {
                    picImage.setImageResource(R.drawable.ic_common_balance_diamond_not_enough);
                }
                action = "去充值";
                break;
            case 704:
                if (picImage!=null) {
                    picImage.setImageResource(R.drawable.ic_common_balance_gold_not_enough);
                }
                action = "去兑换";
                break;
        }
        if (contentText != null) {
            contentText.setText(content);
        }
        if (actionText != null) {
            actionText.setText(action);
        }
    }

    @Override
    public void onClick(@NotNull View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {

            if (isShowing()) {
                dismiss();
            }
        } else if (id == R.id.tv_to_action) {
            switch (actionCode) {
                case 703:
                    Bundle extras = new Bundle();
                    extras.putInt("JUMP_2_TopUpActivity_item_count", 1);

                    Router.navigateTo(activity, "/top_up/top_up_activity", extras);
                    break;
                case 704:
                    Router.navigateTo(activity, "/top_up/top_up_activity");
                    break;
                default:
                    break;
            }

            // Reached for every code, so the dialog closes whether or not a route was opened.
            dismiss();
        }
    }

}
