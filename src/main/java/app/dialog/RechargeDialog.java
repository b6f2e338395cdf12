/*
 * Bottom recharge sheet showing a diamond balance and an amount, with three pay options reported
 * to the subclass through onPayTypeSelected and a close icon that dismisses. The pay buttons reuse
 * the ids tv_dress_free, tv_release_circle and tv_dress_challenge, mapped in that order to WeChat,
 * AliPay and QQPay. setBalance shows the dialog before it writes the balance views.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.evvenia.common.R;

public abstract class RechargeDialog extends BaseDialog implements View.OnClickListener {

    public AppCompatTextView goldCountView;
    public AppCompatTextView moneyLeftView;
    public AppCompatTextView moneyRightView;

    public RechargeDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dress_common_dialog_bottom_recharge;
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

        goldCountView = findViewById(R.id.tv_gold_count);
        moneyLeftView = findViewById(R.id.tv_money_left);
        moneyRightView = findViewById(R.id.tv_money_right);

        // The layout's pay entries carry the dress-action ids; the variable names give the pay
        // type each one reports.
        AppCompatTextView weChatView = findViewById(R.id.tv_dress_free);
        if (weChatView != null) {
            weChatView.setOnClickListener(this);
        }

        AppCompatTextView aliPayView = findViewById(R.id.tv_release_circle);
        if (aliPayView != null) {
            aliPayView.setOnClickListener(this);
        }

        AppCompatTextView qqPayView = findViewById(R.id.tv_dress_challenge);

        if (qqPayView != null) {
            qqPayView.setOnClickListener(this);
        }
    }

    public void setBalance(String goldCount, String money) {
        show();

        if (goldCountView != null) {
            // An empty or null goldCount hides the row, though its text is still set.
            goldCountView.setVisibility(TextUtils.isEmpty(goldCount) ? View.GONE : View.VISIBLE);
            goldCountView.setText(goldCount + "个钻石");
        }

        // money must be non-null, since contains is called on it.
        if (moneyLeftView != null && moneyRightView != null) {
            // The amount is split at the dot into integer and fractional views: "12.5" gives "12"
            // and ".5", and "30" gives "30" and ".00".
            if (money.contains(".")) {
                // split takes a regex, so the dot is escaped; with more than one dot only the
                // first two parts are shown.
                String[] split = money.split("\\.");
                moneyLeftView.setText(split[0]);
                moneyRightView.setText("." + split[1]);
            } else {
                moneyLeftView.setText(money);
                moneyRightView.setText(".00");
            }
        }
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            if (RechargeDialog.this.isShowing()) {
                RechargeDialog.this.dismiss();
            }
        } else if (id == R.id.tv_dress_free) {
            onPayTypeSelected(PayType.WeChat);
        } else if (id == R.id.tv_release_circle) {
            onPayTypeSelected(PayType.AliPay);
        } else if (id == R.id.tv_dress_challenge) {
            onPayTypeSelected(PayType.QQPay);
        }
    }

    public abstract void onPayTypeSelected(PayType payType);


    public enum PayType {

        WeChat("微信", 0),
        AliPay("支付宝", 1),
        QQPay("QQ钱包", 2);

        public String typeName;
        public int index;


        PayType(String typeName, int index) {
            this.typeName = typeName;
            this.index = index;
        }

        /**
         * index runs 0 to 2 in declaration order, matching ordinal().
         */
        public int getIndex() {
            return index;
        }

        public String getTypeName() {
            return typeName;
        }

        @Override
        public String toString() {
            return "FillType{" +
                    "typeName='" + typeName + '\'' +
                    ", index=" + index +
                    '}';
        }
    }
}
