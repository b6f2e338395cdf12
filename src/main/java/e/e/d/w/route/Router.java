/*
 * Wraps ARouter so that screens are opened by route path. Each call builds a postcard for the path
 * and attaches the optional Bundle. It then navigates with a context and callback, with an
 * activity and request code, or with no context at all. The context-free openRoute returns
 * whatever ARouter produces. getFragment casts that result to a Fragment, and the five tab helpers
 * fetch fixed RoutePaths entries this way.
 */
package e.e.d.w.route;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * ========================================
 * <p>
 * 路由
 * <p>
 * ========================================
 */
public class Router {

    public static final String TAG = "aaaaa" + Router.class.getSimpleName();

    static public Object navigateTo(Context context, String routePath, Bundle extras, NavigationCallback callback) {
        return ARouter.getInstance().build(routePath).with(extras).navigation(context, callback);
    }

    static public Object navigateTo(Activity activity, String routePath, Bundle extras) {
        // Supplies a callback whose four methods do nothing, so found, lost, arrival and interrupt
        // events are ignored on this path.
        return ARouter.getInstance().build(routePath).with(extras).navigation(activity, new NavigationCallback() {
            @Override
            public void onFound(Postcard postcard) {
            }

            @Override
            public void onLost(Postcard postcard) {
            }

            @Override
            public void onArrival(Postcard postcard) {
            }

            @Override
            public void onInterrupt(Postcard postcard) {
            }
        });
    }

    static public Object navigateTo(Activity activity, String routePath) {
        // The cast selects the Activity-and-Bundle overload; a bare null would fit both that
        // overload and the Context-and-callback one.
        return navigateTo(activity, routePath, (Bundle) null);
    }

    static public Object navigateTo(Context context, String routePath, NavigationCallback callback) {
        return navigateTo(context, routePath, null, callback);
    }

    static public void navigateForResult(Activity activity, String routePath, Bundle extras, int code) {
        // The request code is passed to ARouter, so the opened screen's result comes back to this
        // activity's onActivityResult.
        ARouter.getInstance().build(routePath).with(extras).navigation(activity, code);
    }

    static public void navigateForResult(Activity activity, String routePath, int code) {
        navigateForResult(activity, routePath, null, code);
    }

    static public Object openRoute(String routePath, Bundle extras) {
        Postcard postcard = ARouter.getInstance().build(routePath);
        return postcard.with(extras).navigation();
    }

    static public Object openRoute(String routePath) {
        return openRoute(routePath, null);
    }

    static public Fragment getFragment(String routePath) {
        // The cast fails with ClassCastException if the route resolves to something other than a
        // support Fragment.
        return (Fragment) openRoute(routePath);
    }

    public static Fragment homeFragment() {
        return getFragment(RoutePaths.HOME_MAIN);
    }

    public static Fragment gameFragment() {
        return getFragment(RoutePaths.GAME_MAIN);
    }

    public static Fragment addFragment() {
        return getFragment(RoutePaths.ADD_MAIN);
    }

    public static Fragment circleFragment() {
        return getFragment(RoutePaths.CIRCLE_MAIN);
    }

    public static Fragment meFragment() {
        return getFragment(RoutePaths.ME_MAIN);
    }
}
