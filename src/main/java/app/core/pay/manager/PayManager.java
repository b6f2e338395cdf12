package app.core.pay.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

/**
 * Hands an order to WeChat Pay or Alipay and relays the outcome to the caller's PayCallback. The
 * orderInfo is the wallet's order text as the server made it: the WeChat order as JSON, the Alipay
 * order string as is.
 */
public final class PayManager {
    /** Code passed to onPayFailed when there is no order to pay. */
    public static final int CODE_EMPTY_ORDER = -100;
    /** Code passed to onPayFailed when no pay type is given. */
    public static final int CODE_NO_PAY_TYPE = -101;

    public enum PayType { WXPAY, ALIPAY }

    public interface PayCallback {
        void onPaySuccess();

        void onPayFailed(int code, String msg);

        void onPayCancel();
    }

    private static volatile PayManager instance;

    private PayManager() {
    }

    /** The context is not kept; one manager serves the whole process. */
    public static PayManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PayManager.class) {
                if (instance == null) {
                    instance = new PayManager();
                }
            }
        }
        return instance;
    }

    /**
     * callback must not be null. A failed check reports through it at once, an empty order before
     * a missing type, and the gateway is never called.
     */
    public void pay(Activity activity, PayType payType, String orderInfo, PayCallback callback) {
        if (TextUtils.isEmpty(orderInfo)) {
            callback.onPayFailed(CODE_EMPTY_ORDER, "订单信息为空");
            return;
        }
        if (payType == null) {
            callback.onPayFailed(CODE_NO_PAY_TYPE, "未选择支付方式");
            return;
        }
        // payType is non-null here, so every value other than WXPAY goes to Alipay.
        PaymentGateway.Channel channel =
                payType == PayType.WXPAY ? PaymentGateway.Channel.WECHAT : PaymentGateway.Channel.ALIPAY;
        // Each gateway outcome maps to exactly one callback method, and codes and messages pass
        // through unchanged.
        PaymentGateway.pay(activity, channel, orderInfo, new PaymentGateway.Listener() {
            @Override
            public void onPaid() {
                callback.onPaySuccess();
            }

            @Override
            public void onFailed(int code, String msg) {
                callback.onPayFailed(code, msg);
            }

            @Override
            public void onCancelled() {
                callback.onPayCancel();
            }
        });
    }
}
