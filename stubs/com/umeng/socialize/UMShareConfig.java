// Stand-in for the Umeng share SDK (not served by Maven Central): share options. The stand-in's
// sign-in always authorises before it answers, so the one option the app sets is only kept.
package com.umeng.socialize;

public class UMShareConfig {
    private boolean needAuthOnGetUserInfo;

    public void isNeedAuthOnGetUserInfo(boolean need) {
        needAuthOnGetUserInfo = need;
    }
}
