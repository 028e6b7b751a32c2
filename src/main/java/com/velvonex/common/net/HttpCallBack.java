/*
 * Answer contract; onSuccess takes an Object, so the receiver must cast the answer to the type it
 * expects.
 */
package com.velvonex.common.net;

/**
 * Answer of an HttpUrl post, on the main thread: onSuccess with the answer's text when ret is 1,
 * else onFailure with the HTTP code and the answer's text, or with -1 and the error when the
 * request could not be made.
 */
public interface HttpCallBack {

    void onSuccess(Object object);

    void onFailure(int code, String msg);
}
