/*
 * Sends SDK results to Lua as JSON strings. registerLuaFunc stores four handles in static fields.
 * Each result method builds a JSON object from key/value pairs and posts a call of the matching
 * handle to the GL thread. Handles must be registered before any result arrives, since until then
 * they hold 0.
 */
package com.lanvelor.userSdk;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Calls back into Lua: keeps the four Lua function handles the game registered and calls the
 * matching one on the GL thread with its arguments as a JSON string.
 */
public class UserSdkHelper {

    private static int luaOnLogin;
    private static int luaOnSwitch;
    private static int luaOnPay;
    private static int luaOnLogout;

    public static void registerLuaFunc(int onLogin, int onSwitch, int onPay, int onLogout) {
        luaOnLogin = onLogin;
        luaOnSwitch = onSwitch;
        luaOnPay = onPay;
        luaOnLogout = onLogout;
    }

    public static void onLogin(int code, String userId, String token, String ext, String gameId,
            String channel) {
        callLua(luaOnLogin, json("code", code, "userId", userId, "token", token, "ext", ext,
                "gameId", gameId, "channel", channel));
    }

    public static void onLogout(int code, String msg) {
        callLua(luaOnLogout, json("code", code, "msg", msg));
    }

    public static void onPaySuc(int code, String msg) {
        // Success and failure go to the same Lua handle and differ only in "result"; onPayFail(1,
        // "x") sends {"result":"fail","code":1,"msg":"x"}.
        callLua(luaOnPay, json("result", "success", "code", code, "msg", msg));
    }

    public static void onPayFail(int code, String msg) {
        callLua(luaOnPay, json("result", "fail", "code", code, "msg", msg));
    }

    /**
     * Takes alternating keys and values, and each key must be a String. A null value leaves its
     * key out, as JSONObject.put removes a key on null. A JSONException stops the loop and returns
     * what was built so far.
     */
    private static String json(Object... keysAndValues) {
        JSONObject jsonObject = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                jsonObject.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * The call is queued, not made: Lua receives the string later on the GL thread, after the
     * calling method has returned.
     */
    private static void callLua(final int function, final String value) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(function, value);
            }
        });
    }
}
