// Stand-in for the Umeng push SDK (not served by Maven Central): there is no push service here, so
// every registration answers through the caller's callback, on the main thread, that it failed.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class PushAgent {
    private static PushAgent instance;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    /** Spelled as the Umeng API spells it; nothing is ever shown, so there is nothing to hide. */
    public void setNotificaitonOnForeground(boolean show) {
    }

    public void register(IUmengRegisterCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() ->
                callback.onFailure("-1", "no push service on this device (Umeng push stand-in)"));
    }
}
