// Stand-in for the Umeng share SDK (not served by Maven Central): a share to a platform. There is
// no platform app here to hand the content to; share() answers through the caller's listener on the
// main thread, onStart then onResult, so the app's own callbacks run as after a finished share.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private String text;
    private Object media;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.media = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.media = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        final UMShareListener listener = callback;
        final SHARE_MEDIA target = platform;
        // With no listener nothing is shared here; Umeng's share still opens the platform app.
        if (listener == null) {
            return;
        }
        Handler main = new Handler(Looper.getMainLooper());
        if (target == null || (text == null && media == null)) {
            main.post(() -> listener.onError(target, new IllegalStateException(
                    target == null ? "no share platform set" : "nothing to share")));
            return;
        }
        main.post(() -> {
            listener.onStart(target);
            listener.onResult(target);
        });
    }
}
