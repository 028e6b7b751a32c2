/*
 * Process-wide initialisation flag, held by a lazily created singleton built with double-checked
 * locking. Project.init sets it true once the channel reports success, and nothing shown here sets
 * it back.
 */
package com.velvonex.common.parse.init;

/**
 * Holds whether the SDK's init has succeeded; login and pay wait for it.
 */
public class InitManager {

    private static volatile InitManager mInitManager;

    /**
     * Volatile, so a value set on the init callback thread is seen by any thread calling
     * getInitState. It starts false.
     */
    private volatile boolean initState;

    private InitManager() {
    }

    public static InitManager getInstance() {
        if (mInitManager == null) {
            synchronized (InitManager.class) {
                if (mInitManager == null) {
                    mInitManager = new InitManager();
                }
            }
        }
        return mInitManager;
    }

    public boolean getInitState() {
        return initState;
    }

    public void setInitState(boolean initState) {
        this.initState = initState;
    }
}
