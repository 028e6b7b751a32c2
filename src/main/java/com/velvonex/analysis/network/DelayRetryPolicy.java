package com.velvonex.analysis.network;

import com.velvonex.base.utils.Log;

/**
 * Linear backoff: the n-th retry waits n times the multiplier. With the defaults, the first
 * failure sleeps 5000 ms and the second throws RetryError, so a request gets two attempts in all.
 */
class DelayRetryPolicy implements RetryPolicy {

    /**
     * 网络请求默认超时时长，ms
     */
    private static final int DEFAULT_TIMEOUT_MS = 30 * 1000;

    /**
     * 网络请求最大重试次数
     */
    private static final int DEFAULT_MAX_RETRIES = 1;

    /**
     * 网络请求重试等待时长的递增乘数，ms
     * 第 n 次重试前将等待 n * DEFAULT_BACKOFF_MULT 毫秒，
     * 默认值为 5*1000ms，即5秒
     */
    private static final int DEFAULT_BACKOFF_MULT = 5 * 1000;

    /**
     * 当前重试次数
     */
    private int mCurrentRetryCount;

    /**
     * 当前超时时长
     */
    private int mCurrentTimeoutMs;

    /**
     * 最大重试次数
     */
    private final int mMaxNumRetries;

    /**
     * 延迟倍数
     */
    private final int mBackoffMultiplier;

    /**
     * 新建网络请求重试策略
     * 使用默认值: 30s超时, 1次重试, 5s递增
     */
    DelayRetryPolicy() {
        this(DEFAULT_TIMEOUT_MS,
                DEFAULT_MAX_RETRIES,
                DEFAULT_BACKOFF_MULT);
    }

    /**
     * 新建网络请求重试策略
     *
     * @param initialTimeoutMs  默认超时时间毫秒数
     * @param maxNumRetries     最大重试次数
     * @param backoffMultiplier 递增时间, 单位毫秒数
     */
    DelayRetryPolicy(int initialTimeoutMs, int maxNumRetries, int backoffMultiplier) {
        mCurrentTimeoutMs = initialTimeoutMs;
        mMaxNumRetries = maxNumRetries;
        mBackoffMultiplier = backoffMultiplier;
    }

    @Override
    public int getCurrentTimeout() {
        // Never changed after construction, so every attempt uses the initial timeout.
        return mCurrentTimeoutMs;
    }

    @Override
    public int getCurrentRetryCount() {
        return mCurrentRetryCount;
    }

    @Override
    public void retry() throws RetryError {
        mCurrentRetryCount++;
        if (!hasAttemptRemaining()) {
            throw new RetryError();
        }
        Log.e(Thread.currentThread().getName() + " retry " + mCurrentRetryCount + " time");
        int backoffDelay = getCurrentRetryCount() * mBackoffMultiplier;
        try {
            Thread.sleep(backoffDelay);
        } catch (InterruptedException ex) {
            Log.e(ex.toString());
            // Restores the interrupt flag and returns normally, so the caller retries at once
            // without the full wait.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Returns true if the policy has attempts remaining, false if all attempts
     * have been exhausted.
     * 是否还有剩余的重试次数
     */
    private boolean hasAttemptRemaining() {
        return getCurrentRetryCount() <= mMaxNumRetries;
    }
}
