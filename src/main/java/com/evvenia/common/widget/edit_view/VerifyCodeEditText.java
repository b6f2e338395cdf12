package com.evvenia.common.widget.edit_view;

import android.content.Context;

import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Text field for the 6-digit SMS verification code (the layouts set its input type and length).
 */
public class VerifyCodeEditText extends AppCompatEditText {

    public VerifyCodeEditText(Context context) {
        this(context, null);
    }

    public VerifyCodeEditText(Context context, AttributeSet attrs) {
        // Uses the AppCompat edit text style attribute as default, so without a layout style it
        // still looks like a normal EditText.
        this(context, attrs, androidx.appcompat.R.attr.editTextStyle);
    }

    public VerifyCodeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
