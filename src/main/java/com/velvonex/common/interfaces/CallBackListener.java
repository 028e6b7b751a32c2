/*
 * Generic result listener whose type parameter sets what onSuccess receives.
 */
package com.velvonex.common.interfaces;

/**
 * The game's listener for an SDK call: onSuccess with the result, or onFailure with a code and a
 * message.
 */
public interface CallBackListener<T> {

    void onSuccess(T result);

    void onFailure(int code, String msg);
}
