// Stand-in for the outside ad/analytics SDK behind TouTiaoPlugin: keeps the config it was
// initialised with and the last context of each lifecycle call, so a run can read them back.
package com.ss.android.common.applog;

import android.content.Context;

public class TeaAgent {

    public static TeaConfigBuilder.TeaConfig config;
    public static Context resumed;
    public static Context paused;

    public static void init(TeaConfigBuilder.TeaConfig teaConfig) {
        config = teaConfig;
    }

    public static void onResume(Context context) {
        resumed = context;
    }

    public static void onPause(Context context) {
        paused = context;
    }
}
