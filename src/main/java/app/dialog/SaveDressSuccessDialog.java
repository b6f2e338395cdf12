/*
 * Dialog shown after a dress is saved, offering release, download, show-in-home, save-as-wallpaper
 * and share actions plus a close button. initView binds each view and registers this dialog as its
 * click listener. onClick then routes by id to one abstract callback per action. None of the five
 * action callbacks closes the dialog; only close dismisses it, so a subclass that wants the dialog
 * gone after an action must call dismiss itself.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evvenia.common.R;

/**.
 * 装扮保存成功 对话框
 */
public abstract class SaveDressSuccessDialog extends BaseDialog implements View.OnClickListener {

    public AppCompatTextView           titleView;

    public AppCompatImageView          releaseView;

    public AppCompatTextView           downloadView;

    public AppCompatTextView           showInHomeView;

    public AppCompatTextView           saveWallpaperView;

    public AppCompatTextView           shareFriendView;

    public AppCompatImageView          closeView;

    public ConstraintLayout            root;


    public SaveDressSuccessDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dress_common_dialog_center_save_dress_success;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        bindViews();
    }

    private void bindViews() {
        // titleView gets no listener; it is kept as a field so callers can set its text.
        titleView = findViewById(R.id.tv_title);

        releaseView = findViewById(R.id.iv_release);
        // Each listener is set only if its view exists in the layout, so a layout lacking one of
        // these ids loses that action rather than failing.
        if (releaseView != null) releaseView.setOnClickListener(this);

        downloadView = findViewById(R.id.tv_down_load);
        if (this.downloadView != null) this.downloadView.setOnClickListener(this);

        showInHomeView = findViewById(R.id.tv_show_in_home);
        if (this.showInHomeView != null) this.showInHomeView.setOnClickListener(this);

        saveWallpaperView = findViewById(R.id.tv_save_as_wallpaper);
        if (this.saveWallpaperView != null) this.saveWallpaperView.setOnClickListener(this);

        shareFriendView = findViewById(R.id.tv_share_friend);
        if (this.shareFriendView != null) this.shareFriendView.setOnClickListener(this);

        closeView = findViewById(R.id.iv_close);
        if (this.closeView != null) this.closeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Ids not listed here, such as the title's, fall through and do nothing.
        if (id == R.id.iv_release) {
            // 发布
            onReleaseClick();
        } else if (id == R.id.tv_down_load) {
            // 下载
            onDownloadClick();
        } else if (id == R.id.tv_show_in_home) {
            // 在首页展示
            onShowInHomeClick();
        } else if (id == R.id.tv_save_as_wallpaper) {
            // 设为壁纸
            onSaveWallpaperClick();
        } else if (id == R.id.tv_share_friend) {
            // 分享给朋友
            onShareFriendClick();
        } else if (id == R.id.iv_close) {
            // isShowing guards against dismissing a dialog that is already closed.
            if (this.isShowing()) {
                this.dismiss();
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 分享给朋友
     */
    public abstract void onShareFriendClick();

    /**
     * 设为壁纸
     */
    public abstract void onSaveWallpaperClick();

    /**
     * 在首页展示
     */
    public abstract void onShowInHomeClick();

    /**
     * 下载
     */
    public abstract void onDownloadClick();

    /**
     * 发布
     */
    public abstract void onReleaseClick();
}
