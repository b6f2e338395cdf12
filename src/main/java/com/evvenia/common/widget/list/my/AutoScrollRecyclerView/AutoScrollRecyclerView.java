/*
 * Turns a RecyclerView into a display-only loop. Every touch is consumed, so the user cannot drag
 * or fling it. Whenever scrolling comes to rest with the last item on screen, it jumps back to the
 * top and smooth-scrolls toward the end again. Its layout manager must be an
 * AutoScrollLinearLayoutManager, because the code casts to that type.
 */
package com.evvenia.common.widget.list.my.AutoScrollRecyclerView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class AutoScrollRecyclerView extends RecyclerView {

    public AutoScrollRecyclerView(Context context) {
        super(context);
    }

    public AutoScrollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoScrollRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Returning true here and from onInterceptTouchEvent swallows every event, including those
        // meant for child views.
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return true;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only the idle state matters. The cast below throws if another layout manager type is
        // set.
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            //先获得recyclerView的layoutManager
            AutoScrollLinearLayoutManager layoutManager = (AutoScrollLinearLayoutManager) getLayoutManager();
            if (layoutManager == null) {
                return;
            }
            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            int itemCount = layoutManager.getItemCount();
            // once the end of the list is reached, jump back to the start and scroll again
            if (lastVisibleItemPosition == itemCount - 1 && layoutManager.findFirstVisibleItemPosition() > 0) {
                // With 10 items and 4 on screen, this runs once positions 6 to 9 are visible. If
                // every item fits on screen, the first visible position is 0, so the loop never
                // starts.
                layoutManager.scrollToPosition(0);
                // Scrolling stops at the list end, so the next idle state triggers this branch
                // again.
                smoothScrollToPosition(itemCount);
            }
        }
    }
}
