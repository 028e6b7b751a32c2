/*
 * Exercises the whole login plugin from a bare Robolectric activity. ChannelApi.login opens the
 * plugin's screens, the test clicks through them, and opened() turns each started intent into a
 * built activity so the next screen can be driven. recorder() writes each callback into logins or
 * logouts as a string, holding the authorize code for a LoginInfo, and assertions turn that code
 * back into a user through GameSession.accessToken or loginBack. serverPost makes direct HTTPS
 * calls that set up accounts and codes without going through the screens. After every test, no
 * request may have used plain HTTP.
 */
package com.velvonex.plugin.jhlogin;

import static com.velvonex.GameSession.type;
import static com.velvonex.GameSession.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velvonex.GameSession;
import com.velvonex.common.bean.LoginInfo;
import com.velvonex.common.interfaces.CallBackListener;
import com.velvonex.junhaisdkapi.api.ChannelApi;
import com.velvonex.plugin.jhlogin.ui.forget.ForgetAccountActivity;
import com.velvonex.plugin.jhlogin.ui.forget.ForgetFirstActivity;
import com.velvonex.plugin.jhlogin.ui.forget.ForgetSecondActivity;
import com.velvonex.plugin.jhlogin.ui.home.SelectLoginActivity;
import com.velvonex.plugin.jhlogin.ui.log.LogActivity;
import com.velvonex.plugin.jhlogin.ui.login.LoginActivity;
import com.velvonex.plugin.jhlogin.ui.protocol.ProtocolActivity;
import com.velvonex.plugin.jhlogin.ui.register.RegisterActivity;
import com.velvonex.sdk.mkt.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import sdkserver.SdkServer;

/**
 * Jobs 2-8: a game activity calls ChannelApi.init and login, and a person uses the login plugin's
 * screens; what the game's listeners get and what the SDK server stand-in holds afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    /**
     * One entry per login callback, in the order they arrive; failures are stored as "failure
     * <code> <msg>", so a failed login still grows the list.
     */
    private final List<String> logins = new ArrayList<>();
    private final List<String> logouts = new ArrayList<>();
    private Activity game;

    @Before
    public void setUp() throws Exception {
        GameSession session = new GameSession();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        session.init(game);
        ChannelApi.getInstance().setLogoutListener(recorder(logouts));
        // Runs whatever init queued on the main looper before any test starts clicking.
        ShadowLooper.idleMainLooper();
    }

    @After
    public void noRequestTravelsInPlainHttp() {
        assertEquals(new ArrayList<String>(), SdkServer.plainRequests());
    }

    @Test
    public void quickGameRegistersAndHandsTheGameTheCodeOauthIssued() throws Exception {
        LogActivity welcome = quickGameLogin();

        // Exactly one call to each endpoint shows that one quick game registers, logs in and
        // fetches an oauth code with no retries.
        assertEquals(1, SdkServer.requests("quickRegister").size());
        assertEquals(1, SdkServer.requests("accountLogin").size());
        assertEquals(1, SdkServer.requests("oauth").size());
        String account = userNameBehind(logins.get(0));
        // The code given to the game resolves to an account whose name starts with "vx", and the
        // welcome bar's title starts with that same name.
        assertTrue(account.startsWith("vx"));
        assertTrue(text(welcome, R.id.tv_title).startsWith(account));
    }

    @Test
    public void aFailedQuickRegistrationStillClosesTheWelcomeBar() throws Exception {
        // With quickRegister unavailable, the flow still opens the welcome bar, and the test
        // checks that the bar finishes anyway.
        SdkServer.unavailable("quickRegister", true);
        ChannelApi.getInstance().login(game, recorder(logins));
        opened(SelectLoginActivity.class).findViewById(R.id.lin_fastgame).performClick();
        LogActivity welcome = opened(LogActivity.class);
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // Advancing the main looper by two seconds runs anything the bar posted with a delay after
        // the toast, so isFinishing can turn true.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        assertTrue(welcome.isFinishing());
    }

    @Test
    public void registrationMakesTheAccountLogsInAndRefusesTheNameAgain() throws Exception {
        RegisterActivity register = openRegister();
        type(register, R.id.et_account, "player01");
        type(register, R.id.et_password, "secret12");
        register.findViewById(R.id.bt_entergame).performClick();
        // Without the agreement checkbox ticked, the click only shows a toast and sends nothing.
        assertEquals("请先同意用户协议哦", ShadowToast.getTextOfLatestToast());
        ((CheckBox) register.findViewById(R.id.checkbox)).setChecked(true);
        register.findViewById(R.id.bt_entergame).performClick();
        waitUntil(() -> !logins.isEmpty());

        // The server keeps the lower-case hex MD5 of the password, which md5() below computes the
        // same way.
        assertEquals(md5("secret12"), SdkServer.account("player01").get("password"));
        assertEquals("player01", userNameBehind(logins.get(0)));

        RegisterActivity again = openRegister();
        type(again, R.id.et_account, "player01");
        type(again, R.id.et_password, "other123");
        ((CheckBox) again.findViewById(R.id.checkbox)).setChecked(true);
        again.findViewById(R.id.bt_entergame).performClick();
        // Registering the taken name again must leave the first password unchanged and add no
        // second login.
        waitUntil(() -> "该帐号已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("该帐号已存在", ShadowToast.getTextOfLatestToast());
        assertEquals(md5("secret12"), SdkServer.account("player01").get("password"));
        assertEquals(1, logins.size());
    }

    @Test
    public void accountLoginShowsTheServersMessageForAWrongPasswordThenLogsIn() throws Exception {
        registerOnServer("alice01", "alicepw1");
        LoginActivity login = openAccountLogin();
        type(login, R.id.et_account, "alice01");
        type(login, R.id.et_password, "wrongpw1");
        login.findViewById(R.id.bt_entergame).performClick();
        // The wrong password brings back the server's message as a toast and no login callback.
        waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(logins.isEmpty());

        type(login, R.id.et_password, "alicepw1");
        login.findViewById(R.id.bt_entergame).performClick();
        waitUntil(() -> !logins.isEmpty());
        assertEquals("alice01", userNameBehind(logins.get(0)));
    }

    @Test
    public void savedAccountsListFillsTheFieldsAndDeletesAnAccount() throws Exception {
        registerOnServer("alice01", "alicepw1");
        registerOnServer("bobby01", "bobbypw1");
        logInOnScreen("alice01", "alicepw1");
        logInOnScreen("bobby01", "bobbypw1");
        JSONObject alice = GameSession.accessToken(logins.get(0));
        // changePassword needs the access token from Alice's first login code plus both passwords
        // as MD5 hex. It changes her password on the server only, so her saved entry still holds
        // the old one until the next login.
        serverPost("changePassword", "{\"velvonex_token\":{\"access_token\":\""
                + alice.getJSONObject("velvonex_token").getString("access_token") + "\"},\"velvonex_user\":{\"user_id\":\""
                + alice.getJSONObject("user").getString("user_id") + "\",\"password\":\"" + md5("alicepw1")
                + "\",\"new_password\":\"" + md5("alicepw2") + "\"}}");
        // Logging in again with the new password has to update Alice's saved entry: the list below
        // still has two rows, and her row fills in alicepw2.
        logInOnScreen("alice01", "alicepw2");
        LoginActivity login = openAccountLogin();

        List<View> rows = savedAccounts(login);
        assertEquals(Arrays.asList("alice01", "bobby01"), namesOf(rows));
        rows.get(0).findViewById(R.id.tv_user_name).performClick();
        assertEquals("alice01", text(login, R.id.et_account));
        assertEquals("alicepw2", text(login, R.id.et_password));

        // The drop-down is opened again because savedAccounts reads the rows from the latest popup
        // window, not from the one clicked before.
        rows = savedAccounts(login);
        rows.get(0).findViewById(R.id.img_delete).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the dialog's confirm work, after which the account field is empty and only bobby01
        // is left.
        ShadowLooper.idleMainLooper();
        assertEquals("", text(login, R.id.et_account));
        assertEquals(Arrays.asList("bobby01"), namesOf(savedAccounts(login)));
    }

    @Test
    public void phoneLoginWithTheTextedCodeLogsInTheNumbersAccount() throws Exception {
        ChannelApi.getInstance().login(game, recorder(logins));
        opened(SelectLoginActivity.class).findViewById(R.id.lin_phonenum).performClick();
        LoginActivity login = opened(LoginActivity.class);
        type(login, R.id.et_account, "13800000001");
        login.findViewById(R.id.bt_getcode).performClick();
        waitUntil(() -> SdkServer.codeFor("13800000001") != null);
        // In the phone form, et_password takes the texted code.
        type(login, R.id.et_password, SdkServer.codeFor("13800000001"));
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        login.findViewById(R.id.bt_entergame).performClick();
        waitUntil(() -> !logins.isEmpty());

        // A phone login with no existing account creates one whose name and bound phone are both
        // the number.
        assertEquals("13800000001", SdkServer.account("13800000001").get("mobile_phone"));
        assertEquals("13800000001", userNameBehind(logins.get(0)));
    }

    @Test
    public void laterLoginIsAutomaticAndTheWelcomeBarSwitchesAccount() throws Exception {
        quickGameLogin();
        String account = GameSession.loginBack(game, logins.get(0)).getString("user_name");

        ChannelApi.getInstance().login(game, recorder(logins));
        // The second login call opens no screen: a second callback with the same user name arrives
        // by itself.
        waitUntil(() -> logins.size() == 2);
        assertEquals(2, logins.size());
        assertEquals(account, GameSession.loginBack(game, logins.get(1)).getString("user_name"));
        LogActivity welcome = opened(LogActivity.class);
        assertTrue(text(welcome, R.id.tv_title).startsWith(account));
        welcome.findViewById(R.id.tv_chance).performClick();
        // tv_chance sends exactly one logout, with the switch message.
        assertEquals(Arrays.asList("切换账号成功"), logouts);

        ChannelApi.getInstance().login(game, recorder(logins));
        // After the switch, login opens the account form instead of logging in again, so the count
        // stays at two.
        assertEquals("account", opened(LoginActivity.class).getIntent().getStringExtra("logintype"));
        assertEquals(2, logins.size());
    }

    @Test
    public void forgottenPasswordIsResetWithTheTextedCode() throws Exception {
        serverPost("sendCode", "{\"user\":{\"mobile_phone\":\"13800000002\"},\"scene\":\"phone_login\"}");
        // The phone login through serverPost creates an account for 13800000002, so the
        // forgotten-password flow has an account to reset.
        serverPost("phoneLogin", "{\"velvonex_user\":{\"mobile_phone\":\"13800000002\",\"verify_code\":\""
                + SdkServer.codeFor("13800000002") + "\"}}");
        openAccountLogin().findViewById(R.id.tv_forget).performClick();
        ForgetFirstActivity first = opened(ForgetFirstActivity.class);

        first.findViewById(R.id.tv_bind).performClick();
        ForgetAccountActivity noPhone = opened(ForgetAccountActivity.class);
        // The link for an account without a phone opens its own screen, and img_close finishes it.
        noPhone.findViewById(R.id.img_close).performClick();
        assertTrue(noPhone.isFinishing());

        type(first, R.id.et_phonenum, "13800000002");
        first.findViewById(R.id.bt_getcode).performClick();
        waitUntil(() -> SdkServer.codeFor("13800000002") != null);
        type(first, R.id.et_password, SdkServer.codeFor("13800000002"));
        first.findViewById(R.id.bt_next).performClick();
        ForgetSecondActivity second = opened(ForgetSecondActivity.class);
        type(second, R.id.et_password, "newpass1");
        second.findViewById(R.id.bt_finish).performClick();

        // Finishing the reset returns to the account login form, and the server then holds the MD5
        // of the new password for the phone's account.
        assertEquals("account", opened(LoginActivity.class).getIntent().getStringExtra("logintype"));
        assertEquals(md5("newpass1"), SdkServer.account("13800000002").get("password"));
    }

    @Test
    public void agreementPageLoadsTheAgreement() throws Exception {
        openRegister().findViewById(R.id.tv_protocol).performClick();
        ProtocolActivity protocol = opened(ProtocolActivity.class);

        WebView page = protocol.findViewById(R.id.web_view);
        assertEquals("https://sdk-server.vendor.example/index.html#/agree", shadowOf(page).getLastLoadedUrl());
    }

    // ---- what a person and the game's server do ----

    /** Quick game from the first login screen; gives the welcome bar. */
    private LogActivity quickGameLogin() throws Exception {
        ChannelApi.getInstance().login(game, recorder(logins));
        opened(SelectLoginActivity.class).findViewById(R.id.lin_fastgame).performClick();
        LogActivity welcome = opened(LogActivity.class);
        waitUntil(() -> !logins.isEmpty());
        return welcome;
    }

    private RegisterActivity openRegister() throws Exception {
        ChannelApi.getInstance().login(game, recorder(logins));
        opened(SelectLoginActivity.class).findViewById(R.id.lin_account).performClick();
        return opened(RegisterActivity.class);
    }

    private LoginActivity openAccountLogin() throws Exception {
        // The account login form is reached through the register screen's lin_account link.
        openRegister().findViewById(R.id.lin_account).performClick();
        return opened(LoginActivity.class);
    }

    private void logInOnScreen(String account, String password) throws Exception {
        // The count from before lets the wait require a new entry, not any entry at all.
        int before = logins.size();
        LoginActivity login = openAccountLogin();
        type(login, R.id.et_account, account);
        type(login, R.id.et_password, password);
        login.findViewById(R.id.bt_entergame).performClick();
        waitUntil(() -> logins.size() > before);
    }

    /** Opens the drop-down of saved accounts and gives its rows. */
    private static List<View> savedAccounts(LoginActivity login) {
        login.findViewById(R.id.img_down).performClick();
        // The saved accounts appear in a popup window, which is found as the latest popup the
        // shadowed application recorded.
        ViewGroup list = shadowOf(login.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.ll_pop_item);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static List<String> namesOf(List<View> rows) {
        List<String> names = new ArrayList<>();
        for (View row : rows) {
            names.add(((TextView) row.findViewById(R.id.tv_user_name)).getText().toString());
        }
        return names;
    }

    private static String userNameBehind(String code) throws Exception {
        return GameSession.accessToken(code).getJSONObject("user").getString("user_name");
    }

    private static void registerOnServer(String account, String password) throws Exception {
        serverPost("accountRegister", "{\"velvonex_user\":{\"user_name\":\"" + account + "\",\"password\":\""
                + md5(password) + "\"}}");
    }

    private static JSONObject serverPost(String path, String json) throws Exception {
        // The host is reached over HTTPS, so these direct posts never add to plainRequests.
        HttpURLConnection connection = (HttpURLConnection) new URL("https://sdk-server.example/" + path).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        // The whole response is read as UTF-8 and parsed as JSON; getInputStream throws if the
        // server answers with an error status.
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    // ---- small helpers ----

    private static <T> CallBackListener<T> recorder(List<String> into) {
        return new CallBackListener<T>() {
            @Override
            public void onSuccess(T result) {
                // A LoginInfo is recorded as its authorize code, and any other result as
                // String.valueOf, so logout messages are stored as plain text.
                into.add(result instanceof LoginInfo ? ((LoginInfo) result).getAuthorizeCode() : String.valueOf(result));
            }

            @Override
            public void onFailure(int code, String msg) {
                into.add("failure " + code + " " + msg);
            }
        };
    }

    /** Waits for the next started activity of that class (others started meanwhile are passed over). */
    private <T extends Activity> T opened(Class<T> screen) throws Exception {
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            // Takes intents off the started-activity queue until one names the wanted class, and
            // the ones before it are dropped. found is an array so the lambda can keep the match
            // across repeated calls from waitUntil.
            for (Intent intent; found[0] == null && (intent = shadowOf(game).getNextStartedActivity()) != null; ) {
                boolean wanted = intent.getComponent() != null && screen.getName().equals(intent.getComponent().getClassName());
                found[0] = wanted ? intent : null;
            }
            return found[0] != null;
        });
        // Builds a fresh activity from the found intent and runs it through setup, giving a screen
        // the test can click.
        return Robolectric.buildActivity(screen, found[0]).setup().get();
    }

    private static String text(Activity screen, int field) {
        return ((TextView) screen.findViewById(field)).getText().toString();
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            // b & 0xff maps the signed byte to 0..255, and %02x pads it to two lower-case digits:
            // byte -1 becomes 255 and then "ff", and byte 10 becomes "0a".
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
