/*
 * The inner adapter reads the shared models, bannerLoader and onItemClickListener fields, but at
 * different times. The loader is used only when a page is made, so setBannerData and
 * setBannerLoader notify the adapter to rebuild every page. The listener is looked up at each tap,
 * so setOnItemClickListener needs no rebuild and reaches pages already shown.
 */
package com.evvenia.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the XBanner library (not served by Maven Central), with only what the app calls.
 * Swipeable banner: one ImageView page per model, filled by the caller's BannerLoader, and a tap
 * on a page is reported to the OnItemClickListener.
 */
public class XBanner extends FrameLayout {

    public ViewPager viewPager;
    public List<Object> models = new ArrayList<>();
    public BannerLoader bannerLoader;
    public OnItemClickListener onItemClickListener;

    public XBanner(Context context) {
        this(context, null);
    }

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.setAdapter(new BannerAdapter());
    }

    public void setBannerData(List<?> data) {
        models.clear();
        models.addAll(data);
        viewPager.getAdapter().notifyDataSetChanged();
    }

    /**
     * Sets how each page's model is shown; pages already made are loaded again with it.
     */
    public void setBannerLoader(BannerLoader bannerLoader) {
        this.bannerLoader = bannerLoader;
        viewPager.getAdapter().notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            final Object model = models.get(position);
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (bannerLoader != null) {
                bannerLoader.loadBanner(XBanner.this, model, imageView, position);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(XBanner.this, model, v, position);
                    }
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Pages are rebuilt on every data or loader change.
            return POSITION_NONE;
        }
    }

    public interface BannerLoader {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(XBanner banner, Object model, View view, int position);
    }
}
