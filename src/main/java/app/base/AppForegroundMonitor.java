/*
 * Reports when the app as a whole enters or leaves the foreground, using a count of started
 * activities. onActivityStarted increments the count and fires onForeground on the move from 0 to
 * 1. onActivityStopped decrements it and fires onBackground when it returns to 0. register stores
 * the listener and installs the callbacks on the Application, while unregister only removes the
 * callbacks and leaves the listener set.
 */
package app.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 用于监控App进入前台和后台
 */
public class AppForegroundMonitor {

    /**
     * This may be null; each callback checks it before calling, so counting continues even with no
     * listener.
     */
    public ForegroundListener listener;

    public Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

        // A single counter for all activities, held by the one callbacks object. Its value equals
        // started minus stopped activities since registration, so registering while an activity is
        // already started leaves it offset.
        public int startedCount = 0;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedCount++;
            // This fires only on the exact move to 1, so a second activity starting (count 2) does
            // not report foreground again.
            if (startedCount == 1 && listener != null) {
                listener.onForeground();
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedCount--;
            // This fires only when the last started activity stops. Stopping one of two activities
            // takes the count from 2 to 1 and reports nothing.
            if (startedCount == 0 && listener != null) {
                listener.onBackground();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    public void register(Application application, ForegroundListener listener) {
        this.listener = listener;
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public void unregister(Application application) {
        application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public interface ForegroundListener {

        /**
         * 进入前台
         */
        void onForeground();

        /**
         * 退入后台
         */
        void onBackground();
    }
}
