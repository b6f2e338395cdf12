/*
 * Supplies the rationale step of an AndPermission request. It shows a confirm dialog that names
 * the requested permissions and lets the user either continue or cancel the pending request.
 * Continuing runs the request through RequestExecutor.execute, and cancelling calls cancel. The
 * outcome then arrives at the onGranted or onDenied handlers that were set on the request.
 */
package permission;

import android.content.Context;
import android.content.DialogInterface;

import com.evvenia.common.R;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.runtime.Permission;

import app.dialog.DialogHelper;
import app.util.AppContextUtils;
import app.util.Logger;

import java.util.List;

public class RationaleDialogHandler implements Rationale<List<String>> {
    public static final String TAG = "aaaaa" + RationaleDialogHandler.class.getSimpleName();

    public static String getTag() {
        return TAG;
    }

    @Override
    public void showRationale(Context context, List<String> permissions, RequestExecutor request) {

        // Converts permission identifiers to readable names, which are filled into the hint string
        // resource.
        List<String> permissionName = Permission.transformText(context, permissions);
        String message = context.getString(R.string.dress_common_hint_permissions,
                permissionName.toString());

        DialogHelper.showConfirmDialog(context, AppContextUtils.getString(R.string.dress_common_tips), message,
                AppContextUtils.getString(R.string.dress_common_ok), AppContextUtils.getString(R.string.dress_common_cancel),
                new DialogHelper.ConfirmListener() {
                    @Override
                    public void onNegative(DialogInterface dialog) {
                        Logger.debug(getTag(), "点击了确定");
                        dialog.dismiss();
                        // The dialog is dismissed and the request continues, so the system prompt
                        // is shown again.
                        request.execute();
                    }

                    @Override
                    public void onPositive(DialogInterface dialog) {
                        Logger.debug(getTag(), "点击了取消");
                        // Cancels the request, which leads to the request's denial handling.
                        request.cancel();
                    }
                });
    }
}
