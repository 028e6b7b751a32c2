// Stand-in for the outside channel SDK (prj.chameleon.channelapi.ChannelInterface, not served): a
// channel's sign-in and billing service, which this project does not rebuild.
package prj.chameleon.channelapi;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ijunhai.sdk.common.util.SdkInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import prj.chameleon.channelapi.cbinding.AccountActionListener;
import prj.chameleon.entity.PayParam;
import prj.chameleon.entity.UserUploadParam;

/**
 * The channel SDK: init answers 0 and reads the ids from the manifest meta-data
 * (CHANNEL_SDK_CHANNEL_ID, CHANNEL_SDK_GAME_CHANNEL_ID, CHANNEL_SDK_GAME_ID); login answers 0 with
 * a new uid, user name and session id; logout answers 22; buy answers unpaid (1) unless a test
 * calls setPaid(true); exit answers as setExitAnswer says (26 by default). Every call is kept in
 * CALLS, each buy in BUYS and each role report in UPLOADS, so a run can read them back.
 */
public class ChannelInterface {

    public static final int UNPAID = 1;
    public static final List<String> CALLS = new ArrayList<>();
    public static final List<PayParam> BUYS = new ArrayList<>();
    public static final List<UserUploadParam> UPLOADS = new ArrayList<>();
    private static String channelId;
    private static String gameChannelId;
    private static String sessionId;
    private static int users;
    private static boolean paid;
    private static int exitCode = 26;
    private static JSONObject exitData = new JSONObject();

    /** Forgets every call and answers unpaid and 26 on exit again. */
    public static void reset() {
        CALLS.clear();
        BUYS.clear();
        UPLOADS.clear();
        paid = false;
        setExitAnswer(26, new JSONObject());
    }

    /** A test's own call: makes buy answer paid (0) or unpaid. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /** A test's own call: what exit answers (25 when the channel showed its exit screen, 26 when not). */
    public static void setExitAnswer(int code, JSONObject data) {
        exitCode = code;
        exitData = data;
    }

    /** The session id of the last login. */
    public static String getSessionId() {
        return sessionId;
    }

    public static void init(Activity activity, boolean debug, IDispatcherCb cb) {
        CALLS.add("init");
        try {
            Bundle meta = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            channelId = String.valueOf(meta.get("CHANNEL_SDK_CHANNEL_ID"));
            gameChannelId = String.valueOf(meta.get("CHANNEL_SDK_GAME_CHANNEL_ID"));
            SdkInfo.getInstance().setGameId(String.valueOf(meta.get("CHANNEL_SDK_GAME_ID")));
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        cb.onFinished(0, new JSONObject());
    }

    public static String getChannelID() {
        return channelId;
    }

    public static String getGameChannelId() {
        return gameChannelId;
    }

    public static void login(Activity activity, IDispatcherCb cb, AccountActionListener listener) {
        CALLS.add("login");
        users++;
        sessionId = UUID.randomUUID().toString();
        JSONObject user = new JSONObject();
        try {
            user.put("uid", "uid" + users);
            user.put("user_name", "player" + users);
            user.put("session_id", sessionId);
            user.put("others", "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        cb.onFinished(0, user);
    }

    public static void logout(Activity activity, IDispatcherCb cb) {
        CALLS.add("logout");
        sessionId = null;
        cb.onFinished(22, new JSONObject());
    }

    public static void onLoginRsp(String loginRsp) {
        CALLS.add("onLoginRsp " + loginRsp);
    }

    public static void buy(Activity activity, PayParam payParam, IDispatcherCb cb) {
        CALLS.add("buy");
        BUYS.add(payParam);
        cb.onFinished(paid ? 0 : UNPAID, new JSONObject());
    }

    public static void uploadUserData(Activity activity, UserUploadParam param) {
        CALLS.add("uploadUserData");
        UPLOADS.add(param);
    }

    public static void exit(Activity activity, IDispatcherCb cb) {
        CALLS.add("exit");
        cb.onFinished(exitCode, exitData);
    }

    public static void onCreate(Activity activity) {
        CALLS.add("onCreate");
    }

    public static void onStart(Activity activity) {
        CALLS.add("onStart");
    }

    public static void onResume(Activity activity) {
        CALLS.add("onResume");
    }

    public static void onPause(Activity activity) {
        CALLS.add("onPause");
    }

    public static void onStop(Activity activity) {
        CALLS.add("onStop");
    }

    public static void onRestart(Activity activity) {
        CALLS.add("onRestart");
    }

    public static void onDestroy(Activity activity) {
        CALLS.add("onDestroy");
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        CALLS.add("onNewIntent");
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        CALLS.add("onActivityResult");
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
            int[] grantResults) {
        CALLS.add("onRequestPermissionsResult");
    }

    public static void onSaveInstanceState(Activity activity, Bundle outState) {
        CALLS.add("onSaveInstanceState");
    }

    public static void onConfigurationChanged(Activity activity, Configuration newConfig) {
        CALLS.add("onConfigurationChanged");
    }

    public static void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        CALLS.add("onWindowFocusChanged");
    }
}
