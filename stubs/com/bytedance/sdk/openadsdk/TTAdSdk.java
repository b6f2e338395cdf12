// Stand-in for the Pangle ad SDK (not served by Maven Central): SDK start-up. init always succeeds
// and makes the one ad manager.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private static TTAdManager adManager;

    private TTAdSdk() {
    }

    /**
     * The config is ignored here, unlike the SDK.
     */
    public static synchronized void init(Context context, TTAdConfig config) {
        if (adManager == null) {
            adManager = new TTAdManager();
        }
    }

    /** Null until init has run, as with the SDK. */
    public static synchronized TTAdManager getAdManager() {
        return adManager;
    }
}
