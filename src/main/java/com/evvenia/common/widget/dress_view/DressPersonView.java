/*
 * Composes a dressed figure from up to twenty image layers, one slot per clothing category, into a
 * screen-sized bitmap that is shown, exported as a thumbnail or saved to the gallery.
 * setDressBitmap maps an item's type to a slot and clears slots that cannot be worn with it.
 * loadDressBitmap then fetches the image asynchronously with Glide into dressBitmaps and reports
 * the dressBeans array to the listener. onDraw paints slots 1 to 19 into overlayBitmap, then
 * builds picBitmap from the slot-0 background and that overlay, each scaled about the top centre.
 * The zoom animators change the two scale factors and redraw on every frame.
 */
package com.evvenia.common.widget.dress_view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evvenia.common.bean.ResDressBean;

import app.base.AppConstants;
import app.model.enums.DressCategory;
import app.util.AppContextUtils;
import app.util.DressImageManager;
import app.util.Logger;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.util.List;

public class DressPersonView extends View {
    public static final String TAG = "aaaaa" + DressPersonView.class.getSimpleName();

    /**
     * All offscreen bitmaps and drawing offsets use the screen size, not the view's measured size.
     */
    public final int width = AppContextUtils.getScreenWidth();
    public final int height = AppContextUtils.getScreenHeight();
    public final int designWidth = 1530;//1530*2720
    public final int designHeight = 2720;
    public final float smallScale = 0.6f;//衣服、临时画布
    public final float defaultScale = 1.5f;//1.5f 的时候，即是正常的。大于或小于则会有缩放动画
    /**
     * Scale applied to the clothing overlay in onDraw. While it differs from defaultScale, onDraw
     * treats a zoom as running and skips repainting the overlay.
     */
    public float canvasScaleFactor = defaultScale;
    public final float initialScale = 1f;; // 初始缩放比例
    /**
     * Scale of the slot-0 background, kept tied to canvasScaleFactor by baseScale = initialScale +
     * (canvasScaleFactor - defaultScale) * scaleStep.
     */
    public float baseScale = initialScale; // 背景图层的缩放比例
    public float zoomScale = 1.0f; // 放大动画中记录的背景缩放比例
    public float scaleStep = 0.4f; // 画布缩放变化对应的背景缩放系数
    /**
     * Indexed by slot: 0 is the background, and higher slots are drawn later, so they lie on top.
     * A bean and its bitmap share an index.
     */
    public Bitmap[] dressBitmaps;
    public ResDressBean.ListBean[] dressBeans;
    public Bitmap overlayBitmap;
    public Bitmap picBitmap;
    public Canvas picCanvas;//大画布
    public Canvas dressCanvas;//临时画布
    public RequestOptions requestOptions;
    public Context context;
    public OnBitmapHandleFinishedListener bitmapHandleListener;

    public DressPersonView(Context context) {
        this(context, null);
    }

    public DressPersonView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DressPersonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // Twenty slots, matching the indices 0 to 19 that setDressBitmap uses.
        this.dressBitmaps = new Bitmap[20];
        this.dressBeans = new ResDressBean.ListBean[20];
        this.initBitmaps();

        Logger.debug(TAG, "默认 的宽： " + width + " ; 高：" + height);

    }

    public void setOnBitmapHandleFinished(OnBitmapHandleFinishedListener bitmapHandleListener) {
        this.bitmapHandleListener = bitmapHandleListener;
    }

    /**
     * Both offscreen bitmaps are screen-sized ARGB_8888. dressCanvas writes into overlayBitmap, the
     * clothing layer, and picCanvas into picBitmap, the final image shown and exported.
     */
    private void initBitmaps() {

        //这里的宽高默认进行缩放处理，即 0.6
        requestOptions = new RequestOptions();
        requestOptions.priority(Priority.HIGH);
        requestOptions.d();
        // The default request size is 60% of the screen on each side, e.g. 648 x 1296 on a 1080 x
        // 2160 screen. loadDressBitmap sets the override again before every load.
        requestOptions.override((int) (width * smallScale), (int) (height * smallScale));


        dressCanvas = new Canvas();
        overlayBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        dressCanvas.setBitmap(overlayBitmap);

        picCanvas = new Canvas();
        picBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        picCanvas.setBitmap(picBitmap);
    }

    /**
     * Selected items load asynchronously: the slot is filled only when Glide delivers the bitmap,
     * and then the listener receives the whole dressBeans array. Unselected items empty their slot
     * at once and notify right away. The file name is the hash code of the item's prop_url inside
     * the category directory under FILES_COMMON_DIR, so it must match the name the file was stored
     * with.
     */
    private void loadDressBitmap(ResDressBean.ListBean dressBean, String dressDir, String logPrefix, int index) {
        if (dressBean.isSelectedOnDress()) {


            // The background is requested at full screen size. Other layers are requested at 60%
            // of the screen width with a 16:9 height, e.g. 648 x 1152 on a 1080-px-wide screen.
            // The shared requestOptions is changed right before apply, so each request carries the
            // size for its own slot.
            if (index == 0) {//bg 的大小
                requestOptions.override(width, height);
            } else {
                requestOptions.override((int) (width * smallScale), (int) (width * smallScale * 1.7777778f));
            }

            Glide
                    .with(context)
                    .asBitmap()
                    .load(AppConstants.FILES_COMMON_DIR + dressDir + File.separator + dressBean.getProp_url().hashCode())
                    .apply(requestOptions)
                    .into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                            Logger.debug(TAG, logPrefix + resource.getWidth() + " ;高：" + resource.getHeight());

                            dressBitmaps[index] = resource;
                            dressBeans[index] = dressBean;
                            if (bitmapHandleListener != null) {
                                bitmapHandleListener.onBitmapsHandled(dressBeans);
                            }
                        }
                    });
        } else {
            //未选中时清空该位置
            dressBitmaps[index] = null;
            dressBeans[index] = null;
            if (bitmapHandleListener != null) {
                bitmapHandleListener.onBitmapsHandled(dressBeans);
            }
        }
    }


    public Bitmap getPicBitmap() {
        return picBitmap;
    }

    /**
     * The redraw is posted once, 300 ms later, whether or not the Glide load has finished by then.
     * A load that lands afterwards appears only on a later invalidate.
     */
    public void showDress(ResDressBean.ListBean dressBean) {
        //延迟 300ms 后重绘
        setDressBitmap(dressBean);
        AppConstants.MAIN_HANDLER.postDelayed(this::invalidate, 300);
    }

    /**
     * Items are routed through setDressBitmap in list order, and a single redraw is posted 300 ms
     * after the loop.
     */
    public void setDressBitmaps(List<ResDressBean.ListBean> dressList) {
        for (int i = 0; i < dressList.size(); i++) {
            Logger.debug(TAG, "循环 i = " + i);
            setDressBitmap(dressList.get(i));
        }
        AppConstants.MAIN_HANDLER.postDelayed(this::invalidate, 300);
    }

    /**
     * Slot 0's background bitmap is kept, but dressBeans is replaced by a fresh array, so the
     * background's bean entry is dropped. No redraw or listener call follows.
     */
    public void clearDress() {
        for (int i = 0; i < dressBitmaps.length; i++) {
            if (i == 0) {//第0个背景
                continue;
            }
            dressBitmaps[i] = null;
        }
        dressBeans = new ResDressBean.ListBean[20];
    }


    @Override
    public void onDraw(Canvas canvas) {
        //不等于默认缩放比例时说明正在进行缩放动画
        Logger.debug(TAG, "mCurrentCanvasScaleFactor == CANVAS_SCALE_FACTOR_DEFAULT = " + (canvasScaleFactor == defaultScale));
        // During zoom the clothing layer is not redrawn. The existing overlayBitmap is only rescaled,
        // which avoids redrawing every layer on each frame; the final picture is cleared each time.
        picCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        // Float equality with defaultScale; only then is the overlay cleared and every clothing
        // slot repainted.
        if (canvasScaleFactor == defaultScale) {

            dressCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            for (int i = 0; i < dressBitmaps.length; i++) {

                Bitmap dressBitmap = dressBitmaps[i];
                // Slot 0 is the background, which is drawn separately into picCanvas below.
                if (dressBitmap == null || i == 0) {
                    continue;
                }

                // Each layer is drawn at a fixed top-centre spot for a 60%-wide image: width 1080
                // gives left = (1080 - 648) / 2 = 216, top 0.
                float left = (width - (width * smallScale)) / 2;

                dressCanvas.drawBitmap(dressBitmap, left, 0, null);
            }
        }
        Bitmap bitmap = dressBitmaps[0];
        if (bitmap != null) {
            picCanvas.save();
            // Scaling about (width / 2, 0) keeps the top centre fixed, so zooming grows the image
            // downward and to both sides. The background goes first so the overlay covers it.
            picCanvas.scale(baseScale, baseScale, width / 2f, 0.0f);
            picCanvas.drawBitmap(bitmap, 0, 0, null);
            picCanvas.restore();
        }
        picCanvas.save();
        picCanvas.scale(canvasScaleFactor, canvasScaleFactor, width / 2f, 0f);
        picCanvas.drawBitmap(overlayBitmap, 0, 0, null);
        picCanvas.restore();

        // The view shows the composed bitmap at its origin. getPicBitmap, exportPic and savePic
        // read this same bitmap, so they get whatever the last onDraw produced.
        canvas.drawBitmap(picBitmap, 0, 0, null);
    }

    /**
     * 生成 50x55dp 的缩略图并保存。
     *
     * @return 保存后的文件
     */
    public File exportPic() {
        // Saves the full picture, then scales it to 50 dp wide, keeping its aspect ratio, and
        // crops a 50 x 55 dp piece. With dp2px(50) = 150, dp2px(55) = 165 and a 1080 x 2340
        // picture, the scaled height is 150 / 1080 * 2340 = 325. The crop then starts at y = (325
        // - 150) / 2 = 87 and is 150 x 165.
        DressImageManager.getInstance().saveBitmap(picBitmap);
        Bitmap bitmap = Bitmap.createScaledBitmap(picBitmap, AppContextUtils.dp2px(50), (int) ((float) AppContextUtils.dp2px(50) / picBitmap.getWidth() * picBitmap.getHeight()), true);
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, (bitmap.getHeight() - AppContextUtils.dp2px(50)) / 2, AppContextUtils.dp2px(50), AppContextUtils.dp2px(55));
        return DressImageManager.getInstance().saveBitmapToFile(newBitmap);
    }

    public void savePic() {
        Logger.debug(TAG, "mPicBitmap2 的宽： " + picBitmap.getWidth() + " ; 高：" + picBitmap.getHeight());
        DressImageManager.getInstance().saveBitmapToGallery(context, picBitmap);
    }

    public void animateZoomTo(float targetScale) {
        // Starts from defaultScale rather than the current factor, so a zoom started mid-animation
        // jumps back to 1.5 first. A target of 2.0 ends with baseScale = 1 + (2.0 - 1.5) * 0.4 =
        // 1.2 after 200 ms.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(defaultScale, targetScale);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                canvasScaleFactor = (float) animation.getAnimatedValue();
                baseScale = initialScale + (canvasScaleFactor - defaultScale) * scaleStep;
                // zoomScale records the background scale reached while zooming in; the zoom-out
                // listener does not update it.
                zoomScale = baseScale;

                invalidate();
            }
        });
        valueAnimator.setDuration(200);
        valueAnimator.start();
    }

    public void animateZoomOut() {
        // Runs from the current factor back to 1.5. While it runs the overlay is only rescaled,
        // and onDraw repaints the overlay once a frame sees the factor equal to defaultScale.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(canvasScaleFactor, defaultScale);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                canvasScaleFactor = (float) animation.getAnimatedValue();
                Logger.debug(TAG, "开始缩小动画 mCurrentCanvasScaleFactor = " + canvasScaleFactor);
                // The same line as animateZoomTo, whatever target it reached; factor 1.5 gives
                // initialScale again.
                baseScale = initialScale + (canvasScaleFactor - defaultScale) * scaleStep;

                invalidate();
            }
        });
        valueAnimator.setDuration(200);
        valueAnimator.start();

    }

    public void setDressBitmap(ResDressBean.ListBean dressBean) {
        // The item's prop_type picks the slot index and directory, and a type that matches no
        // branch is ignored. Exclusive slots are cleared before loading, even when the item is
        // unselected. Trousers clear only skirt slot 7, not dress slot 11, and a dress leaves
        // trousers in slot 8.
        if (DressCategory.bg.getType().equals(dressBean.getProp_type())) {
            loadDressBitmap(dressBean, AppConstants.DRESS_DIR_BG, "Glide 加载的 背景装饰 图片宽是：", 0);
        } else if (DressCategory.role.getType().equals(dressBean.getProp_type())) {
            loadDressBitmap(dressBean, AppConstants.DRESS_DIR_ROLE, "Glide 加载的 人模 图片宽是：", 1);
        } else if (DressCategory.eyes.getType().equals(dressBean.getProp_type())) {
            loadDressBitmap(dressBean, AppConstants.DRESS_DIR_EYES, "Glide 加载的 眼睛 图片宽是：", 2);
        } else if (DressCategory.face_mask.getType().equals(dressBean.getProp_type())) {
            loadDressBitmap(dressBean, AppConstants.DRESS_DIR_FACE_MASK, "Glide 加载的 化妆 图片宽是：", 3);
        } else if (DressCategory.wanshi.getType().equals(dressBean.getProp_type())) {
            loadDressBitmap(dressBean, AppConstants.DRESS_DIR_WANSHI, "Glide 加载的 腕饰 图片宽是：", 4);
        } else if (DressCategory.socks.getType().equals(dressBean.getProp_type())) {
            loadDressBitmap(dressBean, AppConstants.DRESS_DIR_SOCKS, "Glide 加载的 袜子 图片宽是：", 5);
        } else if (DressCategory.shooes.getType().equals(dressBean.getProp_type())) {
            loadDressBitmap(dressBean, AppConstants.DRESS_DIR_SHOOES, "Glide 加载的 鞋子 图片宽是：", 6);
        } else if (DressCategory.xiaqun.getType().equals(dressBean.getProp_type())) {
            //下裙与裤子、连衣裙互斥
            dressBitmaps[8] = null;
            dressBeans[8] = null;
            dressBitmaps[11] = null;
            dressBeans[11] = null;
            loadDressBitmap(dressBean, AppConstants.DRESS_DIR_XIAQUN, "Glide 加载的 下裙 图片宽是：", 7);
        } else if (DressCategory.trousers.getType().equals(dressBean.getProp_type())) {
            //裤子与下裙互斥
            dressBitmaps[7] = null;
            dressBeans[7] = null;
            loadDressBitmap(dressBean, AppConstants.DRESS_DIR_TROUSERS, "Glide 加载的 裤子 图片宽是：", 8);
        } else if (DressCategory.jacket.getType().equals(dressBean.getProp_type())) {
            //上衣与外套、连衣裙互斥
            dressBitmaps[10] = null;
            dressBitmaps[11] = null;
            dressBeans[10] = null;
            dressBeans[11] = null;
            loadDressBitmap(dressBean, AppConstants.DRESS_DIR_JACKET, "Glide 加载的 上衣 图片宽是：", 9);
        } else if (DressCategory.outwear.getType().equals(dressBean.getProp_type())) {
            //外套与上衣、连衣裙互斥
            dressBitmaps[9] = null;
            dressBitmaps[11] = null;
            dressBeans[9] = null;
            dressBeans[11] = null;
            loadDressBitmap(dressBean, AppConstants.DRESS_DIR_OUTWEAR, "Glide 加载的 外套 图片宽是：", 10);
        } else if (DressCategory.lianyiqun.getType().equals(dressBean.getProp_type())) {
            //连衣裙与下裙、上衣、外套互斥
            dressBitmaps[7] = null;
            dressBitmaps[9] = null;
            dressBitmaps[10] = null;
            dressBeans[7] = null;
            dressBeans[9] = null;
            dressBeans[10] = null;
            loadDressBitmap(dressBean, AppConstants.DRESS_DIR_LIANYIQUN, "Glide 加载的 连衣裙 图片宽是：", 11);
        } else if (DressCategory.jinshi.getType().equals(dressBean.getProp_type())) {
            loadDressBitmap(dressBean, AppConstants.DRESS_DIR_JINSHI, "Glide 加载的 颈饰 图片宽是：", 12);
        } else if (DressCategory.bag.getType().equals(dressBean.getProp_type())) {
            loadDressBitmap(dressBean, AppConstants.DRESS_DIR_BAG, "Glide 加载的 包包 图片宽是：", 13);
        } else if (DressCategory.hair.getType().equals(dressBean.getProp_type())) {
            loadDressBitmap(dressBean, AppConstants.DRESS_DIR_HAIR, "Glide 加载的 头发 图片宽是：", 14);
        } else if (DressCategory.ershi.getType().equals(dressBean.getProp_type())) {
            loadDressBitmap(dressBean, AppConstants.DRESS_DIR_ERSHI, "Glide 加载的 耳饰 图片宽是：", 15);
        } else if (DressCategory.hairpin.getType().equals(dressBean.getProp_type())) {
            //头饰与帽子互斥
            dressBitmaps[17] = null;
            dressBeans[17] = null;
            loadDressBitmap(dressBean, AppConstants.DRESS_DIR_HAIRPIN, "Glide 加载的 头饰 图片宽是：", 16);
        } else if (DressCategory.hat.getType().equals(dressBean.getProp_type())) {
            //帽子与头饰互斥
            dressBitmaps[16] = null;
            dressBeans[16] = null;
            loadDressBitmap(dressBean, AppConstants.DRESS_DIR_HAT, "Glide 加载的 帽子 图片宽是：", 17);
        } else if (DressCategory.glasses.getType().equals(dressBean.getProp_type())) {
            loadDressBitmap(dressBean, AppConstants.DRESS_DIR_GLASSES, "Glide 加载的 眼镜 图片宽是：", 18);
        } else if (DressCategory.text.getType().equals(dressBean.getProp_type())) {
            loadDressBitmap(dressBean, AppConstants.DRESS_DIR_TEXT, "Glide 加载的 文字 图片宽是：", 19);
        }
    }


    /**
     * Called on each slot change with the dressBeans field itself, whose empty slots are null.
     * clearDress later swaps the field for a new array, so an array reference kept by a listener
     * stops tracking it.
     */
    public interface OnBitmapHandleFinishedListener {
        void onBitmapsHandled(ResDressBean.ListBean[] dressBeans);
    }

}
