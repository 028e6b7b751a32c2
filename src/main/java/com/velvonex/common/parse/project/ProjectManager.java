/*
 * Lazily builds and caches one Project per config key. It reads the config asset from the running
 * application and instantiates the class named under the key. It then gives that Project a newly
 * built Channel from the "channel" entry, and caches the pair only when both steps succeed. Any
 * exception is logged and returned as null. Failures are not cached, so the next call tries again.
 */
package com.velvonex.common.parse.project;

import android.content.Context;

import com.velvonex.base.utils.Log;
import com.velvonex.common.parse.channel.Channel;
import com.velvonex.common.utils.ChannelConfigUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes the Project that the SDK config asset names under a key, with the Channel it names under
 * "channel", once per key.
 */
public class ProjectManager {

    /**
     * The SDK config asset: {"project": class, "channel": class, "plugins": [class, ...]}.
     */
    public static final String CONFIG = "jh_config.json";

    private static volatile ProjectManager mProjectManager;

    /**
     * A plain HashMap, guarded by getProject being synchronized. Each cached Project keeps its own
     * Channel instance.
     */
    private final Map<String, Project> mProjects = new HashMap<>();

    private ProjectManager() {
    }

    public static ProjectManager getInstance() {
        if (mProjectManager == null) {
            synchronized (ProjectManager.class) {
                if (mProjectManager == null) {
                    mProjectManager = new ProjectManager();
                }
            }
        }
        return mProjectManager;
    }

    /**
     * The Project named under the key, or null when the config or a class is missing.
     */
    public synchronized Project getProject(String key) {
        Project project = mProjects.get(key);
        if (project == null) {
            try {
                JSONObject config = getConfig();
                // Both classes need a no-arg constructor that reflection can reach. getString
                // throws when the key is missing, and that exception lands in the catch below.
                project = (Project) Class.forName(config.getString(key)).getDeclaredConstructor().newInstance();
                // Assigned before caching, so every cached Project has its channel. Constructing
                // the Channel also runs its initChannel.
                project.mChannel = (Channel) Class.forName(config.getString("channel")).getDeclaredConstructor().newInstance();
                mProjects.put(key, project);
            } catch (Exception e) {
                Log.e("getProject " + key + " failed: " + e);
                return null;
            }
        }
        return project;
    }

    /**
     * The SDK config, read from the running application's assets.
     */
    public static JSONObject getConfig() throws Exception {
        return ChannelConfigUtil.getInstance().getConfigJson(getApplication(), CONFIG);
    }

    /**
     * The running application, for the callers that are given no context.
     */
    public static Context getApplication() throws Exception {
        // Reaches the current Application through ActivityThread by reflection. Any reflection
        // failure propagates as the declared Exception.
        return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
    }
}
