/*
 * Non-cancellable level-complete dialog that shows the level number and earned gold and offers
 * again, share and exit. showLevelResult shows the dialog and fills both texts. Button taps are
 * routed by view id: again and share go to the subclass, while exit closes the dialog and finishes
 * the activity.
 */
package app.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import com.evvenia.common.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class GameSuccessDialog extends BaseDialog implements View.OnClickListener {
    @NotNull
    public Activity activity;
    public AppCompatTextView titleText;
    public AppCompatTextView tipsText;

    public GameSuccessDialog(@NotNull Activity activity) {
        super(activity);
        this.activity = activity;
    }

    private void bindViews() {
        titleText = findViewById(R.id.tv_title);
        tipsText = findViewById(R.id.tv_tips);
        ImageView againButton = findViewById(R.id.iv_again);
        if (againButton != null) {
            againButton.setOnClickListener(this);

        }
        ImageView shareButton = findViewById(R.id.iv_share);
        if (shareButton != null) {
            shareButton.setOnClickListener(this);

        }
        ImageView exitButton = findViewById(R.id.iv_exit);
        if (exitButton != null) {
            exitButton.setOnClickListener(this);

        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.dress_common_dialog_center_cg_success;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // Back and outside taps are ignored, leaving the three buttons as the only way out.
        setCancelable(false);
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
     * Example: showLevelResult(3, 50) sets the title to 第3关 and the tips to 50金币; any view that
     * was not found is skipped.
     */
    public final void showLevelResult(int level, int gold) {
        show();

        if (titleText != null) {
            titleText.setText("第" + level + "关");
        }
        if (tipsText != null) {
            tipsText.setText(gold + "金币");
        }

    }


    @Override
    public void onClick(@NotNull View v) {
        int id = v.getId();
        if (id == R.id.iv_again) {
            // The dialog is left open here; closing it is up to onAgain.
            onAgain();
        } else if (id == R.id.iv_share) {
            onShare();
        } else if (id == R.id.iv_exit) {
            // The dialog is dismissed before the activity finishes.
            dismiss();
            activity.finish();
        }
    }

    public abstract void onAgain();

    public abstract void onShare();
}
