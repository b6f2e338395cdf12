/*
 * Wraps one private SharedPreferences file, PREFS_NAME, with typed getters and setters for app
 * state such as login, cookie, dress data and on-screen position ratios. Every accessor goes
 * through getPref and putPref, which choose the SharedPreferences call from the runtime class of
 * the value, and objects are stored as JSON strings through GsonUtils. Writes use commit, so they
 * are finished when the call returns. clearUserSession removes the session keys one by one and
 * keeps the first-use flag, newcomer time, recent banner list, service URL and X and Y ratios;
 * clearAll empties the whole file.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.base.AppConstants;

import com.evvenia.common.bean.HomeDataBean;
import com.evvenia.common.bean.ResDressBean;
import com.evvenia.common.bean.ResMsgNoReadCount;
import com.evvenia.common.bean.UserPersonCenterBean;

import java.util.Date;
import java.util.List;

/**
 * 保存静态的一些值
 */
public class SharedPrefs {

    public static final String PREFS_NAME = "shared_date";

    /********常规方法*********/

    public static void clearAll() {
        // Removes every key, including the service URL and position ratios that clearUserSession
        // keeps.
        SharedPreferences.Editor editor = AppContextUtils.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
    }

    public static Object getPref(String key, Object defaultObject) {
        // The runtime class name of the default selects the typed getter, so the default must be
        // non-null and one of Integer, Boolean, Float, Long or String; any other type returns
        // null. If the stored value has a different type from the default, the typed
        // SharedPreferences getter throws ClassCastException.
        String type = defaultObject.getClass().getSimpleName();
        SharedPreferences sp = AppContextUtils.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        switch (type) {
            case "Integer":
                return sp.getInt(key, (Integer) defaultObject);
            case "Boolean":
                return sp.getBoolean(key, (Boolean) defaultObject);
            case "Float":
                return sp.getFloat(key, (Float) defaultObject);
            case "Long":
                return sp.getLong(key, (Long) defaultObject);
            case "String":
                return sp.getString(key, (String) defaultObject);
        }
        return null;
    }

    public static void putPref(String key, Object object) {
        // A null value is ignored and does not remove the key; removePref is the way to delete
        // one.
        if (object == null) {
            return;
        }
        String type = object.getClass().getSimpleName();
        SharedPreferences.Editor editor = AppContextUtils.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        // A value of any other type falls through the switch, so nothing is put, but the empty
        // edit is still committed.
        switch (type) {
            case "Integer":
                editor.putInt(key, (Integer) object);
                break;
            case "Boolean":
                editor.putBoolean(key, (Boolean) object);
                break;
            case "Float":
                editor.putFloat(key, (Float) object);
                break;
            case "Long":
                editor.putLong(key, (Long) object);
                break;
            case "String":
                editor.putString(key, (String) object);
                break;
        }
        // commit writes synchronously, so a getPref right after this call sees the new value.
        editor.commit();
    }

    public static void removePref(String key) {
        SharedPreferences.Editor editor = AppContextUtils.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.remove(key);
        editor.commit();
    }

    /******各种方法*****/

    //1.是否是第一次使用app
    private static final String KEY_IS_FIRST_USE_APP = "sp_is_first_use_app";

    public static void setFirstUseApp(boolean b) {
        putPref(KEY_IS_FIRST_USE_APP, b);
    }

    public static boolean isFirstUseApp() {
        // Defaults to true, so a fresh install reports first use until false is stored.
        return (boolean) getPref(KEY_IS_FIRST_USE_APP, true);
    }

    //3. 是否显示了新手提示
    private static final String KEY_NOT_SHOW_NEWCOMER_TIME = "not_show_newcomer_time";

    public static void setNotShowNewcomerTime(Date date) {
        // Stored as a string formatted with DATE_FORMAT; the getter returns that string unparsed,
        // or an empty string if it was never set.
        putPref(KEY_NOT_SHOW_NEWCOMER_TIME, AppConstants.DATE_FORMAT.format(date));
    }

    public static String getNotShowNewcomerTime() {
        return ((String) getPref(KEY_NOT_SHOW_NEWCOMER_TIME, ""));
    }

    //4. 是否已经着装
    private static final String KEY_IS_DRESSED = "sp_is_dressed";

    public static void setDressed(boolean b) {
        putPref(KEY_IS_DRESSED, b);
    }

    public static boolean isDressed() {
        return (boolean) getPref(KEY_IS_DRESSED, false);
    }

    //5. 着装文件
    private static final String KEY_RES_DRESS = "sp_res_dress";

    public static void setResDress(List<ResDressBean> list) {
        // The list is saved as a JSON array string and read back through fromJsonArray with the
        // array class.
        putPref(KEY_RES_DRESS, GsonUtils.toJson(list));
    }

    public static List<ResDressBean> getResDress() {
        String json = ((String) getPref(KEY_RES_DRESS, ""));
        // An empty string means the key was never set or was removed, and it yields null rather
        // than an empty list.
        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            return GsonUtils.fromJsonArray(json, ResDressBean[].class);
        }
    }

    //6. Cookie
    private static final String KEY_SERVICE_COOKIE = "sp_service_cookie";

    public static void setServiceCookie(String s) {
        putPref(KEY_SERVICE_COOKIE, s);
    }

    public static String getServiceCookie() {
        return ((String) getPref(KEY_SERVICE_COOKIE, ""));
    }

    //7. 登录
    private static final String KEY_IS_LOGIN = "sp_is_login";

    public static void setLogin(boolean b) {
        putPref(KEY_IS_LOGIN, b);
    }

    public static boolean isLogin() {
        return (boolean) getPref(KEY_IS_LOGIN, false);
    }

    //8. 个人中心信息
    private static final String KEY_USER_PERSON_CENTER_INFO = "sp_user_person_center_info";

    public static void setUserPersonCenterInfo(UserPersonCenterBean bean) {
        putPref(KEY_USER_PERSON_CENTER_INFO, GsonUtils.toJson(bean));
    }

    public static UserPersonCenterBean getUserPersonCenterInfo() {
        String json = ((String) getPref(KEY_USER_PERSON_CENTER_INFO, ""));
        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            return GsonUtils.fromJson(json, UserPersonCenterBean.class);
        }
    }

    //9. 未读信息
    private static final String KEY_NO_READ_MSG = "sp_no_read_msg";

    public static void setNoReadMsg(ResMsgNoReadCount resMsgNoReadCount) {
        putPref(KEY_NO_READ_MSG, GsonUtils.toJson(resMsgNoReadCount));
    }

    public static ResMsgNoReadCount getNoReadMsg() {
        String json = ((String) getPref(KEY_NO_READ_MSG, ""));
        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            return GsonUtils.fromJson(json, ResMsgNoReadCount.class);
        }
    }

    //10. 全局灰条是否播放
    private static final String KEY_IS_PLAYING = "sp_is_playing";

    public static void setPlaying(boolean b) {
        putPref(KEY_IS_PLAYING, b);
    }

    public static boolean isPlaying() {
        // Defaults to true, so after clearUserSession removes the key, the bar counts as playing
        // again.
        return (boolean) getPref(KEY_IS_PLAYING, true);
    }

    //11. 全局灰条播放内容
    private static final String KEY_NEW_RECENTLY = "sp_new_recently";

    public static void setNewRecently(List<HomeDataBean.BannerBean> list) {
        putPref(KEY_NEW_RECENTLY, GsonUtils.toJson(list));
    }

    public static List<HomeDataBean.BannerBean> getNewRecently() {
        String json = ((String) getPref(KEY_NEW_RECENTLY, ""));
        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            return GsonUtils.fromJsonArray(json, HomeDataBean.BannerBean[].class);
        }
    }

    //12. 服务URL(这个存储不清理,只会覆盖)
    private static final String KEY_SERVICE_URL = "sp_service_url";

    public static void setServiceUrl(String s) {
        putPref(KEY_SERVICE_URL, s);
    }

    public static String getServiceUrl() {
        return ((String) getPref(KEY_SERVICE_URL, ""));
    }

    //13. 位置坐标(比例)
    private static final String KEY_X_POINT = "x_point";

    public static void setXPoint(Float f) {
        // A null Float is dropped by putPref, so passing null leaves the stored ratio unchanged.
        putPref(KEY_X_POINT, f);
    }

    public static Float getXPoint() {
        // The position is kept as ratios, and 0.75 for X and 0.25 for Y are returned until a value
        // is stored.
        return (Float) getPref(KEY_X_POINT, 0.75f);
    }

    private static final String KEY_Y_POINT = "y_point";

    public static void setYPoint(Float f) {
        putPref(KEY_Y_POINT, f);
    }

    public static Float getYPoint() {
        return (Float) getPref(KEY_Y_POINT, 0.25f);
    }

    //15. 清除用户会话
    public static void clearUserSession() {
        //清着装文件
        removePref(KEY_RES_DRESS);
        //清除是否着装
        removePref(KEY_IS_DRESSED);
        //清除Cookie
        removePref(KEY_SERVICE_COOKIE);
        //清除是否登录
        removePref(KEY_IS_LOGIN);
        //清除个人中心信息
        removePref(KEY_USER_PERSON_CENTER_INFO);
        //清除未读信息
        removePref(KEY_NO_READ_MSG);
        //清除全局灰条是否播放
        removePref(KEY_IS_PLAYING);
    }

}
