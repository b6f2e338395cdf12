/*
 * A base activity that wraps each incoming base context with LanguageHelper.wrap, so subclasses
 * run with the language it applies.
 */
package com.evvenia.common.language;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import app.locale.LanguageHelper;

/**
 * 修改语言的时候 继承 LanguageActivity
 */
public class LanguageActivity extends AppCompatActivity {
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageHelper.wrap(newBase));
    }
}
