package com.evvenia.common.widget.edit_view;

import android.content.Context;

import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Text field for names and short texts; callers cap its length and count the characters themselves.
 */
public class MultipleEditText extends AppCompatEditText {

    public MultipleEditText(Context context) {
        this(context, null);
    }

    public MultipleEditText(Context context, AttributeSet attrs) {
        // Passes the AppCompat edit text style attribute, so the field keeps the default EditText
        // look when the layout gives no style.
        this(context, attrs, androidx.appcompat.R.attr.editTextStyle);
    }

    public MultipleEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
