/*
 * Wraps JSON parsing and serialization around one lazily created Gson configured with a date
 * pattern; only fromJsonArray builds its own default Gson instead.
 */
package app.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;

/**
 * Json 解析工具
 */
public class GsonUtils {

  /**
   * volatile lets the double-checked creation in getGson publish a fully built instance to other
   * threads.
   */
  public static volatile Gson gson;

  /**
   * 直接解析工具
   */
  public static <T> T fromJson(String json, Class<T> beanClazz) {
    return getGson().fromJson(json, beanClazz);
  }

  /**
   * 直接解析工具，嵌套类适用
   */
  public static <T> T fromJsonType(String json, Type type) {
    return getGson().fromJson(json, type);
  }

  /**
   * 解析成List
   */
  public static <T> List<T> fromJsonList(String json, Class<T> clazz) {
    // Builds the runtime type List<clazz>, so elements come back as clazz rather than as generic
    // maps.
    Type type = TypeToken.getParameterized(List.class, clazz).getType();
    return getGson().fromJson(json, type);
  }

  /**
   * 解析成List，用于嵌套类解析
   */
  public static <T> List<T> fromJsonListType(String json, Type type) {
    return getGson().fromJson(json, type);
  }

  /**
   * 解析成数组
   */
  public static <T> List<T> fromJsonArray(String json, Class<T[]> clazz) {
    // A new default Gson is used, so the shared date pattern does not apply; the returned list is
    // fixed-size, and null input makes asList throw.
    T[] arr = new Gson().fromJson(json, clazz);
    return Arrays.asList(arr);
  }

  public static Gson createGson() {
    return new GsonBuilder()
        .setDateFormat("yyyy-MM-dd HH:mm:ss")//时间转化为特定格式
        .create();
  }

  /**
   * 返回一个Gson，用上面创建好的配置
   */
  public static Gson getGson() {
    if (gson == null) {
      synchronized (GsonUtils.class) {
        if (gson == null) {
          gson = createGson();
        }
      }
    }
    return gson;
  }

  /**
   * 将数据转换成Json字符串
   */
  public static String toJson(Object object) {
    return getGson().toJson(object);
  }

}
