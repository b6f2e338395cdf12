// Stand-in for the Pangle ad SDK (not served by Maven Central): a loaded rewarded video. Showing it
// plays nothing; on the main thread the interaction listener gets, in order, onAdShow,
// onVideoComplete, onRewardVerify(true, the requested amount and name) and onAdClose. An ad shows
// once; showing it for a finishing activity reports onVideoError.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class TTRewardVideoAd {
    private final String rewardName;
    private final int rewardAmount;
    private RewardAdInteractionListener listener;
    private boolean shown;

    TTRewardVideoAd(String rewardName, int rewardAmount) {
        this.rewardName = rewardName;
        this.rewardAmount = rewardAmount;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        final RewardAdInteractionListener l = listener;
        if (l == null || shown) {
            return;
        }
        shown = true;
        Handler main = new Handler(Looper.getMainLooper());
        if (activity == null || activity.isFinishing()) {
            main.post(l::onVideoError);
            return;
        }
        main.post(l::onAdShow);
        main.post(l::onVideoComplete);
        // Always verified here; the SDK checks the reward with its server and can pass false.
        main.post(() -> l.onRewardVerify(true, rewardAmount, rewardName));
        main.post(l::onAdClose);
    }

    public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scene, String customScene) {
        showRewardVideoAd(activity);
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onSkippedVideo();
    }
}
