/*
 * Builds a title bar by inflating a fixed layout into this LinearLayout and holding six of its
 * child views: a background ConstraintLayout, a centre title text, and a text and an image on each
 * side. Every constructor calls initView, so the children are found before any getter or public
 * field is read. Callers style or fill the bar by reaching those views directly.
 */
package com.evvenia.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evvenia.common.R;

public class TitleBar extends LinearLayout {
    public ConstraintLayout titleBarBg;
    public AppCompatTextView titleTextView;
    public AppCompatImageView leftImageView;
    public AppCompatImageView rightImageView;
    public AppCompatTextView leftTextView;
    public AppCompatTextView rightTextView;

    public TitleBar(Context context) {
        super(context);
        this.initView(context);
    }

    /**
     * Passing this as the root attaches the inflated views to the bar, so the returned view is the
     * bar itself and the lookups search its new children. A field stays null if the layout has no
     * view with that id.
     */
    private void initView(Context context) {
        View layout = inflate(context, R.layout.dress_common_view_title_bar, this);
        titleBarBg = layout.findViewById(R.id.title_bar_bg);
        leftTextView = layout.findViewById(R.id.title_bar_left_title);
        leftImageView = layout.findViewById(R.id.title_bar_left_img);
        titleTextView = layout.findViewById(R.id.title_bar_title);
        rightTextView = layout.findViewById(R.id.title_bar_right_title);
        rightImageView = layout.findViewById(R.id.title_bar_right_img);
    }

    public ConstraintLayout getTitleBarBg(){
        return titleBarBg;
    }
    public AppCompatImageView getTitleBarLeftImageView(){
        return leftImageView;
    }
    public AppCompatTextView getTitleBarLeftTextView(){
        return leftTextView;
    }
    public AppCompatImageView getTitleBarRightImageView(){
        return rightImageView;
    }
    public AppCompatTextView getTitleBarRightTextView(){
        return rightTextView;
    }
    public AppCompatTextView getTitleBarTitleTextView(){
        return titleTextView;
    }

    /**
     * The attributes go only to LinearLayout; initView reads nothing from them.
     */
    public TitleBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    public TitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView(context);
    }
}
