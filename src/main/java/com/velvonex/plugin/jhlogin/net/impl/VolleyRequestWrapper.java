/*
 * Base for the plugin's Volley requests. A subclass supplies parseNetworkResponse to turn the raw
 * answer into text, which deliverResponse hands to the listener. Volley sends errors to the same
 * listener through the constructor's error-listener argument.
 */
package com.velvonex.plugin.jhlogin.net.impl;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * A Volley request whose answer text goes to a VolleyResponseListener. All requests share one
 * queue, made on the first send. Answers are not cached, a request waits 15 s for its answer and
 * is not sent twice.
 */
public abstract class VolleyRequestWrapper extends Request<String> {

    /**
     * Shared by every instance and made lazily in sendRequest under the class lock.
     */
    private static RequestQueue mRequestQueue;

    private final Context mContext;
    private final VolleyResponseListener mListener;

    public VolleyRequestWrapper(Context context, int method, String url, VolleyResponseListener listener) {
        // The listener is passed as Volley's error listener here and kept below for the success
        // path.
        super(method, url, listener);
        mContext = context;
        mListener = listener;
        setShouldCache(false);
        setRetryPolicy(new DefaultRetryPolicy(15000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    @Override
    protected void deliverResponse(String response) {
        mListener.onResponse(response);
    }

    public void sendRequest() {
        synchronized (VolleyRequestWrapper.class) {
            if (mRequestQueue == null) {
                // Only the context of the first request ever sent builds the queue; later contexts
                // are not used for it.
                mRequestQueue = Volley.newRequestQueue(mContext);
            }
        }
        mRequestQueue.add(this);
    }
}
