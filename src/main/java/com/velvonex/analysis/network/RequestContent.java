/*
 * Immutable pair of URL and JSON body that JHAnalysisCenter hands to Requester and
 * HeartBeatHandler.
 */
package com.velvonex.analysis.network;

import org.json.JSONObject;

/**
 * One analytics post: the URL and the JSON body.
 */
public class RequestContent {

    private final String requestUrl;
    /**
     * Only the reference is final; the JSONObject itself can still be changed by whoever holds it.
     */
    private final JSONObject params;

    public RequestContent(String requestUrl, JSONObject params) {
        this.requestUrl = requestUrl;
        this.params = params;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public JSONObject getParams() {
        return params;
    }
}
