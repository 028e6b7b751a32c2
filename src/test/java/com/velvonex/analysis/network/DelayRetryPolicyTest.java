/*
 * Checks DelayRetryPolicy's retry rule: the default policy allows one retry and throws RetryError
 * on the next. A policy built with (1000, 2, 100) allows two retries, waiting at least 100 ms and
 * then at least 200 ms, and throws on the third. The policy's timeout is the same after its
 * retries.
 */
package com.velvonex.analysis.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The retry rule of analytics posts: two attempts by default, the n-th retry after n backoffs.
 */
@RunWith(RobolectricTestRunner.class)
public class DelayRetryPolicyTest {

    @Test
    public void aPostIsTriedTwiceAndEachRetryWaitsLonger() throws Exception {
        DelayRetryPolicy byDefault = new DelayRetryPolicy();
        // An interrupt cuts the 5 s wait short; the retry still counts.
        Thread.currentThread().interrupt();
        byDefault.retry();
        // Thread.interrupted both asserts that the flag survived the retry and clears it, so the
        // sleeps timed below are not cut short by a leftover interrupt.
        assertTrue(Thread.interrupted());
        assertThrows(RetryError.class, byDefault::retry);

        DelayRetryPolicy policy = new DelayRetryPolicy(1000, 2, 100);
        for (int retry = 1; retry <= 2; retry++) {
            long start = System.currentTimeMillis();
            policy.retry();
            // With retry 1 the post waits at least 100 ms, with retry 2 at least 200 ms, so each
            // backoff is the retry number times 100 ms.
            assertTrue(System.currentTimeMillis() - start >= retry * 100);
        }
        assertThrows(RetryError.class, policy::retry);
        // Retrying does not change the timeout given to the constructor.
        assertEquals(1000, policy.getCurrentTimeout());
    }
}
