/*
 * A stateless singleton whose two public methods differ only in the app constant they pass to
 * pay(). pay() logs the URL, calls PaymentApp.pay and maps its answer onto the listener.
 */
package com.velvonex.plugin.jhpay;

import android.content.Context;

import com.velvonex.base.utils.Log;
import com.velvonex.plugin.jhpay.interfaces.JHPayCallBackListener;

import paymentapp.PaymentApp;

/**
 * Hands an order's pay URL to the payment app (Alipay or WeChat) and passes its answer on.
 */
public class JHPayPlugin {

    private static final JHPayPlugin sInstance = new JHPayPlugin();

    public static JHPayPlugin getInstance() {
        return sInstance;
    }

    public void alipay(Context context, String payUrl, JHPayCallBackListener<String> listener) {
        pay(context, PaymentApp.ALIPAY, payUrl, listener);
    }

    public void wechatpay(Context context, String payUrl, JHPayCallBackListener<String> listener) {
        pay(context, PaymentApp.WECHAT, payUrl, listener);
    }

    private void pay(Context context, String app, String payUrl, final JHPayCallBackListener<String> listener) {
        Log.d("pay with " + app + ": " + payUrl);
        PaymentApp.pay(context, app, payUrl, new PaymentApp.Answer() {
            @Override
            public void onAnswer(int code, String msg) {
                // Only the PAID code counts as success, with the message passed as the result;
                // every other code reaches onFailure unchanged, with its message. The listener is
                // called without a null check, so it must not be null.
                if (code == PaymentApp.PAID) {
                    listener.onSuccess(msg);
                } else {
                    listener.onFailure(code, msg);
                }
            }
        });
    }
}
