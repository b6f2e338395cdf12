/*
 * Shows an update prompt for the UpdateChecker.UpdateInfo passed in the launching intent, then
 * downloads and installs the package if the user accepts. initData reads the info and opens the
 * two-button dialog. The left button finishes the activity; the right one calls startDownload,
 * which asks for storage permission. Only a result of 0 opens the progress dialog and starts
 * FileDownloader, whose listener moves the bar and, on completion or error, dismisses the dialog
 * and finishes the activity.
 */
package com.evvenia.common.upgrade;

import android.app.ProgressDialog;
import android.os.Bundle;

import com.evvenia.common.BaseActivity;
import com.evvenia.common.R;

import permission.PermissionConstants;
import permission.PermissionManager;
import app.dialog.TwoButtonDialog;
import upgrade.DownloadListener;
import upgrade.FileDownloader;
import upgrade.UpdateChecker;
import app.kit.common.util.FileUtils;
import app.util.ToastUtils;

import java.io.File;

/**
 * 更新提示对话框 Activity
 */
public class UpdateTipActivity extends BaseActivity {
    /**
     * Set once in initData from the intent extra; both dialogs and the download read it.
     */
    public UpdateChecker.UpdateInfo updateInfo;
    /**
     * Null until showProgressDialog first runs; the download callbacks use it through
     * getProgressDialog.
     */
    public ProgressDialog progressDialog;

    /**
     * 显示更新提示对话框
     */
    private void showUpdateDialog() {
        TwoButtonDialog dialog = new TwoButtonDialog(this) {
            @Override
            public void onRightClick() {
                super.onRightClick();
                onUpdateConfirmed(UpdateTipActivity.this);
            }

            @Override
            public void onLeftClick() {
                super.onLeftClick();
                finish();
            }
        };

        // Starts empty, so the dialog still opens with an empty body if reading newMessage throws.
        String newMessage = "";
        try {
            newMessage = updateInfo.newMessage;
        } catch (Exception e) {
            System.out.println("mUpdateInfo.newMessage e = " + e.getMessage());
        }

        // When isForced is true, null is passed as the left label, while the right button still
        // starts the download.
        dialog.showCustom("发现新版本",
                newMessage,
                updateInfo.isForced ? null : "暂不升级",
                "下载");
    }

    /**
     * 显示下载进度对话框
     */
    private void showProgressDialog() {
        // The null check creates and shows the dialog at most once, so a second permission grant
        // does not open another one.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this,android.R.style.Theme_Material_Light_Dialog);
            // With a max of 100, onProgress values act as percentages: setProgress(40) fills 40%
            // of the bar.
            progressDialog.setMax(100);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setIndeterminate(false);
            // Back presses and outside touches cannot cancel it, so it stays open until the
            // listener dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setTitle("版本升级");
            progressDialog.setMessage("正在下载安装包，请稍后");
            progressDialog.show();
        }
    }

    /**
     * 用户确认更新后的处理
     * 检查权限，显示进度框，开始下载
     */
    public static void onUpdateConfirmed(UpdateTipActivity activity) {
        activity.startDownload();
    }

    public static ProgressDialog getProgressDialog(UpdateTipActivity activity) {
        return activity.progressDialog;
    }

    private void checkPermissionAndDownload() {
        PermissionManager.requestPermissions(this, result -> {
            // Any result other than 0 does nothing here.
            if (result.intValue() == 0) {
                // The dialog must be shown before downloadApk runs, because the listener calls
                // setProgress and dismiss on it.
                showProgressDialog();
                downloadApk();
            }
        }, PermissionConstants.STORAGE);
    }

    /**
     * 执行下载并在完成后安装
     */
    private void downloadApk() {
        FileDownloader.download(
                updateInfo.url,
                updateInfo.filePath(),
                updateInfo.fileName(),
                new DownloadListener() {
                    @Override
                    public void onProgress(int progress) {
                        getProgressDialog(UpdateTipActivity.this).setProgress(progress);
                    }

                    @Override
                    public void onComplete(File apkFile) {
                        // Installs first, then dismisses the dialog and finishes; onError does the
                        // same cleanup after showing a long toast.
                        FileUtils.installApk(UpdateTipActivity.this, apkFile);
                        getProgressDialog(UpdateTipActivity.this).dismiss();
                        UpdateTipActivity.this.finish();
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtils.showLong(msg);
                        getProgressDialog(UpdateTipActivity.this).dismiss();
                        UpdateTipActivity.this.finish();
                    }
                });
    }

    /**
     * 开始下载流程：检查权限 -> 显示进度框 -> 执行下载
     */
    private void startDownload() {
        checkPermissionAndDownload();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dress_common_pay_result;
    }

    @Override
    public boolean showTitleBar() {
        return false;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The extra under "data" must be an UpdateChecker.UpdateInfo; any other type makes the
        // cast throw ClassCastException.
        updateInfo = (UpdateChecker.UpdateInfo) getIntent().getSerializableExtra("data");
        showUpdateDialog();
    }

}
