package permission;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;

import e.n.a.b;

public class PermissionManager {

    public static void requestPermissions(Activity activity, ResultCallback<Integer> callback,
                                          String... permissions) {
        if (!PermissionManager.hasPermissions(activity, permissions)) {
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
        return b.t(context, permissions);
    }

    @SuppressLint("WrongConstant")
    public static void requestWithCallback(Activity activity, PermissionCallback callback, String... permissions) {
        b
                .x(activity)
                .d()
                .d(permissions)
                .b(new RationaleDialogHandler())
                .a(callback::onGranted)
                .c(callback::onDenied)
                .start();
    }

    @SuppressLint("WrongConstant")
    public static void requestFromFragment(Fragment fragment, PermissionCallback callback,
                                           String... permissions) {
        b
                .y(fragment)
                .d()
                .d(permissions)
                .b(new RationaleDialogHandler())
                .a(callback::onGranted)
                .c(callback::onDenied)
                .start();
    }

    @SuppressLint("WrongConstant")
    public static void requestFromContext(Context context, PermissionCallback callback, String... permissions) {
        b
                .z(context)
                .d()
                .d(permissions)
                .b(new RationaleDialogHandler())
                .a(callback::onGranted)
                .c(callback::onDenied)
                .start();
    }
}
