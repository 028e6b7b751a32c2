/*
 * Takes a game Activity through ChannelApi from quick-game login to the screens that follow it:
 * the floating menu, phone binding, the cashier page and real-name certification. startGame resets
 * the plugin's statics, builds the Activity and runs init, so every test starts from an
 * initialised, logged-out game. The checks cover the screens the plugin starts, the state
 * SdkServer keeps per account, the requests PaymentApp gets, and the events recorded in
 * EventUtils. After each test no request may have gone over plain HTTP.
 */
package com.velvonex.plugin.jhlogin;

import static com.velvonex.GameSession.nextStarted;
import static com.velvonex.GameSession.started;
import static com.velvonex.GameSession.type;
import static com.velvonex.GameSession.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.ss.android.common.lib.EventUtils;
import com.velvonex.GameSession;
import com.velvonex.common.bean.OrderInfo;
import com.velvonex.common.utils.SharedPreferencesHelper;
import com.velvonex.junhaisdkapi.api.ChannelApi;
import com.velvonex.plugin.jhlogin.ui.authentication.AuthenticationActivity;
import com.velvonex.plugin.jhlogin.ui.bind.BindActivity;
import com.velvonex.plugin.jhlogin.ui.log.LogActivity;
import com.velvonex.plugin.jhlogin.ui.pay.PayActivity;
import com.velvonex.sdk.mkt.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import paymentapp.PaymentApp;
import sdkserver.SdkServer;

/**
 * Jobs 9-12 and the rules they rest on: a game Activity logs in through ChannelApi (quick game,
 * then its server's access token and loginBack) and goes on to bind a phone, pay and certify.
 */
@RunWith(RobolectricTestRunner.class)
public class AfterLoginTest {

    /**
     * One phone number shared by the request for a code and the lookup of the code SdkServer sent
     * to it.
     */
    private static final String PHONE = "13800000023";

    private GameSession session;
    private Activity game;

    @Before
    public void startGame() {
        // A new game process: no plugin state from an earlier test in this JVM.
        JHLoginPlugin.fFloatMenu = null;
        EventUtils.register = null;
        EventUtils.purchase = null;
        PaymentApp.getRequests().clear();
        session = new GameSession();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // Every test begins initialised, so none of them calls init again.
        session.init(game);
    }

    @After
    public void noRequestTravelsInPlainHttp() {
        assertEquals(new ArrayList<String>(), SdkServer.plainRequests());
    }

    @Test
    public void loginBackSavesTheUserShowsTheFloatingMenuAndTellsThePlugins() throws Exception {
        String userId = session.logInWithQuickGame(game);

        // The logged-in user id is saved in shared preferences under user_id.
        assertEquals(userId, SharedPreferencesHelper.getSharedPreference("user_id", ""));
        ViewGroup floatingMenu = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(View.VISIBLE, floatingMenu.getVisibility());
        // Clicking the menu's first child opens it, so its items can be found by content
        // description.
        floatingMenu.getChildAt(0).performClick();
        ArrayList<View> items = new ArrayList<>();
        floatingMenu.findViewsWithText(items, "个人", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        floatingMenu.findViewsWithText(items, "客服", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertEquals(2, items.size());
        // The register event got "UNKNOWN" and true.
        assertEquals(Arrays.asList("UNKNOWN", true), EventUtils.register);
    }

    @Test
    public void everyThirdCountedLoginPromptsForAPhoneAndTheOthersShowTheWelcomeBar() throws Exception {
        session.logInWithQuickGame(game);
        // The quick game's own user-info answer is handled before the next login begins.
        waitUntil(() -> SdkServer.requests("getUserInfo").size() == 1);
        for (int turn = 0; turn < 20; turn++) {
            // Twenty rounds of about 25 ms give the user-info answer time to be handled before
            // login 2 begins.
            waitUntil(() -> true);
            Thread.sleep(25);
        }
        List<String> screens = new ArrayList<>();
        for (int login = 2; login <= 4; login++) {
            ChannelApi.getInstance().login(game, session.listener("login"));
            // Each login is completed with the id its listener heard, and then the screen it
            // started is read.
            GameSession.loginBack(game, session.take("login"));
            screens.add(nextStarted().getComponent().getClassName());
        }

        // Login 2 gives the welcome bar, login 3 asks for a phone, and login 4 gives the welcome
        // bar again, counting the quick-game login as the first.
        assertEquals(Arrays.asList(LogActivity.class.getName(), BindActivity.class.getName(),
                LogActivity.class.getName()), screens);
    }

    @Test
    public void bindActivityBindsThePhoneWithTheCodeSentToIt() throws Exception {
        String userId = session.logInWithQuickGame(game);
        BindActivity bind = Robolectric.buildActivity(BindActivity.class).setup().get();
        type(bind, R.id.et_phonenum, PHONE);
        bind.findViewById(R.id.bt_getcode).performClick();
        // The code is read from SdkServer once it has been sent to the phone, and then typed into
        // the form.
        waitUntil(() -> SdkServer.codeFor(PHONE) != null);
        type(bind, R.id.et_password, SdkServer.codeFor(PHONE));
        ((CheckBox) bind.findViewById(R.id.checkbox)).setChecked(true);
        bind.findViewById(R.id.bt_bind).performClick();
        // The bind screen finishes only after the bind request has been answered.
        waitUntil(bind::isFinishing);

        // The account on the server now holds the phone as mobile_phone.
        assertEquals(PHONE, SdkServer.account(userId).get("mobile_phone"));
    }

    @Test
    public void payThroughTheCashiersAlipayChoiceEndsUnpaidAndTellsThePlugins() throws Exception {
        session.logInWithQuickGame(game);
        // Switch 0 lets pay go straight to the cashier, whereas the default switch opens the
        // real-name screen first.
        SdkServer.setting("certification_switch", 0);
        ChannelApi.getInstance().pay(game, order(), session.listener("pay"));
        // Only create() runs at first, so the page's URL is checked before the later lifecycle
        // steps.
        ActivityController<PayActivity> cashier = Robolectric.buildActivity(PayActivity.class, nextStarted()).create();
        WebView web = cashier.get().findViewById(R.id.web_view);
        assertEquals("https://sdk-server.example/index.html#/", shadowOf(web).getLastLoadedUrl());
        cashier.start().postCreate(null).resume().visible();
        // The page's bridge is the object registered under the name "android".
        PayActivity.JSHook page = (PayActivity.JSHook) shadowOf(web).getJavascriptInterface("android");
        // The test polls the bridge until the pay-type list offers alipay, and only then picks it.
        waitUntil(() -> page.jhGetObject("{\"jh_get\":\"\"}").contains("\"pay_type\":\"alipay\""));
        page.jhGetObject("{\"jh_get\":\"alipay\"}");

        // No payment completes, so the pay listener hears 1001.
        assertEquals("failed 1001 支付失败", session.take("pay"));
        List<String> orders = SdkServer.requests("order");
        // The first order was placed with pay_type channel, and the second after choosing alipay.
        assertTrue(orders.get(0).contains("\"pay_type\":\"channel\""));
        assertTrue(orders.get(1).contains("\"pay_type\":\"alipay\""));
        assertTrue(PaymentApp.getRequests().get(0).startsWith("alipay alipay://pay?payment_no="));
        // The purchase event carries the pay info, name, id, count, currency and false, with the
        // 600 of setMoney showing up as 6.
        assertEquals(Arrays.asList("gem x1", "gem", "p1", 1, "", "CNY", false, 6), EventUtils.purchase);
    }

    @Test
    public void anUncertifiedPlayersFirstPaymentAsksForTheRealNameWhichTheServerKeeps() throws Exception {
        String userId = session.logInWithQuickGame(game);
        ChannelApi.getInstance().pay(game, order(), session.listener("pay"));
        // Under the default switch, a player without a real name is sent to AuthenticationActivity
        // first.
        AuthenticationActivity authentication = started(AuthenticationActivity.class);
        type(authentication, R.id.et_name, "张三");
        type(authentication, R.id.et_idcard, "11010519491231002X");
        authentication.findViewById(R.id.bt_enter).performClick();
        // The screen finishes only once the server has answered the certification.
        waitUntil(authentication::isFinishing);

        assertEquals("张三", SdkServer.account(userId).get("real_name"));
        assertEquals("11010519491231002X", SdkServer.account(userId).get("id_card"));
    }

    @Test
    public void aRealNameSwitchOtherThanZeroOrOneOpensNoPayScreen() throws Exception {
        session.logInWithQuickGame(game);
        // A switch of 2 is neither 0 nor 1, so pay shows a toast and starts no screen.
        SdkServer.setting("certification_switch", 2);
        ChannelApi.getInstance().pay(game, order(), session.listener("pay"));
        waitUntil(() -> "实名制状态码不存在".equals(ShadowToast.getTextOfLatestToast()));

        // An empty list means no pay or certification screen was queued after the toast.
        assertEquals(new ArrayList<String>(), screensStarted());
    }

    private static OrderInfo order() {
        OrderInfo order = new OrderInfo();
        order.setOrderNo("cp-23");
        order.setMoney(600);
        order.setCurrency("CNY");
        order.setNotifyUrl("http://game.example/notify");
        order.setProductId("p1");
        order.setProductName("gem");
        order.setProductCount(1);
        order.setPayInfo("gem x1");
        order.setRoleId("r1");
        order.setRoleName("hero");
        order.setServerId("s1");
        order.setServerName("S1");
        return order;
    }

    /** The screens started and not yet looked at (permission requests aside). */
    private static List<String> screensStarted() {
        List<String> screens = new ArrayList<>();
        Intent intent;
        // The application's queue is drained here; intents without a component, such as permission
        // requests, are not counted as screens.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null) {
                screens.add(intent.getComponent().getClassName());
            }
        }
        return screens;
    }
}
