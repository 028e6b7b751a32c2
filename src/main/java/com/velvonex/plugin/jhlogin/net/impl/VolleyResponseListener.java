package com.velvonex.plugin.jhlogin.net.impl;

import com.android.volley.Response;

/**
 * Gets a request's answer text, or the error it ended with.
 */
public interface VolleyResponseListener extends Response.Listener<String>, Response.ErrorListener {
}
