/*
 * Shows the worn text image at its natural size and lets the user drag it. applyDress swaps or
 * clears mTextBitmap, then calls requestLayout so onMeasure runs again and the view takes the
 * bitmap's size, and invalidate so it redraws; the dress listener is told on every call. While
 * dragging, onTouchEvent turns each finger step into a new centre, clamps it to the parent and
 * reports it through the position listener; where the view ends up is left to whoever acts on that
 * report. The two animate methods scale the view about its top centre.
 */
package com.evvenia.common.widget.dress_view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import com.evvenia.common.bean.ResDressBean;

import app.base.AppConstants;
import app.base.DimensionConstants;
import app.util.DressImageManager;
import app.util.Logger;

/**
 * The text layer: the worn text image at its own size. Dragging it reports the new centre as
 * fractions of the parent's size, which the parent uses to place it.
 */
public class DressTextView extends View {
    public static final String TAG = AppConstants.TAG_PREFIX + DressTextView.class.getSimpleName();

    /**
     * Null means no text: the view then measures 0 by 0 and draws nothing.
     */
    public Bitmap mTextBitmap;
    private OnTextDressListener textDressListener;
    private OnTexPosListener texPosListener;
    /**
     * lastX and lastY hold the raw screen coordinates of the previous event, so each move adds
     * only the step since then. Raw coordinates are used because local ones would shift as the
     * view itself moves under the finger.
     */
    private float lastX;
    private float lastY;

    public DressTextView(Context context) {
        this(context, null);
    }

    public DressTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 根据dress加载文字图片；未选中时清空文字
     */
    public void applyDress(ResDressBean.ListBean bean) {
        // An unselected item clears the text, and the listener still hears about the item.
        if (!bean.isSelectedOnDress()) {
            mTextBitmap = null;
            requestLayout();
            invalidate();
            if (textDressListener != null) {
                textDressListener.onDressSelected(bean);
            }
            return;
        }
        // The image is looked up under the text directory by the decimal hash of the item's URL,
        // so it must already have been downloaded under that name.
        String path = DressImageManager.getInstance().getFile(AppConstants.DRESS_TEXT_DIR, "" + bean.getProp_url().hashCode()).getAbsolutePath();
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // A file that is missing or cannot be decoded keeps the previous text.
        if (bitmap != null) {
            mTextBitmap = bitmap;
            requestLayout();
            invalidate();
        } else {
            Logger.debug(TAG, "文字图片不存在：" + path);
        }
        // The listener is called even when decoding failed, so it hears about the new item while
        // the old text stays on screen.
        if (textDressListener != null) {
            textDressListener.onDressSelected(bean);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A 0 by 0 view takes no room and receives no touches.
        if (mTextBitmap == null) {
            setMeasuredDimension(0, 0);
        } else {
            setMeasuredDimension(mTextBitmap.getWidth(), mTextBitmap.getHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mTextBitmap != null) {
            canvas.drawBitmap(mTextBitmap, 0, 0, null);
        }
    }

    /**
     * Moves the centre by the finger's movement, kept inside the parent, and reports it.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View parent = (View) getParent();
        // The masked action strips pointer index bits, so a second finger does not hide the action
        // type.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                // Returning true on DOWN claims the gesture; without it the MOVE events would not
                // arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // New centre = current centre + finger step. With left 100, width 80 and a 30 px
                // step to the right, centreX = 100 + 40 + 30 = 170; in a 400 px wide parent that
                // gives percentX 0.425.
                float centerX = getLeft() + getWidth() / 2f + event.getRawX() - lastX;
                float centerY = getTop() + getHeight() / 2f + event.getRawY() - lastY;
                lastX = event.getRawX();
                lastY = event.getRawY();
                // Each fraction is clamped to 0..1, so the reported centre never leaves the parent
                // even when the finger does.
                float percentX = Math.max(0f, Math.min(1f, centerX / parent.getWidth()));
                float percentY = Math.max(0f, Math.min(1f, centerY / parent.getHeight()));
                if (texPosListener != null) {
                    texPosListener.onPositionChanged(percentX, percentY);
                }
                // The view never moves itself here; requestLayout lets the parent lay it out again
                // using the reported fractions.
                requestLayout();
                return true;
            // UP, CANCEL and every other action fall through to View's default handling.
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Scales from 1 to 1/ratio while the group fills the screen; the top edge stays in place.
     */
    public void animateEnlarge() {
        animateScale(1f, 1f / DimensionConstants.getRatio());
    }

    /**
     * Reverses animateEnlarge.
     */
    public void animateRestore() {
        animateScale(1f / DimensionConstants.getRatio(), 1f);
    }

    private void animateScale(float from, float to) {
        // The pivot is the top centre, so the top edge stays put, unlike the role layer, which
        // scales about its centre. It is computed from the current width, so the view must already
        // be laid out.
        setPivotX(getWidth() / 2f);
        setPivotY(0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(this, "scaleX", from, to),
                ObjectAnimator.ofFloat(this, "scaleY", from, to));
        // 200 ms, linear, the same timing as the role layer so both layers scale together.
        animatorSet.setDuration(200);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.start();
    }

    public void setOnTextDressListener(OnTextDressListener textDressListener) {
        this.textDressListener = textDressListener;
    }

    public void setOnTexPosListener(OnTexPosListener texPosListener) {
        this.texPosListener = texPosListener;
    }

    /**
     * 文字切换时回调
     */
    public interface OnTextDressListener {
        void onDressSelected(ResDressBean.ListBean bean);
    }

    /**
     * 文字拖动时回调，传入文字中心在父布局宽、高上的百分比
     */
    public interface OnTexPosListener {
        void onPositionChanged(float percentX, float percentY);
    }
}
