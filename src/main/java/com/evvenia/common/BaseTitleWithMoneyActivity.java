/*
 * Screen base with a money header. BaseActivity inflates this class's fixed layout into its
 * content frame. initData then wires the header and inflates the subclass's getContentLayoutId
 * into money_content before calling initContent. BaseActivity's own title bar stays visible unless
 * showTitleBar is overridden.
 */
package com.evvenia.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import e.e.d.w.route.Router;

/**
 * A header with the title (back) and the diamond and gold balances (to top-up) above the
 * subclass content.
 */
public abstract class BaseTitleWithMoneyActivity extends BaseActivity {
    public TextView tvDiamond;
    public TextView tvGold;

    @LayoutRes
    public abstract int getContentLayoutId();

    public abstract void initContent(@Nullable Bundle savedInstanceState);

    @Override
    public int getLayoutId() {
        return R.layout.dress_common_activity_title_with_money;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        tvDiamond = findViewById(R.id.money_tv_diamond_count);
        tvGold = findViewById(R.id.money_tv_gold_count);
        findViewById(R.id.money_title).setOnClickListener(v -> onBackClick());
        // The diamond area and the gold area both open the same top-up route.
        findViewById(R.id.money_cl_diamond).setOnClickListener(v -> Router.openRoute("/top_up/top_up_activity"));
        findViewById(R.id.money_cl_gold).setOnClickListener(v -> Router.openRoute("/top_up/top_up_activity"));
        FrameLayout content = findViewById(R.id.money_content);
        LayoutInflater.from(this).inflate(getContentLayoutId(), content, true);
        initContent(savedInstanceState);
    }

    @Override
    public void setTitleText(String title) {
        ((TextView) findViewById(R.id.money_title)).setText(title);
    }
}
