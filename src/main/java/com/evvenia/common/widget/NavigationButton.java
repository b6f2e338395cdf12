/*
 * A bottom-navigation item that inflates an icon, a title and a badge into itself and ties the
 * item to a Fragment. bind must run before getTag or getFragment return anything, because it
 * stores the fragment and uses the fragment's class name as the tag. setSelected passes the
 * selected state to the icon and the title so their selectors can restyle them. setDotCount shows
 * or hides the badge.
 */
package com.evvenia.common.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.RequiresApi;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.evvenia.common.R;

public class NavigationButton extends FrameLayout {

    public Fragment fragment = null;
    public String tag;

    public AppCompatImageView iconView;
    public AppCompatTextView titleView;
    public AppCompatTextView dotView;


    public NavigationButton(Context context) {
        super(context);
        initViews();
    }

    public NavigationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public NavigationButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public NavigationButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        // Every constructor runs this. The layout is attached to this frame, so the three child
        // ids are found in the inflated layout.
        LayoutInflater.from(getContext()).inflate(R.layout.dress_common_layout_navigation_button, this, true);
        iconView = findViewById(R.id.nav_iv_icon);
        titleView = findViewById(R.id.nav_tv_title);
        dotView = findViewById(R.id.nav_tv_dot);
    }

    public void bind(@DrawableRes int iconRes,
                     @StringRes int titleRes,
                     Fragment fragment) {
        // A titleRes of -1 hides the title and gives the icon a 3 px bottom margin, since
        // setMargins takes pixels.
        if (titleRes == -1) {
            titleView.setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams iconParams = (ViewGroup.MarginLayoutParams) iconView.getLayoutParams();
            iconParams.setMargins(0, 0, 0, 3);
            iconView.requestLayout();
        } else {
            titleView.setText(titleRes);
        }
        iconView.setImageResource(iconRes);
        this.fragment = fragment;
        // fragment must be non-null, because its class name becomes the tag. Two buttons for the
        // same fragment class therefore share one tag.
        this.tag = fragment.getClass().getName();
    }

    public void setDotCount(int count) {
        // Zero or negative counts hide the badge. The text is set either way.
        dotView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        dotView.setText(String.valueOf(count));
    }

    public Fragment getFragment() {
        return fragment;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        iconView.setSelected(selected);
        titleView.setSelected(selected);
    }

    @Override
    public String getTag() {
        return tag;
    }
}
