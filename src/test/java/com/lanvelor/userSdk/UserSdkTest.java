/*
 * Drives UserSdk and the channel classes through a Robolectric activity and checks what they
 * record. ChannelInterface keeps its calls, uploads and buys, and Cocos2dxLuaJavaBridge keeps each
 * value sent to a Lua function id. setUp clears both records, creates the activity so UserSdk
 * initialises, and registers four Lua callback ids. Each test then calls UserSdk or
 * JHSDKProjectImpl and reads the records, some after changing the channel's answers with setPaid
 * or setExitAnswer.
 */
package com.lanvelor.userSdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.prinodor.baselibrary.interfaces.LWCallBackListener;
import com.prinodor.junhaisdklibrary.JHSDKProjectImpl;
import com.prinodor.lssuedsdk.LWSDK;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import prj.chameleon.channelapi.ChannelInterface;
import sdkserver.SdkServer;
import prj.chameleon.entity.PayParam;
import prj.chameleon.entity.UserUploadParam;

/**
 * Jobs 23-32: a Cocos2d-x game's activity calls UserSdk; what reaches Lua and the channel SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class UserSdkTest {

    /**
     * Function ids handed to registerLuaFunc; tests read what each one received through
     * Cocos2dxLuaJavaBridge.lastValue.
     */
    private static final int ON_LOGIN = 11, ON_SWITCH = 12, ON_PAY = 13, ON_LOGOUT = 14;
    /**
     * A role report as Lua sends it, with every value a string; roleTime is in seconds and is
     * later checked as the uploaded create time.
     */
    private static final String ROLE = "{\"userId\":\"u1\",\"sceneId\":\"1\",\"processId\":\"1\","
            + "\"playerId\":\"r1\",\"roleTime\":\"1700000000\",\"uplevelTime\":\"1700000100\","
            + "\"playerName\":\"hero\",\"playerLevel\":\"12\",\"serverId\":\"9\",\"serverName\":\"s9\","
            + "\"balance\":\"guild\",\"vip\":\"3\",\"currency\":\"88\",\"power\":\"1000\"}";

    private ActivityController<GameActivity> game;

    /** The Cocos2d-x game's activity: sets the engine's activity and forwards to UserSdk. */
    public static class GameActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Runs before UserSdk.onCreate so the engine already has its activity when UserSdk
            // starts.
            Cocos2dxHelper.init(this);
            UserSdk.onCreate(savedInstanceState);
        }

        @Override
        protected void onStart() {
            super.onStart();
            UserSdk.onStart();
        }

        @Override
        protected void onRestart() {
            super.onRestart();
            UserSdk.onRestart();
        }

        @Override
        protected void onResume() {
            super.onResume();
            UserSdk.onResume();
        }

        @Override
        protected void onPause() {
            super.onPause();
            UserSdk.onPause();
        }

        @Override
        protected void onStop() {
            super.onStop();
            UserSdk.onStop();
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            UserSdk.onDestroy();
        }

        @Override
        protected void onNewIntent(Intent intent) {
            super.onNewIntent(intent);
            UserSdk.onNewIntent(intent);
        }
    }

    @Before
    public void setUp() {
        ChannelInterface.reset();
        Cocos2dxLuaJavaBridge.CALLS.clear();
        game = Robolectric.buildActivity(GameActivity.class).create();
        UserSdk.registerLuaFunc(ON_LOGIN, ON_SWITCH, ON_PAY, ON_LOGOUT);
    }

    private static List<Integer> uploadedActions() {
        List<Integer> actions = new ArrayList<>();
        for (UserUploadParam param : ChannelInterface.UPLOADS) {
            actions.add(param.getActionType());
        }
        return actions;
    }

    @Test
    public void onCreateInitialisesTheChannelAndForwardsCreate() {
        assertEquals(Arrays.asList("init", "onCreate"), ChannelInterface.CALLS);
        assertTrue(Cocos2dxLuaJavaBridge.CALLS.isEmpty());
    }

    @Test
    public void loginGivesLuaTheAuthorizeCode() throws Exception {
        UserSdk.login();

        // The login reply is JSON, and userId, token and the session_id inside ext must all equal
        // the channel's session id.
        JSONObject login = new JSONObject(Cocos2dxLuaJavaBridge.lastValue(ON_LOGIN));
        String sessionId = ChannelInterface.getSessionId();
        assertEquals(0, login.getInt("code"));
        assertEquals(sessionId, login.getString("userId"));
        assertEquals(sessionId, login.getString("token"));
        assertEquals("57", login.getString("gameId"));
        assertEquals("31", login.getString("channel"));
        assertEquals(sessionId, new JSONObject(login.getString("ext")).getString("session_id"));
    }

    @Test
    public void switchAccountLogsOutAndTellsLua() throws Exception {
        UserSdk.login();
        UserSdk.switchAccount();

        assertTrue(ChannelInterface.CALLS.contains("logout"));
        assertEquals(0, new JSONObject(Cocos2dxLuaJavaBridge.lastValue(ON_LOGOUT)).getInt("code"));
    }

    @Test
    public void payGoldBuysTradeNoAndGameIdInCentsAndTellsLuaTheAnswer() throws Exception {
        // price 6 is expected to reach the channel as 600 (times 100), and orderId A1001 as
        // A1001__57, with the game id after two underscores.
        String order = "{\"price\":6,\"vip\":\"3\",\"orderId\":\"A1001\",\"ratio\":10,\"notifyUrl\":\"http://game/n\","
                + "\"ext\":\"\",\"goldName\":\"gold\",\"goodsId\":\"g60\",\"userId\":\"u1\",\"serverId\":\"9\","
                + "\"serverName\":\"s9\",\"playerId\":\"r1\",\"playerName\":\"hero\",\"appName\":\"game\","
                + "\"playerLevel\":12,\"productNumber\":\"1\"}";

        UserSdk.payGold(order);
        PayParam buy = ChannelInterface.BUYS.get(0);
        assertEquals("A1001__57", buy.getOrderId());
        assertEquals(600, buy.getRealPayMoney());
        // The channel has not been set to paid yet, so the first buy answers Lua with fail; after
        // setPaid(true) the same order answers success.
        assertEquals("fail", new JSONObject(Cocos2dxLuaJavaBridge.lastValue(ON_PAY)).getString("result"));

        ChannelInterface.setPaid(true);
        UserSdk.payGold(order);
        assertEquals("success", new JSONObject(Cocos2dxLuaJavaBridge.lastValue(ON_PAY)).getString("result"));
    }

    @Test
    public void roleReportsUploadTheActionOfTheirType() {
        // The server page and role create page reports upload nothing; the next three upload
        // action types 2, 1 and 3, in that order.
        UserSdk.notifyonServerPage(ROLE);
        UserSdk.notifyRoleCreatePage(ROLE);
        assertTrue(ChannelInterface.UPLOADS.isEmpty());

        UserSdk.notifyCreateRole(ROLE);
        UserSdk.notifyEnterGame(ROLE);
        UserSdk.notifyLevelChange(ROLE);
        assertEquals(Arrays.asList(2, 1, 3), uploadedActions());
        // roleTime is already in seconds, so it is uploaded unchanged.
        assertEquals(1700000000L, ChannelInterface.UPLOADS.get(0).getRoleCreateTime());
    }

    @Test
    public void quit2ReportsTypeSixThenExits() {
        Activity activity = game.get();
        UserSdk.quit2(ROLE);

        assertEquals(Arrays.asList(6), uploadedActions());
        List<String> calls = ChannelInterface.CALLS;
        // The last two channel calls must be the upload and then exit, and a dialog must be
        // showing afterwards.
        assertEquals(Arrays.asList("uploadUserData", "exit"), calls.subList(calls.size() - 2, calls.size()));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The main looper is idled so that anything the click posted has run before the dialog is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Confirming the dialog closes it but does not finish the activity.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void quit2WithAnEmptyTimeStillExits() {
        UserSdk.quit2(ROLE.replace("\"roleTime\":\"1700000000\"", "\"roleTime\":\"\""));

        List<String> calls = ChannelInterface.CALLS;
        assertEquals("exit", calls.get(calls.size() - 1));
    }

    @Test
    public void quitWithTheChannelsExitScreenKeepsPlayingWhenTheUserStays() throws Exception {
        // With this exit answer set, quit must call exit, show no dialog of its own and leave the
        // activity running.
        ChannelInterface.setExitAnswer(25, new JSONObject().put("content", 33));
        UserSdk.quit();

        assertEquals("exit", ChannelInterface.CALLS.get(ChannelInterface.CALLS.size() - 1));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(game.get().isFinishing());
    }

    @Test
    public void initUserInfoHandsTheTokenToTheChannel() {
        UserSdk.initUserInfo("{\"token\":\"tk1\",\"account\":\"acc1\",\"userName\":\"hero\"}");

        // The channel records the call together with its token, so the exact string shows which
        // token was passed.
        assertTrue(ChannelInterface.CALLS.contains("onLoginRsp tk1"));
    }

    @Test
    public void ingotConsumptionPostsToTheServer() throws Exception {
        // The server is started and then cleared so that only this test's requests are counted.
        SdkServer.start();
        SdkServer.reset();
        UserSdk.initUserInfo("{\"token\":\"tk1\",\"account\":\"acc1\",\"userName\":\"hero\"}");
        HashMap<String, Object> ingot = new HashMap<>();
        ingot.put("role_id", "r1");
        ingot.put("trade_count", 30);
        LWSDK.getInstance().ingotConsumption(game.get(), ingot);

        // The post may arrive after the call returns, so the loop polls every 100 ms, up to 100
        // times (about 10 s); if nothing arrives, get(0) fails.
        List<String> posts = SdkServer.requests("ingotConsumption");
        for (int i = 0; i < 100 && posts.isEmpty(); i++) {
            Thread.sleep(100);
            posts = SdkServer.requests("ingotConsumption");
        }
        // The body is key=value pairs joined by &, and each check includes the trailing & so a
        // field cannot match a longer value. game_id is 403 here, not 57, and user_id is the
        // account from initUserInfo, not the role's user.
        assertTrue(posts.get(0).contains("game_id=403&"));
        assertTrue(posts.get(0).contains("user_id=acc1&role_id=r1&"));
        assertTrue(posts.get(0).contains("trade_count=30&"));
        assertTrue(SdkServer.plainRequests().isEmpty());
    }

    @Test
    public void getInfoDescribesTheChannel() throws Exception {
        // getInfo returns JSON with the channel id, platform name and feature flags; debug mode
        // must be off.
        JSONObject info = new JSONObject(UserSdk.getInfo());

        assertEquals("31", info.getString("channel"));
        assertEquals("VELVONEX", info.getString("pfName"));
        assertTrue(info.getBoolean("isSdkLogin") && info.getBoolean("isPayGold"));
        assertFalse(info.getBoolean("isDebugMode"));
    }

    @Test
    public void lifecycleReachesTheChannel() {
        // The controller calls the activity's lifecycle methods in this order, and each one
        // forwards to UserSdk and then to the channel.
        game.start().resume().pause().stop().restart().resume().newIntent(new Intent());
        UserSdk.onWindowFocusChanged(true);
        UserSdk.onActivityResult(1, 0, null);
        UserSdk.onRequestPermissionsResult(2, new String[0], new int[0]);
        game.pause().stop().destroy();

        // The expected list is every call since setUp, so an extra or reordered channel call fails
        // the test.
        assertEquals(Arrays.asList("init", "onCreate", "onStart", "onResume", "onPause", "onStop", "onRestart",
                "onStart", "onResume", "onNewIntent", "onWindowFocusChanged",
                "onActivityResult", "onRequestPermissionsResult", "onPause", "onStop", "onDestroy"),
                ChannelInterface.CALLS);
    }

    @Test
    public void reportDataCutsMillisecondTimesAndUploadsNoOtherType() {
        HashMap<String, String> role = new HashMap<>();
        role.put("role_create_time", "1234567890123");
        role.put("report_type", "4");
        // A 13-digit create time is treated as milliseconds and cut to seconds, so 1234567890123
        // becomes 1234567890. With no update time given, -1 is uploaded.
        JHSDKProjectImpl.getInstance().reportData(game.get(), role);

        UserUploadParam upload = ChannelInterface.UPLOADS.get(0);
        assertEquals(1234567890L, upload.getRoleCreateTime());
        assertEquals(-1L, upload.getRoleUpdateTime());

        // Report type 7 uploads nothing, so the count stays at one.
        role.put("report_type", "7");
        JHSDKProjectImpl.getInstance().reportData(game.get(), role);
        assertEquals(1, ChannelInterface.UPLOADS.size());
    }

    @Test
    public void payJoinsTheTradeNoWithTheGameIdAndPassesTheMoneyOn() {
        HashMap<String, Object> order = new HashMap<>();
        order.put("total_fee", "600");
        order.put("product_number", "1");
        // A null order and listener are ignored, with no buy and no exception.
        JHSDKProjectImpl.getInstance().pay(game.get(), null, null);
        assertTrue(ChannelInterface.BUYS.isEmpty());

        JHSDKProjectImpl.getInstance().pay(game.get(), order, new LWCallBackListener() {
            @Override
            public void onSuccess(Object object) {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
        // The map has no order id, so the joined id is null__57, and total_fee 600 is passed on
        // unchanged.
        assertEquals("null__57", ChannelInterface.BUYS.get(0).getOrderId());
        assertEquals(600, ChannelInterface.BUYS.get(0).getRealPayMoney());
    }
}
