/*
 * Login-required reminder shown as a dialog fragment. It makes the window background transparent
 * and inflates a fixed layout, with no click handling or hooks.
 */
package app.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.fragment.app.DialogFragment;

import com.evvenia.common.R;

/**.
 * 需要登录的提醒
 */
public class NeedLoginFragment extends DialogFragment {


    /**
     * getDialog() and its window are used without null checks, unlike in BaseDialogFragment.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 设置为透明背景
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The returned view is not attached here; the fragment places it in the dialog.
        return inflater.inflate(R.layout.dress_common_dialog_center_save_need_login, container, false);
    }
}
