/*
 * Handles the outcome of one rewarded video load request. On load it stores the ad on the loader
 * and attaches an interaction listener bound to this object. Once the video is cached, it shows
 * the stored ad in the given activity and clears the loader's field. Load failures go to the
 * callback's onError with the SDK message; the numeric code is only logged.
 */
package app.ads;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class RewardLoadListener implements TTAdNative.RewardVideoAdListener {
    public final RewardCallback callback;
    public final Activity activity;
    /**
     * Reward amount that RewardInteractionListener pays later, when a verified ad closes.
     */
    public final int amount;
    public final RewardVideoLoader loader;

    public RewardLoadListener(RewardVideoLoader loader, RewardCallback callback, Activity activity, int amount) {
        this.loader = loader;
        this.callback = callback;
        this.activity = activity;
        this.amount = amount;
    }

    @Override
    public void onError(int code, String message) {
        Log.d(RewardVideoLoader.LOG_TAG, "Callback --> onError: " + code + ", " + String.valueOf(message));
        callback.onError(message);
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
        Log.d(RewardVideoLoader.LOG_TAG, "Callback --> onRewardVideoAdLoad");
        RewardVideoLoader.setRewardVideoAd(loader, ad);
        RewardVideoLoader.getRewardVideoAd(loader).setRewardAdInteractionListener(new RewardInteractionListener(this));
    }

    @Override
    public void onRewardVideoCached() {
        Log.d(RewardVideoLoader.LOG_TAG, "Callback --> onRewardVideoCached");
        Log.d(RewardVideoLoader.LOG_TAG, " 缓存完成 --> （mttRewardVideoAd != null）= " + (RewardVideoLoader.getRewardVideoAd(loader) != null));
        if (RewardVideoLoader.getRewardVideoAd(loader) != null) {
            Log.d(RewardVideoLoader.LOG_TAG, " 缓存完成 --> 准备显示视频");
            RewardVideoLoader.getRewardVideoAd(loader).showRewardVideoAd(activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
            // Clearing the field means a repeated cached event finds null and shows nothing more.
            RewardVideoLoader.setRewardVideoAd(loader, null);
        }
    }
}
