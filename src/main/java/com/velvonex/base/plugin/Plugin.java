/*
 * Base class for plugins. PluginManager makes each one, calls initPlugin and then init with the
 * application, and afterwards forwards Activity lifecycle callbacks and SDK events to it. Every
 * hook is an empty default, so a subclass overrides only the ones it needs.
 */
package com.velvonex.base.plugin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * A plugin that PluginManager makes from the SDK config and tells of each lifecycle and SDK event;
 * every method does nothing unless the plugin overrides it.
 */
public abstract class Plugin {

    /**
     * Called once, when PluginManager has made the plugin, before init.
     */
    protected void initPlugin() {
    }

    /**
     * Gets the application context, not an Activity, and runs inside PluginManager's constructor;
     * an exception thrown here drops the plugin.
     */
    public void init(Context context) {
    }

    /**
     * The Context given to the lifecycle hooks is the Activity that PluginManager received.
     */
    public void onCreate(Context context, Bundle savedInstanceState) {
    }

    public void onStart(Context context) {
    }

    public void onResume(Context context) {
    }

    public void onPause(Context context) {
    }

    public void onStop(Context context) {
    }

    public void onRestart(Context context) {
    }

    public void onDestroy(Context context) {
    }

    public void onNewIntent(Context context, Intent intent) {
    }

    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onRegister(Context context) {
    }

    public void onLogin(Context context, Object obj) {
    }

    public void onLogout(Context context) {
    }

    public void onPay(Context context, Object obj) {
    }

    public void onExit(Context context) {
    }
}
