/*
 * Adapts grant and denial callbacks into a single status passed to onRequestFinished: 0 for
 * granted, -1 for denied. On denial, if any permission was denied permanently, it first shows a
 * dialog listing the permission names before reporting -1. One button of that dialog also opens
 * the app's permission settings screen. The stored Activity hosts the dialog and is used for the
 * permanent-denial check.
 */
package permission;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.evvenia.common.R;

import app.dialog.DialogHelper;
import app.util.AppContextUtils;
import app.util.Logger;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.List;

public abstract class PermissionRequestBase implements PermissionCallback {
    public static final String TAG = "aaaaa" + PermissionRequestBase.class.getSimpleName();

    public Activity activity;

    public PermissionRequestBase(Activity activity) {
        this.activity = activity;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Receives the final status: 0 when granted, -1 when denied.
     */
    public abstract void onRequestFinished(int code);

    /**
     * A static entry point that lets the anonymous dialog listener reach the private openSettings.
     */
    public static void openSettingsFrom(PermissionRequestBase permissionRequestBase, Context context) {
        permissionRequestBase.openSettings(context);
    }

    private void openSettings(Context context) {
        // Opens the permission settings screen through AndPermission, with request code 1.
        AndPermission.with(context)
                .runtime()
                .setting()
                .start(1);
    }

    /**
     * The message lists the readable names of the permissions, taken from
     * Permission.transformText.
     */
    private void showRationale(Activity activity, List<String> permissions, PermissionCallback callback) {
        List<String> permissionName = Permission.transformText(activity, permissions);
        Logger.debug(TAG, "权限变成字符串：" + permissionName.toString());
        String message = activity.getString(R.string.dress_common_hint_permissions, permissionName.toString());
        DialogHelper.showConfirmDialog(activity, AppContextUtils.getString(R.string.dress_common_tips), message,
                AppContextUtils.getString(R.string.dress_common_ok), AppContextUtils.getString(R.string.dress_common_cancel), new DialogHelper.ConfirmListener() {
                    @Override
                    public void onNegative(DialogInterface dialog) {
                        Logger.debug(getTag(), "点击了确定");
                        dialog.dismiss();
                        callback.onDenied(permissions);
                        // This button reports the denial and then also sends the user to the
                        // settings screen.
                        PermissionRequestBase.openSettingsFrom(PermissionRequestBase.this, activity);
                    }

                    @Override
                    public void onPositive(DialogInterface dialog) {
                        Logger.debug(getTag(), "点击了取消");
                        dialog.dismiss();
                        // This button only reports the denial.
                        callback.onDenied(permissions);
                    }
                });
    }

    @Override
    public void onGranted(List<String> permissions) {
        Logger.debug(TAG, "用户同意了权限：" + permissions.toString());
        this.onRequestFinished(0);
    }

    @Override
    public void onDenied(List<String> permissions) {
        Logger.debug(TAG, "用户拒绝了权限：" + permissions.toString());
        // True when at least one denied permission can no longer be requested by a normal prompt.
        // In that case the dialog's buttons report -1 through the inner callback.
        if (AndPermission.hasAlwaysDeniedPermission(this.activity, permissions)) {
            this.showRationale(this.activity, permissions, new PermissionCallback() {
                @Override
                public void onGranted(List<String> permissions) {
                    PermissionRequestBase.this.onRequestFinished(0);
                }

                @Override
                public void onDenied(List<String> permissions) {
                    PermissionRequestBase.this.onRequestFinished(-1);
                }
            });
        } else {
            // An ordinary denial reports -1 at once, with no dialog.
            this.onRequestFinished(-1);
        }
    }
}
