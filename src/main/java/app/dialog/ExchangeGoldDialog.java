/*
 * Bottom dialog that shows a gold amount and its diamond price and reports the confirm tap through
 * onConfirm; close dismisses, while confirm leaves the dialog open. setGoldInfo writes into views
 * found in initViews, so it has an effect only after initView has run.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.evvenia.common.R;

public abstract class ExchangeGoldDialog extends BaseDialog implements View.OnClickListener {

    public AppCompatTextView goldCountView;
    public AppCompatTextView exchangeView;

    public ExchangeGoldDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dress_common_dialog_bottom_exchange_gold;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initViews();
    }


    private void initViews() {
        AppCompatImageView closeView = findViewById(R.id.iv_close);
        if (closeView != null) {
            closeView.setOnClickListener(this);
        }

        // Kept in fields, unlike the close and confirm views, because setGoldInfo writes to them
        // later.
        goldCountView = findViewById(R.id.tv_gold_count);
        exchangeView = findViewById(R.id.tv_exchange);

        AppCompatTextView confirmView = findViewById(R.id.tv_confirm);
        if (confirmView != null) {
            confirmView.setOnClickListener(this);
        }
    }

    /**
     * Skips any view not yet found; goldCount gets a suffix, so "50" becomes "50个金币", and a null
     * gives "null个金币".
     */
    public void setGoldInfo(String goldCount, String exchangeInfo) {
        if (goldCountView != null) {
            goldCountView.setText(goldCount + "个金币");
        }

        if (exchangeView != null) {
            // The exchange text wraps exchangeInfo, e.g. "100" becomes "用100钻石兑换".
            exchangeView.setText("用" + exchangeInfo + "钻石兑换");
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    public abstract void onConfirm();

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            if (ExchangeGoldDialog.this.isShowing()) {
                ExchangeGoldDialog.this.dismiss();
            }
        } else if (id == R.id.tv_confirm) {
            // The dialog stays open; the hook decides whether to dismiss.
            onConfirm();
        }
    }
}
