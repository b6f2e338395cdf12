/*
 * Helpers that run AndPermission runtime permission requests from an Activity, a Fragment or a
 * Context. Each request attaches the shared rationale dialog and passes grant or denial results to
 * a PermissionCallback. requestPermissions adds a shortcut that reports 0 at once when every
 * permission is already held. Otherwise it adapts a ResultCallback through PermissionRequestBase,
 * so the caller gets 0 for granted or -1 for denied.
 */
package permission;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;

import com.yanzhenjie.permission.AndPermission;

public class PermissionManager {

    public static void requestPermissions(Activity activity, ResultCallback<Integer> callback,
                                          String... permissions) {
        // When everything is already granted, the callback runs synchronously with 0 and no
        // request is made.
        if (!PermissionManager.hasPermissions(activity, permissions)) {
            // The wrapper turns grant or denial, including the settings dialog for permanently
            // denied permissions, into a single status code that it forwards to the caller.
            PermissionRequestBase callbackWrapper = new PermissionRequestBase(activity) {
                @Override
                public void onRequestFinished(int status) {
                    callback.onResult(status);
                }
            };
            requestWithCallback(activity, callbackWrapper, permissions);
        } else {
            callback.onResult(0);
        }
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        return AndPermission.hasPermissions(context, permissions);
    }

    /**
     * Builds the runtime request with RationaleDialogHandler as its rationale. The method
     * references route the library's grant and denial results to the callback. Lint's
     * WrongConstant check is suppressed for this method.
     */
    @SuppressLint("WrongConstant")
    public static void requestWithCallback(Activity activity, PermissionCallback callback, String... permissions) {
        AndPermission
                .with(activity)
                .runtime()
                .permission(permissions)
                .rationale(new RationaleDialogHandler())
                .onGranted(callback::onGranted)
                .onDenied(callback::onDenied)
                .start();
    }

    /**
     * Same request as requestWithCallback, but started from a framework Fragment.
     */
    @SuppressLint("WrongConstant")
    public static void requestFromFragment(Fragment fragment, PermissionCallback callback,
                                           String... permissions) {
        AndPermission
                .with(fragment)
                .runtime()
                .permission(permissions)
                .rationale(new RationaleDialogHandler())
                .onGranted(callback::onGranted)
                .onDenied(callback::onDenied)
                .start();
    }

    /**
     * Same request again, started from any Context.
     */
    @SuppressLint("WrongConstant")
    public static void requestFromContext(Context context, PermissionCallback callback, String... permissions) {
        AndPermission
                .with(context)
                .runtime()
                .permission(permissions)
                .rationale(new RationaleDialogHandler())
                .onGranted(callback::onGranted)
                .onDenied(callback::onDenied)
                .start();
    }
}
