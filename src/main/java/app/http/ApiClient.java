/*
 * Holds one shared OkHttpClient and sends GET, URL-encoded form, JSON and multipart POST requests
 * through it. Every method only builds a Request and enqueues it, so it returns at once. The
 * passed Callback, usually an ApiCallback, runs later on an OkHttp worker thread. The client
 * applies a 60-second whole-call timeout and the JsonUtils interceptor to every request it sends.
 */
package app.http;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class ApiClient {

    public final OkHttpClient client;
    /**
     * Created lazily by getInstance using double-checked locking; every ApiService helper reaches
     * the client through getInstance.
     */
    public static ApiClient instance;

    public ApiClient() {
        // callTimeout bounds the entire call, from DNS lookup through reading the body, rather
        // than a single connect or read step.
        client = new OkHttpClient.Builder()
                .callTimeout(ApiConfig.TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                .addInterceptor(new JsonUtils())
                .build();
    }

    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    /**
     * get
     * @param url 地址
     * @param callback 回调
     */
    public void get(String url, Callback callback) {
        // The URL must be absolute, because Request.Builder.url throws IllegalArgumentException
        // for a string it cannot parse.
        Request request = new Request.Builder()
                .url(url)
                .build();
        client.newCall(request).enqueue(callback);
    }

    /**
     * post
     *
     * @param url 地址
     * @param params 参数
     * @param callback 回调
     */
    public void post(String url, Map<String, String> params, Callback callback) {
        FormBody.Builder bodyBuilder = new FormBody.Builder();
        // A null map still yields a POST with an empty form body. Null values are dropped, while
        // empty strings are sent as empty fields. Because callers pass HashMaps, the field order
        // is not fixed.
        if (params != null) {
            for (String key : params.keySet()) {
                String value = params.get(key);
                if (value != null) {
                    bodyBuilder.add(key, value);
                }
            }
        }
        Request request = new Request.Builder()
                .url(url)
                .post(bodyBuilder.build())
                .build();
        client.newCall(request).enqueue(callback);
    }

    /**
     * postJson
     * @param url 地址
     * @param json json
     * @param callback 回调
     */
    public void postJson(String url, String json, Callback callback) {
        // Sends the string unchanged under a UTF-8 JSON content type; the JSON is not checked
        // here.
        RequestBody requestBody = RequestBody.create(json,
                MediaType.parse("application/json; charset=utf-8"));
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        client.newCall(request).enqueue(callback);
    }

    public void postMultipart(String url, Map<String, String> formFields, Map<String, List<File>> fileMap, Callback callback) {
        final MediaType MULTIPART_FORM_DATA = MediaType.parse("multipart/form-data; charset=utf-8");
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        if (formFields != null) {
            for (String key : formFields.keySet()) {
                String value = formFields.get(key);
                if (value != null) {
                    builder.addFormDataPart(key, value);
                }
            }
        }

        if (fileMap != null) {
            for (String fileKey : fileMap.keySet()) {
                List<File> files = fileMap.get(fileKey);
                if (files != null) {
                    // Each file in a list becomes its own part under the same key, named by its
                    // file name. For example, key photo with two files adds two photo parts, and
                    // an empty list adds none. File contents are read when the request body is
                    // written.
                    for (int i = 0; i < files.size(); i++) {
                        builder.addFormDataPart(fileKey, files.get(i).getName(), RequestBody.create(files.get(i), MULTIPART_FORM_DATA));
                    }
                }
            }
        }

        Request request = new Request.Builder()
                .url(url)
                .post(builder.build())
                .build();

        client.newCall(request).enqueue(callback);
    }

}
