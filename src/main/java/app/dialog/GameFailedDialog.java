/*
 * Non-cancellable dialog for a failed level that offers retry, share and exit. Retry pauses music
 * and requests a reward video keyed by the cached user's id. When the video's complete callback
 * fires, music resumes if it is enabled, the dialog closes and the subclass restarts through
 * onComplete. Share is passed straight to the subclass, and exit dismisses the dialog and finishes
 * the hosting activity.
 */
package app.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.evvenia.common.R;

import app.ads.RewardCallback;
import app.ads.RewardVideoLoader;
import app.util.SharedPrefs;
import app.util.ToastUtils;
import e.e.d.w.media.MusicPlayer;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class GameFailedDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Used to load the reward video and finished on exit; setActivity replaces it for both.
     */
    @NotNull
    public Activity activity;
    public AppCompatTextView tipsText;
    public AppCompatImageView againButton;

    public GameFailedDialog(@NotNull Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * Each listener is attached only if its view exists; tipsText is null-checked again in
     * showTips.
     */
    private void bindViews() {
        tipsText = findViewById(R.id.tv_tips);
        againButton = findViewById(R.id.iv_again);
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

    /**
     * Throws inside the try if no user info is cached; the user is then told, as for a failed ad.
     */
    private void requestReward() {
        try {

            RewardVideoLoader.getInstance(activity).loadRewardVideo(
                    activity,
                    "金币",
                    0,
                    "" + Objects.requireNonNull(SharedPrefs.getUserPersonCenterInfo()).getUser().getId(), new RewardCallback() {
                        @Override
                        public void onError(@NotNull String error) {
                            // Only a toast appears; the dialog stays open, so retry can be tapped
                            // again.
                            ToastUtils.showShort("抱歉~ 失败了");
                        }

                        @Override
                        public void onReward(int currency) {

                        }

                        // Music resumes only if it is switched on, then the subclass restarts via
                        // onComplete after the dialog is gone.
                        @Override
                        public void complete() {
                            if (SharedPrefs.isPlaying()) {
                                MusicPlayer.controller.play();
                            }
                            dismiss();
                            onComplete();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort("抱歉~ 失败了");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dress_common_dialog_center_cg_failed;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // Back and outside taps cannot close it, so one of the three buttons must be used.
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

    public final void showTips(@NotNull String str) {

        // If tipsText is null the dialog still shows, just without the message.
        show();

        if (tipsText != null) {
            tipsText.setText(str);
        }

    }

    @Override
    public void onClick(@NotNull View v) {
        int id = v.getId();
        if (id == R.id.iv_again) {
            // Music is paused before the ad request; only complete() resumes it.
            MusicPlayer.controller.pause();
            requestReward();
        } else if (id == R.id.iv_share) {

            onShare();
        } else if (id == R.id.iv_exit) {

            // The dialog window is closed before its activity finishes.
            dismiss();
            activity.finish();
        }
    }

    public abstract void onShare();

    /**
     * Runs after the reward video completes and the dialog has been dismissed.
     */
    public abstract void onComplete();
}
