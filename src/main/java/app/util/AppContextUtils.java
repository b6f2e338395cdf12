/*
 * Holds the Application in a static field and routes resource, display-metric, clipboard and
 * wallpaper lookups through it. setApplication must run before any other method, since each one
 * reaches the context through getApplication and would hit a null reference otherwise.
 */
package app.util;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;

import java.io.IOException;

public class AppContextUtils {

  public static Application application;

  /**
   * 复制文字到系统剪切板
   */
  public static void copyToClipboard(String text) {
    ClipboardManager manager =
        (ClipboardManager) getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
    ClipData data = ClipData.newPlainText("Label", text);
    manager.setPrimaryClip(data);
  }

  public static int dp2px(int dp) {
    float scale = getResources().getDisplayMetrics().density;
    // Adding 0.5 before the int cast rounds to nearest: at density 2.75, 10 dp gives 27.5 + 0.5 =
    // 28 px.
    return (int) (dp * scale + 0.5f);
  }

  public static float px2dp(int px) {
    float scale = getResources().getDisplayMetrics().density;
    // The int cast truncates before the value widens back to float, so the result is always whole:
    // 28 px at density 2.75 gives 10.18 + 0.5, returned as 10.0.
    return (int) (px / scale + 0.5f);
  }

  public static Application getApplication() {
    return application;
  }

  public static void setApplication(@NonNull Application application) {
    AppContextUtils.application = application;
  }

  /**
   * Return a color associated with a particular resource id.
   *
   * @param id The desired resource identifier.
   * @return A single color value in the form 0xAARRGGBB
   */
  @SuppressWarnings("deprecation")
  public static int getColorCompat(@ColorRes int id) {
    // From API 23 the two-argument overload is used with a null theme; older releases only have
    // the one-argument form.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      return getResources().getColor(id, null);
    } else {
      return getResources().getColor(id);
    }
  }

  public static Resources getResources() {
    return getApplication().getResources();
  }

  public static float getDensity() {
    return getResources().getDisplayMetrics().density;
  }

  public static int getDensityDpi() {
    return getResources().getDisplayMetrics().densityDpi;
  }

  public static int getScreenHeight() {
    return getResources().getDisplayMetrics().heightPixels;
  }

  public static int getScreenWidth() {
    return getResources().getDisplayMetrics().widthPixels;
  }

  public static String getString(int id) {
    return getResources().getString(id);
  }

  public static String getStringFormat(int resId, String format) {
    // format is passed as the single format argument substituted into the resource string.
    return getResources().getString(resId, format);
  }

  public static String[] getStringArray(int id) {
    return getResources().getStringArray(id);
  }

  /**
   * 设置壁纸
   */
  public static boolean setWallpaper(Bitmap bitmap) {
    try {
      WallpaperManager wpm = (WallpaperManager) getApplication()
          .getSystemService(Context.WALLPAPER_SERVICE);
      // A missing service or a null bitmap returns false without trying; an IOException from
      // setBitmap also ends in false.
      if (wpm != null && bitmap != null) {
        wpm.setBitmap(bitmap);
        return true;
      }
    } catch (IOException e) {
    }
    return false;
  }
}
