/*
 * Shows custom toasts built from an inflated layout that holds a text view and an optional success
 * or failure icon. The static show methods create one shared instance with the application context
 * on first use. On every call they then reset its duration, bottom gravity, message and icon
 * before showing it, so later toasts reuse the same Toast and view. The private setters and show
 * check for a null view or Toast. Unlike ToastUtils, nothing here posts to a Handler, so the calls
 * run on the caller's thread.
 */
package app.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvenia.common.R;

public class CustomToast {
    /**
     * A single instance is shared, so its Toast and view are reused for every later call; each
     * call sets its own duration.
     */
    public static CustomToast instance;
    public final Toast toast;
    public final TextView tvContent;
    public final ImageView ivIcon;

    /**
     * Distance in dp from the bottom edge, converted to pixels with dp2px on each show call.
     */
    public static final int Y_OFFSET = 100;

    /**
     * @param type toast状态
     *             0：不带图标;-1：错误;1：正确
     */
    public CustomToast(Context context, CharSequence text, int duration, int type) {

        // Inflated with a null parent because the view is handed to the Toast instead of being
        // attached to a layout.
        View v = LayoutInflater.from(context).inflate(R.layout.dress_common_toast_custom, null);
        tvContent = v.findViewById(R.id.content);
        ivIcon = v.findViewById(R.id.iv_pic);
        // Type 1 shows the success icon and -1 the failure icon; any other value hides the icon
        // with GONE so it takes no space.
        if (type == 1) {
            ivIcon.setVisibility(View.VISIBLE);
            ivIcon.setImageResource(R.drawable.ic_common_toast_success);
        } else if (type == -1) {
            ivIcon.setVisibility(View.VISIBLE);
            ivIcon.setImageResource(R.drawable.ic_common_toast_failed);
        } else {
            ivIcon.setVisibility(View.GONE);
        }
        tvContent.setText(text);

        // The Toast carries this custom view instead of its default text layout, so later text
        // changes must go through tvContent.
        toast = new Toast(context);
        toast.setDuration(duration);
        toast.setView(v);
    }

    /**
     * 创建一个自定义Toast
     */
    public static CustomToast create(Context context, CharSequence text, int duration, int type) {
        return new CustomToast(context, text, duration, type);
    }

    /**
     * Set the location at which the notification should appear on the screen.
     */
    private void setGravity(int gravity, int xOffset, int yOffset) {
        if (toast != null) {
            toast.setGravity(gravity, xOffset, yOffset);
        }
    }

    /**
     * 设置显示的文字
     */
    private void setMessage(String message) {
        if (tvContent != null) {
            tvContent.setText(message);
        }
    }

    /**
     * 设置Toast的图标
     *
     * @param type toast状态
     *             0：不带图标;-1：错误;1：正确
     */
    private void setIcon(int type) {
        if (ivIcon != null) {
            if (type == 1) {
                ivIcon.setVisibility(View.VISIBLE);
                ivIcon.setImageResource(R.drawable.ic_common_toast_success);
            } else if (type == -1) {
                ivIcon.setVisibility(View.VISIBLE);
                ivIcon.setImageResource(R.drawable.ic_common_toast_failed);
            } else {
                ivIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Show the view for the specified duration.
     */
    private void show() {
        if (toast != null) {
            toast.show();
        }
    }

    public static void showLong(String message) {
        // Only the first call creates the shared instance; the message and type passed to create
        // are overwritten by the steps below, so each call's own arguments win.
        if (instance == null) {
            instance = create(AppContextUtils.getApplication(), message, Toast.LENGTH_LONG, 0);
        }
        instance.toast.setDuration(Toast.LENGTH_LONG);
        // Bottom center, lifted by Y_OFFSET dp; it is set again on every call along with duration,
        // message and icon, since a different show method may have configured the shared instance
        // last.
        instance.setGravity(Gravity.BOTTOM, 0, AppContextUtils.dp2px(Y_OFFSET));
        instance.setMessage(message);
        instance.setIcon(0);
        instance.show();
    }

    public static void showLongError(String message) {
        if (instance == null) {
            instance = create(AppContextUtils.getApplication(), message, Toast.LENGTH_LONG, -1);
        }
        instance.toast.setDuration(Toast.LENGTH_LONG);
        instance.setGravity(Gravity.BOTTOM, 0, AppContextUtils.dp2px(Y_OFFSET));
        instance.setMessage(message);
        // Same steps as showLong, but with the failure icon.
        instance.setIcon(-1);instance.show();
    }

    public static void showLongSuccess(String message) {
        if (instance == null) {
            instance = create(AppContextUtils.getApplication(), message, Toast.LENGTH_LONG, 1);
        }
        instance.toast.setDuration(Toast.LENGTH_LONG);
        instance.setGravity(Gravity.BOTTOM, 0, AppContextUtils.dp2px(Y_OFFSET));
        instance.setMessage(message);
        instance.setIcon(1);instance.show();
    }

    public static void showShortRes(int resId) {
        // Resolves the string resource and shows it as a short toast with no icon.
        showShort(AppContextUtils.getString(resId));
    }

    /**
     * The short variants repeat the long ones and differ only in LENGTH_SHORT.
     */
    public static void showShort(String message) {
        if (instance == null) {
            instance = create(AppContextUtils.getApplication(), message, Toast.LENGTH_SHORT, 0);
        }
        instance.toast.setDuration(Toast.LENGTH_SHORT);
        instance.setGravity(Gravity.BOTTOM, 0, AppContextUtils.dp2px(Y_OFFSET));
        instance.setMessage(message);
        instance.setIcon(0);
        instance.show();
    }

    public static void showShortError(String message) {
        if (instance == null) {
            instance = create(AppContextUtils.getApplication(), message, Toast.LENGTH_SHORT, -1);
        }
        instance.toast.setDuration(Toast.LENGTH_SHORT);
        instance.setGravity(Gravity.BOTTOM, 0, AppContextUtils.dp2px(Y_OFFSET));
        instance.setMessage(message);
        instance.setIcon(-1);
        instance.show();
    }

    public static void showShortSuccess(String message) {
        if (instance == null) {
            instance = create(AppContextUtils.getApplication(), message, Toast.LENGTH_SHORT, 1);
        }
        instance.toast.setDuration(Toast.LENGTH_SHORT);
        instance.setGravity(Gravity.BOTTOM, 0, AppContextUtils.dp2px(Y_OFFSET));
        instance.setMessage(message);
        instance.setIcon(1);
        instance.show();
    }
}
