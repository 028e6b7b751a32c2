/*
 * Declares every hook a channel implementation must provide: identity, setup, account, payment,
 * role reporting and the Activity lifecycle, all abstract. LWSDK loads one concrete subclass by
 * name and forwards its calls to it. Each subclass must also offer a public static getInstance(),
 * which LWSDK calls reflectively in place of a constructor.
 */
package com.prinodor.baselibrary.project;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.prinodor.baselibrary.interfaces.LWCallBackListener;

import java.util.HashMap;

/**
 * A channel's project: what LWSDK hands each call and lifecycle event of the game to.
 */
public abstract class Project {

    public abstract String getChannelID();

    public abstract String getChannelName();

    public abstract String getProjectID();

    public abstract String getProjectName();

    public abstract void initApplication(Application application);

    public abstract void init(Activity activity, LWCallBackListener initCallBackListener);

    public abstract void setAccountCallBackLister(Activity activity, LWCallBackListener accountCallBackLister);

    /**
     * LWSDK passes the game's free-form map through unchanged.
     */
    public abstract void login(Activity activity, HashMap<String, Object> paramMap);

    public abstract void switchRoles(Activity activity);

    public abstract void switchAccount(Activity activity);

    public abstract void logout(Activity activity);

    public abstract void initUserInfo(String loginRsp, String userId, String userToken);

    /**
     * payMap comes from LWSDK.pay with keys such as cp_trade_no and total_fee, the latter an
     * Integer. The result goes to payCallBackListener.
     */
    public abstract void pay(Activity activity, HashMap<String, Object> payMap, LWCallBackListener payCallBackListener);

    public abstract void showFloatView(Activity activity);

    public abstract void dismissFloatView(Activity activity);

    /**
     * dataMap comes from LWSDK.submitRoleInfo and holds only strings, with numbers already
     * converted.
     */
    public abstract void reportData(Activity activity, HashMap<String, String> dataMap);

    /**
     * Gets no Activity; LWSDK hands the game's map through unchanged.
     */
    public abstract void ingotConsumption(HashMap<String, Object> dataMap);

    public abstract void exit(Activity activity);

    public abstract void startSplashFragment(Activity activity, boolean flag);

    public abstract void onBackPressed(Activity activity);

    public abstract void onCreate(Activity activity, Bundle savedInstanceState);

    public abstract void onStart(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onRestart(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onNewIntent(Activity activity, Intent intent);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
            int[] grantResults);

    public abstract void onSaveInstanceState(Activity activity, Bundle outState);

    public abstract void onConfigurationChanged(Activity activity, Configuration newConfig);

    public abstract void onWindowFocusChanged(Activity activity, boolean hasFocus);
}
