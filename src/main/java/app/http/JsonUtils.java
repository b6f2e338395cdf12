package app.http;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.IOException;

import app.util.SharedPrefs;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the session cookie that CookieUtils saved from the login answer with every request.
 */
public class JsonUtils implements Interceptor {

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        String cookie = SharedPrefs.getServiceCookie();
        Request request = chain.request();
        // With no saved cookie the request goes out untouched; header() replaces any Cookie header
        // the caller set.
        if (!TextUtils.isEmpty(cookie)) {
            request = request.newBuilder().header("Cookie", cookie).build();
        }
        return chain.proceed(request);
    }
}
