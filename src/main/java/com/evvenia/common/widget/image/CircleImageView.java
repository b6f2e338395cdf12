/*
 * Extends the circleimageview library view only to add setBorderEnabled; all three constructors
 * pass straight through to the library.
 */
package com.evvenia.common.widget.image;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * A round avatar image; setBorderEnabled draws a white ring around it.
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setBorderEnabled(boolean enabled) {
        setBorderColor(Color.WHITE);
        // The ring is 2 dp converted to whole pixels, so density 3 gives 6 px. Disabling sets the
        // width to 0 while the colour stays white.
        setBorderWidth(enabled ? Math.round(2 * getResources().getDisplayMetrics().density) : 0);
    }
}
