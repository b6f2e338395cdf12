/*
 * Creates the SDK's ad-loading object once and loads rewarded videos for a calling activity. The
 * constructor needs TTAdHelper.init to have run first, because getAdManager throws otherwise. Each
 * load builds an ad slot and hands the result to a new RewardLoadListener, which parks the loaded
 * ad in rewardVideoAd until it is shown.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import app.ads.ids.AdIds;

public class RewardVideoLoader {
    public static final String LOG_TAG = "aaaaa";
    public final TTAdNative ttAdNative;
    /**
     * Written and cleared by RewardLoadListener through the static accessors; every load made on
     * this loader shares this one field.
     */
    public TTRewardVideoAd rewardVideoAd;
    public static volatile RewardVideoLoader instance;

    public RewardVideoLoader(Context context) {
        TTAdManager ttAdManager = TTAdHelper.getAdManager();

        TTAdHelper.getAdManager().requestPermissionIfNecessary(context);

        this.ttAdNative = ttAdManager.createAdNative(context.getApplicationContext());
    }

    public static TTRewardVideoAd getRewardVideoAd(RewardVideoLoader loader) {
        return loader.rewardVideoAd;
    }

    public static TTRewardVideoAd setRewardVideoAd(RewardVideoLoader loader, TTRewardVideoAd ttRewardVideoAd) {
        loader.rewardVideoAd = ttRewardVideoAd;
        return ttRewardVideoAd;
    }

    /**
     * Double-checked locking on the volatile field builds a single loader; only the first call
     * uses the context, and later calls ignore it.
     */
    public static RewardVideoLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (RewardVideoLoader.class) {
                if (instance == null) {
                    instance = new RewardVideoLoader(context);
                }
            }
        }

        return instance;
    }


    public void loadRewardVideo(Activity activity, String rewardName, int rewardAmount, String userId, RewardCallback callback) {
        final AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdIds.REWARD_CODE_ID)
                .setSupportDeepLink(true)
                .setRewardName(rewardName) //奖励的名称
                .setRewardAmount(rewardAmount)   //奖励的数量
                .setUserID(userId)//用户id
                .setMediaExtra("media_extra") //附加参数
                .setOrientation(1) //视频的播放方向
                .build();
        // The requested amount travels with the listener, so the reward paid on close matches what
        // the slot asked for.
        ttAdNative.loadRewardVideoAd(adSlot, new RewardLoadListener(this, callback, activity, rewardAmount));
    }
}
