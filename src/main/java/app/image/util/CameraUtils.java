/*
 * Builds camera photo file names and URIs under the external DCIM/Camera directory, and reports
 * whether external storage is mounted. getCameraPhotoUri combines the directory and a time-stamped
 * name, then picks a URI form by API level.
 */
package app.image.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CameraUtils {

    /**
     * 获取URI
     */
    public static Uri getUriForFile(Context context, File file) {
        Uri fileUri = null;
        if (Build.VERSION.SDK_INT >= 24) {
            fileUri = FileProvider.getUriForFile(context, context.getApplicationContext()
                    .getPackageName() + ".fileprovider", file);
        } else {
            fileUri = Uri.fromFile(file);
        }
        return fileUri;
    }

    /**
     * 获取相机存储目录名
     */
    public static String getCameraDirectory() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/";
    }

    /**
     * 获取照片的URI
     */
    public static Uri getCameraPhotoUri(Context context) {
        // Only the URI is produced; the file itself is not created here.
        File file = new File(getCameraDirectory(), createPhotoFileName());
        return getUriForFile(context, file);
    }

    /**
     * 创建照片名字
     */
    public static String createPhotoFileName() {
        String fileName = "IMG_";
        // Names follow "IMG_" plus an 8-digit date, "_", a 6-digit time and ".jpg". Resolution is
        // one second, so two calls in the same second produce the same name.
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyyMMdd_HHmmss", Locale.CHINA);
        Date date = new Date(System.currentTimeMillis());
        fileName += format.format(date);
        fileName += ".jpg";
        return fileName;
    }

    /**
     * 检查sd卡是否已安装
     */
    public static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

}
