/*
 * Each call builds one request, attaches an adapter from Volley's listener to RequestCallback, and
 * queues it. Nothing is kept between calls, so one instance may serve any number of posts.
 */
package com.velvonex.plugin.jhlogin.net.request;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.velvonex.plugin.jhlogin.net.base.BaseRequest;
import com.velvonex.plugin.jhlogin.net.base.BaseRequestTest;
import com.velvonex.plugin.jhlogin.net.impl.VolleyResponseListener;

import java.util.Map;

/**
 * Posts the login plugin's requests and hands each answer or error to the caller's callback on
 * the main thread.
 */
public class VolleyRequestManager {

    /**
     * Posts the parameters with the shared fields and the sign that BaseRequest adds.
     */
    public void post(String url, Map<String, Object> params, RequestCallback callback) {
        new BaseRequest(Request.Method.POST, url, params, listener(callback)).sendRequest();
    }

    /**
     * Posts the parameters alone, as BaseRequestTest sends them.
     */
    public void postTest(String url, Map<String, Object> params, RequestCallback callback) {
        new BaseRequestTest(Request.Method.POST, url, params, listener(callback)).sendRequest();
    }

    /**
     * A new adapter per request, so each callback only ever sees its own answer.
     */
    private VolleyResponseListener listener(final RequestCallback callback) {
        return new VolleyResponseListener() {
            @Override
            public void onResponse(String response) {
                callback.onSuccess(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // No networkResponse means no HTTP answer arrived (a timeout or no connection),
                // hence -1; otherwise the code is the status, e.g. 500.
                int code = error.networkResponse == null ? -1 : error.networkResponse.statusCode;
                // A VolleyError without a message falls back to toString, which then gives the
                // error's class name, e.g. for a TimeoutError.
                callback.onFailure(code, error.getMessage() == null ? error.toString() : error.getMessage());
            }
        };
    }
}
