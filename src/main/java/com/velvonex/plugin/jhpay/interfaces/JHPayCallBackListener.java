/*
 * Generic in the success result; JHPayPlugin uses it with String and passes the payment app's
 * message as the result.
 */
package com.velvonex.plugin.jhpay.interfaces;

/**
 * The payment app's answer: onSuccess when paid, onFailure with its code and message otherwise.
 */
public interface JHPayCallBackListener<T> {

    void onSuccess(T result);

    void onFailure(int code, String msg);
}
