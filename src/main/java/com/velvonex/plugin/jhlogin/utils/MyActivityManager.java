/*
 * Eager singleton around a stack of weak references, so a screen held here can still be collected;
 * push adds and finishActivity prunes.
 */
package com.velvonex.plugin.jhlogin.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Stack;

/**
 * Keeps weak references to the SDK's open screens, in the order they opened.
 */
public class MyActivityManager {

    private static final MyActivityManager sManager = new MyActivityManager();
    private final Stack<WeakReference<Activity>> mActivities = new Stack<>();

    public static MyActivityManager getManager() {
        return sManager;
    }

    /**
     * No duplicate check; a screen pushed twice is kept twice.
     */
    public void push(WeakReference<Activity> activity) {
        mActivities.push(activity);
    }

    /**
     * Drops the activity (and any collected reference) and finishes it if it still runs; one
     * already destroyed (as in its own onDestroy) is only dropped.
     */
    public void finishActivity(Activity activity) {
        Iterator<WeakReference<Activity>> iterator = mActivities.iterator();
        while (iterator.hasNext()) {
            Activity kept = iterator.next().get();
            // Removes every match, duplicates included, and any reference the collector cleared.
            if (kept == null || kept == activity) {
                iterator.remove();
            }
        }
        // The activity is finished even if it was never pushed.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.finish();
        }
    }
}
