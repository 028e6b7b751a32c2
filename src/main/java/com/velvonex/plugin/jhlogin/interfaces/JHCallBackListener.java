/*
 * Generic result callback: T is the success type each caller picks, and a failure gives an int
 * code and text instead.
 */
package com.velvonex.plugin.jhlogin.interfaces;

/**
 * How the login plugin answers its caller: a result, or a code and a message.
 */
public interface JHCallBackListener<T> {

    void onSuccess(T result);

    void onFailure(int code, String msg);
}
