package permission;

import android.content.Context;
import android.content.DialogInterface;

import com.evvenia.common.R;

import app.dialog.LoadingDialog;
import app.util.AppContextUtils;
import app.util.Logger;

import java.util.List;

public class RationaleDialogHandler implements e.n.a.e_2<List<String>> {
    public static final String TAG = "aaaaa" + RationaleDialogHandler.class.getSimpleName();

    public static String getTag() {
        return TAG;
    }

    @Override
    public void a(Context context, List<String> permissions, e.n.a.f_2 request) {

        List<String> permissionName = e.n.a.m.f_2.a(context, permissions);
        String message = context.getString(R.string.dress_common_hint_permissions,
                permissionName.toString());

        LoadingDialog.showConfirmDialog(context, AppContextUtils.getString2(R.string.dress_common_tips), message,
                AppContextUtils.getString2(R.string.dress_common_cancel), AppContextUtils.getString2(R.string.dress_common_ok),
                new LoadingDialog.ConfirmListener() {
                    @Override
                    public void onNegative(DialogInterface dialog) {
                        Logger.debug(getTag(), "点击了确定");
                        dialog.dismiss();
                        request.execute();
                    }

                    @Override
                    public void onPositive(DialogInterface dialog) {
                        Logger.debug(getTag(), "点击了取消");
                        request.cancel();
                    }
                });
    }
}
