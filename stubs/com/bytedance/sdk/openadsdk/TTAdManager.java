// Stand-in for the Pangle ad SDK (not served by Maven Central): the ad manager init makes; it hands
// out the ad loader. The stand-in needs no permissions.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    TTAdManager() {
    }

    /**
     * Empty here; the SDK asks for the permissions it uses.
     */
    public void requestPermissionIfNecessary(Context context) {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
