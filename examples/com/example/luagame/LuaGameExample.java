package com.example.luagame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.lanvelor.userSdk.UserSdk;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import prj.chameleon.channelapi.ChannelInterface;
import sdkserver.SdkServer;

/**
 * A Cocos2d-x Lua game's part, under Robolectric (it stands in for the device): its Activity sets
 * the engine's activity and forwards to UserSdk; then it makes the calls that the game's Lua code
 * makes through the engine's bridge, printing what reaches Lua and the channel SDK's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LuaGameExample {

    /** The Lua functions' handles, as the engine's bridge hands them to registerLuaFunc. */
    private static final int ON_LOGIN = 1, ON_SWITCH = 2, ON_PAY = 3, ON_LOGOUT = 4;
    /**
     * The role JSON that notifyEnterGame and quit2 both take. Every value, numbers included, is a
     * string.
     */
    private static final String ROLE = "{\"userId\":\"u1\",\"sceneId\":\"1\",\"processId\":\"1\","
            + "\"playerId\":\"r1\",\"roleTime\":\"1700000000\",\"uplevelTime\":\"1700000100\","
            + "\"playerName\":\"hero\",\"playerLevel\":\"12\",\"serverId\":\"9\",\"serverName\":\"s9\","
            + "\"balance\":\"guild\",\"vip\":\"3\",\"currency\":\"88\",\"power\":\"1000\"}";
    /**
     * The order JSON for payGold. price, ratio and playerLevel are JSON numbers, the rest are
     * strings, and ext is empty.
     */
    private static final String ORDER = "{\"price\":6,\"vip\":\"3\",\"orderId\":\"A1001\",\"ratio\":10,"
            + "\"notifyUrl\":\"http://game.example/notify\",\"ext\":\"\",\"goldName\":\"gold\",\"goodsId\":\"g60\","
            + "\"userId\":\"u1\",\"serverId\":\"9\",\"serverName\":\"s9\",\"playerId\":\"r1\","
            + "\"playerName\":\"hero\",\"appName\":\"game\",\"playerLevel\":12,\"productNumber\":\"1\"}";

    /**
     * Cursors into ChannelInterface.CALLS, Cocos2dxLuaJavaBridge.CALLS, BUYS and UPLOADS. show
     * prints each list from its cursor onward and advances the cursor, so every entry prints once.
     */
    private int luaSeen, channelSeen, buysSeen, uploadsSeen;

    /** The game's Activity: sets itself as the engine's activity and forwards its lifecycle. */
    public static class LuaGameActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Cocos2dxHelper.init(this);
            UserSdk.onCreate(savedInstanceState);
        }

        @Override
        protected void onStart() {
            super.onStart();
            UserSdk.onStart();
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
    }

    @Test
    public void run() {
        SdkServer.start();
        // The static recorders outlive a test within the same process. Clearing them keeps them
        // aligned with this new instance's cursors, which start at zero.
        ChannelInterface.reset();
        Cocos2dxLuaJavaBridge.CALLS.clear();
        ActivityController<LuaGameActivity> game = Robolectric.buildActivity(LuaGameActivity.class).setup();
        show("onCreate");

        // Handles are registered before login, so the login answer is addressed to ON_LOGIN and
        // lastValue can look it up by that handle.
        UserSdk.registerLuaFunc(ON_LOGIN, ON_SWITCH, ON_PAY, ON_LOGOUT);
        System.out.println("getInfo -> " + UserSdk.getInfo());

        UserSdk.login();
        show("login");
        // The login answer reached the Lua function ON_LOGIN with "code":0 in its JSON.
        assertTrue(Cocos2dxLuaJavaBridge.lastValue(ON_LOGIN).contains("\"code\":0"));

        UserSdk.payGold(ORDER);
        show("payGold");
        assertEquals("A1001__57", ChannelInterface.BUYS.get(0).getOrderId());

        UserSdk.notifyEnterGame(ROLE);
        show("notifyEnterGame");

        UserSdk.initUserInfo("{\"token\":\"tk1\",\"account\":\"acc1\",\"userName\":\"hero\"}");
        show("initUserInfo");

        UserSdk.quit2(ROLE);
        show("quit2");
        assertEquals(6, ChannelInterface.UPLOADS.get(ChannelInterface.UPLOADS.size() - 1).getActionType());
        // The channel SDK has no exit screen (answer 26): the game's dialog asks. "退出游戏" would end
        // the process (System.exit); the player taps "继续游戏" and plays on.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("exit dialog: " + shadowOf(dialog).getMessage());
        System.out.println("person: taps " + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted, so the dialog's dismissal has taken effect before the
        // two checks.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertFalse(game.get().isFinishing());

        game.pause().stop().destroy();
        show("the game closes");
    }

    /** Prints what reached the channel SDK, then Lua, since the last print. */
    private void show(String step) {
        System.out.println(step + ":");
        // A "buy" call or an "uploadUserData" call takes its details from BUYS or UPLOADS, which
        // hold one entry per such call, in the same order.
        for (; channelSeen < ChannelInterface.CALLS.size(); channelSeen++) {
            String call = ChannelInterface.CALLS.get(channelSeen);
            if (call.equals("buy")) {
                // buysSeen is read unchanged for the order id and advanced only in the second get,
                // so both parts describe the same buy.
                call += " order " + ChannelInterface.BUYS.get(buysSeen).getOrderId()
                        + ", " + ChannelInterface.BUYS.get(buysSeen++).getRealPayMoney() + " fen";
            } else if (call.equals("uploadUserData")) {
                call += " action " + ChannelInterface.UPLOADS.get(uploadsSeen++).getActionType();
            }
            System.out.println("  channel SDK " + call);
        }
        for (; luaSeen < Cocos2dxLuaJavaBridge.CALLS.size(); luaSeen++) {
            System.out.println("  Lua function " + Cocos2dxLuaJavaBridge.CALLS.get(luaSeen));
        }
    }
}
