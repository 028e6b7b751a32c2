/*
 * Drives the SDK's whole flow from the game's side in one Robolectric test and records every
 * listener answer, in order, in the shared heard list. Each step waits on that list's size before
 * moving on: 1 after init, 2 after the login code, 3 after the pay answer and 5 after logout and
 * exit. The last assertion then compares the whole list. Screens the SDK starts are found by
 * nextScreen, which pops started intents off the game's shadow; each screen is then built from its
 * intent and clicked as a player would. waitUntil idles the main looper, so answers delivered
 * there reach the listeners.
 */
package com.example.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.velvonex.common.bean.LoginInfo;
import com.velvonex.common.bean.OrderInfo;
import com.velvonex.common.bean.UserInfo;
import com.velvonex.common.bean.UserUploadBean;
import com.velvonex.common.interfaces.CallBackListener;
import com.velvonex.common.interfaces.ExitCallBackLister;
import com.velvonex.junhaisdkapi.api.ChannelApi;
import com.velvonex.plugin.jhlogin.ui.authentication.AuthenticationActivity;
import com.velvonex.plugin.jhlogin.ui.home.SelectLoginActivity;
import com.velvonex.plugin.jhlogin.ui.log.LogActivity;
import com.velvonex.plugin.jhlogin.ui.pay.PayActivity;
import com.velvonex.sdk.mkt.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import sdkserver.SdkServer;

/**
 * An Android game's part, under Robolectric (it stands in for the device): its Activity forwards
 * the lifecycle to ChannelApi and calls init, setLogoutListener, login, loginBack (once its own
 * server turned the authorize code into a user), uploadUserData, pay, logout and exit, printing
 * what each listener receives. Where the SDK opens a screen, the example does what a person would
 * do on it, and prints so.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    /**
     * Every listener answer in arrival order. run's waits and the final assertion read its size
     * and entries, so a listener that reports twice would shift every later index.
     */
    private final List<String> heard = new ArrayList<>();

    /** The game's Activity: forwards its lifecycle to ChannelApi. */
    public static class GameActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Each override calls super first and then hands the same Activity to the ChannelApi
            // singleton, so the SDK sees the lifecycle in Android's own order.
            ChannelApi.getInstance().onCreate(this, savedInstanceState);
        }

        @Override
        protected void onStart() {
            super.onStart();
            ChannelApi.getInstance().onStart(this);
        }

        @Override
        protected void onResume() {
            super.onResume();
            ChannelApi.getInstance().onResume(this);
        }

        @Override
        protected void onPause() {
            super.onPause();
            ChannelApi.getInstance().onPause(this);
        }

        @Override
        protected void onStop() {
            super.onStop();
            ChannelApi.getInstance().onStop(this);
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            ChannelApi.getInstance().onDestroy(this);
        }
    }

    /** Stands in for the game's own server: it turns the SDK's authorize code into the user. */
    static UserInfo gameServerSignIn(String authorizeCode) throws Exception {
        // Posts {"authorize_code": code} and reads content.user.user_id and the access_token
        // inside the token object of the answer. A missing key throws JSONException, which fails
        // the test through the throws clause.
        HttpURLConnection post = (HttpURLConnection) new URL("https://sdk-server.example/accessToken").openConnection();
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/json");
        // setDoOutput(true) makes this connection a POST. The body must be written before
        // getInputStream, which sends the request and waits for the answer.
        post.getOutputStream().write(new JSONObject().put("authorize_code", authorizeCode).toString()
                .getBytes(StandardCharsets.UTF_8));
        JSONObject content = new JSONObject(new String(post.getInputStream().readAllBytes(),
                StandardCharsets.UTF_8)).getJSONObject("content");
        UserInfo user = new UserInfo();
        user.setUserId(content.getJSONObject("user").getString("user_id"));
        user.setAccessToken(content.getJSONObject("velvonex_token").getString("access_token"));
        return user;
    }

    @Test
    public void run() throws Exception {
        SdkServer.start();
        // setup() runs onCreate, onStart and onResume, so ChannelApi gets those lifecycle calls
        // before init.
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity game = controller.get();
        ChannelApi api = ChannelApi.getInstance();

        api.init(game, listener("init"));
        // init answers asynchronously. Waiting for the first heard entry keeps the later calls
        // from racing it, and the logout listener is set only after init has answered.
        waitUntil("init", () -> heard.size() == 1);
        // The final assertion holds no "logout listener" line, so in this run that listener
        // reports nothing.
        api.setLogoutListener(listener("logout listener"));

        api.login(game, listener("login"));
        // login gives no answer at once: it starts SelectLoginActivity from the game. The test
        // builds that screen from the very intent the SDK started, so the screen gets that
        // intent's extras.
        SelectLoginActivity select = Robolectric.buildActivity(SelectLoginActivity.class,
                nextScreen(game, SelectLoginActivity.class)).setup().get();
        System.out.println("person: taps quick game on the login choice screen");
        select.findViewById(R.id.lin_fastgame).performClick();
        // Only after LogActivity is set up does the test wait for the second heard entry, which is
        // the authorize code.
        Robolectric.buildActivity(LogActivity.class, nextScreen(game, LogActivity.class)).setup();
        waitUntil("the authorize code", () -> heard.size() == 2);

        // The listener formats a LoginInfo as "login: authorize code " followed by the code.
        // Stripping that 22-character prefix leaves the code alone, e.g. "login: authorize code
        // abc" gives "abc".
        UserInfo user = gameServerSignIn(heard.get(1).substring("login: authorize code ".length()));
        System.out.println("game server: authorize code -> user " + user.getUserId());
        // loginBack hands the SDK the user that the game server made from that code. Nothing is
        // awaited here, and no heard entry follows from it.
        api.loginBack(game, user);

        // uploadUserData takes no listener, so this step adds nothing to heard and is not awaited.
        UserUploadBean role = new UserUploadBean();
        role.setActionType(1);
        role.setServerId("1");
        role.setServerName("S1");
        role.setRoleId("r1");
        role.setRoleName("hero");
        role.setRoleLevel(12);
        api.uploadUserData(game, role);

        // The server's real-name switch is on and the new user has no real name: the first pay
        // opens the real-name screen, which closes once filled in; the player taps buy again.
        api.pay(game, order(), listener("pay"));
        // The first pay adds no heard entry: the final list holds a single pay line, the failure
        // that the second pay brings.
        AuthenticationActivity realName = Robolectric.buildActivity(AuthenticationActivity.class,
                nextScreen(game, AuthenticationActivity.class)).setup().get();
        System.out.println("person: types a name and ID number on the real-name screen, taps its button");
        ((EditText) realName.findViewById(R.id.et_name)).setText("张三");
        ((EditText) realName.findViewById(R.id.et_idcard)).setText("11010119900307001X");
        // Waiting on isFinishing holds the test until the SDK closes the real-name screen, so pay
        // is called again only after that.
        realName.findViewById(R.id.bt_enter).performClick();
        waitUntil("the real-name screen to close", realName::isFinishing);

        System.out.println("person: taps buy again");
        // A fresh listener for the second pay. heard still holds two entries here, so the coming
        // wait for three is met by this pay's answer.
        api.pay(game, order(), listener("pay"));
        PayActivity cashier = Robolectric.buildActivity(PayActivity.class,
                nextScreen(game, PayActivity.class)).setup().get();
        // Robolectric's WebView runs no script: this is the call the cashier page makes when the
        // person taps Alipay on it.
        System.out.println("person: taps Alipay on the cashier page");
        // JSHook is an inner class of PayActivity, so it needs the cashier instance. The pay
        // listener then reports failure 1001 as the third heard entry, as the final assertion
        // expects.
        cashier.new JSHook().jhGetObject("{\"jh_get\":\"alipay\"}");
        waitUntil("the pay answer", () -> heard.size() == 3);

        // Logout and exit share one wait for five entries, and the final list puts logout's answer
        // before exit's.
        api.logout(game, listener("logout"));
        api.exit(game, new ExitCallBackLister() {
            @Override
            public void onExitSuccess() {
                hear("exit: onExitSuccess");
            }

            @Override
            public void onExitCancel() {
                hear("exit: onExitCancel");
            }

            @Override
            public void onNotExitDialog() {
                hear("exit: onNotExitDialog");
            }
        });
        waitUntil("logout and exit", () -> heard.size() == 5);
        // Runs the remaining lifecycle, so ChannelApi's onPause, onStop and onDestroy are called
        // once all answers are in.
        controller.pause().stop().destroy();

        // The login entry is matched against itself because its code comes from the server. Every
        // other entry, and the list's length of five, must match exactly.
        assertEquals(Arrays.asList("init: 初始化成功", heard.get(1), "pay: failure 1001 支付失败",
                "logout: 注销账号", "exit: onNotExitDialog"), heard);
    }

    /**
     * Each pay call gets a fresh OrderInfo with the same fields, including the order number
     * game-order-1.
     */
    private static OrderInfo order() {
        OrderInfo order = new OrderInfo();
        order.setOrderNo("game-order-1");
        order.setMoney(600);
        order.setCurrency("CNY");
        order.setNotifyUrl("http://game.example/notify");
        order.setProductId("gem60");
        order.setProductName("60 gems");
        order.setProductCount(1);
        order.setPayInfo("60 gems");
        order.setRoleId("r1");
        order.setRoleName("hero");
        order.setServerId("1");
        order.setServerName("S1");
        return order;
    }

    /**
     * Prints and records in one step, so the console and heard always agree on order.
     */
    private void hear(String line) {
        System.out.println(line);
        heard.add(line);
    }

    /**
     * onSuccess prints a LoginInfo as "authorize code X" and any other result through string
     * concatenation, so a null result prints "null". onFailure(1001, m) on the "pay" listener
     * gives "pay: failure 1001 m".
     */
    private <T> CallBackListener<T> listener(String name) {
        return new CallBackListener<T>() {
            @Override
            public void onSuccess(T result) {
                hear(name + ": " + (result instanceof LoginInfo
                        ? "authorize code " + ((LoginInfo) result).getAuthorizeCode() : result));
            }

            @Override
            public void onFailure(int code, String message) {
                hear(name + ": failure " + code + " " + message);
            }
        };
    }

    /** The next screen of this class that the SDK opens; other intents (permission requests) are passed over. */
    private static Intent nextScreen(Activity game, Class<? extends Activity> screen) throws InterruptedException {
        // A one-slot array carries the matching intent out of the lambda, which cannot assign a
        // local.
        Intent[] next = new Intent[1];
        waitUntil(screen.getSimpleName(), () -> {
            // getNextStartedActivity removes the intent it returns, or gives null when none is
            // queued. Each pass therefore drops one non-matching intent, including intents with no
            // component. The wait ends on the first intent whose component names the requested
            // class.
            next[0] = shadowOf(game).getNextStartedActivity();
            return next[0] != null && next[0].getComponent() != null
                    && next[0].getComponent().getClassName().equals(screen.getName());
        });
        System.out.println("SDK opens " + screen.getSimpleName());
        return next[0];
    }

    /** Runs the main looper (network answers come back on it) until done, for 15 s at most. */
    private static void waitUntil(String what, BooleanSupplier done) throws InterruptedException {
        // The deadline is 15000 ms after the first check. Because done is tested first, a
        // condition that is already true returns without idling the looper.
        long deadline = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            // Fails with "no <what> within 15 s" once the deadline has passed while done is still
            // false.
            assertTrue("no " + what + " within 15 s", System.currentTimeMillis() < deadline);
            // Runs the queued main-looper tasks, then sleeps 30 ms so background threads can post
            // more; done is checked again on every pass.
            ShadowLooper.idleMainLooper();
            Thread.sleep(30);
        }
    }
}
