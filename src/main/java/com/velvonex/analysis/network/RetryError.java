package com.velvonex.analysis.network;

/**
 * Thrown by a RetryPolicy when no attempt is left.
 */
class RetryError extends Exception {
}
