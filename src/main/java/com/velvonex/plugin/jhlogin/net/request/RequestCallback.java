/*
 * Plain callback for raw requests, used by VolleyRequestManager.
 */
package com.velvonex.plugin.jhlogin.net.request;

/**
 * Gets a request's answer text, or an error code (the HTTP status, or -1 with no answer) and
 * message.
 */
public interface RequestCallback {

    /**
     * From VolleyRequestManager the object is always the answer String, unparsed.
     */
    void onSuccess(Object object);

    void onFailure(int errCode, String message);
}
