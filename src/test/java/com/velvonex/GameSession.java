/*
 * Helpers shared by the SDK tests: a GameSession records what named listeners heard, and static
 * helpers drive screens and the main looper. Every wait goes through waitUntil, which idles the
 * main looper between short sleeps until a condition holds or 15 seconds pass. A login runs as
 * init(), then logInWithQuickGame(), which takes the authorize code the login listener heard,
 * exchanges it over HTTP in accessToken() and hands the result back through loginBack().
 */
package com.velvonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.velvonex.common.bean.LoginInfo;
import com.velvonex.common.bean.UserInfo;
import com.velvonex.common.interfaces.CallBackListener;
import com.velvonex.common.utils.SharedPreferencesHelper;
import com.velvonex.junhaisdkapi.api.ChannelApi;
import com.velvonex.plugin.jhlogin.ui.home.SelectLoginActivity;
import com.velvonex.plugin.jhlogin.ui.log.LogActivity;
import com.velvonex.sdk.mkt.R;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import sdkserver.SdkServer;

/**
 * A game as the tests play it: a fresh SDK server stand-in, what the game's listeners heard, a
 * player's quick-game login and the game's server (a stand-in) handing the token back.
 */
public class GameSession {

    /** What the game's listeners heard, as "listener result" or "listener failed code message". */
    public final List<String> heard = new ArrayList<>();

    /** A new game process: the SDK server stand-in afresh, and this test's application holding the SDK's preferences. */
    public GameSession() {
        // Started, then reset, so each session sees none of the earlier requests or state.
        SdkServer.start();
        SdkServer.reset();
        // The SDK keeps its preferences in a static field: let this test's application hold them.
        new SharedPreferencesHelper(RuntimeEnvironment.getApplication()).init();
    }

    /** A game's listener that tells what it heard under that name. */
    public <T> CallBackListener<T> listener(final String name) {
        return new CallBackListener<T>() {
            @Override
            public void onSuccess(T result) {
                // A LoginInfo is recorded as its authorize code, so take("login") returns the code
                // that accessToken exchanges.
                heard.add(name + " " + (result instanceof LoginInfo ? ((LoginInfo) result).getAuthorizeCode() : result));
            }

            @Override
            public void onFailure(int code, String message) {
                heard.add(name + " failed " + code + " " + message);
            }
        };
    }

    /** Waits for what the named listener heard next, and takes it off the list. */
    public String take(String name) {
        // Entries match on the name plus a space, so "log" would not match an entry starting
        // "login ".
        waitUntil(() -> heard.stream().anyMatch(entry -> entry.startsWith(name + " ")));
        String entry = heard.stream().filter(each -> each.startsWith(name + " ")).findFirst().get();
        // Removes the oldest entry with that text, so two identical results are taken one at a
        // time.
        heard.remove(entry);
        // Returns what follows the name and space: "login abc" gives "abc", and "login failed 3 x"
        // gives "failed 3 x".
        return entry.substring(name.length() + 1);
    }

    /** The game's Activity initialises the SDK, which tells the game it succeeded. */
    public void init(Activity game) {
        ChannelApi.getInstance().init(game, listener("init"));
        // Blocks until the listener reports this exact success message; a failure or any other
        // message runs into the 15-second timeout.
        waitUntil(() -> heard.contains("init 初始化成功"));
    }

    /** The first login, as a player makes it: quick game on the select screen, then loginBack; gives the user id. */
    public String logInWithQuickGame(Activity game) throws Exception {
        ChannelApi.getInstance().login(game, listener("login"));
        // Login opens the select screen, and tapping quick game must start LogActivity next;
        // started() fails if the next screen is of another class.
        started(SelectLoginActivity.class).findViewById(R.id.lin_fastgame).performClick();
        started(LogActivity.class);
        return loginBack(game, take("login")).getString("user_id");
    }

    /** The game's server turns the authorize code into a user id and token and the game calls loginBack; gives the user. */
    public static JSONObject loginBack(Activity game, String code) throws Exception {
        // The answer must hold both user.user_id and velvonex_token.access_token, or a
        // JSONException is thrown.
        JSONObject content = accessToken(code);
        UserInfo user = new UserInfo();
        user.setUserId(content.getJSONObject("user").getString("user_id"));
        user.setAccessToken(content.getJSONObject("velvonex_token").getString("access_token"));
        ChannelApi.getInstance().loginBack(game, user);
        return content.getJSONObject("user");
    }

    /** The game's server asks the SDK server, which takes only a code that its oauth issued, and only once. */
    public static JSONObject accessToken(String code) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("https://sdk-server.example/accessToken").openConnection();
        // Writing a body makes HttpURLConnection send a POST, here a JSON body with the code under
        // authorize_code.
        connection.setDoOutput(true);
        connection.getOutputStream().write(new JSONObject().put("authorize_code", code).toString().getBytes(StandardCharsets.UTF_8));
        JSONObject answer = new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        // ret must be 1; on failure the assertion message is the whole answer.
        assertEquals(answer.toString(), 1, answer.getInt("ret"));
        return answer.getJSONObject("content");
    }

    /** Types the text into the screen's field, as a player would. */
    public static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /** Builds the next screen started (permission requests aside), which must be of that class. */
    public static <T extends Activity> T started(Class<T> screen) {
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup() creates, starts and resumes the screen so its views exist for findViewById.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The next screen started (permission requests aside). */
    public static Intent nextStarted() {
        // A one-slot array lets the lambda hand the intent out.
        Intent[] next = new Intent[1];
        waitUntil(() -> {
            Intent intent;
            // Drains started intents in order; those without a component, such as permission
            // requests, are dropped and not seen again.
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null) {
                    next[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return next[0];
    }

    /** Runs the main looper, where network answers arrive, until the condition holds (15 s at most). */
    public static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // Runs posted work such as network answers, then sleeps so background threads can
            // advance.
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                // An interruption fails the test rather than being swallowed.
                throw new AssertionError(e);
            }
        }
        // One more idle runs whatever was posted while the condition became true.
        ShadowLooper.idleMainLooper();
    }
}
