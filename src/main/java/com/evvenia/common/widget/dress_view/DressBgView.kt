/*
 * Loads a locally cached background image for a dress item, scales it to cover the screen, and
 * draws it centered in this View. applyBean decodes the file, keeps the scaled copy in mBgBitmap
 * and calls invalidate so onDraw paints it, then passes the item to the listener. animateEnlarge
 * and animateRestore are paired property animations on scaleX, scaleY and translationY. They share
 * oldBgHeight, which only animateEnlarge sets, so it should run before animateRestore.
 */
package com.evvenia.common.widget.dress_view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

import com.evvenia.common.bean.ResDressBean

import app.base.AppConstants
import app.base.DimensionConstants
import app.util.AppContextUtils
import app.util.Logger

import java.io.File

class DressBgView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : View(
    context, attrs, defStyle
) {
    /**
     * Holds a single listener, null until setOnBgDressListener is called; while null, applyBean
     * skips the callback.
     */
    private var bgDressListener: OnBgDressListener? = null
    var mBgBitmap: Bitmap? = null

    init {
        initView()
    }

    private fun initView() {
        Logger.debug(TAG, "DressBgView 的 constructor 初始化")

    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        Logger.debug(
            TAG,
            "onSizeChanged w = $w ,h = $h, oldw = $oldw ,oldh = $oldh ,width = $width ,height = $height"
        )

    }

    /**根据dress加载背景图片
     * 确定图片的尺寸
     * */
    fun applyBean(bean: ResDressBean.ListBean) {
        // The file name is the hashCode of prop_url, so the same url always resolves to the same
        // cached file.
        val outputPath: String = AppConstants.FILES_COMMON_DIR + AppConstants.DRESS_BG_DIR + File.separator + bean.prop_url.hashCode()

        // decodeFile gives null when the file is missing or cannot be decoded; then mBgBitmap
        // keeps its previous image and no redraw is requested, but the listener is still notified.
        val localBitmap = BitmapFactory.decodeFile(outputPath)

        if (localBitmap != null) {
            Logger.debug(TAG, "bgBitmap 的宽 = " + localBitmap.width + " , 的高 = " + localBitmap.height)
            Logger.debug(TAG, "View 的宽 = $width ,View 的高 = $height")
            // Example: on a 1080x1920 screen a 540x1200 bitmap gives max(2.0, 1.6) = 2.0, so it
            // becomes 1080x2400.
            val scale = calculateScale(localBitmap)
            Logger.debug(TAG, "计算出的放缩系数 = $scale")

            // Filtering is on for smoother scaling; the new bitmap replaces any earlier one in
            // mBgBitmap.
            mBgBitmap = Bitmap.createScaledBitmap(
                localBitmap,
                (localBitmap.width * scale).toInt(),
                (localBitmap.height * scale).toInt(),
                true
            )
            // Schedules onDraw so the new bitmap is painted.
            invalidate()
        }
        //将所选的背景传给监听器
        if (bgDressListener != null) {
            bgDressListener!!.onBgDressSelected(bean)
        }
    }


    /**
     * Uses screen size rather than the View's own size, and takes the larger factor so both sides
     * reach at least the screen size, cropping the overflow instead of leaving gaps.
     */
    private fun calculateScale(bitmap: Bitmap): Float {
        return Math.max(
            AppContextUtils.getScreenWidth().toFloat() / bitmap.width,
            AppContextUtils.getScreenHeight().toFloat() / bitmap.height
        )
    }


    /**
     * Height recorded by animateEnlarge and read by animateRestore; stays 0 until the first
     * animateEnlarge.
     */
    var oldBgHeight: Int = 0

    /** 整个view放大
     * */
    fun animateRestore() {
        // This reverses animateEnlarge by running scale from 1/ratio back to 1 and translation back
        // to 0, so both methods must read the same ratio.
        val ratio = DimensionConstants.getRatio()
        //试用对属性动画
        val scaleYAnimator = ObjectAnimator.ofFloat(
            this@DressBgView,
            "scaleY",
            1f / ratio,
            1f
        )
        val scaleXAnimator = ObjectAnimator.ofFloat(
            this@DressBgView,
            "scaleX",
            1f / ratio,
            1f
        )

        //防止放大后导致的顶部空间。
        //                * oldBgHeight是没有改变前的控件大小
        //                * ratio改变的是大小
        //                * 这里因为放大的是原本的多少，所以改变的 大小差 (1/ratio -1) * oldBgHeight
        //                * / 2是上面空需要向下移动放大差，的一半
        val translationAnimator = ObjectAnimator.ofFloat(
            this@DressBgView,
            "TranslationY",
            (1f / ratio - 1) * oldBgHeight / 2, 0f
        )
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(scaleYAnimator, scaleXAnimator, translationAnimator)
        animatorSet.duration = 200
        animatorSet.interpolator = LinearInterpolator()
        animatorSet.start()
    }

    /**记录当前高度并缩放到 1/ratio */
    fun animateEnlarge() {
        val ratio = DimensionConstants.getRatio()

        // Must be captured before scaling starts, because animateRestore reuses this height to
        // compute its starting offset. If animateRestore runs before any animateEnlarge, the offset
        // is zero.
        oldBgHeight = height
        //试用对属性动画
        val scaleYAnimator = ObjectAnimator.ofFloat(
            this@DressBgView,
            "scaleY",
            1f,
            1f / ratio
        )
        val scaleXAnimator = ObjectAnimator.ofFloat(
            this@DressBgView,
            "scaleX",
            1f,
            1f / ratio
        )

        //防止放大后导致的顶部空间。
        //                * oldBgHeight是没有改变前的控件大小
        //                * ratio改变的是大小
        //                * 这里因为放大的是原本的多少，所以改变的 大小差 (1/ratio -1) * oldBgHeight
        //                * / 2是上面空需要向下移动放大差，的一半
        val translationAnimator = ObjectAnimator.ofFloat(
            this@DressBgView,
            "TranslationY",
            0f, (1f / ratio - 1) * oldBgHeight / 2
        )

        // Example offset: with ratio 0.8, 1/ratio is 1.25, and an oldBgHeight of 1000 gives (1.25
        // - 1) * 1000 / 2 = 125 px downward. Scaling around the default center pivot grows the
        // View by 125 px above the center line, so this shift makes up for it.
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(scaleYAnimator, scaleXAnimator, translationAnimator)
        animatorSet.duration = 200
        animatorSet.interpolator = LinearInterpolator()
        animatorSet.start()
    }

    /**
     * Draws nothing until applyBean has decoded a bitmap.
     */
    override fun onDraw(canvas: Canvas) {
        Logger.debug(TAG, "onDraw 当前View, width = $width ,height = $height")
        if (mBgBitmap != null) {
            // When the bitmap is larger than the View the offsets are negative, so the excess is
            // cut equally from each side; a 1200-wide bitmap in a 1080-wide View is drawn at x =
            // -60.
            Logger.debug(TAG, "onDraw dstBitmap 的 width = $width ,height = $height")

            // 图片的偏移 = (view 尺寸 - mBgBitmap 的尺寸) 的一半，使图片居中
            canvas.drawBitmap(
                mBgBitmap!!,
                (width - mBgBitmap!!.width) / 2f,
                (height - mBgBitmap!!.height) / 2f, null
            )

        }
    }

    /**接口，背景切换时回调*/
    interface OnBgDressListener {
        fun onBgDressSelected(bean: ResDressBean.ListBean)
    }


    /**
     * Replaces any listener set before; only one is kept.
     */
    fun setOnBgDressListener(bgDressListener: OnBgDressListener) {

        this.bgDressListener = bgDressListener
    }

    companion object {
        private val TAG = "test" + DressBgView::class.java.simpleName
    }
}
