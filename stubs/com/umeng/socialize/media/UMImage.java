// Stand-in for the Umeng share SDK (not served by Maven Central): an image to share, from a bitmap
// or a drawable resource.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    private final Bitmap bitmap;
    private final int drawableRes;
    private String title;

    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
        this.drawableRes = 0;
    }

    public UMImage(Context context, int drawableRes) {
        this.bitmap = null;
        this.drawableRes = drawableRes;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
