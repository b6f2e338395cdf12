// Stand-in for the Pangle ad SDK (not served by Maven Central): the ad loader. A rewarded video
// request always fills: on the main thread the listener gets onRewardVideoAdLoad, then
// onRewardVideoCached, with an ad that carries the request's reward name and amount.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

public class TTAdNative {
    TTAdNative() {
    }

    /**
     * Here every request fills, unlike the Pangle SDK, which loads over the network and can fail.
     */
    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        if (listener == null) {
            return;
        }
        Handler main = new Handler(Looper.getMainLooper());
        if (adSlot == null || adSlot.getCodeId() == null) {
            main.post(() -> listener.onError(40004, "ad slot has no code id"));
            return;
        }
        TTRewardVideoAd ad = new TTRewardVideoAd(adSlot.getRewardName(), adSlot.getRewardAmount());
        main.post(() -> listener.onRewardVideoAdLoad(ad));
        main.post(listener::onRewardVideoCached);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }
}
