/*
 * A callback that receives either an untyped success value or a failure code with its message.
 */
package com.prinodor.baselibrary.interfaces;

/**
 * Result of an LWSDK call: the value on success, or a code and a message on failure.
 */
public interface LWCallBackListener {

    void onSuccess(Object object);

    void onFailure(int code, String msg);
}
