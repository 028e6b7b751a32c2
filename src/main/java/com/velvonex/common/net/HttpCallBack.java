package com.velvonex.common.net;

/**
 * Answer of an HttpUrl post: onSuccess with the answer's text when ret is 1, else onFailure with
 * the HTTP code and the answer's text.
 */
public interface HttpCallBack {

    void onSuccess(Object object);

    void onFailure(int code, String msg);
}
