/*
 * Routes each game call to one channel Project chosen at run time. The first call of any method
 * reads the config asset, loads the named class and caches the instance its getInstance() returns.
 * Most methods pass their arguments straight through. pay and submitRoleInfo first turn the game's
 * parameter beans into the string-keyed maps the Project expects. The Activity passed to each
 * method also serves as the Context for reading the asset.
 */
package com.prinodor.lssuedsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prinodor.baselibrary.interfaces.LWCallBackListener;
import com.prinodor.baselibrary.project.Project;
import com.prinodor.lssuedsdk.bean.params.GameRoleParams;
import com.prinodor.lssuedsdk.bean.params.PayParams;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;

/**
 * What the game calls: each call goes to the Project that the app's config asset names
 * (lwsdk_config.json, key "project"), created through its static getInstance().
 */
public class LWSDK {

    private static final String CONFIG = "lwsdk_config.json";
    /**
     * Created eagerly; the project inside it is loaded lazily.
     */
    private static final LWSDK INSTANCE = new LWSDK();
    /**
     * Set once under project()'s lock and only read afterwards; it stays null until a load
     * succeeds.
     */
    private Project project;

    private LWSDK() {
    }

    public static LWSDK getInstance() {
        return INSTANCE;
    }

    /**
     * synchronized so that two first calls on different threads cannot load the config twice. If
     * the load fails, the cause is wrapped in IllegalStateException and project stays null, so the
     * next call tries again. Causes include a missing asset, JSON without "project", an absent
     * class, no public static getInstance, or a result that is not a Project.
     */
    private synchronized Project project(Context context) {
        if (project == null) {
            try (InputStream in = context.getAssets().open(CONFIG)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                // Copies 1024-byte chunks until read returns -1 at the end of the stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                String name = new JSONObject(out.toString("UTF-8")).getString("project");
                // invoke(null) works only on a static method, and getMethod finds only public
                // ones.
                project = (Project) Class.forName(name).getMethod("getInstance").invoke(null);
            } catch (Exception e) {
                throw new IllegalStateException("no project in " + CONFIG, e);
            }
        }
        return project;
    }

    public void startSplashFragment(Activity activity, boolean flag) {
        project(activity).startSplashFragment(activity, flag);
    }

    public void init(Activity activity, LWCallBackListener listener) {
        project(activity).init(activity, listener);
    }

    public void setAccountCallBackLister(Activity activity, LWCallBackListener listener) {
        project(activity).setAccountCallBackLister(activity, listener);
    }

    public void login(Activity activity, HashMap<String, Object> paramMap) {
        project(activity).login(activity, paramMap);
    }

    public void switchAccount(Activity activity) {
        project(activity).switchAccount(activity);
    }

    public void switchRoles(Activity activity) {
        project(activity).switchRoles(activity);
    }

    /**
     * Hands the game server's login answer to the project: the token is the login response.
     */
    public void initUserInfo(Activity activity, String token, String userId, String userName) {
        project(activity).initUserInfo(token, userId, token);
    }

    public void pay(Activity activity, PayParams params, LWCallBackListener listener) {
        // Copies the bean into the keys the Project expects, e.g. getGorder() to cp_trade_no and
        // getMoney() to total_fee, boxed as an Integer. Null string fields are stored as null
        // values, which HashMap allows.
        HashMap<String, Object> payMap = new HashMap<>();
        payMap.put("cp_trade_no", params.getGorder());
        payMap.put("total_fee", params.getMoney());
        payMap.put("app_role_id", params.getRoleID());
        payMap.put("app_role_name", params.getRoleName());
        payMap.put("server_id", params.getServerID());
        payMap.put("product_id", params.getProductId());
        payMap.put("product_number", params.getProductNumber());
        payMap.put("product", params.getProductName());
        payMap.put("body", params.getProductDesc());
        payMap.put("notify_url", params.getNotifyUrl());
        project(activity).pay(activity, payMap, listener);
    }

    public void submitRoleInfo(Activity activity, GameRoleParams params) {
        // Every value is a String. The int fields go through String.valueOf, so a roleBalance of 0
        // becomes "0". A null string field, such as an unset roleUnionName under "guild", stays
        // null.
        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("server_id", params.getServerId());
        dataMap.put("server_name", params.getServerName());
        dataMap.put("role_id", params.getRoleId());
        dataMap.put("role_name", params.getRoleName());
        dataMap.put("level", params.getRoleLevel());
        dataMap.put("guild", params.getRoleUnionName());
        dataMap.put("vip_level", params.getRoleVipLevel());
        dataMap.put("balance", String.valueOf(params.getRoleBalance()));
        dataMap.put("role_create_time", String.valueOf(params.getRoleCreateTime()));
        dataMap.put("role_up_level_time", String.valueOf(params.getRoleUpLevelTime()));
        dataMap.put("report_type", String.valueOf(params.getReportType()));
        project(activity).reportData(activity, dataMap);
    }

    public void ingotConsumption(Activity activity, HashMap<String, Object> dataMap) {
        // The Activity only locates the project; the Project's ingotConsumption takes the map
        // alone.
        project(activity).ingotConsumption(dataMap);
    }

    public void exit(Activity activity) {
        project(activity).exit(activity);
    }

    /**
     * Any lifecycle forward may be the first call, and then it triggers the config load.
     */
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        project(activity).onCreate(activity, savedInstanceState);
    }

    public void onStart(Activity activity) {
        project(activity).onStart(activity);
    }

    public void onRestart(Activity activity) {
        project(activity).onRestart(activity);
    }

    public void onResume(Activity activity) {
        project(activity).onResume(activity);
    }

    public void onPause(Activity activity) {
        project(activity).onPause(activity);
    }

    public void onStop(Activity activity) {
        project(activity).onStop(activity);
    }

    public void onDestroy(Activity activity) {
        project(activity).onDestroy(activity);
    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        project(activity).onWindowFocusChanged(activity, hasFocus);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        project(activity).onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        project(activity).onNewIntent(activity, intent);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
            int[] grantResults) {
        project(activity).onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }
}
