/*
 * UMShareListener that ignores start and result and shows a short toast when sharing is cancelled
 * or fails.
 */
package app.share;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.util.ToastUtils;

import org.jetbrains.annotations.Nullable;

public final class ShareCallback implements UMShareListener {
    @Override
    public void onStart(@Nullable SHARE_MEDIA share_media) {

    }

    @Override
    public void onResult(@Nullable SHARE_MEDIA share_media) {

    }

    @Override
    public void onCancel(@Nullable SHARE_MEDIA share_media) {
        ToastUtils.showShort("取消分享");

    }

    @Override
    public void onError(@Nullable SHARE_MEDIA share_media, @Nullable Throwable throwable) {
        // A null throwable still builds the message, so the toast reads 失败：null.
        ToastUtils.showShort("失败：" + (throwable != null ? throwable.getMessage() : null));
    }
}
