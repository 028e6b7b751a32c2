/*
 * Mutable result record that pairs a sent RequestContent with the HTTP status it received.
 */
package com.velvonex.analysis.network;

/**
 * The end of a RequestTask: what was sent and the HTTP status it got (-1 for none).
 */
class ResponseComplete {

    private RequestContent requestContent;
    /**
     * Holds 0 until setStatusCode is called.
     */
    private int statusCode;

    RequestContent getRequestContent() {
        return requestContent;
    }

    void setRequestContent(RequestContent requestContent) {
        this.requestContent = requestContent;
    }

    int getStatusCode() {
        return statusCode;
    }

    void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
