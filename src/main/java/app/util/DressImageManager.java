package app.util;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import app.base.AppConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;

/**
 * 装扮图片的文件与缓存：素材文件、装扮大图、缩略图、分享图，以及保存到相册。
 */
public class DressImageManager {

    public static final String TAG = "aaaaa" + DressImageManager.class.getSimpleName();

    private static final DressImageManager INSTANCE = new DressImageManager();

    /**
     * The last full-size composite and the last share image; both live only as long as the process.
     */
    private Bitmap dressBitmap;
    private Bitmap shareBitmap;

    private DressImageManager() {
    }

    public static DressImageManager getInstance() {
        return INSTANCE;
    }

    /**
     * The file {@code name} in {@code dir} under AppConstants.FILES_COMMON_DIR; the folder is made if missing.
     */
    public File getFile(String dir, String name) {
        // A plain string join, so the directory names must carry their own separators.
        File folder = new File(AppConstants.FILES_COMMON_DIR + dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return new File(folder, name);
    }

    /**
     * 装扮大图，由 cacheBitmap 写入
     */
    public File getLargeImageFile() {
        // The name has no extension, but the content is PNG.
        return getFile(AppConstants.FIGURE_DIR, "large");
    }

    /**
     * Same file as getLargeImageFile().
     */
    public File getDressImageFile() {
        return getLargeImageFile();
    }

    /**
     * Keeps the full-size composite and writes it to the large image file.
     */
    public void cacheBitmap(Bitmap bitmap) {
        // Kept in memory even if the write below fails.
        dressBitmap = bitmap;
        writeBitmap(bitmap, getLargeImageFile());
    }

    /**
     * The last composite, or the saved large image when none was made in this process; null if neither exists.
     */
    public Bitmap getDressBitmap() {
        if (dressBitmap == null) {
            // decodeFile gives null for a missing or unreadable file; a null result is tried again
            // on the next call.
            dressBitmap = BitmapFactory.decodeFile(getLargeImageFile().getAbsolutePath());
        }
        return dressBitmap;
    }

    /**
     * 保存缩略图
     *
     * @return 保存后的文件，失败时为 null
     */
    public File saveBitmapToFile(Bitmap bitmap) {
        // One fixed file, so each thumbnail replaces the last.
        File file = getFile(AppConstants.DRESS_THUMB_DIR, "thumb");
        return writeBitmap(bitmap, file) ? file : null;
    }

    public void setShareBitmap(Bitmap bitmap) {
        shareBitmap = bitmap;
    }

    public Bitmap getShareBitmap() {
        return shareBitmap;
    }

    /**
     * 通过 MediaStore 保存到相册
     *
     * @return 是否保存成功
     */
    public boolean saveBitmapToAlbum(Context context, Bitmap bitmap) {
        ContentValues values = new ContentValues();
        // Time-stamped, so separate saves get distinct names unless they fall within the same
        // formatted time.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "dress_" + AppConstants.FILE_TIME_FORMAT.format(new Date()) + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return false;
        }
        try (OutputStream os = context.getContentResolver().openOutputStream(uri)) {
            // A null stream counts as failure; PNG is lossless, so the quality of 100 is ignored.
            return os != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        } catch (IOException e) {
            Logger.debug(TAG, "保存到相册失败：" + e.getMessage());
            return false;
        }
    }

    /**
     * Same as saveBitmapToAlbum.
     */
    public boolean saveToAlbum(Context context, Bitmap bitmap) {
        return saveBitmapToAlbum(context, bitmap);
    }

    private boolean writeBitmap(Bitmap bitmap, File file) {
        // Opening the stream truncates any existing file, and try-with-resources closes it on
        // every path.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (IOException e) {
            Logger.debug(TAG, "保存图片失败：" + file + " " + e.getMessage());
            return false;
        }
    }
}
