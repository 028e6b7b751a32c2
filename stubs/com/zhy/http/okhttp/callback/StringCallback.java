// Replacement for the okhttputils library's StringCallback (com.zhy.http.okhttp, not served).
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

/**
 * Told, on the main thread, of a request's body as text or of its error.
 */
public abstract class StringCallback {

    /**
     * okhttputils' callback also has onBefore, onAfter and inProgress, which this class lacks.
     */
    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
