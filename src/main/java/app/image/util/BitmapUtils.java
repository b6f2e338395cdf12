/*
 * Decodes bitmaps from files or resources at reduced size and saves a bitmap to a JPEG file. Each
 * decode takes two passes: a bounds-only pass fills in the image size, calculateInSampleSize picks
 * a power-of-two divisor, and a second pass decodes the pixels at that sampling.
 */
package app.image.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.util.DressImageManager;
import app.util.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {
    public static final String TAG = "aaaaa" + BitmapUtils.class.getSimpleName();

    //获取比较适合的尺寸÷2的值 inSampleSize
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 原始图片宽高
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // An image that already fits inside the requested box keeps a sample size of 1.
        if (height > reqHeight || width > reqWidth) {
            // 取实际宽高的一半
            final int heightRatio = height / 2;
            final int widthRatio = width / 2;
            // 不断将inSampleSize翻倍，这样可以保证最终图片的宽和高
            // 一定都会大于等于目标的宽和高。
            while (heightRatio / inSampleSize >= reqHeight && widthRatio / inSampleSize >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        Logger.debug(TAG,"处理后的采样率 inSampleSize：" + inSampleSize);
        return inSampleSize;
    }

    /**
     * 压缩图片大小，防止图片过大导致oom,或是导致卡顿问题
     *
     * @param pathName  图片路径
     * @param reqWidth  一般是压缩到手机的分辨率
     */
    public static Bitmap decodeSampledFile(String pathName, int reqWidth, int reqHeight) {

        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With this flag set, decodeFile allocates no pixels and only fills outWidth and
        // outHeight.
        options.inJustDecodeBounds = true;
        //调用上面定义的方法计算inSampleSize值
        BitmapFactory.decodeFile(pathName, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);//设置inSampleSize=>the best scaling factor for a sampled bitmap
        // The flag must be cleared, or the second decode would again return no bitmap.
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(pathName, options);
    }

    /**
     * 压缩图片大小，防止图片过大导致oom,或是导致卡顿问题
     *
     * @param res       资源
     * @param resId     资源id
     * @param reqWidth  一般是压缩到手机的分辨率
     */
    public static Bitmap decodeSampledResource(Resources res, int resId, int reqWidth, int reqHeight) {

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        //只解析图片尺寸，并没有把真实的图像值放入内存中
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);//设置inSampleSize=>the best scaling factor for a sampled bitmap
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * 保存位图到本地的文件
     */
    public static File saveBitmapToHeaderFile(Bitmap bitmap) {
        File file = DressImageManager.getInstance().getFile("header", "header");
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            // JPEG at quality 50 out of 100 drops any alpha channel.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
            try {
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException closing) {
                closing.printStackTrace();
            }
            // On a write failure the caller receives null instead of a file, so callers must check
            // the result.
            return null; // nothing usable was saved
        }
        return file;
    }

}
