// Stand-in for the payment apps (the Alipay and WeChat clients) that JHPayPlugin hands a pay URL
// to. It keeps each URL it is given and answers unpaid; only a test's own call to setPaid makes
// it answer paid.
package paymentapp;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class PaymentApp {

    public static final String ALIPAY = "alipay";
    public static final String WECHAT = "wechat";
    public static final int PAID = 0;
    public static final int UNPAID = 1;

    /** The app's answer to one payment. */
    public interface Answer {
        void onAnswer(int code, String msg);
    }

    private static final List<String> sRequests = new ArrayList<>();
    private static boolean sPaid;

    private PaymentApp() {
    }

    /** For tests only: whether the next payments are made. */
    public static void setPaid(boolean paid) {
        sPaid = paid;
    }

    /** Each payment asked for, as "app payUrl", in order. */
    public static List<String> getRequests() {
        return sRequests;
    }

    public static void pay(Context context, String app, String payUrl, Answer answer) {
        sRequests.add(app + " " + payUrl);
        if (sPaid) {
            answer.onAnswer(PAID, "paid");
        } else {
            answer.onAnswer(UNPAID, "unpaid");
        }
    }
}
