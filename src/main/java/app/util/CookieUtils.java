/*
 * For each Set-Cookie header containing "remember", saves the text before its first semicolon
 * through SharedPrefs, in header order.
 */
package app.util;

import okhttp3.Headers;

public class CookieUtils {
  public static void saveCookies(Headers headers) {
    for (String headerValue : headers.values("Set-Cookie")) {
      if (headerValue.contains("remember")) {
        // 只保留 name=value 部分，没有属性时取整个值
        int end = headerValue.indexOf(";");
        SharedPrefs.setServiceCookie(end >= 0 ? headerValue.substring(0, end) : headerValue);
      }
    }
  }
}
