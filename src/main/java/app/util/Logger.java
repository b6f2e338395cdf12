/*
 * Each public overload fills in the default tag and a null throwable, then funnels into log. log
 * returns 0 at once unless enabled is set; otherwise it builds a block framed by separators
 * holding the caller's location, the message and any stack trace, and emits it only when the
 * priority passes the level threshold. The return value is what the android.util.Log call returns,
 * or 0 when nothing is written.
 */
package app.util;

import android.text.TextUtils;
import android.util.Log;

/**
 * 应用日志打印
 */
public class Logger {

  public static final String DEFAULT_TAG = "aaaaa";
  public static final String SEPARATOR = "------------------------------";

  /**
   * Defaults to false, so nothing is logged until some code sets it.
   */
  public static boolean enabled;

  /**
   * Threshold compared against each priority; with Log.INFO, debug and verbose calls return 0
   * while info, warn and error are written.
   */
  public static int level = Log.VERBOSE;

  /**
   * <p>
   * 方法说明:verbose日志 <br>
   */
  public static int verbose(Object object) {
    return verbose(DEFAULT_TAG, object);
  }

  /**
   * <p>
   * 方法说明:verbose日志 <br>
   */
  public static int verbose(String tag, Object object) {
    return verbose(tag, object, null);
  }

  /**
   * <p>
   * 方法说明:verbose日志 <br>
   */
  public static int verbose(String tag, Object object, Throwable tr) {
    return log(Log.VERBOSE, tag, object, tr);
  }

  /**
   * <p>
   * 方法说明:info日志 <br>
   */
  public static int info(Object object) {
    return info(DEFAULT_TAG, object);
  }

  /**
   * <p>
   * 方法说明:info日志 <br>
   */
  public static int info(String tag, Object object) {
    return info(tag, object, null);
  }

  /**
   * <p>
   * 方法说明:info日志 <br>
   */
  public static int info(String tag, Object object, Throwable tr) {
    return log(Log.INFO, tag, object, tr);
  }

  /**
   * <p>
   * 方法说明:debug日志 <br>
   */
  public static int debug(Object object) {
    return debug(DEFAULT_TAG, object);
  }

  /**
   * <p>
   * 方法说明:debug日志 <br>
   */
  public static int debug(String tag, Object object) {
    return debug(tag, object, null);
  }

  /**
   * <p>
   * 方法说明:debug日志 <br>
   */
  public static int debug(String tag, Object object, Throwable tr) {
    return log(Log.DEBUG, tag, object, tr);
  }

  /**
   * <p>
   * 方法说明:warn日志 <br>
   */
  public static int warn(Object object) {
    return warn(DEFAULT_TAG, object);
  }

  /**
   * <p>
   * 方法说明:warn日志 <br>
   */
  public static int warn(String tag, Object object) {
    return warn(tag, object, null);
  }

  /**
   * <p>
   * 方法说明:warn日志 <br>
   */
  public static int warn(String tag, Object object, Throwable tr) {
    return log(Log.WARN, tag, object, tr);
  }

  /**
   * <p>
   * 方法说明:error日志 <br>
   */
  public static int error(Object object) {
    return error(DEFAULT_TAG, object);
  }

  /**
   * <p>
   * 方法说明:error日志 <br>
   */
  public static int error(String tag, Object object) {
    return error(tag, object, null);
  }

  /**
   * <p>
   * 方法说明:error日志 <br>
   */
  public static int error(String tag, Object object, Throwable tr) {
    return log(Log.ERROR, tag, object, tr);
  }

  /**
   * 日志统一处理
   */
  public static int log(int priority, String tag, Object object, Throwable tr) {
    if (!enabled) {
      return 0;
    }

    StringBuilder msg = new StringBuilder();
    msg.append(SEPARATOR).append('\n');
    // Caller info is computed on every enabled call, even when the priority is later filtered out
    // by level.
    msg.append(getCallerInfo());
    msg.append(SEPARATOR).append('\n');
    msg.append("  ");

    // 对象
    String message = object == null ? "" : object.toString();
    if (!TextUtils.isEmpty(message)) {
      msg.append(message);
    }

    // 异常
    if (tr != null) {
      msg.append('\n');
      msg.append(Log.getStackTraceString(tr));
    }

    msg.append('\n');
    msg.append(SEPARATOR);

    // A priority not listed here, such as Log.ASSERT, leaves the switch and returns 0.
    switch (priority) {
      case Log.VERBOSE:
        if (level <= Log.VERBOSE) {
          return Log.v(tag, msg.toString());
        }
        break;
      case Log.INFO:
        if (level <= Log.INFO) {
          return Log.i(tag, msg.toString());
        }
        break;
      case Log.DEBUG:
        if (level <= Log.DEBUG) {
          return Log.v(tag, msg.toString());
        }
        break;
      case Log.WARN:
        if (level <= Log.WARN) {
          return Log.w(tag, msg.toString());
        }
        break;
      case Log.ERROR:
        if (level <= Log.ERROR) {
          return Log.e(tag, msg.toString());
        }
        break;
    }

    return 0;
  }

  /**
   * <p>
   * 方法说明:线程回溯信息 <br>
   */
  public static String getCallerInfo() {
    String info = "";
    // Native frames and those of Thread and Logger are skipped, so the first frame left is the
    // code that called a Logger method.
    StackTraceElement[] array = Thread.currentThread().getStackTrace();
    if (array == null) {
      return info;
    }

    for (StackTraceElement element : array) {
      if (element.isNativeMethod()) {
        continue;
      }
      if (element.getClassName().equals(Thread.class.getName())) {
        continue;
      }

      // Skipping by exact class name passes over every Logger frame, however many overloads
      // delegate in a chain.
      if (element.getClassName().equals(Logger.class.getName())) {
        continue;
      }

      // Formats as file name, method name, then file and line in parentheses, ending with a
      // newline so the following separator starts a fresh line.
      info = "  " + element.getFileName() + "." + element.getMethodName() + " ("
          + element.getFileName() + ":" + element.getLineNumber() + ")" + "\n";
      break;
    }

    // Empty when no frame survives the filters.
    return info;
  }

}
