/*
 * Caps a mobile number field at 11 characters. The cap is installed in the three-argument
 * constructor, and the other two constructors reach it by chaining with the default edit text
 * style.
 */
package com.evvenia.common.widget.edit_view;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Text field for an 11-digit mobile number; it accepts at most 11 characters.
 */
public class PhoneNumberEditText extends AppCompatEditText {

    public PhoneNumberEditText(Context context) {
        this(context, null);
    }

    public PhoneNumberEditText(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.editTextStyle);
    }

    public PhoneNumberEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // setFilters replaces every existing filter, including one made from a layout's maxLength,
        // so 11 always wins. Pasted or typed text beyond 11 characters is cut off.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
    }
}
