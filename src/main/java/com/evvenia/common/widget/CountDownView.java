/*
 * A text view used as a countdown button. start runs a CountDownTimer that disables the view on
 * each one-second tick and re-enables it when time runs out. Whole seconds left go to an optional
 * TickListener, and completion goes to an optional FinishListener. setDownCount builds a new timer
 * of the given length, so it has to be called before start for the new length to apply.
 */
package com.evvenia.common.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CountDownView extends AppCompatTextView {
    public static final int DEFAULT_DOWN_COUNT = 60;
    /**
     * Declared before timer, so the timer's initializer reads 60 from it.
     */
    public int downCount = DEFAULT_DOWN_COUNT;
    public TickListener tickListener;
    public FinishListener finishListener;
    /**
     * Built with the default of 60 seconds, at 1 second per tick; setDownCount replaces it.
     */
    public CountDownTimer timer = new CountDownTimer(downCount * 1000, 1000L) {
        @Override
        public void onTick(long millisUntilFinished) {
            setEnabled(false);
            if (tickListener != null) {
                // Integer division floors, so 59400 ms left is reported as 59.
                tickListener.onTick(millisUntilFinished / 1000L);
            }
        }

        @Override
        public void onFinish() {
            setEnabled(true);
            if (finishListener != null) {
                finishListener.onFinish();
            }
        }
    };

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void start() {
        timer.start();
    }

    public void stop() {
        // CountDownTimer.cancel does not call onFinish, so the view keeps the enabled state its
        // last tick set.
        timer.cancel();
    }

    /**
     * 设置倒计时时间
     */
    public void setDownCount(int downCount) {
        this.downCount = downCount;
        // A timer's duration is fixed when it is built, so a new one of this length takes over
        // the same tick and finish handling.
        CountDownTimer ticks = timer;
        // The 1000L keeps the multiplication in long. The new timer calls the previous timer's
        // callbacks, so listeners are read at tick time and later listener changes still apply.
        timer = new CountDownTimer(downCount * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                ticks.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                ticks.onFinish();
            }
        };
    }

    /**
     * 设置时间变化时间的监听
     */
    public void setTickChangeListener(TickListener tickListener) {
        this.tickListener = tickListener;
    }

    /**
     * 设置倒计时结束的监听
     */
    public void setTickFinishListener(FinishListener finishListener) {
        this.finishListener = finishListener;
    }

    public interface TickListener {
        void onTick(long seconds);
    }

    public interface FinishListener {
        void onFinish();
    }
}
