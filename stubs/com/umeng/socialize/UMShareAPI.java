// Stand-in for the Umeng share SDK (not served by Maven Central): sign-in with a platform account.
// No platform app is here, so getPlatformInfo authorises an identity made on this device: a stable
// openid per platform (from a UUID kept in SharedPreferences), a fresh access token and a name,
// answered through the caller's listener on the main thread (onStart, then onComplete).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    private static final int ACTION_GET_PROFILE = 2;
    private static final String PREFS = "umeng_socialize_standin";
    private static final String KEY_DEVICE_ID = "device_id";
    private static UMShareAPI instance;

    private final Context context;
    private UMShareConfig config = new UMShareConfig();

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context);
        }
        return instance;
    }

    public void setShareConfig(UMShareConfig config) {
        this.config = config;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        Handler main = new Handler(Looper.getMainLooper());
        if (platform == null) {
            main.post(() -> listener.onError(null, ACTION_GET_PROFILE,
                    new IllegalArgumentException("no sign-in platform given")));
            return;
        }
        // The openid lasts only as long as the stored device id; clearing app data gives new
        // openids, unlike a real platform account's.
        String openid = UUID.nameUUIDFromBytes((platform.name() + ":" + deviceId())
                .getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        String accessToken = UUID.randomUUID().toString().replace("-", "");
        Map<String, String> data = new HashMap<>();
        data.put("openid", openid);
        data.put("uid", openid);
        data.put("accessToken", accessToken);
        data.put("access_token", accessToken);
        data.put("name", "用户" + openid.substring(0, 6));
        main.post(() -> {
            listener.onStart(platform);
            listener.onComplete(platform, ACTION_GET_PROFILE, data);
        });
    }

    private String deviceId() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }
}
