/*
 * Draws a card from a background picture, a foreground layer and, when scratching is switched off,
 * a disabled overlay, all centred in the view. The constructor decodes the three drawables and
 * paints the foreground once into maskBitmap, and onDraw shows that bitmap as the foreground.
 * onSizeChanged works out the centred offsets that onDraw uses, and onMeasure sizes a wrap_content
 * dimension to the background picture. setCanScratch switches the overlay and asks for a redraw.
 */
package com.evvenia.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.evvenia.common.R;

import app.util.Logger;

public class WatchVideoView extends View {

    public static final String TAG = "aaaaa" + WatchVideoView.class.getSimpleName();

    // 背景图
    public Bitmap bgBitmap;
    public Bitmap fgBitmap;
    public Bitmap disableBgBitmap;
    public Canvas maskCanvas;
    //最终涂层
    public Bitmap maskBitmap;

    public boolean canScratch = true;
    public int bgLeft;
    public int bgTop;
    public int fgLeft;
    public int fgTop;

    public WatchVideoView(Context context) {
        this(context, null);
    }

    public WatchVideoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public WatchVideoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 背景图
        bgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_common_watch_video_bg);

        // 前景图
        Bitmap gaussianBlurBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_common_watch_video_fg);
        // The decoded resource is copied into a mutable ARGB_8888 bitmap of the same size.
        // maskBitmap takes its size from the decoded original, so the two match and can share the
        // fg offsets.
        fgBitmap = gaussianBlurBitmap.copy(Bitmap.Config.ARGB_8888, true);

        //不可用状态的背景图片
        disableBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_common_welfare_scratch_disable);

        maskBitmap = Bitmap.createBitmap(gaussianBlurBitmap.getWidth(), gaussianBlurBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        maskCanvas = new Canvas(maskBitmap);

        // The foreground is painted into the mask only here, at its origin. onDraw shows whatever
        // maskBitmap holds, so any later change to the foreground must be drawn through
        // maskCanvas.
        maskCanvas.drawBitmap(fgBitmap, 0, 0, null);

    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Logger.debug(TAG, "onDraw；getWidth():" + getWidth() + ";getHeight():" + getHeight());

        Logger.debug(TAG, " onDraw 绘制背景图片的起始点 left = " + bgLeft + " :top = " + bgTop);
        // 绘制背景图
        canvas.drawBitmap(bgBitmap, bgLeft, bgTop, null);
        // 绘制前景图
        canvas.drawBitmap(maskBitmap, fgLeft, fgTop, null);
        // The disabled image is drawn at the foreground offsets, so its top-left corner lines up
        // with the mask's and it lies over it.
        if (!canScratch) {
            canvas.drawBitmap(disableBgBitmap, fgLeft, fgTop, null);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //这里是获取控件的宽高模式
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        //这里是获取控件的宽高数值
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int desiredWidth = bgBitmap.getWidth();
        int desiredHeight = bgBitmap.getHeight();
        //判断 layout_width 和 layout_height 是不是 wrap_content，是则使用背景图的尺寸
        if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT && getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {

            setMeasuredDimension(desiredWidth, desiredHeight);
        } else if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(desiredWidth, heightSize);

        } else if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {

            setMeasuredDimension(widthSize, desiredHeight);
        }
        Logger.debug(TAG, "onMeasure,measured " + "widthSize:" + widthSize + ";" + "heightSize:" + heightSize);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Logger.debug(TAG, "onSizeChanged w:" + w + ";h:" + h + ";oldw:" + oldw + ";oldh:" + oldh);
        // Centres each bitmap: with w = 500 and a 400-px-wide background, bgLeft = (500 - 400) / 2
        // = 50. A bitmap wider or taller than the view gives a negative offset, so it spills past
        // both edges equally.
        bgLeft = (w - bgBitmap.getWidth()) / 2;
        bgTop = (h - bgBitmap.getHeight()) / 2;
        Logger.debug(TAG, "绘制背景图片的起点 left = " + bgLeft + " :top = " + bgTop);
        fgLeft = (w - fgBitmap.getWidth()) / 2;
        fgTop = (h - fgBitmap.getHeight()) / 2;
        Logger.debug(TAG, "绘制前景图片的起始点 left = " + fgLeft + " :top = " + fgTop);

    }


    /**
     * Only the overlay step in onDraw depends on this flag; invalidate makes onDraw run again to
     * add or drop the overlay.
     */
    public void setCanScratch(boolean canScratch) {
        this.canScratch = canScratch;
        invalidate();
    }
}
