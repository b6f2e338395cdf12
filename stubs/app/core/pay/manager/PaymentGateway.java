// Stand-in for the WeChat Pay and Alipay SDKs (not served by Maven Central), which PayManager hands
// orders to. No wallet app is here to pay with, so every payment ends unpaid: the listener hears,
// on the main thread, that the user cancelled. Only a test may change the next answer, through
// setNextResult; nothing in the app calls it.
package app.core.pay.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class PaymentGateway {
    public enum Channel { WECHAT, ALIPAY }

    public enum Outcome { PAID, CANCELLED, FAILED }

    public interface Listener {
        void onPaid();

        void onFailed(int code, String msg);

        void onCancelled();
    }

    private static Outcome nextOutcome;

    private PaymentGateway() {
    }

    /** For tests: the answer to the next payment only; later payments are cancelled again. */
    public static synchronized void setNextResult(Outcome outcome) {
        nextOutcome = outcome;
    }

    private static synchronized Outcome takeOutcome() {
        Outcome outcome = nextOutcome != null ? nextOutcome : Outcome.CANCELLED;
        nextOutcome = null;
        return outcome;
    }

    public static void pay(Activity activity, Channel channel, String orderInfo, Listener listener) {
        Outcome outcome = takeOutcome();
        String wallet = channel == Channel.WECHAT ? "WeChat Pay" : "Alipay";
        new Handler(Looper.getMainLooper()).post(() -> {
            switch (outcome) {
                case PAID:
                    listener.onPaid();
                    break;
                case FAILED:
                    listener.onFailed(-1, wallet + " is not available on this device (payment stand-in)");
                    break;
                default:
                    listener.onCancelled();
                    break;
            }
        });
    }
}
