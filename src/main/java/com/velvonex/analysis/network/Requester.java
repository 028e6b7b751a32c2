/*
 * Queues analytics posts and runs them on AsyncTask's shared thread pool, never more than four at
 * once. getInstance gives the one Requester, and its single Dispatcher holds both the waiting
 * tasks and the running ones. sendRequest wraps each post in a new RequestTask and enqueues it, so
 * no task object is ever executed twice.
 */
package com.velvonex.analysis.network;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Set;

/**
 * Sends analytics posts: each becomes a RequestTask that its Dispatcher runs, a few at a time.
 */
public class Requester {

    /**
     * Volatile, so the double-checked lock in getInstance never hands out a half-built Requester.
     */
    private static volatile Requester mRequester;

    private final Dispatcher mDispatcher = new Dispatcher();

    private Requester() {
    }

    public static Requester getInstance() {
        if (mRequester == null) {
            synchronized (Requester.class) {
                if (mRequester == null) {
                    mRequester = new Requester();
                }
            }
        }
        return mRequester;
    }

    public void sendRequest(Context context, RequestContent requestContent) {
        mDispatcher.enqueue(new RequestTask(context, this, requestContent));
    }

    Dispatcher getDispatcher() {
        return mDispatcher;
    }

    /**
     * Runs at most MAX_RUNNING tasks at once; a task that has finished lets the next queued one
     * start.
     */
    static class Dispatcher {

        private static final int MAX_RUNNING = 4;

        private final ArrayDeque<RequestTask> mReady = new ArrayDeque<>();
        private final Set<RequestTask> mRunning = new HashSet<>();

        /**
         * Both entry points hold the Dispatcher's lock, and promote is called only from them, so
         * the two collections are always changed together.
         */
        synchronized void enqueue(RequestTask task) {
            mReady.add(task);
            promote();
        }

        synchronized void finished(RequestTask task) {
            mRunning.remove(task);
            promote();
        }

        /**
         * Example: with four tasks running and two waiting, enqueue only adds to the queue. Each
         * later finished call frees one slot and starts the oldest waiting task.
         */
        private void promote() {
            while (mRunning.size() < MAX_RUNNING && !mReady.isEmpty()) {
                RequestTask task = mReady.poll();
                mRunning.add(task);
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }
}
