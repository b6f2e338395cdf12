/*
 * Stacks three child layers (background, text and role) in one custom ViewGroup. It positions them
 * by child index and merges their selection callbacks into one ordered list for an
 * AllDressListener. Each callback updates bgBean, textBean or dressedBeans, drops the cached
 * composite and rebuilds dressedList. getAllBitmap, saveShareFile and saveAllBitmap lazily redraw
 * a screen-sized composite from the children's bitmaps, while shareBitmap only uses a composite
 * one of them already built. playEnterAnimation records the height that playExitAnimation returns
 * to, so the two must run in that order.
 */
package com.evvenia.common.widget.dress_view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import app.base.DimensionConstants
import app.util.AppContextUtils
import app.util.DressImageManager
import app.util.Logger
import com.evvenia.common.R
import com.evvenia.common.bean.ResDressBean
import java.io.File
import java.util.ArrayList

/**
 * Implements all four child listener interfaces itself; initChildViews registers this instance on
 * each child.
 */
class DressViewGroup @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr), DressBgView.OnBgDressListener,
    DressTextView.OnTextDressListener, DressRoleView.OnRoleDressListener,
    DressTextView.OnTexPosListener {

    private var bgView: DressBgView? = null
    private var textView: DressTextView? = null
    private var roleView: DressRoleView? = null

    /**
     * Stays 0 until playEnterAnimation runs; playExitAnimation animates the height back to this
     * value.
     */
    private var originalHeight = 0

    /**
     * Null means stale: notifyDressChanged and onPositionChanged clear it, and createAllBitmap
     * only redraws while it is null.
     */
    private var allBitmap: Bitmap? = null
    /**
     * One Canvas is reused and pointed at each newly created composite.
     */
    private var canvas: Canvas = Canvas()

    /**
     * Fractions of width and height for the text's centre: 0.75/0.25 puts it right of centre and
     * in the upper quarter.
     */
    private var textPosX = 0.75f
    private var textPosY = 0.25f

    private var dressedList = ArrayList<ResDressBean.ListBean?>()
    private var bgBean: ResDressBean.ListBean? = null
    private var textBean: ResDressBean.ListBean? = null
    /**
     * Starts as 18 empty slots, so the first dressedList has 20 entries; onDressChanged replaces
     * it with the role view's array, whatever its length.
     */
    private var dressedBeans = arrayOfNulls<ResDressBean.ListBean>(18)
    private var allDressListener: AllDressListener? = null

    interface AllDressListener {
        fun onDressResult(list: ArrayList<ResDressBean.ListBean?>)
    }

    /**
     * Created lazily by findCachedView.
     */
    private var viewCache: HashMap<Int, View?>? = null

    init {
        initChildViews()
    }

    private fun restoreTextView() {
        textView?.animateRestore()
    }

    /**
     * The addView order fixes child indices 0 = background, 1 = text, 2 = role, which onLayout
     * relies on; it is also the drawing order, so the role draws over the text and the text over
     * the background.
     */
    private fun initChildViews() {
        Logger.debug(TAG, "手机屏幕的 宽= ${AppContextUtils.getScreenWidth()}, 高 = ${AppContextUtils.getScreenHeight()}")

        bgView = DressBgView(context)
        addView(bgView)
        bgView?.setOnBgDressListener(this)

        textView = DressTextView(context)
        addView(textView)
        textView?.setOnTextDressListener(this)
        textView?.setOnTexPosListener(this)

        roleView = DressRoleView(context)
        addView(roleView)
        roleView?.setOnRoleDressListener(this)
    }

    /**
     * 把背景、文字和人物合成到一张屏幕大小的位图上
     */
    private fun createAllBitmap() {
        // The composite is built once per change of the dress or the text position.
        if (allBitmap == null) {
            // ARGB_8888 uses 4 bytes per pixel, so a 1080x1920 screen costs about 8.3 MB per
            // composite.
            allBitmap = Bitmap.createBitmap(
                AppContextUtils.getScreenWidth(),
                AppContextUtils.getScreenHeight(),
                Bitmap.Config.ARGB_8888
            )
            canvas.setBitmap(allBitmap)

            val bgBitmap = bgView?.mBgBitmap
            val textBitmap = textView?.mTextBitmap
            val roleBitmap = roleView?.mRoleBitmap

            // Without a background view this is 0, which removes the vertical shift below.
            val oldBgHeight: Int = bgView?.oldBgHeight ?: 0

            if (bgBitmap != null) {
                // Each layer is scaled by 1/getRatio(): with a ratio of 0.8, a 1000 px side
                // becomes 1250 px.
                val temBgBitmap = Bitmap.createScaledBitmap(
                    bgBitmap,
                    (1.0F * bgBitmap.width / DimensionConstants.getRatio()).toInt(),
                    (1.0F * bgBitmap.height / DimensionConstants.getRatio()).toInt(),
                    true
                )

                val bgLeft = (AppContextUtils.getScreenWidth() - temBgBitmap.width).toFloat() / 2
                val bgTop = (AppContextUtils.getScreenHeight() - temBgBitmap.height).toFloat() / 2
                // The background is centred on the screen, then moved down by (1/ratio − 1) ×
                // oldBgHeight / 2; with ratio 0.8 and oldBgHeight 1000 that is 125 px, and with
                // ratio 1 there is no shift.
                canvas.drawBitmap(
                    temBgBitmap, bgLeft,
                    bgTop + (1.0F / DimensionConstants.getRatio() - 1) * oldBgHeight / 2, null
                )
            }

            if (textBitmap != null) {
                val temTextBitmap = Bitmap.createScaledBitmap(
                    textBitmap,
                    (1.0F * textBitmap.width / DimensionConstants.getRatio()).toInt(),
                    (1.0F * textBitmap.height / DimensionConstants.getRatio()).toInt(),
                    true
                )

                // The text centre goes to the stored fractions of the screen size: 0.75 × 1080 −
                // 301/2 (integer division gives 150) = 660.
                val textLeft = textPosX * AppContextUtils.getScreenWidth() - temTextBitmap.width / 2
                // The extra vertical shift uses the unscaled text height, matching the
                // background's treatment of oldBgHeight.
                val textTop =
                    textPosY * AppContextUtils.getScreenHeight() - temTextBitmap.height / 2 +
                            (1.0F / DimensionConstants.getRatio() - 1) * textBitmap.height / 2
                canvas.drawBitmap(temTextBitmap, textLeft, textTop, null)
            }

            if (roleBitmap != null) {
                val temRoleBitmap = Bitmap.createScaledBitmap(
                    roleBitmap,
                    (1.0F * roleBitmap.width / DimensionConstants.getRatio()).toInt(),
                    (1.0F * roleBitmap.height / DimensionConstants.getRatio()).toInt(),
                    true
                )

                // The role is centred on both axes with no extra shift.
                val roleLeft = (AppContextUtils.getScreenWidth() - temRoleBitmap.width).toFloat() / 2
                val roleTop = (AppContextUtils.getScreenHeight() - temRoleBitmap.height).toFloat() / 2
                canvas.drawBitmap(temRoleBitmap, roleLeft, roleTop, null)
            }

            Logger.debug(
                TAG,
                "mAllBitmap 的宽： ${allBitmap!!.width} ; 高：${allBitmap!!.height}"
            )
        }
    }

    private fun notifyDressChanged() {
        // The same list instance is cleared and refilled each time, so a listener that keeps the
        // reference sees later changes. The order is bgBean, textBean, then the slots, and
        // null entries are kept.
        dressedList.clear()
        // Forces the next composite request to redraw with the new selection.
        allBitmap = null
        dressedList.add(bgBean)
        dressedList.add(textBean)
        for (i in dressedBeans.indices) {
            dressedList.add(dressedBeans[i])
        }

        Logger.debug(TAG, "装扮的最终结果是： $dressedList")

        allDressListener?.onDressResult(dressedList)
    }

    private fun enlargeBgView() {
        bgView?.animateEnlarge()
    }

    private fun enlargeRoleView() {
        roleView?.animateEnlarge()
    }

    private fun enlargeTextView() {
        textView?.animateEnlarge()
    }

    private fun restoreBgView() {
        bgView?.animateRestore()
    }

    private fun restoreRoleView() {
        roleView?.animateRestore()
    }

    /**
     * A deselected bean clears textBean rather than keeping the last one.
     */
    override fun onDressSelected(bean: ResDressBean.ListBean) {
        // Fed by one child listener; onBgDressSelected fills the other leading slot.
        textBean = if (bean.isSelectedOnDress) bean else null
        notifyDressChanged()
    }

    override fun onBgDressSelected(bean: ResDressBean.ListBean) {
        bgBean = bean
        notifyDressChanged()
    }

    override fun onDressChanged(dressedBean: Array<ResDressBean.ListBean?>) {
        // Keeps the child's array reference, so later writes to that array show up at the next
        // rebuild.
        dressedBeans = dressedBean
        notifyDressChanged()
    }

    /**
     * @param percentX 文字中心在宽度上的百分比
     * @param percentY 文字中心在高度上的百分比
     */
    override fun onPositionChanged(percentX: Float, percentY: Float) {
        // Neither notifies the listener nor requests layout; the new fractions reach onLayout on
        // its next pass and the composite on its next rebuild.
        allBitmap = null
        textPosX = percentX
        textPosY = percentY
    }

    fun applyBgDress(bean: ResDressBean.ListBean) {
        bgView?.applyBean(bean)
    }

    fun applyTextDress(bean: ResDressBean.ListBean) {
        textView?.applyDress(bean)
    }

    fun applyRoleDress(bean: ResDressBean.ListBean) {
        roleView?.setDress(bean)
    }

    fun applyRoleDresses(listBeans: List<ResDressBean.ListBean?>) {
        roleView?.setDressList(listBeans)
    }

    fun getAllBitmap(): Bitmap? {
        createAllBitmap()
        return allBitmap
    }

    /**
     * 前面表示百分比X，靠右 。
     * 后面表示 百分比Y，靠上。
     * 默认是：0.75，0.25
     */
    fun getTextPosString(): String {
        // Writes "x,y" with Float.toString, for example "0.75,0.25", the same form parseTextPos
        // reads.
        val textPos = textPosX.toString() + "," + textPosY
        Logger.debug(TAG, "文字的百分比为:$textPos")
        return textPos
    }

    fun parseTextPos(bean: ResDressBean.ListBean) {
        try {
            val textPos = bean.text_pos
            Logger.debug(TAG, "HTTP默认的比例 textPos = $textPos")
            // A null or empty text_pos leaves the current fractions unchanged.
            if (!TextUtils.isEmpty(textPos)) {
                // A missing second part or a non-numeric part throws, and the catch resets both
                // fractions, even if X was already parsed.
                val split = textPos.split(",").toTypedArray()
                textPosX = split[0].toFloat()
                textPosY = split[1].toFloat()
            }
            Logger.debug(TAG, "HTTP默认的比例是 = $textPosX, 高的比例为 = $textPosY")
        } catch (e: Exception) {
            e.printStackTrace()
            textPosX = 0.75f
            textPosY = 0.25f
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        Logger.debug(TAG, "DressViewGroup 宽= $width, 高 = $height")

        // Children are placed by index at their measured sizes.
        for (i in 0 until childCount) {
            val itemView = getChildAt(i)
            val itemWidth = itemView.measuredWidth
            val itemHeight = itemView.measuredHeight
            var leftView = 0
            var topView = 0

            when (i) {
                0 -> {
                    //背景
                    leftView = 0
                    topView = 0
                }

                1 -> {
                    //获取在父布局中的百分比
                    Logger.debug(TAG, "获取的在父布局中的百分比 = $textPosX")
                    // The text is centred on a fraction of this group's own size, not the
                    // screen's: width 1080, 0.75, item 300 gives left 660.
                    leftView = (textPosX * width).toInt() - itemWidth / 2
                    topView = (textPosY * height).toInt() - itemHeight / 2
                }

                else -> {
                    //居中显示
                    leftView = (width - itemWidth) / 2
                    topView = (height - itemHeight) / 2
                    Logger.debug(TAG, "人物的 left  = $leftView, top = $topView")
                }
            }

            itemView.layout(leftView, topView, leftView + itemWidth, topView + itemHeight)
        }
    }

    /**
     * super sets this group's size from the specs; measureChildren then measures each child with
     * the same specs, so onLayout has measured sizes.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    fun shareBitmap() {
        // Does not build the composite itself; call getAllBitmap or a save method first, otherwise
        // nothing is shared.
        if (allBitmap == null) return
        val titleBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_common_share_title)
        val bottomBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_common_share_bottom)

        val bitmapClone = Bitmap.createBitmap(allBitmap!!)
        val canvas = Canvas()
        canvas.setBitmap(bitmapClone)
        // shr 1 halves the free width, so the title is centred horizontally 20 dp from the top;
        // the bottom image starts 115 dp above the bottom edge.
        canvas.drawBitmap(
            titleBitmap, ((bitmapClone.width - titleBitmap.width) shr 1).toFloat(),
            AppContextUtils.dp2px(20).toFloat(), null
        )

        canvas.drawBitmap(
            bottomBitmap, ((bitmapClone.width - bottomBitmap.width) shr 1).toFloat(),
            bitmapClone.height - AppContextUtils.dp2px(115).toFloat(), null
        )
        DressImageManager.getInstance().setShareBitmap(bitmapClone)
    }

    fun saveShareFile(): File? {
        var file: File? = null
        createAllBitmap()
        if (allBitmap != null) {
            // The full composite is cached before the thumbnail is cut.
            DressImageManager.getInstance().cacheBitmap(allBitmap!!)

            // Scales to 50 dp wide, keeping the aspect ratio: if 50 dp is 150 px, a 1080x1920
            // composite becomes 150x266.
            val bitmap = Bitmap.createScaledBitmap(
                allBitmap!!, AppContextUtils.dp2px(50),
                (AppContextUtils.dp2px(50)
                        / allBitmap!!.width.toFloat() * allBitmap!!.height).toInt(),
                true
            )
            // Crops from (266 − 150)/2 = 58 downward, 150 px wide and 55 dp tall (165 px), which
            // ends at 223, inside the 266 px height.
            val newBitmap = Bitmap.createBitmap(
                bitmap, 0, (bitmap.height - AppContextUtils.dp2px(50)) / 2,
                AppContextUtils.dp2px(50), AppContextUtils.dp2px(50 + 5)
            )
            file = DressImageManager.getInstance().saveBitmapToFile(newBitmap)
        }
        return file
    }

    fun saveAllBitmap(): Boolean {
        createAllBitmap()
        // The && short-circuits, so nothing is saved when no composite exists.
        return allBitmap != null && DressImageManager.getInstance().saveBitmapToAlbum(context, allBitmap!!)
    }

    fun setAllDressListener(allDressListener: AllDressListener) {
        this.allDressListener = allDressListener
    }

    fun playEnterAnimation() {
        // Records the height before the animation so the exit can return to it.
        originalHeight = height

        val heightAnimator = ValueAnimator.ofInt(height, AppContextUtils.getScreenHeight())
        // Each frame writes layoutParams.height and requests layout, so onLayout repositions the
        // children at every step.
        heightAnimator.addUpdateListener { animation ->
            layoutParams.height = animation.animatedValue as Int
            requestLayout()
        }

        Logger.debug(
            TAG, "ViewGroup 的高度 = " + originalHeight + ", 屏幕的高度 = "
                    + AppContextUtils.getScreenHeight() + ", 放缩比例 = " + AppContextUtils.getScreenHeight()
                .toFloat() / originalHeight
        )

        // Moves down by half the height gained: height 1200 on a 1920 screen gives 360 px.
        // "TranslationY" resolves to setTranslationY.
        val aniY = ObjectAnimator.ofFloat(
            this, "TranslationY",
            0.0f, (AppContextUtils.getScreenHeight() - originalHeight).toFloat() / 2
        )

        val animatorSet = AnimatorSet()
        animatorSet.playTogether(heightAnimator, aniY)
        animatorSet.duration = 200
        animatorSet.interpolator = LinearInterpolator()
        animatorSet.start()

        // The children's own animations start right away and run alongside the 200 ms linear set.
        enlargeBgView()
        enlargeTextView()
        enlargeRoleView()
    }


    fun playExitAnimation() {
        // Mirrors the enter animation: height goes from screen height back to originalHeight and
        // translation from the same offset back to 0.
        val heightAnimator = ValueAnimator.ofInt(AppContextUtils.getScreenHeight(), originalHeight)
        heightAnimator.addUpdateListener { animation ->
            layoutParams.height = animation.animatedValue as Int
            requestLayout()
        }

        Logger.debug(
            TAG, "ViewGroup 的高度 = " + originalHeight + ", 屏幕的高度 = "
                    + AppContextUtils.getScreenHeight()
        )

        val aniY = ObjectAnimator.ofFloat(
            this, "TranslationY",
            (AppContextUtils.getScreenHeight() - originalHeight).toFloat() / 2, 0.0f
        )

        val animatorSet = AnimatorSet()
        animatorSet.playTogether(heightAnimator, aniY)
        animatorSet.duration = 200
        animatorSet.interpolator = LinearInterpolator()
        animatorSet.start()

        restoreBgView()
        restoreTextView()
        restoreRoleView()
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * A null result from findViewById is also stored, but a null entry triggers a new lookup on
     * the next call.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    companion object {
        val TAG = ("test" + DressViewGroup::class.java.simpleName)
    }
}
