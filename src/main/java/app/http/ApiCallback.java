/*
 * Turns an OkHttp response or network failure into an onSuccess or onError call on the Android
 * main thread. onFailure maps IOException subtypes to the negative codes in ApiConfig.ErrorCode.
 * onResponse checks the HTTP status, whether a body exists, and the JSON error_code field, then
 * converts the whole body into the type argument that the concrete subclass gives for T. Both
 * paths reach the UI only through notifySuccess and notifyError, which post to a main-looper
 * Handler. Subclasses may therefore touch views, but their callbacks run later, not during the
 * network call.
 */
package app.http;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.evvenia.common.R;
import com.evvenia.common.http.bean.BaseResponse;

import app.util.AppContextUtils;
import app.util.CookieUtils;
import app.util.GsonUtils;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按子类的泛型参数解析返回对象。
 * onSuccess：返回成功时回调到UI线程。
 * onError：返回code不正确或其它异常时回调到UI线程。
 */
public abstract class ApiCallback<T> implements Callback {

    /**
     * Receives a response whose data is always null. Its code is an HTTP status, the server's
     * error_code, or one of the negative ApiConfig.ErrorCode values.
     */
    public abstract void onError(BaseResponse response);

    public abstract void onSuccess(T response);

    /**
     * Copies only the code and message into a fresh BaseResponse and posts it, because OkHttp
     * invokes the callback on its own worker thread.
     */
    private void notifyError(BaseResponse response) {
        new Handler(Looper.getMainLooper()).post(() -> {
            this.onError(new BaseResponse<>(response.getErrorCode(), response.getMessage(), null));
        });
    }

    private void notifySuccess(T response) {
        new Handler(Looper.getMainLooper()).post(() -> {
            this.onSuccess(response);
        });
    }

    /**
     * 网络失败
     */
    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        // Subclass checks sit inside their parent-type branches. ConnectTimeoutException and
        // SocketTimeoutException are InterruptedIOExceptions, and NoRouteToHostException is a
        // SocketException, so each specific message is still reached.
        if (e instanceof UnknownHostException) {
            this.notifyError(new BaseResponse<>(ApiConfig.ErrorCode.NO_NETWORK, AppContextUtils.getString(R.string.dress_common_no_network), null));
        } else if (e instanceof InterruptedIOException) {
            if (e instanceof ConnectTimeoutException) {
                this.notifyError(new BaseResponse<>(ApiConfig.ErrorCode.CONNECT_TIMEOUT, AppContextUtils.getString(R.string.dress_common_con_time_out), null));

            } else if (e instanceof SocketTimeoutException) {
                this.notifyError(new BaseResponse<>(ApiConfig.ErrorCode.CONNECT_TIMEOUT, AppContextUtils.getString(R.string.dress_common_con_time_out), null));
            } else {
                // Any other interruption, such as the 60-second call timeout expiring, ends up
                // here as REQUEST_TIMEOUT.
                this.notifyError(new BaseResponse<>(ApiConfig.ErrorCode.REQUEST_TIMEOUT, AppContextUtils.getString(R.string.dress_common_request_time_out), null));
            }
        } else if (e instanceof SocketException) {
            if (e instanceof NoRouteToHostException) {
                this.notifyError(new BaseResponse<>(ApiConfig.ErrorCode.SOCKET_ERROR, AppContextUtils.getString(R.string.dress_common_socket_no_route_to_host), null));
            } else {
                this.notifyError(new BaseResponse<>(ApiConfig.ErrorCode.SOCKET_ERROR, AppContextUtils.getString(R.string.dress_common_socket_error), null));
            }
        } else {
            // The exception message is appended to the localized text; a null message appends the
            // text null.
            this.notifyError(new BaseResponse<>(ApiConfig.ErrorCode.UNKNOWN_ERROR, AppContextUtils.getString(R.string.dress_common_unknown_error) + e.getMessage(), null));
        }
    }


    /**
     * 返回
     */
    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        // Only status 200 counts as success. Any other code, including other 2xx codes, is
        // reported with the HTTP status and reason phrase as code and message.
        if (response.code() != 200) {
            response.close(); // its body is not read, so the connection goes back to the pool now
            this.notifyError(new BaseResponse<>(response.code(), response.message(), null));
            return;
        }
        ResponseBody body = response.body();
        if (body == null) {
            this.notifyError(new BaseResponse<>(ApiConfig.ErrorCode.EMPTY_BODY, AppContextUtils.getString(R.string.dress_common_servers_error_null_body), null));
            return;
        }

        HttpUrl url = call.request().url();
        // Cookies are saved before the body is read, and only for the two login endpoints, which
        // are matched by substring.
        if (url.toString().contains("accounts/login.json") || url.toString().contains("accounts/wechat_login.json")) {
            CookieUtils.saveCookies(response.headers());
        }
        // Reads the whole body into memory. This one string is parsed twice: first as a JSONObject
        // for the error fields, then into T.
        String jsonString = body.string();
        Type actualType;
        try {
            int errorCode = 0;
            String errorDesc = "";
            JSONObject jsonObject = new JSONObject(jsonString);
            // optInt yields 0 when error_code is absent or not numeric, so a body such as
            // {"data":1} counts as success.
            errorCode = jsonObject.optInt("error_code");
            errorDesc = jsonObject.optString("error_desc");
            if (errorCode != 0) {
                this.notifyError(new BaseResponse<>(errorCode, errorDesc, null));
                return;
            }

            // T is read from the subclass's declared superclass. For example, new
            // ApiCallback<BaseResponse<UserInfoBean>>() {} gives BaseResponse<UserInfoBean>, so
            // callers must subclass with a concrete type argument.
            ParameterizedType genericType = (ParameterizedType) getClass().getGenericSuperclass();
            if (genericType == null) {
                notifySuccess(null);
                return;
            }
            actualType = genericType.getActualTypeArguments()[0];
        } catch (JSONException e) {
            this.notifyError(new BaseResponse<>(ApiConfig.ErrorCode.PARSE_ERROR, "body JSON解析失败：" + e.getMessage(), null));
            return;
        }
        try {
            // The entire body string, not a nested field, is converted to actualType, so T must
            // describe the top-level JSON.
            T result = GsonUtils.fromJsonType(jsonString, actualType);
            notifySuccess(result);
        } catch (Exception e) {
            e.printStackTrace();
            this.notifyError(new BaseResponse<>(ApiConfig.ErrorCode.PARSE_ERROR, "对象转换失败：" + e.getMessage(), null));
        }
    }
}
