/*
 * Draws a scratch card: a background bitmap with a centred title and a bottom row of money text,
 * content text and a gold icon, covered by a foreground the user rubs away. Touches build a path
 * in foreground coordinates, and each redraw strokes it with a DST_OUT paint onto scratchBitmap, a
 * working copy of the foreground, so erased areas stay clear. On finger lift a worker thread
 * counts clear pixels. Once more than half are clear, it marks the card fully erased and calls the
 * CompleteListener on the main handler. setMoney restores the foreground for a new round.
 */
package com.evvenia.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.evvenia.common.R;

import app.base.AppConstants;
import app.util.Logger;

/**
 * 刮刮卡
 */
public class EasyScratchView extends View {

    public static final String TAG = "aaaaa" + EasyScratchView.class.getSimpleName();
    /**
     * 是否可刮，为false时显示不可刮的状态
     */
    public boolean canScratch = true;

    /**
     * 标题
     */
    public String title;
    public int titleColor;
    public float titleSize;

    /**
     * 背景图片
     */
    public Bitmap bgBitmap;
    public TextPaint titlePaint;
    public Paint.FontMetrics titleMetrics;
    public Rect titleBounds;
    private void drawTitle(Canvas canvas) {
        // Centred by the measured text width. titleMarginTop is used as the baseline y, since
        // drawText places text on its baseline.
        float mTextX = (getWidth() - titleBounds.width()) / 2.0f;
        canvas.drawText(title, mTextX, titleMarginTop, titlePaint);
    }
    public float titleHeight;//文字高度
    /**
     * 标题与顶部边框的距离
     */
    public float titleMarginTop;

    public int viewWidth;
    public float totalWidth; //money +大图标文字+金币文字+数字的总宽度
    /**
     * 金币数量中的金币
     */
    public String money;
    public int moneyColor;
    public float moneySize;
    public TextPaint moneyPaint;
    public Paint.FontMetrics moneyMetrics;
    public Rect moneyBounds;
    private void drawMoney(Canvas canvas) {
        // Money starts the bottom row, which is centred using totalWidth. Its baseline sits
        // moneyMarginBottom above the bottom edge.
        float mTextX = (getWidth() - totalWidth) / 2;
        float mTextY = getHeight() - moneyMarginBottom;
        canvas.drawText(money, mTextX, mTextY, moneyPaint);
    }
    public float moneyTextHeight;//文字高度
    /**
     * 金币框与底部边框的距离
     */
    public float moneyMarginBottom;
    /**
     * 金币数量与中间文字的距离
     */
    public float moneyMarginRight;
    /**
     * 中间文字
     */
    public String contentText;
    public int contentColor;
    public float contentSize;
    public TextPaint contentPaint;
    public Paint.FontMetrics contentMetrics;
    public Rect contentBounds;
    private void drawContentText(Canvas canvas) {
        // Placed after the money text and both gaps. With a 400 px view, totalWidth 210, money
        // width 40 and 15 px gaps, the row starts at 95, so x is 95 + 40 + 15 + 15 = 165.
        float mTextX = (getWidth() - totalWidth) / 2 + moneyBounds.width() + moneyMarginRight + contentMarginLeft;
        float mTextY = getHeight() - contentMarginBottom;
        canvas.drawText(contentText, mTextX, mTextY, contentPaint);
    }
    public float contentTextHeight;
    /**
     * 中间文字左侧的距离
     */
    public float contentMarginLeft;
    /**
     * 中间文字与底部边框的距离
     */
    public float contentMarginBottom;
    /**
     * 大图标
     */
    public Drawable goldDrawable;
    private void drawGoldDrawable(Canvas canvas) {
        // Continuing that example, 165 + content width 60 + 15 gives x = 240. goldY is the
        // bitmap's top edge, and goldDrawable must be a BitmapDrawable for the cast to hold.
        float goldX = (getWidth() - totalWidth) / 2 + moneyBounds.width() + moneyMarginRight + contentMarginLeft + contentBounds.width() + contentMarginRight;
        float goldY = getHeight() - goldMarginBottom;
        canvas.drawBitmap(((BitmapDrawable)goldDrawable).getBitmap(), goldX, goldY, null);
    }
    /**
     * 中间文字与大图标的距离
     */
    public float contentMarginRight;
    /**
     * 大图标与底部边框的距离
     */
    public float goldMarginBottom;
    /**
     * 大图标的间距，只计入总宽度
     */
    public float goldMarginLeft;

    /**
     * 刮的背景
     * 背景Bitmap左上角的x坐标
     */
    public int bgLeft;
    /**
     * 背景Bitmap左上角的y坐标
     */
    public int bgTop;

    public float lastX;
    public float lastY;

    //刮擦路径
    public Path scratchPath;
    /**
     * 刮的前景
     * 刮精卡的前景图
     */
    public Bitmap fgOriginal;
    /**
     * 刮精卡的宽、高
     */
    public int fgWidth;
    public int fgHeight;
    /**
     * 刮的时候需要擦除的部分（透明）
     */
    public Paint erasePaint;
    /**
     * 前景Bitmap左上角的绘制x坐标
     */
    public int fgLeft;
    /**
     * 前景Bitmap左上角的绘制y坐标
     */
    public int fgTop;
    /**
     * 真实的绘制区域，getPixels测试的是这个Bitmap中的像素
     */
    public Bitmap scratchBitmap;
    /**
     * 镂空路径绘制的
     */
    public Canvas scratchCanvas;

    /**
     * 刮的状态，true代表线已经画完了（刮完了）；false代表正在画
     */
    public boolean pathFinished = false;

    /**
     * true代表擦除超过一半，前景全部清除
     */
    public boolean fullyErased = false;

    /**
     * Runs on a worker thread started by each finger lift. It reads scratchBitmap and writes
     * fullyErased, which onDraw checks.
     */
    public Runnable eraseCheck = new Runnable() {
        int pixels[];

        public void run() {
            float erasePixelCount = 0;
            pixels = new int[fgWidth * fgHeight];
            // 获取终端的Bitmap中像素点的信息！
            scratchBitmap.getPixels(pixels, 0, fgWidth, 0, 0, fgWidth, fgHeight);
            // 透明的像素值为0
            for (int i = 0; i < fgWidth; i++) {
                for (int j = 0; j < fgHeight; j++) {
                    int idx = i + j * fgWidth; // 二维坐标转一维
                    // Pixels fully removed by the erase stroke read as 0. Partly faded
                    // anti-aliased edges are not counted.
                    if (pixels[idx] == Color.TRANSPARENT)
                        erasePixelCount += 1;
                }
            }

            float fillPixelCount = fgWidth * fgHeight;
            float result = 0;
            result = (erasePixelCount * 100) / fillPixelCount;
            if (result > 0 && fillPixelCount > 0) {
                // The percentage is truncated, so more than half means at least 51. For a 200 x
                // 100 foreground, 10,200 of the 20,000 pixels must be clear. fullyErased makes
                // this fire only once per round, until setMoney resets it.
                if ((int) result > 50 && !fullyErased) {
                    fullyErased = true;
                    // postInvalidate is used because this runs off the UI thread. For the same
                    // reason, the listener is posted to the main handler.
                    EasyScratchView.this.postInvalidate();  //更新UI
                    AppConstants.MAIN_HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            if (completeListener != null) {
                                completeListener.onComplete();
                            }
                        }
                    });
                }
            }
        }
    };

    public EasyScratchView(Context context) {
        this(context, null);
    }

    public EasyScratchView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public EasyScratchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 初始化自定义属性
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.EasyScratchView, 0, 0);
        int indexCount = ta.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int attr = ta.getIndex(i);
            if (attr == R.styleable.EasyScratchView_title) {
                title = ta.getString(attr);

            } else if (attr == R.styleable.EasyScratchView_titleColor) {
                titleColor = ta.getColor(attr, Color.BLACK);

            } else if (attr == R.styleable.EasyScratchView_titleSize) {
                titleSize = ta.getDimension(attr, 12);

            } else if (attr == R.styleable.EasyScratchView_titleMarginTop) {
                titleMarginTop = ta.getDimension(attr, 15);

            } else if (attr == R.styleable.EasyScratchView_money) {
                money = ta.getString(attr);

            } else if (attr == R.styleable.EasyScratchView_moneyColor) {
                moneyColor = ta.getColor(attr, Color.BLACK);

            } else if (attr == R.styleable.EasyScratchView_moneySize) {
                moneySize = ta.getDimension(attr, 12);

            } else if (attr == R.styleable.EasyScratchView_moneyMarginBottom) {
                moneyMarginBottom = ta.getDimension(attr, 15);

            } else if (attr == R.styleable.EasyScratchView_moneyMarginRight) {
                moneyMarginRight = ta.getDimension(attr, 15);

            } else if (attr == R.styleable.EasyScratchView_content_text) {
                contentText = ta.getString(attr);

            } else if (attr == R.styleable.EasyScratchView_contentColor) {
                contentColor = ta.getColor(attr, Color.BLACK);

            } else if (attr == R.styleable.EasyScratchView_contentSize) {
                contentSize = ta.getDimension(attr, 12);

            } else if (attr == R.styleable.EasyScratchView_contentMarginBottom) {
                contentMarginBottom = ta.getDimension(attr, 15);

            } else if (attr == R.styleable.EasyScratchView_contentMarginLeft) {
                contentMarginLeft = ta.getDimension(attr, 15);

            } else if (attr == R.styleable.EasyScratchView_contentMarginRight) {
                contentMarginRight = ta.getDimension(attr, 15);

            } else if (attr == R.styleable.EasyScratchView_srcGold) {
                goldDrawable = ta.getDrawable(attr);

            } else if (attr == R.styleable.EasyScratchView_srcGoldMarginBottom) {
                goldMarginBottom = ta.getDimension(attr, 15);

            } else if (attr == R.styleable.EasyScratchView_srcGoldMarginLeft) {
                goldMarginLeft = ta.getDimension(attr, 15);

            }
        }
        ta.recycle(); //注意回收

        //初始化背景
        bgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_common_welfare_scratch_bg); //背景图片

        //初始化画笔
        titlePaint = new TextPaint();
        titlePaint.setColor(titleColor);//字体颜色
        titlePaint.setTextSize(titleSize);
        titlePaint.setDither(true);
        titlePaint.setAntiAlias(true);

        titleMetrics = titlePaint.getFontMetrics();
        titleBounds = new Rect();
        // The title is measured here and its length is read, so it must be set in XML.
        titleBounds = measureText(title, titleBounds, titlePaint);
        titleHeight = titleMetrics.bottom - titleMetrics.top;

        moneyPaint = new TextPaint();
        moneyPaint.setColor(moneyColor);//字体颜色
        moneyPaint.setTextSize(moneySize);
        moneyPaint.setDither(true);
        moneyPaint.setAntiAlias(true);

        moneyMetrics = moneyPaint.getFontMetrics();
        moneyBounds = new Rect();


        contentPaint = new TextPaint();
        contentPaint.setColor(contentColor);//字体颜色
        contentPaint.setTextSize(contentSize);
        contentPaint.setDither(true);
        contentPaint.setAntiAlias(true);

        contentMetrics = contentPaint.getFontMetrics();
        contentBounds = new Rect();


        //获取刮精卡的前景图
        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.ic_common_welfare_scratch_fg);

        // fgOriginal stays untouched as the clean foreground. scratchBitmap is the copy that gets
        // erased, and it is the bitmap onDraw and eraseCheck use.
        fgOriginal = bm.copy(Bitmap.Config.ARGB_8888, true);
        scratchBitmap = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), Bitmap.Config.ARGB_8888);
        scratchCanvas = new Canvas(scratchBitmap);
        scratchCanvas.drawBitmap(fgOriginal, 0, 0, null);

        fgWidth = fgOriginal.getWidth();
        fgHeight = fgOriginal.getHeight();

        erasePaint = new Paint();
        erasePaint.setAlpha(0);
        erasePaint.setDither(true);
        erasePaint.setAntiAlias(true);
        erasePaint.setColor(Color.BLACK);
        // DST_OUT removes the destination's alpha wherever the stroke covers it, so stroking the
        // path onto scratchBitmap makes those parts transparent. The 50 px round stroke gives a
        // broad, smooth scratch.
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setStrokeWidth(50);

        //初始化路径
        scratchPath = new Path();

		//禁止可刮的Bitmap
		disabledBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_common_welfare_scratch_disable);
    }
    public Bitmap disabledBitmap;

    private Rect measureText(String text, Rect bounds, Paint paint) {
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds;
    }

    private void touchStart(float x, float y) {
        pathFinished = false;
        scratchPath.reset();
        lastX = x;
        lastY = y;
        scratchPath.moveTo(x, y);
    }

    private void touchMove(float x, float y) {
        pathFinished = false;
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);

        // Moves under 3 px on both axes are skipped. The curve ends at the midpoint of the last
        // and current points, with the last point as control, which smooths the line.
        if (dx >= 3 || dy >= 3) {
            float cx = (x + lastX) / 2;
            float cy = (y + lastY) / 2;

            scratchPath.quadTo(lastX, lastY, cx, cy);
            lastX = x;
            lastY = y;
        }
        invalidate();
    }

    private void touchUp(float x, float y) {
        scratchPath.lineTo(x, y);

        // The path is cleared on lift, but what it erased is already in scratchBitmap, so the next
        // touch starts a fresh path.
        scratchPath.reset();

        // pathFinished stops onDraw from stroking the path. It also lets onDraw clear the whole
        // foreground once eraseCheck has set fullyErased.
        pathFinished = true;
        invalidate();
    }

    public String getMoney() {
        return money;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Logger.debug(TAG, "onDraw；getWidth():" + getWidth() + ";getHeight():" + getHeight());

        //绘制背景
        Logger.debug(TAG, " onDraw 绘制背景图片的起始点 left = "+ bgLeft + " :top = " + bgTop);
        canvas.drawBitmap(bgBitmap, bgLeft, bgTop, null);

        //绘制标题
        drawTitle(canvas);

        //绘制铜钱
        drawMoney(canvas);

        //绘制中间文字
        drawContentText(canvas);

        //绘制大图标
        drawGoldDrawable(canvas);

        // While scratching, the whole current path is stroked again on every draw. Because DST_OUT
        // only removes alpha, repeating the stroke leaves the result unchanged.
        if (!pathFinished) {
            scratchCanvas.drawPath(scratchPath, erasePaint);
        } else if (fullyErased) {
            scratchBitmap.eraseColor(Color.TRANSPARENT);
        }
        //绘制前景图片
        canvas.drawBitmap(scratchBitmap, fgLeft, fgTop, null);

        // When scratching is off, the disabled overlay is drawn over the foreground at the same
        // place.
        if (!canScratch) {
            canvas.drawBitmap(disabledBitmap, fgLeft, fgTop, null);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Logger.debug(TAG, "onLayout: changed:" + changed + ";left:" + left + ";top:"+top+";right:"+right+";bottom:bottom");

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int bgWidth = bgBitmap.getWidth();
        int bgHeight = bgBitmap.getHeight();
        // Only WRAP_CONTENT sides take the background bitmap's size. With a 300 x 200 background,
        // a wrapped width and a fixed 400 px height measure 300 x 400. If neither side wraps, the
        // size from super.onMeasure stands.
        if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT && getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT){
            setMeasuredDimension(bgWidth, bgHeight);
        }else if(getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT){
            setMeasuredDimension(bgWidth, heightSize);
        }else if(getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT){
            setMeasuredDimension(widthSize, bgHeight);
        }
        Logger.debug(TAG, "onMeasure,measured widthSize:" + widthSize + ";heightSize:" + heightSize);

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Logger.debug(TAG, "onSizeChanged w:" + w + ";h:" + h+";oldw:"+oldw+";oldh:"+oldh);
        viewWidth = w;

        // money, contentText and goldDrawable must all be set, because all three are measured
        // here.
        moneyBounds = measureText(money, moneyBounds, moneyPaint);
        moneyTextHeight = moneyMetrics.bottom - moneyMetrics.top;

        contentBounds = measureText(contentText, contentBounds, contentPaint);
        contentTextHeight = contentMetrics.bottom - contentMetrics.top;

        int goldWidth = goldDrawable.getIntrinsicWidth();
        totalWidth = moneyBounds.width() + moneyMarginRight + contentBounds.width() + contentMarginLeft + contentMarginRight + goldWidth + goldMarginLeft;

        // The background and the foreground are each centred in the view. A negative offset means
        // the bitmap is larger than that side.
        bgLeft = (w - bgBitmap.getWidth()) / 2;
        bgTop = (h - bgBitmap.getHeight()) / 2;

        Logger.debug(TAG, "绘制背景图片的起点 left = "+ bgLeft + " :top = " + bgTop);

        fgLeft = (w - fgOriginal.getWidth()) / 2;
        fgTop = (h - fgOriginal.getHeight()) / 2;

        Logger.debug(TAG, "绘制前景图片的起始点 left = "+ fgLeft + " :top = " + fgTop);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);

        // When scratching is off, touches are ignored but still consumed.
        if (canScratch) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Touches are shifted by the foreground offset so the path is in scratchBitmap
                    // coordinates.
                    touchStart(event.getX() - fgLeft, event.getY() - fgTop);
                    break;
                case MotionEvent.ACTION_MOVE:
                    touchMove(event.getX() - fgLeft, event.getY() - fgTop);
                    break;
                case MotionEvent.ACTION_UP:
                    touchUp(event.getX()  - fgLeft, event.getY()  - fgTop);
                    // 这里耗内存和CPU的，放到子线程中统计擦除比例
                    (new Thread(eraseCheck)).start();
                    break;
            }
        }

        // Returning true for every event keeps the MOVE and UP events of a gesture coming to this
        // view.
        return true;
    }

    /**
     * Redraws at once so the disabled overlay appears or disappears.
     */
    public void setCanScratch(boolean canScratch) {
        this.canScratch = canScratch;
        invalidate();
    }

    public void setMoney(String money) {
        // Rebuilds the foreground only if it is missing. Normally the constructor has already made
        // both bitmaps.
        if (fgOriginal == null ) {
            //获取刮精卡的前景图
            Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.ic_common_welfare_scratch_fg);

            fgOriginal = bm.copy(Bitmap.Config.ARGB_8888, true);
            scratchBitmap = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), Bitmap.Config.ARGB_8888);
        }

        if (scratchCanvas == null){
            scratchCanvas = new Canvas(scratchBitmap);
        }

        //重新绘制前景图片
        scratchCanvas.drawBitmap(fgOriginal, 0, 0, null);
        fullyErased = false;
        this.money = money;
        // The text bounds and total width follow the money, so they are measured again
        onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());

        invalidate();
    }

    //首先声明监听接口
    public interface CompleteListener {
        void onComplete();
    }

    //声明接口对象
    public CompleteListener completeListener;

    /**
     * The listener is called on the main thread once per round, when more than half the foreground
     * is clear.
     */
    public void setOnCompleteListener(CompleteListener completeListener) {
        this.completeListener = completeListener;
    }
}
