/*
 * Holds the user id that JHAnalysisCenter sends as the event's user.user_id.
 */
package com.velvonex.analysis.model;

/**
 * The user an analytics event is about.
 */
public class JHADUser {

    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
