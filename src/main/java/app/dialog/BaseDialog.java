/*
 * Base for app dialogs. Subclasses supply a layout id and an initView hook. onCreate then sets the
 * layout, sizes, positions and dims the window, and calls initView last. Gravity and dim amount
 * come from overridable methods that are read once in onCreate, so a value changed after creation
 * does not reach an already created dialog.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;

import com.evvenia.common.R;

/**.
 * 通用弹框
 */
public abstract class BaseDialog extends AppCompatDialog {

    public BaseDialog(Context context) {
        // Every subclass gets its theme from this one style resource, and no constructor here
        // accepts a different theme.
        super(context, R.style.dress_common_dialog_base);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置dialog的布局
        setContentView(getLayoutId());
        Window window = getWindow();
        // If getWindow() is null, the layout is still set, but no keyboard mode, size, gravity or
        // dim is applied.
        if (null != window) {
            // 设置输入法模式
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            // 设置dialog布局大小
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // 设置dialog在屏幕中的位置
            window.setGravity(this.getGravity());
            // 设置背景遮罩的透明度
            window.setDimAmount(this.getDimAmount());
        }

        // initView runs after setContentView so subclasses can find their views by id. Before
        // onCreate, which the first show() triggers, their view fields are still null.
        this.initView(savedInstanceState);
    }

    /**
     * @return 当前布局id
     */
    public abstract int getLayoutId();

    /**
     * 初始化控件
     *
     * @param savedInstanceState savedInstanceState
     */
    public abstract void initView(Bundle savedInstanceState);

    /**
     * 获取背景遮罩 的透明度， 数值越小越透明
     *
     * @return [0 ~ 1] 的float 类型
     */
    public float getDimAmount() {
        return 0.5F;
    }

    /**
     * 对话框在屏幕中的位置
     *
     * @return Gravity
     */
    public int getGravity() {
        return Gravity.CENTER;
    }

}
