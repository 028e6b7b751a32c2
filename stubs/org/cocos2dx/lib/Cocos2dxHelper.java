// Stand-in for the Cocos2d-x engine's Cocos2dxHelper (the game engine is not part of this project).
package org.cocos2dx.lib;

import android.app.Activity;

/**
 * The engine's helper: the game activity sets itself with init(activity), as the engine's
 * activity does; the stand-in has no GL thread, so runOnGLThread runs the task on the caller's
 * thread.
 */
public class Cocos2dxHelper {

    private static Activity sActivity;

    /**
     * Only the activity is kept; the engine's init also records the package name, file directory
     * and asset manager.
     */
    public static void init(Activity activity) {
        sActivity = activity;
    }

    public static Activity getActivity() {
        return sActivity;
    }

    public static void runOnGLThread(Runnable runnable) {
        runnable.run();
    }
}
