/*
 * Loads plugins by class name from the project's config and passes each Activity callback and SDK
 * event to every loaded plugin in config order. The loading happens once, in the constructor
 * behind getInstance, so ProjectManager's application and config must be ready before the first
 * getInstance call. Each named class must have a public static no-argument getInstance that
 * returns a Plugin. Failures are logged and skipped, so the list holds only plugins that were made
 * and initialised.
 */
package com.velvonex.base.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velvonex.base.utils.Log;
import com.velvonex.common.parse.project.ProjectManager;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the plugins that the SDK config names under "plugins" (each through its static
 * getInstance()), initialises them with the application, and tells each of every event that
 * ChannelApi sends.
 */
public class PluginManager {

    private static volatile PluginManager mPluginManager;

    /**
     * Filled only in the constructor and read afterwards, in the order of the config array.
     */
    private final List<Plugin> mPlugins = new ArrayList<>();

    private PluginManager() {
        try {
            Context application = ProjectManager.getApplication();
            JSONArray names = ProjectManager.getConfig().optJSONArray("plugins");
            // A missing "plugins" array leaves the list empty rather than failing.
            for (int i = 0; names != null && i < names.length(); i++) {
                try {
                    // invoke(null) calls the static getInstance. A class that is absent, has no
                    // such method or returns something that is not a Plugin throws, and that
                    // plugin is skipped.
                    Plugin plugin = (Plugin) Class.forName(names.getString(i)).getMethod("getInstance").invoke(null);
                    plugin.initPlugin();
                    // initPlugin always runs before init, and a plugin is added only after both
                    // return.
                    plugin.init(application);
                    mPlugins.add(plugin);
                } catch (Exception e) {
                    // A plugin that cannot be made or initialised is left out; the others run.
                    Log.e("plugin " + names.optString(i) + " failed: " + e);
                }
            }
        } catch (Exception e) {
            // Reaching this catch leaves the list with whatever was added before the failure,
            // possibly nothing, and later events go only to those plugins.
            Log.e("plugins not read: " + e);
        }
    }

    public static PluginManager getInstance() {
        if (mPluginManager == null) {
            synchronized (PluginManager.class) {
                if (mPluginManager == null) {
                    mPluginManager = new PluginManager();
                }
            }
        }
        return mPluginManager;
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // Plugins run one after another on the caller's thread; an exception from one stops the
        // rest for that event.
        for (Plugin plugin : mPlugins) plugin.onCreate(activity, savedInstanceState);
    }

    public void onStart(Activity activity) {
        for (Plugin plugin : mPlugins) plugin.onStart(activity);
    }

    public void onResume(Activity activity) {
        for (Plugin plugin : mPlugins) plugin.onResume(activity);
    }

    public void onPause(Activity activity) {
        for (Plugin plugin : mPlugins) plugin.onPause(activity);
    }

    public void onStop(Activity activity) {
        for (Plugin plugin : mPlugins) plugin.onStop(activity);
    }

    public void onRestart(Activity activity) {
        for (Plugin plugin : mPlugins) plugin.onRestart(activity);
    }

    public void onDestroy(Activity activity) {
        for (Plugin plugin : mPlugins) plugin.onDestroy(activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        for (Plugin plugin : mPlugins) plugin.onNewIntent(activity, intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (Plugin plugin : mPlugins) plugin.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        for (Plugin plugin : mPlugins) plugin.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public void onLogin(Activity activity, Object obj) {
        for (Plugin plugin : mPlugins) plugin.onLogin(activity, obj);
    }

    public void onLogout(Activity activity) {
        for (Plugin plugin : mPlugins) plugin.onLogout(activity);
    }

    public void onPay(Activity activity, Object obj) {
        for (Plugin plugin : mPlugins) plugin.onPay(activity, obj);
    }

    public void onExit(Activity activity) {
        for (Plugin plugin : mPlugins) plugin.onExit(activity);
    }
}
