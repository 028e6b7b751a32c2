/*
 * Drives the login plugin's floating menu in Robolectric the way a player would. Each test logs in
 * with a quick game, opens the menu by its logo, taps a labelled item and then reads fields from
 * whichever panel was added last over the game's content view. Every panel() lookup reads the
 * newest child of that content view, so after each click the test reaches the panel the click just
 * put on top. Results are checked against the account maps SdkServer keeps for the user id the
 * login gave back. After every test, no request may have gone over plain HTTP.
 */
package com.velvonex.plugin.jhlogin;

import static com.velvonex.GameSession.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.velvonex.GameSession;
import com.velvonex.common.utils.MD5Util;
import com.velvonex.common.utils.SharedPreferencesHelper;
import com.velvonex.junhaisdkapi.api.ChannelApi;
import com.velvonex.plugin.jhlogin.ui.log.LogActivity;
import com.velvonex.plugin.jhlogin.ui.login.LoginActivity;
import com.velvonex.sdk.mkt.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import sdkserver.SdkServer;

/**
 * Jobs 13-14 and the item flags they rest on: after a login through ChannelApi, the floating
 * menu's personal centre and customer-service panels, used as a player taps and types.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatMenuTest {

    /**
     * The number bound first; the change-phone test later replaces it with NEW_PHONE, and both are
     * eleven digits long.
     */
    private static final String PHONE = "13800000123";
    private static final String NEW_PHONE = "13900000123";

    private GameSession session;
    private Activity game;

    @Before
    public void startGame() {
        // A new game process: no plugin state from an earlier test in this JVM.
        JHLoginPlugin.fFloatMenu = null;
        // mFaq goes back to false because the customer-service tests wait for it to turn true
        // after login; if it were left true from an earlier test, that wait would pass before the
        // items had loaded.
        JHLoginPlugin.mIsAccount = false;
        JHLoginPlugin.mCustomer = false;
        JHLoginPlugin.mFaq = false;
        session = new GameSession();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        session.init(game);
        // The listener is registered under the name "logout", so session.take("logout") can later
        // read the message the SDK sends after a password change or an account switch.
        ChannelApi.getInstance().setLogoutListener(session.listener("logout"));
    }

    @After
    public void noRequestTravelsInPlainHttp() {
        // Comparing against an empty list prints every plain request in the failure message, not
        // just a count.
        assertEquals(new ArrayList<String>(), SdkServer.plainRequests());
    }

    @Test
    public void personalCentreShowsTheAccountAndChangesThePassword() throws Exception {
        // The returned user id is the key for SdkServer.account(...) in the final assertion.
        String userId = session.logInWithQuickGame(game);
        tapFloatingMenu("个人");
        // The name the quick login left in shared preferences is the name the personal centre
        // should show.
        String userName = String.valueOf(SharedPreferencesHelper.getSharedPreference("username", ""));
        // The check sits inside waitUntil, so the test also passes if the account text arrives
        // some time after the panel opens.
        waitUntil(() -> userName.equals(((TextView) panel(R.id.tv_account)).getText().toString()));
        panel(R.id.re_changepassword).performClick();
        // The old password is the one the quick login stored locally, so the form is filled with
        // exactly what the SDK saved.
        type(R.id.et_old_password, String.valueOf(SharedPreferencesHelper.getSharedPreference("userpassword", "")));
        type(R.id.et_new_password, "changed23");
        panel(R.id.bt_sure).performClick();

        // A successful password change ends with the same logout message as an account switch.
        assertEquals("切换账号成功", session.take("logout"));
        // The server holds the MD5 hex of the password; equalsIgnoreCase accepts either letter
        // case of the hex digits.
        assertTrue(MD5Util.md5("changed23").equalsIgnoreCase(SdkServer.account(userId).get("password")));
    }

    @Test
    public void personalCentreBindsAndChangesThePhoneThenResetsThePasswordByIt() throws Exception {
        String userId = session.logInWithQuickGame(game);
        bindPhone(PHONE);
        waitUntil(() -> PHONE.equals(SdkServer.account(userId).get("mobile_phone")));

        // Changing the number first proves ownership of the old one with a code sent to PHONE;
        // only after that does the bind form for the new number appear.
        panel(R.id.bt_change).performClick();
        type(R.id.et_code, codeSentTo(PHONE, R.id.bt_getcode));
        panel(R.id.bt_sure).performClick();
        // panel() returns null until a top panel with et_bind_phone exists, so this waits for the
        // bind form to replace the verification form.
        waitUntil(() -> panel(R.id.et_bind_phone) != null);
        type(R.id.et_bind_phone, NEW_PHONE);
        type(R.id.et_code, codeSentTo(NEW_PHONE, R.id.bt_getcode));
        panel(R.id.bt_sure).performClick();
        waitUntil(() -> NEW_PHONE.equals(SdkServer.account(userId).get("mobile_phone")));

        // Once the new number is saved, the test waits for the personal centre to be on top again
        // before opening the password form.
        waitUntil(() -> panel(R.id.re_changepassword) != null);
        panel(R.id.re_changepassword).performClick();
        // tv_reset switches the password form to reset-by-phone, so et_old_password now takes the
        // bound number instead of a password.
        panel(R.id.tv_reset).performClick();
        type(R.id.et_old_password, NEW_PHONE);
        type(R.id.et_code, codeSentTo(NEW_PHONE, R.id.bt_getcode));
        type(R.id.et_new_password, "reset123");
        panel(R.id.bt_sure).performClick();
        assertEquals("切换账号成功", session.take("logout"));
        assertTrue(MD5Util.md5("reset123").equalsIgnoreCase(SdkServer.account(userId).get("password")));
    }

    @Test
    public void afterASwitchToAnAccountWithoutAPhoneBindPhoneOpensTheBindForm() throws Exception {
        session.logInWithQuickGame(game);
        bindPhone(PHONE);
        // The personal panel is closed first, so the welcome bar's switch is the only thing left
        // that can send the logout.
        panel(R.id.img_close_s).performClick();
        // The welcome bar is built directly rather than waited for, and tv_chance on it switches
        // the account.
        Robolectric.buildActivity(LogActivity.class).setup().get().findViewById(R.id.tv_chance).performClick();
        assertEquals("切换账号成功", session.take("logout"));

        ChannelApi.getInstance().login(game, session.listener("login"));
        // lin_fast on the account login screen starts a new quick game, which makes an account
        // with no phone bound.
        GameSession.started(LoginActivity.class).findViewById(R.id.lin_fast).performClick();
        GameSession.started(LogActivity.class);
        // loginBack turns the login result into account data; its user_name is the name the
        // personal centre must show for this second account.
        String userName = GameSession.loginBack(game, session.take("login")).getString("user_name");
        tapFloatingMenu("个人");
        waitUntil(() -> userName.equals(((TextView) panel(R.id.tv_account)).getText().toString()));
        panel(R.id.re_bind_phone).performClick();

        // The visible no-bind layout shows that the personal centre read the new account's missing
        // phone, not the bound one from before.
        assertEquals(View.VISIBLE, panel(R.id.lin_no_bind).getVisibility());
    }

    @Test
    public void personalCentreCertifiesTheRealName() throws Exception {
        String userId = session.logInWithQuickGame(game);
        tapFloatingMenu("个人");
        panel(R.id.re_authentication).performClick();
        type(R.id.et_name, "李四");
        type(R.id.et_idcard, "110105194912310037");
        panel(R.id.bt_sure).performClick();
        // lin_authen becomes visible once the certification has been accepted; the server fields
        // are checked after that.
        waitUntil(() -> panel(R.id.lin_authen).getVisibility() == View.VISIBLE);

        assertEquals("李四", SdkServer.account(userId).get("real_name"));
        assertEquals("110105194912310037", SdkServer.account(userId).get("id_card"));
    }

    @Test
    public void customerServiceShowsItsPanelAndTheFaqItemOpensTheQuestions() throws Exception {
        session.logInWithQuickGame(game);
        // The menu is opened only after mFaq is true, so the customer bar is built with the items
        // the server sent.
        waitUntil(() -> JHLoginPlugin.mFaq);
        ViewGroup bottomBar = tapFloatingMenu("客服");
        assertTrue(panel(R.id.lin_customer) != null);
        assertEquals(View.VISIBLE, bottomBar.findViewById(R.id.lin_item_customer).getVisibility());

        // The bottom bar stays the same view while the panels above it change, so its items can be
        // clicked again, and panel() sees each new top panel.
        bottomBar.findViewById(R.id.lin_item_faq).performClick();
        assertTrue(panel(R.id.lin_problem) != null);
        bottomBar.findViewById(R.id.lin_item_customer).performClick();
        assertTrue(panel(R.id.lin_customer) != null);
    }

    @Test
    public void theServersItemsSayWhichPersonalAndCustomerItemsShow() throws Exception {
        // With this setting, the customer bar below hides lin_item_customer and shows
        // lin_item_faq, and the personal bar hides lin_item_porttait.
        SdkServer.setting("items", Arrays.asList(Map.of("personal", Arrays.asList("bind"),
                "customer_service", Arrays.asList("live_chat", "faq"))));
        session.logInWithQuickGame(game);
        waitUntil(() -> JHLoginPlugin.mFaq);
        ViewGroup customerBar = tapFloatingMenu("客服");
        assertEquals(View.GONE, customerBar.findViewById(R.id.lin_item_customer).getVisibility());
        assertEquals(View.VISIBLE, customerBar.findViewById(R.id.lin_item_faq).getVisibility());

        // The customer panel is closed before the personal menu opens, so the child counts that
        // tapFloatingMenu relies on are back to menu-only.
        panel(R.id.img_close_s).performClick();
        ViewGroup personalBar = tapFloatingMenu("个人");
        assertEquals(View.GONE, personalBar.findViewById(R.id.lin_item_porttait).getVisibility());
    }

    /** Opens the floating menu by its logo, taps the item with that label, gives back the bottom bar it opened. */
    private ViewGroup tapFloatingMenu(String label) {
        // The floating menu is the first child of the content view, and its own first child is the
        // logo that opens it.
        ViewGroup floatingMenu = (ViewGroup) content().getChildAt(0);
        floatingMenu.getChildAt(0).performClick();
        ArrayList<View> items = new ArrayList<>();
        // FIND_VIEWS_WITH_CONTENT_DESCRIPTION matches the label in content descriptions as well as
        // in visible text; items.get(0) throws if nothing matched.
        floatingMenu.findViewsWithText(items, label, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        items.get(0).performClick();
        // The tap adds a bottom bar and then a panel on top of it. With content holding [menu,
        // bar, panel], the count is 3, so index 1 is the bar.
        return (ViewGroup) content().getChildAt(content().getChildCount() - 2);
    }

    /** Binds the phone from the personal centre, as a player does, until the panel shows it bound. */
    private void bindPhone(String phone) {
        tapFloatingMenu("个人");
        panel(R.id.re_bind_phone).performClick();
        type(R.id.et_bind_phone, phone);
        type(R.id.et_code, codeSentTo(phone, R.id.bt_getcode));
        panel(R.id.bt_sure).performClick();
        // Returns only once the panel shows its bound layout, so callers can read the server or
        // close the panel right away.
        waitUntil(() -> panel(R.id.lin_bind).getVisibility() == View.VISIBLE);
    }

    /** Taps the get-code button on the top panel and gives back the code the server sent. */
    private String codeSentTo(String phone, int button) {
        panel(button).performClick();
        // codeFor stays null until the server has recorded a code for that number.
        waitUntil(() -> SdkServer.codeFor(phone) != null);
        return SdkServer.codeFor(phone);
    }

    private ViewGroup content() {
        return game.findViewById(android.R.id.content);
    }

    /** A view of the panel on top (the last one added over the game). */
    private View panel(int id) {
        // Gives null when the top panel has no view with that id; the waits on et_bind_phone and
        // re_changepassword rely on this.
        return content().getChildAt(content().getChildCount() - 1).findViewById(id);
    }

    /**
     * The field must be an EditText; setText replaces whatever it held, as a player clearing and
     * retyping would.
     */
    private void type(int field, String text) {
        ((EditText) panel(field)).setText(text);
    }
}
