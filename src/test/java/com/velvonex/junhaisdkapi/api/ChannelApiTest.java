/*
 * Drives a Robolectric Activity whose lifecycle callbacks forward to the ChannelApi singleton.
 * Each test then checks two things: what the game's listeners recorded in GameSession.heard, and
 * what the local SdkServer got. Analytics events are found by filtering SdkServer's "agent/log"
 * bodies, and awaitAnalytics also runs the main looper so answers to the sender are delivered
 * before a test ends. Static SDK state is reset with fields or reflection where a test needs a
 * fresh game process. Every test ends by asserting that no request went over plain HTTP.
 */
package com.velvonex.junhaisdkapi.api;

import static com.velvonex.GameSession.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ss.android.common.applog.TeaAgent;
import com.velvonex.GameSession;
import com.velvonex.analysis.JHAnalysisCenter;
import com.velvonex.channel.VelvoNexSDK;
import com.velvonex.common.bean.UserInfo;
import com.velvonex.common.bean.UserUploadBean;
import com.velvonex.common.interfaces.CallBackListener;
import com.velvonex.common.interfaces.ExitCallBackLister;
import com.velvonex.common.net.HttpCallBack;
import com.velvonex.common.net.HttpUrl;
import com.velvonex.common.parse.project.Project;
import com.velvonex.common.parse.project.ProjectManager;
import com.velvonex.common.utils.MetaInfo;
import com.velvonex.common.utils.SharedPreferencesHelper;
import com.velvonex.common.utils.TimeThread;
import com.velvonex.plugin.jhlogin.commonbean.JhConfigBean;
import com.velvonex.plugin.jhlogin.ui.home.SelectLoginActivity;
import com.velvonex.plugin.jhlogin.ui.log.LogActivity;
import com.velvonex.plugin.jhlogin.ui.login.LoginActivity;
import com.velvonex.sdk.mkt.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import sdkserver.SdkServer;

/**
 * Jobs 1 and 15-22: a game's Activity calls ChannelApi; what the game's listeners hear and what the
 * SDK server stand-in gets. Then the rules they rest on: the request sign, MetaInfo, the actions.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelApiTest {

    /** What the login plugin's requests carry, beside the core's 2.3.0. */
    private static final String LOGIN_PLUGIN = "\"channel_version\":\"1.6.0\"";

    /**
     * Built anew for each test, so listeners and their heard list never carry over between tests.
     */
    private GameSession session;
    /**
     * Only created in setUp; tests move it through start, resume, pause, stop or destroy
     * themselves, and each step reaches ChannelApi through GameActivity.
     */
    private ActivityController<GameActivity> game;

    /** The game's Activity: forwards its lifecycle to ChannelApi. */
    public static class GameActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // super comes first in every override, so the Activity has finished its own step
            // before ChannelApi sees it; Android also throws if a lifecycle override skips super.
            super.onCreate(savedInstanceState);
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

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            // The permission test calls this directly with request code 0, the code the login
            // plugin asked with during init.
            ChannelApi.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        }
    }

    @Before
    public void setUp() {
        session = new GameSession();
        // create() alone runs onCreate, which already hands the Activity to ChannelApi; later
        // lifecycle steps are left to the tests that check them.
        game = Robolectric.buildActivity(GameActivity.class).create();
    }

    @After
    public void noRequestTravelsInPlainHttp() {
        // Runs after every test: any URL that SdkServer saw over http rather than https makes the
        // list non-empty and fails the test.
        assertEquals(new ArrayList<String>(), SdkServer.plainRequests());
    }

    /** The analytics posts the stand-in got for this event, with this text in them. */
    private static List<String> analytics(String event, String text) {
        List<String> posts = new ArrayList<>();
        for (String body : SdkServer.requests("agent/log")) {
            // The quoted name makes the event match exact, so "exit" does not match a longer event
            // name; both the event and the text must appear in the same body.
            if (body.contains("\"event\":\"" + event + "\"") && body.contains(text)) {
                posts.add(body);
            }
        }
        return posts;
    }

    /**
     * Waits for the stand-in to get the event, then lets the sender take the answer on the main
     * looper (Robolectric drops what is left there at a test's end, and the sender waits for it).
     */
    private static List<String> awaitAnalytics(String event, String text) throws InterruptedException {
        waitUntil(() -> !analytics(event, text).isEmpty());
        // Twenty rounds of idling the main looper and sleeping 25 ms give about half a second for
        // answers and late duplicates to arrive.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        // The list is read again rather than reused from the wait, so a test that asserts exactly
        // one post also counts posts that arrived during the pause.
        return analytics(event, text);
    }

    private static UserUploadBean role(int action, String roleId) {
        UserUploadBean role = new UserUploadBean();
        role.setActionType(action);
        role.setRoleId(roleId);
        role.setRoleName("hero");
        // The level is the action times ten, so after actions 1 to 3 the role is at level 30,
        // which the exit event is checked for.
        role.setRoleLevel(action * 10);
        role.setServerId("9");
        role.setServerName("s9");
        return role;
    }

    @Test
    public void initTellsTheGameAndStartsTheSdk() throws Exception {
        session.init(game.get());

        JhConfigBean config = JhConfigBean.getInstance();
        // The four values are joined with spaces so one assertion checks them all; they match the
        // manifest ids that idsComeFromTheManifest reads.
        assertEquals("101 201 301 10", config.getGameId() + " " + config.getChannelId() + " "
                + config.getPackageId() + " " + config.getRatio());
        // The login plugin, initialised, asks for the phone state before it reports the device.
        assertEquals(0, shadowOf(game.get()).getLastRequestedPermission().requestCode);
        waitUntil(() -> !SdkServer.requests("deviceActive").isEmpty());
        // A heartbeat carrying game_id 101 shows that init started analytics with the manifest's
        // game id.
        waitUntil(() -> !analytics("heartbeat", "\"game_id\":\"101\"").isEmpty());
    }

    @Test
    public void aLoginStartedFromInitsCallbackOpensTheLoginScreen() {
        // A new game process: the SDK has not opened its preferences yet.
        SharedPreferencesHelper.mSharedPreferences = null;
        // login runs from inside init's success callback, before init has returned to the game.
        ChannelApi.getInstance().init(game.get(), new CallBackListener<String>() {
            @Override
            public void onSuccess(String result) {
                ChannelApi.getInstance().login(game.get(), session.listener("login"));
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });

        // Passing proves that a login started from init's callback, with no preferences opened
        // yet, still reaches the select-login screen.
        GameSession.started(SelectLoginActivity.class);
    }

    @Test
    public void anOauthOutageAfterAGoodLoginReachesTheLoginListenerAsAFailure() throws Exception {
        session.init(game.get());
        session.logInWithQuickGame(game.get());
        SdkServer.unavailable("oauth", true);
        ChannelApi.getInstance().login(game.get(), session.listener("login"));

        // The expected text pairs code 503 from the refused oauth request with a null message.
        assertEquals("failed 503 null", session.take("login"));
    }

    @Test
    public void logoutTellsTheGameAndThePlugins() throws Exception {
        session.init(game.get());
        session.logInWithQuickGame(game.get());
        // A role is uploaded before logout, so the logout analytics post can be matched by role_id
        // r15.
        ChannelApi.getInstance().uploadUserData(game.get(), role(1, "r15"));
        ChannelApi.getInstance().logout(game.get(), session.listener("logout"));

        // Only the newest heard entry is checked, because init and the quick-game login added
        // entries before it.
        assertEquals("logout 注销账号", session.heard.get(session.heard.size() - 1));
        awaitAnalytics("logout", "\"role_id\":\"r15\"");
        // Draining the started activities here leaves only what the second login opens to be read
        // next.
        lastStarted();
        ChannelApi.getInstance().login(game.get(), session.listener("login again"));
        Intent next = lastStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // After a logout, login goes straight to the account login screen, whereas a fresh game
        // opens SelectLoginActivity.
        assertEquals("account", next.getStringExtra("logintype"));
    }

    @Test
    public void exitTellsBothKindsOfListenerThereIsNoExitDialog() {
        ExitListener exitListener = new ExitListener();
        // The same object is cast to each interface to pick the matching exit overload; both must
        // answer onNotExitDialog, and no other callback may fire.
        ChannelApi.getInstance().exit(game.get(), (ExitCallBackLister) exitListener);
        ChannelApi.getInstance().exit(game.get(), (com.velvonex.junhaisdkapi.listener.ExitCallBackLister) exitListener);

        assertEquals(Arrays.asList("onNotExitDialog", "onNotExitDialog"), session.heard);
    }

    @Test
    public void getPlayInfoAlwaysAnswers105() {
        ChannelApi.getInstance().getPlayInfo(game.get(), session.listener("play info"));

        // The trailing space is the empty message after code 105.
        assertEquals(Arrays.asList("play info failed 105 "), session.heard);
    }

    @Test
    public void uploadUserDataReportsEachActionAndOnDestroyTheExit() throws Exception {
        session.init(game.get());
        String userId = session.logInWithQuickGame(game.get());
        for (int action = 1; action <= 3; action++) {
            ChannelApi.getInstance().uploadUserData(game.get(), role(action, "r18"));
        }
        // Matching on both the user and the role ties each event to this login and these uploads.
        String userAndRole = "\"user\":{\"user_id\":\"" + userId + "\"},\"role\":{\"role_id\":\"r18\"";
        // Actions 1, 2 and 3 are reported as enter_game, create_role and role_update.
        awaitAnalytics("enter_game", userAndRole);
        awaitAnalytics("create_role", userAndRole);
        awaitAnalytics("role_update", userAndRole);

        game.destroy();
        // Destroying the Activity sends an exit event, and it carries level 30 from the last
        // upload, action 3.
        assertTrue(awaitAnalytics("exit", userAndRole).get(0).contains("\"role_level\":\"30\""));
    }

    @Test
    public void lifecycleReachesThePluginsAndOnStopSendsTheClicks() throws Exception {
        session.init(game.get());
        ChannelApi.getInstance().login(game.get(), session.listener("login"));
        // The login screen is built from the intent that login started, so its own lifecycle runs
        // before the game resumes.
        Robolectric.buildActivity(SelectLoginActivity.class, lastStarted()).setup();

        game.start().resume();
        // The very Activity instance that was resumed and paused must reach TeaAgent.
        assertSame(game.get(), TeaAgent.resumed);
        game.pause();
        assertSame(game.get(), TeaAgent.paused);
        game.stop();
        // Stopping the game is what sends the click events, including jhsdk_first_open.
        waitUntil(() -> !analytics("click", "jhsdk_first_open").isEmpty());

        // The phone-state answer reaches the login plugin, which then reports the device.
        game.get().onRequestPermissionsResult(0, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Only a deviceActive body carrying the login plugin's channel_version counts, which tells
        // this report apart from the core's own.
        waitUntil(() -> SdkServer.requests("deviceActive").stream().anyMatch(body -> body.contains(LOGIN_PLUGIN)));
    }

    @Test
    public void theLogoutListenerHearsTheSwitchFromTheWelcomeBar() throws Exception {
        session.init(game.get());
        // The logout listener is set after init, because setting it needs init's activity.
        ChannelApi.getInstance().setLogoutListener(session.listener("logout listener"));
        // This channel takes no screen shots; both calls need init's activity and must not fail.
        ChannelApi.getInstance().setScreenCapturer(session.listener("screen capturer"));
        ChannelApi.getInstance().setScreenImageBack(game.get(), Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
        ChannelApi.getInstance().login(game.get(), session.listener("login"));

        LogActivity welcome = Robolectric.buildActivity(LogActivity.class).setup().get();
        welcome.findViewById(R.id.tv_chance).performClick();
        // The list holds exactly these two entries, so the login listener heard nothing when the
        // welcome bar switched accounts.
        assertEquals(Arrays.asList("init 初始化成功", "logout listener 切换账号成功"), session.heard);
    }

    @Test
    public void idsComeFromTheManifest() {
        Activity activity = game.get();
        assertEquals("101", ChannelApi.getInstance().getGameId(activity));
        assertEquals("201", ChannelApi.getInstance().getChannelId(activity));
        assertEquals("301", ChannelApi.getInstance().getPackageId(activity));
    }

    @Test
    public void aFailedAnalyticsPostIsCachedAndSentOnceLater() throws Exception {
        // Robolectric gives each test its own files dir: let init start the resend thread anew,
        // on this test's application, as it does once per run of a game.
        Field resendThread = JHAnalysisCenter.class.getDeclaredField("sResendThread");
        resendThread.setAccessible(true);
        // Setting the static to null makes the next init start a new resend thread bound to this
        // test's files dir.
        resendThread.set(null, null);
        session.init(game.get());
        session.logInWithQuickGame(game.get());
        // With the analytics endpoint refusing, the create_role post fails and should be written
        // under velvonex_analysis_data.
        SdkServer.unavailable("agent/log", true);
        ChannelApi.getInstance().uploadUserData(game.get(), role(2, "r22"));
        File cache = new File(game.get().getFilesDir(), "velvonex_analysis_data");
        waitUntil(() -> cached(cache, "r22"));

        SdkServer.unavailable("agent/log", false);
        // Once the endpoint is back, the cached post must arrive exactly once, and its file must
        // be gone afterwards.
        assertEquals(1, awaitAnalytics("create_role", "r22").size());
        assertFalse(cached(cache, "r22"));
    }

    private static boolean cached(File cache, String text) {
        // listFiles gives null while the cache dir does not exist yet, which the loop condition
        // treats as nothing cached.
        File[] files = cache.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            try {
                if (new String(Files.readAllBytes(files[i].toPath())).contains(text)) {
                    return true;
                }
            } catch (IOException gone) {
                // taken by ResendHandler meanwhile
            }
        }
        return false;
    }

    @Test
    public void httpUrlSignsTheSortedParametersWithTheClientKey() throws Exception {
        // A TreeMap gives the parameters in key order, and the role is a nested bean, so the sign
        // must cover a serialised object.
        Map<String, Object> params = new TreeMap<>();
        params.put("zone", "east");
        params.put("role", role(1, "r-sign"));
        HttpUrl.doJsonPost(game.get(), "https://sdk-server.example/deviceActive", params, recorder("posted"));
        // Waiting for the recorder's entry makes sure the post has finished before SdkServer's
        // bodies are read.
        waitUntil(() -> session.heard.size() == 1);

        String posted = SdkServer.requests("deviceActive").stream().filter(body -> body.contains("r-sign")).findFirst().get();
        JsonObject body = JsonParser.parseString(posted).getAsJsonObject();
        StringBuilder text = new StringBuilder();
        // The sign is rebuilt from the posted body: keys sorted, sign left out, strings taken raw
        // and anything else as Gson JSON, joined as key=value with "&". A body of only role and
        // zone would give "role={...}&zone=east".
        for (String key : new TreeSet<>(body.keySet())) {
            JsonElement value = body.get(key);
            if (!key.equals("sign")) {
                text.append(text.length() == 0 ? "" : "&").append(key).append('=').append(
                        value.isJsonPrimitive() && value.getAsJsonPrimitive().isString() ? value.getAsString() : new Gson().toJson(value));
            }
        }
        // The client key is appended after the last pair with no separator before the MD5 is
        // taken.
        byte[] digest = MessageDigest.getInstance("MD5").digest((text + "local-client-key").getBytes(StandardCharsets.UTF_8));
        // BigInteger with signum 1 reads the digest as positive, and %032x pads it to 32 hex
        // digits, so a digest that starts with a zero byte keeps its leading zeros.
        assertEquals(String.format("%032x", new BigInteger(1, digest)), body.get("sign").getAsString());
    }

    @Test
    public void metaInfoKeepsWhatItReadAndGivesNullTextForAMissingKey() {
        assertEquals("101", MetaInfo.getGameId(game.get()));
        Context unreadable = new ContextWrapper(game.get()) {
            @Override
            public PackageManager getPackageManager() {
                throw new IllegalStateException("read again");
            }
        };
        // getPackageManager throws for this context, so the 101 here can only come from what
        // MetaInfo kept after the first read.
        assertEquals("101", MetaInfo.getGameId(unreadable));
        // A key missing from the manifest comes back as the four-letter text "null", not as a null
        // reference.
        assertEquals("null", MetaInfo.getLogo(game.get()));
    }

    @Test
    public void uploadUserDataHandsTheChannelEachCallsRoleWhateverItsAction() throws Exception {
        session.init(game.get());
        UserInfo user = new UserInfo();
        user.setUserId("u4");
        // loginBack with user u4 logs the game in without opening any login screen.
        ChannelApi.getInstance().loginBack(game.get(), user);
        List<String> uploaded = new ArrayList<>();
        Project project = ProjectManager.getInstance().getProject("project");
        Field channel = Project.class.getDeclaredField("mChannel");
        channel.setAccessible(true);
        Object velvoNex = channel.get(project);
        // Project's channel is swapped for a recorder so the test sees exactly which role each
        // call hands on.
        channel.set(project, new VelvoNexSDK() {
            @Override
            public void uploadUserData(Context context, UserUploadBean role) {
                uploaded.add(role.getActionType() + " " + role.getRoleId());
            }
        });
        try {
            ChannelApi.getInstance().uploadUserData(game.get(), role(4, "r4"));
            // Two uploads in a row from the game's own thread.
            Thread gameThread = new Thread(() -> {
                ChannelApi.getInstance().uploadUserData(game.get(), role(1, "r1"));
                ChannelApi.getInstance().uploadUserData(game.get(), role(2, "r2"));
            });
            // Two uploads in a row from a plain thread check that call order is kept off the main
            // thread as well.
            gameThread.start();
            gameThread.join();
            // The test waits because the calls need not reach the channel at once; the expected
            // order 4, 1, 2 is the order of the calls.
            waitUntil(() -> uploaded.size() == 3);
            assertEquals(Arrays.asList("4 r4", "1 r1", "2 r2"), uploaded);
        } finally {
            // The original channel goes back even when an assertion fails, since later tests share
            // the singleton's project.
            channel.set(project, velvoNex);
        }
    }

    @Test
    public void httpUrlAnswersARequestThatFailsAndOneFromAnyContext() {
        HttpUrl.doJsonPost(game.get(), "https://unknown-host.example/deviceActive", new TreeMap<>(), recorder("unreachable"));
        waitUntil(() -> session.heard.size() == 1);
        // An unreachable host gives code -1 with the exception text as the message; the entry
        // itself is the assertion's message if it fails.
        assertTrue(session.heard.get(0), session.heard.get(0).startsWith("unreachable failed -1 java.net.UnknownHostException"));

        // An application context, not just an Activity, still gets its answer.
        HttpUrl.doJsonPost(game.get().getApplicationContext(), "https://sdk-server.example/deviceActive", new TreeMap<>(), recorder("application"));
        waitUntil(() -> session.heard.size() == 2);
        assertTrue(session.heard.get(1), session.heard.get(1).startsWith("application {\"ret\":1"));
    }

    @Test
    public void deviceActiveRetriesStopOnceOneSucceeded() throws Exception {
        TimeThread retries = new TimeThread(game.get());
        Field time = TimeThread.class.getDeclaredField("time");
        time.setAccessible(true);
        time.set(retries, -5000); // waits of 0, 5, 10 s... in place of 8, 13, 18 s
        retries.start();
        // The first attempt is sent at once because time was lowered by 5000 ms.
        waitUntil(() -> SdkServer.requests("deviceActive").size() == 1);

        waitUntil(() -> !retries.isAlive());
        // Sleeping and then idling the main looper gives any further attempt time to be sent and
        // counted.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        // Only one deviceActive request arrived, so the thread stopped after its first success.
        assertEquals(1, SdkServer.requests("deviceActive").size());
    }

    /** Every activity the game started since the last call; the newest one. */
    private Intent lastStarted() {
        Intent last = null;
        // The loop drains every queued started intent and keeps the last, so the next call sees
        // only newer ones.
        for (Intent next; (next = shadowOf(game.get()).getNextStartedActivity()) != null; ) {
            last = next;
        }
        return last;
    }

    private HttpCallBack recorder(final String name) {
        return new HttpCallBack() {
            @Override
            public void onSuccess(Object answer) {
                // Entries read "name answer" or "name failed code msg", the form the HttpUrl tests
                // match on.
                session.heard.add(name + " " + answer);
            }

            @Override
            public void onFailure(int code, String msg) {
                session.heard.add(name + " failed " + code + " " + msg);
            }
        };
    }

    /** A game's exit listener of both kinds, telling which call it got. */
    private class ExitListener implements ExitCallBackLister, com.velvonex.junhaisdkapi.listener.ExitCallBackLister {
        @Override
        public void onExitSuccess() {
            session.heard.add("onExitSuccess");
        }

        @Override
        public void onExitCancel() {
            session.heard.add("onExitCancel");
        }

        @Override
        public void onNotExitDialog() {
            session.heard.add("onNotExitDialog");
        }

        @Override
        public void onExitDialogSuccess() {
            session.heard.add("onExitDialogSuccess");
        }

        @Override
        public void onExitDialogCancel() {
            session.heard.add("onExitDialogCancel");
        }
    }
}
