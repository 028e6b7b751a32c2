/*
 * Turns game session and role events into JSON bodies and hands them to Requester, which posts
 * them to URL on its own worker threads, so no caller waits on the network. init must come first:
 * it stores the four ids in static fields that every later event body reads. init also starts the
 * heartbeat and the resend thread. Each on... method goes through send, which builds the body with
 * event and enqueues it. onExit is the only call that stops the heartbeat.
 */
package com.velvonex.analysis;

import android.content.Context;

import com.velvonex.analysis.model.JHADRole;
import com.velvonex.analysis.model.JHADUser;
import com.velvonex.analysis.network.HeartBeatHandler;
import com.velvonex.analysis.network.RequestContent;
import com.velvonex.analysis.network.Requester;
import com.velvonex.analysis.network.ResendHandler;
import com.velvonex.analysis.util.ApkInfo;
import com.velvonex.analysis.util.TimeUtil;
import com.velvonex.base.utils.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Analytics: posts the game's session and role events, with the ids given at init and the
 * device's data, to the analytics server. A post that fails is cached and sent again by
 * ResendHandler; a heartbeat goes out every five minutes from init on.
 */
public class JHAnalysisCenter {

    public static final String URL = "https://analytics.example/agent/log";

    /**
     * Set by init and read by every event body. Before init they are null, and JSONObject.put with
     * a null value leaves the key out of the body.
     */
    private static String sGameId;
    private static String sChannelId;
    private static String sPackageId;
    private static String sGameVersion;
    /**
     * Non-null after the first init, so a second init does not start another resend thread.
     */
    private static Thread sResendThread;

    private JHAnalysisCenter() {
    }

    /**
     * Keeps the ids, starts the heartbeat and, once, a thread that resends cached posts.
     */
    public static synchronized void init(Context context, String gameId, String channelId, String packageId, String gameVersion) {
        sGameId = gameId;
        sChannelId = channelId;
        sPackageId = packageId;
        sGameVersion = gameVersion;
        // The heartbeat body is built once here, so it carries the ids of this call and no user or
        // role; a later init builds a new body.
        HeartBeatHandler.start(new RequestContent(URL, event(context, "heartbeat", null, null)));
        if (sResendThread == null) {
            // The application context lets this long-lived thread outlive any Activity passed in.
            // As a daemon thread it does not keep the process alive.
            sResendThread = new Thread(new ResendHandler(context.getApplicationContext()), "ResendHandler");
            sResendThread.setDaemon(true);
            sResendThread.start();
        }
    }

    public static void onEnterGame(Context context, JHADUser user, JHADRole role) {
        send(context, "enter_game", user, role);
    }

    public static void onCreateRole(Context context, JHADUser user, JHADRole role) {
        send(context, "create_role", user, role);
    }

    public static void onRoleUpdate(Context context, JHADUser user, JHADRole role) {
        send(context, "role_update", user, role);
    }

    public static void onLogoutSuccess(Context context, JHADUser user, JHADRole role) {
        send(context, "logout", user, role);
    }

    /**
     * The game is leaving: the exit event is sent and the heartbeat stops.
     */
    public static void onExit(Context context, JHADUser user, JHADRole role) {
        send(context, "exit", user, role);
        // send only queues the exit post, so the heartbeat stops without waiting for that post to
        // go out.
        HeartBeatHandler.stop();
    }

    private static void send(Context context, String event, JHADUser user, JHADRole role) {
        // Returns at once; the Dispatcher runs at most four posts together and queues the rest.
        Requester.getInstance().sendRequest(context.getApplicationContext(), new RequestContent(URL, event(context, event, user, role)));
    }

    /**
     * Example: onEnterGame with a user whose id is "u1" and a null role gives a body with "user":
     * {"user_id": "u1"} and no "role" key.
     */
    private static JSONObject event(Context context, String event, JHADUser user, JHADRole role) {
        JSONObject json = new JSONObject();
        try {
            json.put("event", event);
            json.put("game_id", sGameId);
            json.put("channel_id", sChannelId);
            json.put("package_id", sPackageId);
            json.put("game_ver", sGameVersion);
            json.put("client_ts", TimeUtil.unixTime());
            json.put("client_time_zone", TimeUtil.getTimeZone());
            json.put("device", ApkInfo.getDeviceInfo(context));
            if (user != null) {
                json.put("user", new JSONObject().put("user_id", user.getUserId()));
            }
            if (role != null) {
                json.put("role", new JSONObject()
                        .put("role_id", role.getRoleId())
                        .put("role_name", role.getRoleName())
                        .put("role_level", role.getRoleLevel())
                        .put("server_id", role.getServerId())
                        .put("server_name", role.getServerName()));
            }
        } catch (JSONException e) {
            // A failed put is only logged, and the body is returned with the keys put before it,
            // so the post still goes out.
            Log.e(e.toString());
        }
        return json;
    }
}
