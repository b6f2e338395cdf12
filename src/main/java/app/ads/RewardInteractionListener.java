/*
 * Relays playback events of a shown rewarded video ad to the RewardCallback held by the
 * RewardLoadListener that created it, logging each one. A reward is granted only at close, and
 * only if the last verify event reported success. Completion and playback errors pass straight
 * through to the callback.
 */
package app.ads;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class RewardInteractionListener implements TTRewardVideoAd.RewardAdInteractionListener {
    public final RewardLoadListener loadListener;
    /**
     * Set by onRewardVerify and read in onAdClose; it stays false if no verify event arrives
     * before close.
     */
    private boolean rewardVerified;

    public RewardInteractionListener(RewardLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void onAdShow() {
        Log.d(RewardVideoLoader.LOG_TAG, "Callback --> rewardVideoAd show");

    }

    @Override
    public void onAdVideoBarClick() {
        Log.d(RewardVideoLoader.LOG_TAG, "Callback --> rewardVideoAd bar click");
    }

    @Override
    public void onAdClose() {
        Log.d(RewardVideoLoader.LOG_TAG, "Callback --> rewardVideoAd close");
        if (rewardVerified) {
            // Pays the amount requested when loading, not the amount reported in the verify event.
            loadListener.callback.onReward(loadListener.amount);
        }
    }

    @Override
    public void onVideoComplete() {
        Log.d(RewardVideoLoader.LOG_TAG, "Callback --> rewardVideoAd complete");
        loadListener.callback.complete();
    }

    @Override
    public void onVideoError() {
        Log.d(RewardVideoLoader.LOG_TAG, "Callback --> rewardVideoAd error");
        loadListener.callback.onError("unknown error");
    }

    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
        rewardVerified = rewardVerify;
        Log.d(RewardVideoLoader.LOG_TAG, "Callback --> " + "verify:" + rewardVerify + " amount:" + rewardAmount +
                " name:" + rewardName);
    }

    @Override
    public void onSkippedVideo() {
        Log.d(RewardVideoLoader.LOG_TAG, "Callback --> rewardVideoAd has onSkippedVideo");
    }
}
