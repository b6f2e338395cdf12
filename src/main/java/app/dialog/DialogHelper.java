/*
 * Static helpers for app-wide dialogs: one shared loading dialog tracked in loadingDialog, plus
 * two alert dialogs for permissions and confirmations. showLoadingDialog and dismissLoading both
 * post their work to AppConstants.MAIN_HANDLER, so they run in the order posted on that handler's
 * thread. Each show also queues message 0 on dismissHandler, which calls dismissLoading after 15
 * seconds as a timeout. A dismiss that finds the dialog showing closes it, clears the field and
 * drops every pending timeout.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.evvenia.common.R;

import app.base.AppConstants;
import app.util.AppContextUtils;

public class DialogHelper {

    @SuppressLint("StaticFieldLeak")
    public static LoadingDialog loadingDialog;
    /**
     * Built with the no-argument Handler constructor, so it uses the looper of the thread that
     * first loads this class.
     */
    public static DismissHandler dismissHandler = new DismissHandler();


    public static class DismissHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    dismissLoading();
                    break;
            }
        }
    }


    //停止请求框
    public static void dismissLoading() {
        AppConstants.MAIN_HANDLER.post(() -> {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                // Clearing the field makes the next show build a new dialog for whatever activity
                // it is given.
                loadingDialog = null;
                if (dismissHandler != null) {
                    // Without this, a leftover timeout from an earlier show would close a later
                    // loading dialog before its own 15 seconds.
                    dismissHandler.removeMessages(0);
                }
            }
        });
    }

    public static void showPermissionDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(AppContextUtils.getString(R.string.dress_common_tips));
        builder.setMessage(AppContextUtils.getString(R.string.dress_common_permission_content));
        // Exit finishes the activity and set opens this app's details page in system settings;
        // with setCancelable(false) below, the user must pick one of the two.
        builder.setNegativeButton(AppContextUtils.getString(R.string.dress_common_exit), (dialog, which) -> activity.finish());
        builder.setPositiveButton(AppContextUtils.getString(R.string.dress_common_set), (dialog, which) -> {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(intent);
        });
        builder.setCancelable(false);

        Dialog dialog = builder.create();

        if (!dialog.isShowing()) {
            dialog.show();
        }
    }


    /**
     * listener must be non-null, since either button calls into it.
     */
    public static void showConfirmDialog(Context context, String title, String content, String negativeTitle, String positiveTitle, final ConfirmListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(content);
        builder.setNegativeButton(negativeTitle, (dialog, which) -> listener.onNegative(dialog));
        builder.setPositiveButton(positiveTitle, (dialog, which) -> listener.onPositive(dialog));
        builder.setCancelable(false);

        Dialog dialog = builder.create();

        if (!dialog.isShowing()) {
            dialog.show();
        }
    }


    //弹出加载dialog
    public static void showLoadingDialog(final Activity activity) {
        AppConstants.MAIN_HANDLER.post(() -> {
            if (activity != null && !activity.isFinishing()) {
                if (dismissHandler == null) {
                    dismissHandler = new DismissHandler();
                }

                if (loadingDialog == null || loadingDialog.getActivity() != activity) {
                    // An existing dialog is reused only for its own activity; one left over from
                    // another activity that did not dismiss it is replaced.
                    loadingDialog = new LoadingDialog(activity);
                }

                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }

                //设置自动取消的handle
                dismissHandler.sendEmptyMessageDelayed(0, 15 * 1000);
            }
        });
    }


    public interface ConfirmListener {
        void onPositive(DialogInterface dialog);

        void onNegative(DialogInterface dialog);
    }
}
