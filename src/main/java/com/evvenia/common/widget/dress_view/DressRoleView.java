package com.evvenia.common.widget.dress_view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import com.evvenia.common.bean.ResDressBean;

import app.base.AppConstants;
import app.base.DimensionConstants;
import app.model.enums.DressCategory;
import app.util.AppContextUtils;
import app.util.DressImageManager;
import app.util.Logger;

import java.util.Arrays;
import java.util.List;

/**
 * The role layer: the role and its worn items, one slot per category, drawn in slot order into
 * mRoleBitmap (0.6 of the screen width, 16:9 tall), so a later slot is painted over an earlier one.
 */
public class DressRoleView extends View {
    public static final String TAG = AppConstants.TAG_PREFIX + DressRoleView.class.getSimpleName();

    /**
     * The category of each slot, in drawing order.
     */
    private static final DressCategory[] SLOT_TYPES = {
            DressCategory.role, DressCategory.eyes, DressCategory.face_mask, DressCategory.wanshi,
            DressCategory.socks, DressCategory.shooes, DressCategory.xiaqun, DressCategory.trousers,
            DressCategory.jacket, DressCategory.outwear, DressCategory.lianyiqun, DressCategory.jinshi,
            DressCategory.bag, DressCategory.hair, DressCategory.ershi, DressCategory.hairpin,
            DressCategory.hat, DressCategory.glasses
    };
    /**
     * Must match SLOT_TYPES index by index; a new category goes in at the same position in all
     * three arrays.
     */
    private static final String[] SLOT_DIRS = {
            AppConstants.DRESS_ROLE_DIR, AppConstants.DRESS_EYES_DIR, AppConstants.DRESS_FACE_MASK_DIR, AppConstants.DRESS_WANSHI_DIR,
            AppConstants.DRESS_SOCKS_DIR, AppConstants.DRESS_SHOES_DIR, AppConstants.DRESS_XIAQUN_DIR, AppConstants.DRESS_TROUSERS_DIR,
            AppConstants.DRESS_JACKET_DIR, AppConstants.DRESS_OUTWEAR_DIR, AppConstants.DRESS_LIANYIQUN_DIR, AppConstants.DRESS_JINSHI_DIR,
            AppConstants.DRESS_BAG_DIR, AppConstants.DRESS_HAIR_DIR, AppConstants.DRESS_ERSHI_DIR, AppConstants.DRESS_HAIRPIN_DIR,
            AppConstants.DRESS_HAT_DIR, AppConstants.DRESS_GLASSES_DIR
    };
    /**
     * Slots emptied when an item is worn in the slot of the same index: 下裙与裤子、连衣裙互斥，
     * 上衣、外套、连衣裙互斥，头饰与帽子互斥.
     */
    private static final int[][] SLOT_EXCLUDES = {
            {}, {}, {}, {}, {}, {}, {7, 10}, {6}, {9, 10}, {8, 10}, {6, 8, 9}, {}, {}, {}, {}, {16}, {15}, {}
    };

    private final int roleWidth = (int) (AppContextUtils.getScreenWidth() * 0.6f);
    /**
     * 1.7777778 is 16/9: a 1080 px screen gives 648 by 1152.
     */
    private final int roleHeight = (int) (roleWidth * 1.7777778f);

    /**
     * Both arrays are indexed like SLOT_TYPES; index 0 holds the role.
     */
    private final Bitmap[] dressBitmaps = new Bitmap[SLOT_TYPES.length];
    private final ResDressBean.ListBean[] dressBeans = new ResDressBean.ListBean[SLOT_TYPES.length];
    /**
     * Created at the first update, then reused; onDraw paints it as is.
     */
    public Bitmap mRoleBitmap;
    private OnRoleDressListener roleDressListener;

    public DressRoleView(Context context) {
        this(context, null);
    }

    public DressRoleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 穿上或脱下一件道具（按 isSelectedOnDress）
     */
    public void setDress(ResDressBean.ListBean bean) {
        putDress(bean);
        onDressUpdated();
    }

    public void setDressList(List<ResDressBean.ListBean> beans) {
        Arrays.fill(dressBitmaps, 1, dressBitmaps.length, null); // a role's outfit replaces all but the role
        Arrays.fill(dressBeans, 1, dressBeans.length, null);
        // Items apply in list order, so of two rival items the later one wins.
        for (ResDressBean.ListBean bean : beans) {
            putDress(bean);
        }
        onDressUpdated();
    }

    /**
     * Puts a selected item in its slot, emptying the rival slots, or empties the slot of an
     * unselected one. Items of other categories (background, text) are ignored.
     */
    private void putDress(ResDressBean.ListBean bean) {
        // Only the first slot of the item's category is used; the loop returns after it.
        for (int i = 0; i < SLOT_TYPES.length; i++) {
            if (!SLOT_TYPES[i].getType().equals(bean.getProp_type())) {
                continue;
            }
            if (bean.isSelectedOnDress()) {
                // Indices into SLOT_TYPES: wearing xiaqun (6) empties trousers (7) and lianyiqun
                // (10). Reordering SLOT_TYPES breaks these.
                for (int excluded : SLOT_EXCLUDES[i]) {
                    dressBitmaps[excluded] = null;
                    dressBeans[excluded] = null;
                }
                // Rivals are emptied first. If the file is missing, the bitmap is null while
                // dressBeans still holds the item, so it is reported but not drawn.
                dressBitmaps[i] = loadBitmap(SLOT_DIRS[i], bean);
                dressBeans[i] = bean;
            } else {
                //未选中时清空该位置
                dressBitmaps[i] = null;
                dressBeans[i] = null;
            }
            return;
        }
    }

    /**
     * Reads the downloaded file of the item, scaled to the role size; null if it is not there yet.
     */
    private Bitmap loadBitmap(String dir, ResDressBean.ListBean bean) {
        // The file name is the decimal String.hashCode of prop_url, which may start with a minus
        // sign.
        String path = DressImageManager.getInstance().getFile(dir, "" + bean.getProp_url().hashCode()).getAbsolutePath();
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            Logger.debug(TAG, "装扮图片不存在：" + path);
            return null;
        }
        // Every layer is stretched to the role size so the slots line up; a source that is not
        // 9:16 is distorted.
        return Bitmap.createScaledBitmap(bitmap, roleWidth, roleHeight, true);
    }

    /**
     * Redraws mRoleBitmap from the slots and reports them.
     */
    private void onDressUpdated() {
        if (mRoleBitmap == null) {
            // Sized once; roleWidth and roleHeight are final, so the bitmap always fits.
            mRoleBitmap = Bitmap.createBitmap(roleWidth, roleHeight, Bitmap.Config.ARGB_8888);
        }
        // Clears to transparent so that an item taken off does not stay painted.
        mRoleBitmap.eraseColor(0);
        Canvas canvas = new Canvas(mRoleBitmap);
        Rect rect = new Rect(0, 0, roleWidth, roleHeight);
        // Slot order is paint order, so glasses come last, over everything.
        for (Bitmap bitmap : dressBitmaps) {
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, null, rect, null);
            }
        }
        invalidate();

        if (roleDressListener != null) {
            // The listener gets the view's own array, which the next change overwrites.
            roleDressListener.onDressChanged(dressBeans);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's specs; the view is always the role size.
        setMeasuredDimension(roleWidth, roleHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn before the first dress update.
        if (mRoleBitmap != null) {
            canvas.drawBitmap(mRoleBitmap, 0, 0, null);
        }
    }

    /**
     * Scales from 1 to 1/ratio about the centre while the group fills the screen, as DressBgView.animateEnlarge does.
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
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(this, "scaleX", from, to),
                ObjectAnimator.ofFloat(this, "scaleY", from, to));
        // 200 ms, linear, about the view centre, which is the default pivot.
        animatorSet.setDuration(200);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.start();
    }

    public void setOnRoleDressListener(OnRoleDressListener roleDressListener) {
        this.roleDressListener = roleDressListener;
    }

    /**
     * 人物装扮变化时回调，传入各位置当前的道具（空位置为 null）
     */
    public interface OnRoleDressListener {
        void onDressChanged(ResDressBean.ListBean[] dressedBean);
    }
}
