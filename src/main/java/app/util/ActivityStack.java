/*
 * Keeps a process-wide list of activities in creation order, so its last element is treated as the
 * top. register installs lifecycle callbacks that append each activity when it is created and drop
 * it when it is destroyed; the other methods read the list or finish activities through it. Every
 * method is static and shares the one synchronized list.
 */
package app.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public final class ActivityStack {
  public static List<Activity> activities = Collections.synchronizedList(new LinkedList<Activity>());

  /**
   * 向栈内添加activity
   */
  public static void addActivity(Activity activity) {
    addToList(activity);
  }

  /**
   * 从栈内移除activity
   */
  public static void removeActivity(Activity activity) {
    removeFromList(activity);
  }

  /**
   * 获得栈顶的activity
   */
  public static Activity getTopActivity() {
    // An empty list yields null, so callers must handle having no top activity.
    if (activities.size() < 1) {
      return null;
    }
    // Additions append at the end, so the last index holds the most recently created activity
    // still listed.
    return activities.get(activities.size() - 1);
  }

  /**
   * 关闭指定的activity
   */
  public static void finishActivity(Activity activity) {
    if (activity != null) {
      // Removing before finish means the later destroy callback finds nothing and skips its own
      // removal.
      activities.remove(activity);
      activity.finish();
    }
  }

  /**
   * 退出所有activity
   */
  public static void finishAll() {
    for (Activity activity : activities) {
      if (!activity.isFinishing()) {
        activity.finish();
      }
    }
    // Clearing after the loop empties the list at once; destroy callbacks that arrive later see no
    // entry.
    activities.clear();
  }

  /**
   * 判断栈内是否存在指定类的activity
   */
  public static boolean hasActivity(Class<?> cls) {
    for (Activity aty : activities) {
      // Exact class match: a subclass instance does not count for its parent class.
      if (aty.getClass().equals(cls)) {
        return true;
      }
    }
    return false;
  }

  /**
   * 判断栈内是否存在指定类名的activity
   */
  public static boolean hasActivityNamed(String className) {

    for (Activity aty : activities) {
      // Only the simple name is compared, so same-named classes in different packages both match.
      if (aty.getClass().getSimpleName().equals(className)) {
        return true;
      }
    }
    return false;
  }

  /**
   * 从管理列表中移除activity
   */
  public static void removeFromList(Activity activity) {
    activities.remove(activity);
  }

  /**
   * 将新的activity处理并添加到管理列表
   */
  public static void addToList(Activity activity) {
    WeakReference<Activity> ref = new WeakReference<Activity>(activity);
    activities.add(ref.get());
  }

  /**
   * 注册全局activity生命周期监视，用于activity管理
   */
  public static void register(Application application) {
    application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

      @Override
      public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ActivityStack.addActivity(activity);
      }

      @Override
      public void onActivityStarted(Activity activity) {
      }

      @Override
      public void onActivityResumed(Activity activity) {
      }

      @Override
      public void onActivityPaused(Activity activity) {
      }

      @Override
      public void onActivityStopped(Activity activity) {
      }

      @Override
      public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
      }

      @Override
      public void onActivityDestroyed(Activity activity) {
        if (activities.contains(activity)) {
          ActivityStack.removeActivity(activity);
        }
      }
    });
  }
}
