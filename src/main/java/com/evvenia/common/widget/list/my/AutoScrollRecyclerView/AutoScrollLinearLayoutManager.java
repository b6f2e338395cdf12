/*
 * Makes smooth scrolls run far slower than the LinearLayoutManager default. Each
 * smoothScrollToPosition call builds a fresh LinearSmoothScroller that asks this manager which way
 * the target lies and uses a fixed per-pixel time. The three constructors only pass their
 * arguments to the superclass.
 */
package com.evvenia.common.widget.list.my.AutoScrollRecyclerView;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class AutoScrollLinearLayoutManager extends LinearLayoutManager {
    public AutoScrollLinearLayoutManager(Context context) {
        super(context);
    }

    public AutoScrollLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public AutoScrollLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A new scroller for each request; startSmoothScroll stops any scroll still running before
        // this one begins.
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Nullable
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Delegates to LinearLayoutManager, which takes orientation and reverseLayout into
                // account when giving the direction.
                return AutoScrollLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }

            /***
             * 调整滑动速度
             */
            @Override
            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // The result is milliseconds per pixel. At density 2.0 this gives 11 ms per pixel,
                // so 1000 px takes 11 s, while the default of 25 ms per inch at 320 dpi is about
                // 0.08 ms per pixel.
                return 22f / displayMetrics.density;
            }
        };
        // The target has to be set before startSmoothScroll, because the scroller reads it once it
        // starts.
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
