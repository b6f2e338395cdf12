// Stand-in for the Umeng share SDK (not served by Maven Central): platform keys. No platform is
// contacted by the stand-in, so the keys are not needed and are not kept.
package com.umeng.socialize;

public final class PlatformConfig {
    private PlatformConfig() {
    }

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
