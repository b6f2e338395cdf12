/*
 * Shows plain text toasts by posting to the main-thread handler, so callers may be on any thread.
 * One static Toast is made on first use and then reused, so a new message replaces the text of the
 * current one instead of queueing another toast.
 */
package app.util;

import android.annotation.SuppressLint;
import android.view.Gravity;
import android.widget.Toast;

import app.base.AppConstants;

/**
 * Toast工具类,通过主线程Handler显示,复用同一个Toast
 */
public class ToastUtils {

    public static final int OFFSET_Y = 120;
    public static Toast toast;

    @SuppressLint("ShowToast")
    public static void showLong(final String toastContent) {
        AppConstants.MAIN_HANDLER.post(() -> {
            if (toast == null) {
                toast = Toast.makeText(AppContextUtils.getApplication(), toastContent, Toast.LENGTH_LONG);
                // Gravity is set only when the Toast is first made; later calls change the text
                // and the duration.
                toast.setGravity(Gravity.BOTTOM, 0, AppContextUtils.dp2px(OFFSET_Y));
            }
            // Duration and text are reset on every call because the shared Toast may have been
            // created or last used by the other method.
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setText(toastContent);
            toast.show();
        });
    }


    public static void showShortRes(int resId) {
        showShort(AppContextUtils.getString(resId));
    }

    @SuppressLint("ShowToast")
    public static void showShort(final String message) {
        AppConstants.MAIN_HANDLER.post(() -> {
            if (toast == null) {
                toast = Toast.makeText(AppContextUtils.getApplication(), message, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.BOTTOM, 0, AppContextUtils.dp2px(OFFSET_Y));
            }
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setText(message);
            toast.show();
        });
    }
}
