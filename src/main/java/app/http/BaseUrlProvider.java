/*
 * Returns the service URL stored in SharedPrefs, or the base_url string resource when the stored
 * value is null or empty.
 */
package app.http;

import android.text.TextUtils;

import com.evvenia.common.R;

import app.util.AppContextUtils;
import app.util.SharedPrefs;

public class BaseUrlProvider {
    /**
     * 获取请求地址
     */
    public static String getBaseUrl() {
        String baseUrl = SharedPrefs.getServiceUrl();
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = AppContextUtils.getString(R.string.base_url);
        }
        return baseUrl;
    }
}
