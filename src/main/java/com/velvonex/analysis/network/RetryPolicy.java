/*
 * Contract a request uses to pace its attempts: it reads the timeout for the next attempt, then
 * calls retry, which waits or ends the attempts by throwing RetryError.
 */
package com.velvonex.analysis.network;

/**
 * When and how often a failed request is tried again.
 */
interface RetryPolicy {

    /**
     * The read timeout of the next attempt, in ms.
     */
    int getCurrentTimeout();

    int getCurrentRetryCount();

    /**
     * Waits before the next attempt, or throws RetryError when none is left.
     */
    void retry() throws RetryError;
}
