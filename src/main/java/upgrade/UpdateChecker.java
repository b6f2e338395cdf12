/*
 * Checks for a newer app version and, when the server says an update is needed, launches the
 * update tip screen. checkUpdate sends the current version code. A successful response whose data
 * has isNeedUpdate() equal to 1 is stored as UpdateInfo. notifyUpdate then starts the activity
 * with that info as a Serializable extra. UpdateInfo also builds the target APK path in the public
 * Downloads directory.
 */
package upgrade;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.evvenia.common.R;
import com.evvenia.common.bean.CheckAppVersionBean;
import com.evvenia.common.http.bean.BaseResponse;
import com.evvenia.common.upgrade.UpdateTipActivity;

import app.base.AppBuildConfig;
import app.http.ApiCallback;
import app.http.ApiService;
import app.util.AppContextUtils;

import java.io.File;
import java.io.Serializable;

public class UpdateChecker {

    public Context context;

    public UpdateChecker(Context context) {
        this.context = context;
    }

    /**
     * Static entry point that lets the anonymous API callback reach the private launch path.
     */
    public static void notifyUpdate(UpdateChecker checker) {
        checker.showUpdateTip();
    }

    private void showUpdateTip() {
        startUpdateActivity();
    }

    private void startUpdateActivity() {
        // Nothing is launched until a successful check has stored updateInfo.
        if (updateInfo == null) {
            return;
        }
        Intent intent = new Intent(context, UpdateTipActivity.class);
        // UpdateInfo is Serializable, so it can be passed as the "data" extra.
        intent.putExtra("data", updateInfo);
        // Starting an activity from a Context that is not an Activity requires this flag.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public UpdateInfo updateInfo;

    public void checkUpdate() {
        // The version code is sent as a string. Errors are ignored, so a failed check shows
        // nothing.
        ApiService.checkUpdate(String.valueOf(AppBuildConfig.VERSION_CODE), new ApiCallback<BaseResponse<CheckAppVersionBean>>() {
            @Override
            public void onSuccess(BaseResponse<CheckAppVersionBean> response) {
                // Requires non-null data and an isNeedUpdate() value of exactly 1. Any other value
                // leaves updateInfo unchanged.
                if (response.getData() != null && response.getData().isNeedUpdate() == 1) {
                    updateInfo = new UpdateInfo(response.getData());
                    UpdateChecker.notifyUpdate(UpdateChecker.this);
                }
            }

            @Override
            public void onError(BaseResponse response) {

            }
        });
    }

    public static class UpdateInfo implements Serializable {
        public String newVersionName, newMessage, url;
        public int newVersionCode;
        public boolean isForced;

        /**
         * Copies only the message, URL and version code. The name field stays null and isForced
         * stays false.
         */
        public UpdateInfo(CheckAppVersionBean app) {
            newMessage = app.getUpdate_message();
            url = app.getUrl();
            newVersionCode = app.getVersion_code();
        }

        public String filePath() {
            return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
        }

        public String fileName() {
            // App name, then version code, then ".apk". For example, a name of "App" with code 12
            // gives "App12.apk".
            return AppContextUtils.getString(R.string.app_name) + newVersionCode + ".apk";
        }

        public File apkFile() {
            return new File(filePath(), fileName());
        }
    }
}
