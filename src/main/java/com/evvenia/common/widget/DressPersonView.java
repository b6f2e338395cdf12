/*
 * Composes a dressed figure from twenty bitmap slots and draws the result full-screen.
 * setDressBitmap maps an item's prop type to a fixed slot and clears the slots it cannot be
 * combined with. loadDressBitmap then decodes the item's file through Glide asynchronously, stores
 * the bitmap and bean in that slot, redraws and notifies the listener. onDraw merges slots 1 to 19
 * into overlayBitmap, draws the slot 0 background and that overlay into picBitmap at their own
 * scales, and copies picBitmap to the view. The two animations move currentScale and baseScale
 * together, and picBitmap is what savePicture and exportPicture write out.
 */
package com.evvenia.common.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dress.core.Constants;
import com.dress.core.model.PropType;
import com.dress.core.util.BitmapUtil;
import com.dress.core.util.LogUtil;
import com.dress.core.util.ScreenUtil;
import com.evvenia.common.bean.ResDressBean;

import java.io.File;
import java.util.List;

public class DressPersonView extends View {

    public static final String TAG = "aaaaa" + DressPersonView.class.getSimpleName();
    /**
     * Indexed by slot: 0 is the background and 1 to 19 are items. Slots are drawn in index order,
     * so a higher slot covers a lower one. layers and beans share indices.
     */
    public Bitmap[] layers;
    public ResDressBean.ListBean[] beans;
    public OnBitmapHandleFinishedListener listener;
    public Context context;
    public RequestOptions requestOptions;//glide 的 基本配置
    /**
     * Scale of the merged overlay in onDraw. It starts at defaultScale and is changed only by the
     * two animate methods.
     */
    public float currentScale;//当前的缩放比例
    /**
     * Screen size read once at construction. Both working bitmaps are allocated at this size, and
     * onDraw copies picBitmap to the view at its top-left corner with no further scaling.
     */
    public final int canvasWidth = ScreenUtil.getScreenWidth();//画布的宽
    public final int canvasHeight = ScreenUtil.getScreenHeight();//画布的高
    public final int defaultWidth = 1530;
    public final int defaultHeight = 2720;
    /**
     * Items are requested at this fraction of canvasWidth and offset by half the leftover width.
     * On a 1080-wide screen that gives items 648 wide placed at x 216.
     */
    public final float scaleRatio=0.6f;//衣装图层相对画布的比例
    public final float defaultScale = 1.5f;//默认的缩放 倍数
    public Canvas tempCanvas;//合并图层的画布
    public Bitmap overlayBitmap;//合并后的图层 图片
    public Canvas picCanvas;//合并 背景 与 overlayBitmap 的画布
    public Bitmap picBitmap;//合并 背景 与 overlayBitmap 后的图片
    public final float minScale = 1f;
    /**
     * Scale of the background layer. It is 1 while the overlay is at defaultScale and follows the
     * line set in the animate methods.
     */
    public float baseScale = 1f;
    /**
     * Copy of baseScale written only by animateScale. animateToDefaultScale leaves it unchanged.
     */
    public float zoomScale = 1f;
    public float scaleStep = 0.4f;//背景图层随缩放变化的系数
    public DressPersonView(Context context) {
        this(context, null);
    }

    public DressPersonView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Both shorter constructors chain here with defStyleAttr -1. Twenty entries match slots 0 to
     * 19 used by setDressBitmap.
     */
    public DressPersonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        currentScale = defaultScale;
        layers = new Bitmap[20];
        beans = new ResDressBean.ListBean[20];
        this.context = context;
        initCanvases();
        LogUtil.log(TAG, "默认 的宽： " + canvasWidth + " ; 高：" + canvasHeight);
    }

    /**
     * 封装画布和图层操作
     */
    private void initCanvases() {
        //Glide
        requestOptions = new RequestOptions();
        requestOptions.priority(Priority.HIGH);//优先级
        requestOptions.b();
        // This override size is replaced before every load in loadDressBitmap, which sets it per
        // slot.
        requestOptions.override((int) (canvasWidth * scaleRatio), (int) (canvasHeight * scaleRatio));
        //合并图层后的图片
        tempCanvas = new Canvas();
        // tempCanvas draws into overlayBitmap and picCanvas into picBitmap, so onDraw composes
        // off-screen before touching the view canvas. At 1080x2340 and 4 bytes per pixel, each
        // buffer is about 10 MB and is reused on every frame.
        overlayBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
        tempCanvas.setBitmap(overlayBitmap);
        //合并 overlayBitmap 后的图片
        picCanvas = new Canvas();
        picBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
        picCanvas.setBitmap(picBitmap);
    }

    @Override
    public void onDraw(Canvas canvas) {
        LogUtil.log(TAG, "mCurrentCanvasScaleFactor == CANVAS_SCALE_FACTOR_DEFAULT = " + (currentScale == defaultScale));
        // The overlay is rebuilt only at the default scale. While the scale differs, the last
        // merged overlay is reused, so layer changes made then do not appear until the scale
        // returns to 1.5. The picture itself is cleared on every frame.
        //(0)清空两块画布
        picCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        if (currentScale == defaultScale) {
            tempCanvas.drawColor(0, PorterDuff.Mode.CLEAR);


            // Slot 0 is left out here because the background is scaled separately by baseScale.
            for (int i = 0; i < layers.length; i++) {
                Bitmap bitmap = layers[i];
                if (bitmap != null) {
                    //（1）在 tempCanvas 上画除背景外的所有图层
                    if (i != 0) {
                        //图片居中
                        //画出所有的衣服等 ；跳过背景(索引为0)
                        tempCanvas.drawBitmap(bitmap, (canvasWidth - canvasWidth * scaleRatio) / 2,0, null);
                    }
                }
            }
        }
        //(2)在 picCanvas 上画背景图层
        Bitmap bgBitmap = layers[0];
        // The background is scaled about the top-centre point, so its top edge stays fixed while
        // it grows down and to both sides. At baseScale 1.2, a canvas-wide background on a 1080
        // canvas spans x -108 to 1188.
        if (bgBitmap != null) {
            picCanvas.save();
            //背景图层按 baseScale 缩放
            picCanvas.scale(baseScale, baseScale, canvasWidth / 2f, 0);
            picCanvas.drawBitmap(bgBitmap, 0, 0, null);
            picCanvas.restore();
        }
        //(3)在 picCanvas 上，将 overlayBitmap 按照设置的 currentScale 画出
        picCanvas.save();
        //图片每次都以画布水平中点为中心 开始缩放
        picCanvas.scale(currentScale, currentScale, canvasWidth / 2f, 0);
        // At the default 1.5, an item drawn at x 216 with width 648 on a 1080 canvas lands from x
        // 54 to 1026.
        picCanvas.drawBitmap(overlayBitmap, 0, 0, null);
        picCanvas.restore();
        //(4) 直接 在 自定义 View 画布上 画 picBitmap
        canvas.drawBitmap(picBitmap, 0, 0, null);
    }

    /**
     * Returns the working buffer itself, which the next onDraw clears and redraws.
     */
    public Bitmap getPicBitmap() {
        return picBitmap;
    }

    /**
     * 衣装 bitmap 的设置
     */
    public void setDressBitmap(final ResDressBean.ListBean dressBean) {

        // The chain compares each PropType string with getProp_type in turn, and an unmatched type
        // changes nothing. Before loading, some branches empty slots at once: xiaqun clears 8 and
        // 11; trousers clears 7; jacket clears 10 and 11; outwear clears 9 and 11; lianyiqun
        // clears 7, 9 and 10; hairpin and hat clear each other. These cleared slots are not
        // reported to the listener until the new item's own load or clear reports.
        if (PropType.bg.getType().equals(dressBean.getProp_type())) {//背景
            //windowheight=2720；windowwidth=1530
            loadDressBitmap(dressBean, Constants.BG_DIR, "Glide 加载的 背景装饰 图片宽是：", 0);

        } else if (PropType.role.getType().equals(dressBean.getProp_type())) {//人模
            loadDressBitmap(dressBean, Constants.ROLE_DIR, "Glide 加载的 人模 图片宽是：", 1);

        } else if (PropType.eyes.getType().equals(dressBean.getProp_type())) {//眼睛
            loadDressBitmap(dressBean, Constants.EYES_DIR, "Glide 加载的 眼睛 图片宽是：", 2);

        } else if (PropType.face_mask.getType().equals(dressBean.getProp_type())) {//化妆
            loadDressBitmap(dressBean, Constants.FACE_MASK_DIR, "Glide 加载的 化妆 图片宽是：", 3);

        } else if (PropType.wanshi.getType().equals(dressBean.getProp_type())) {//腕饰
            loadDressBitmap(dressBean, Constants.WANSHI_DIR, "Glide 加载的 腕饰 图片宽是：", 4);

        } else if (PropType.socks.getType().equals(dressBean.getProp_type())) {//袜子
            loadDressBitmap(dressBean, Constants.SOCKS_DIR, "Glide 加载的 袜子 图片宽是：", 5);

        } else if (PropType.shooes.getType().equals(dressBean.getProp_type())) {//鞋子
            loadDressBitmap(dressBean, Constants.SHOOES_DIR, "Glide 加载的 鞋子 图片宽是：", 6);

        } else if (PropType.xiaqun.getType().equals(dressBean.getProp_type())) {//下裙

            //连衣裙、外套、上衣、裤子，下裙
            layers[8] = null;/*清空裤子*/
            beans[8] = null;/*清空裤子*/
            layers[11] = null;/*清空连衣裙*/
            beans[11] = null;/*清空连衣裙*/
            loadDressBitmap(dressBean, Constants.XIAQUN_DIR, "Glide 加载的 下裙 图片宽是：", 7);

        } else if (PropType.trousers.getType().equals(dressBean.getProp_type())) {//裤子

            //连衣裙、外套、上衣、裤子，下裙
            layers[7] = null;/*清空 下裙*/
            beans[7] = null;/*清空 下裙*/
            loadDressBitmap(dressBean, Constants.TROUSERS_DIR, "Glide 加载的 裤子 图片宽是：", 8);

        } else if (PropType.jacket.getType().equals(dressBean.getProp_type())) {//上衣

            //连衣裙、外套、上衣、裤子，下裙
            layers[10] = null;/*清空外套*/
            layers[11] = null;/*清空连衣裙*/
            beans[10] = null;/*清空外套*/
            beans[11] = null;/*清空连衣裙*/
            loadDressBitmap(dressBean, Constants.JACKET_DIR, "Glide 加载的 上衣 图片宽是：", 9);

        } else if (PropType.outwear.getType().equals(dressBean.getProp_type())) {//外套

            //连衣裙、外套、上衣、裤子，下裙
            layers[9] = null;/*清空上衣*/
            layers[11] = null;/*清空连衣裙*/
            beans[9] = null;/*清空上衣*/
            beans[11] = null;/*清空连衣裙*/
            loadDressBitmap(dressBean, Constants.OUTWEAR_DIR, "Glide 加载的 外套 图片宽是：", 10);

        } else if (PropType.lianyiqun.getType().equals(dressBean.getProp_type())) {//连衣裙

            //连衣裙、外套、上衣、裤子，下裙
            layers[7] = null;/*清空下裙*/
            layers[9] = null;/*清空上衣*/
            layers[10] = null;/*清空外套*/
            beans[7] = null;/*清空下裙*/
            beans[9] = null;/*清空上衣*/
            beans[10] = null;/*清空外套*/

            loadDressBitmap(dressBean, Constants.LIANYIQUN_DIR, "Glide 加载的 连衣裙 图片宽是：", 11);

        } else if (PropType.jinshi.getType().equals(dressBean.getProp_type())) {//颈饰
            loadDressBitmap(dressBean, Constants.JINSHI_DIR, "Glide 加载的 颈饰 图片宽是：", 12);
        } else if (PropType.bag.getType().equals(dressBean.getProp_type())) {//包包
            loadDressBitmap(dressBean, Constants.BAG_DIR, "Glide 加载的 包包 图片宽是：", 13);
        } else if (PropType.hair.getType().equals(dressBean.getProp_type())) {//头发
            loadDressBitmap(dressBean, Constants.HAIR_DIR, "Glide 加载的 头发 图片宽是：", 14);
        } else if (PropType.ershi.getType().equals(dressBean.getProp_type())) {//耳饰
            loadDressBitmap(dressBean, Constants.ERSHI_DIR, "Glide 加载的 耳饰 图片宽是：", 15);
        } else if (PropType.hairpin.getType().equals(dressBean.getProp_type())) {//头饰

            layers[17] = null;/*清空 帽子*/
            beans[17] = null;/*清空 帽子*/

            loadDressBitmap(dressBean, Constants.HAIRPIN_DIR, "Glide 加载的 头饰 图片宽是：", 16);
        } else if (PropType.hat.getType().equals(dressBean.getProp_type())) {//帽子

            layers[16] = null;/*清空 头饰*/
            beans[16] = null;/*清空 头饰*/

            loadDressBitmap(dressBean, Constants.HAT_DIR, "Glide 加载的 帽子 图片宽是：", 17);
        } else if (PropType.glasses.getType().equals(dressBean.getProp_type())) {//眼镜
            loadDressBitmap(dressBean, Constants.GLASSES_DIR, "Glide 加载的 眼镜 图片宽是：", 18);

        } else if (PropType.text.getType().equals(dressBean.getProp_type())) {//文字
            loadDressBitmap(dressBean, Constants.TEXT_DIR, "Glide 加载的 文字 图片宽是：", 19);

        }

    }

    /**
     * 设置每个装饰处理完成后的回调
     */
    public void setOnBitmapHandleFinished(OnBitmapHandleFinishedListener listener) {
        this.listener = listener;
    }

    /**
     * dress 数据处理完成后的回调
     */
    public interface OnBitmapHandleFinishedListener {
        void onBitmapHandled(ResDressBean.ListBean[] dressBeans);
    }

    /**
     * Glide 加载 storage 目录下 的 装饰图片
     */
    private void loadDressBitmap(final ResDressBean.ListBean dressBean, String storage, final String logPrefix, final int index) {
        // Only a selected item is loaded. An unselected one empties its own slot at once and
        // reports, which is how an item is taken off.
        if (dressBean.isSelectedOnDress()) {//服装选中后自动 显示到画布上
            if (index == 0) {/*背景*/
                requestOptions.override(canvasWidth, canvasHeight);
            } else {/*时装穿着*/
                // Items are requested at 0.6 of the width in a 9:16 shape, 648 by 1152 on a
                // 1080-wide screen, while the background requests the full canvas.
                requestOptions.override((int) (canvasWidth * scaleRatio), (int) (canvasWidth * scaleRatio * (16f / 9)));
            }

            // The file read is the type's directory under DRESS_STORAGE_DIR, named by the hash
            // code of prop_url. No failure callback is overridden, so a failed load leaves the
            // slot as it was and the listener is not called.
            Glide.with(context)
                    .asBitmap()
                    .load(Constants.DRESS_STORAGE_DIR + storage + File.separator + dressBean.getProp_url().hashCode())
                    .apply(requestOptions)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                            LogUtil.log(TAG, logPrefix + bitmap.getWidth() + " ;高：" + bitmap.getHeight());


                            // Each callback writes only its own slot, so loads that finish out of
                            // order still end up on the right layer.
                            layers[index] = bitmap;//根据 穿着类型 向第几层 放 bitmap
                            beans[index] = dressBean;
                            // The new layer becomes visible only when currentScale is at the
                            // default, since onDraw rebuilds the overlay only then.
                            invalidate();
                            // The listener gets the beans array itself, which later loads keep
                            // writing into.
                            if (listener != null)
                                listener.onBitmapHandled(beans);

                        }
                    });
        } else {
            layers[index] = null;
            beans[index] = null;
            if (listener != null)
                listener.onBitmapHandled(beans);
        }
    }

    /**
     * 清空衣装
     */
    public void clearLayers() {
        // The background bitmap is kept, but beans is replaced with a fresh array, so the
        // background's bean is dropped while its image stays. No redraw or listener call happens
        // here.
        for (int i = 0; i < layers.length; i++) {
            if (i != 0) {/*保留 背景图层*/
                layers[i] = null;
            }
        }
        beans = new ResDressBean.ListBean[20];
    }

    /**
     * 动画恢复到默认的缩放比例
     */
    public void animateToDefaultScale() {
        // Runs linearly for 300 ms from the present currentScale to 1.5. Once currentScale equals
        // 1.5 again, onDraw rebuilds the overlay with any layers changed in the meantime.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(currentScale, defaultScale);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentScale = (float) animation.getAnimatedValue();
                LogUtil.log(TAG, "开始缩小动画 mCurrentCanvasScaleFactor = " + currentScale);

                // This reverses animateScale along the same line, whatever scale it reached; at
                // currentScale 1.5 baseScale is back to 1.0.
                baseScale=minScale+scaleStep*(currentScale-defaultScale);

                invalidate();
            }
        });
        valueAnimator.setDuration(300);
        valueAnimator.start();
    }


    /**
     * 从默认的缩放比例 动画缩放到 scaleFactor
     */
    public void animateScale(float scaleFactor) {

        // Always starts from 1.5 rather than the current value, so calling it while zoomed jumps
        // back to 1.5 on the first frame. A scaleFactor below 1.5 shrinks both layers; 1.0 gives
        // baseScale 0.8.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(defaultScale, scaleFactor);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentScale = (float) animation.getAnimatedValue();
                // The background zooms at 40% of the overlay's rate. A scaleFactor of 2 gives
                // baseScale 1 + 0.4*0.5 = 1.2.
                baseScale=minScale+scaleStep*(currentScale-defaultScale);
                zoomScale=baseScale;
                invalidate();
            }
        });
        valueAnimator.setDuration(300);
        valueAnimator.start();
    }

    /**
     * 保存合成后的图片
     */
    public void savePicture() {
        // Writes picBitmap as it stands after the last onDraw. Nothing is recomposed here, so a
        // load finished since that frame is not included.
        LogUtil.log(TAG, "mPicBitmap2 的宽： " + picBitmap.getWidth() + " ; 高：" + picBitmap.getHeight());
        BitmapUtil.getInstance().saveToAlbum(context,picBitmap);
    }

    /**
     * 批量设置装饰，并延迟重绘
     */
    public void setDressBeans(List<ResDressBean.ListBean> dressBeans) {
        // Each item starts its own asynchronous load. The posted invalidate runs 300 ms later
        // whether or not those loads have finished, and each finished load also redraws on its
        // own.
        for (int i = 0; i < dressBeans.size(); i++) {
            LogUtil.log(TAG, "循环 i = " + i);
            setDressBitmap(dressBeans.get(i));
        }
        Constants.MAIN_HANDLER.postDelayed(this::invalidate,300);
    }

    /**
     * 设置单个装饰，并延迟重绘
     */
    public void setDressBean(ResDressBean.ListBean dressBean) {
        // Same as setDressBeans, for a single item.
        setDressBitmap(dressBean);
        Constants.MAIN_HANDLER.postDelayed(this::invalidate,300);
    }

    /**
     * 保存图片并返回保存的 File
     */
    public File exportPicture() {
        // Saves the full picture, then builds a thumbnail. picBitmap is scaled to 50 dp wide,
        // keeping its aspect, and a 50 by 55 dp piece is cut from y (height - 50 dp) / 2. With 50
        // dp = 150 px and a 1080x2340 picture, the scaled bitmap is 150x325 and the cut runs from
        // y 87 for 165 px. Only the thumbnail's file is returned.
        BitmapUtil.getInstance().savePicture(picBitmap);
        Bitmap bitmap = Bitmap.createScaledBitmap(picBitmap, ScreenUtil.dp2px(50), (int) ((float) ScreenUtil.dp2px(50) / picBitmap.getWidth() * picBitmap.getHeight()), false);
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, (bitmap.getHeight() - ScreenUtil.dp2px(50)) / 2, ScreenUtil.dp2px(50), ScreenUtil.dp2px(55));

        return BitmapUtil.getInstance().saveToFile(newBitmap);
    }


}
