/*
 * Base for dialog fragments with a transparent window background. onCreateView clears the window
 * background, inflates the subclass's layout id, and passes the inflated view to initView before
 * returning it.
 */
package app.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.fragment.app.DialogFragment;

/**.
 * 透明的dialog fragment
 * 需要透明的Dialog都需要继承此类
 */
public abstract class BaseDialogFragment extends DialogFragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 设置为透明背景
        if (this.getDialog() != null) {
            // getDialog() is null when the fragment is shown as an embedded view rather than as a
            // dialog, so both checks let subclasses work either way.
            Window window = this.getDialog().getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }

        View view = inflater.inflate(this.getLayoutId(), container, false);
        // initView runs before the view is returned, so the view is not yet attached to any parent
        // when subclasses set texts and listeners on it.
        this.initView(view, savedInstanceState);
        return view;
    }

    /**
     * @return R.layout id
     */
    public abstract int getLayoutId();

    /**
     * Fragment中的控件初始化
     *
     * @param view               inflate 出来的view
     * @param savedInstanceState savedInstanceState
     */
    public abstract void initView(View view, Bundle savedInstanceState);
}
