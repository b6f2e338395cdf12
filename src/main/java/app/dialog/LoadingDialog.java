/*
 * Non-cancellable centre dialog that shows a loading layout. It holds its activity but adds
 * nothing beyond the layout and the cancel setting.
 */
package app.dialog;

import android.app.Activity;
import android.os.Bundle;

import com.evvenia.common.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LoadingDialog extends BaseDialog {
    public final String tag = "aaaaa" + LoadingDialog.class.getSimpleName();
    @NotNull
    public Activity activity;

    public LoadingDialog(@NotNull Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dress_common_dialog_center_loading;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // Back and outside taps cannot close it, so the code that showed it must dismiss it.
        setCancelable(false);
    }

    /**
     * @return the activity
     */
    @NotNull
    public final Activity getActivity() {
        return activity;
    }

    /**
     * @param activity the activity to set
     */
    public final void setActivity(@NotNull Activity activity) {
        this.activity = activity;
    }
}
