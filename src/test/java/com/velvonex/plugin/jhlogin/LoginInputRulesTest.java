/*
 * Checks the input validation of the login, register and forgotten-password screens. Each screen
 * is built straight from an intent, its button is clicked, and the test reads the toast that click
 * produced. setUp starts SdkServer, initialises SharedPreferencesHelper and waits for
 * ChannelApi.init to succeed, since the screens are opened without going through login. Every
 * check clears the recorded toasts first, so a null result means the click showed no toast.
 */
package com.velvonex.plugin.jhlogin;

import static com.velvonex.GameSession.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import com.velvonex.common.interfaces.CallBackListener;
import com.velvonex.common.utils.SharedPreferencesHelper;
import com.velvonex.junhaisdkapi.api.ChannelApi;
import com.velvonex.plugin.jhlogin.ui.forget.ForgetFirstActivity;
import com.velvonex.plugin.jhlogin.ui.forget.ForgetSecondActivity;
import com.velvonex.plugin.jhlogin.ui.login.LoginActivity;
import com.velvonex.plugin.jhlogin.ui.register.RegisterActivity;
import com.velvonex.sdk.mkt.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;

/**
 * The input checks of the login, register and forgotten-password screens: each empty field and a
 * phone number of the wrong length stop the screen with a toast before anything is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginInputRulesTest {

    @Before
    public void setUp() throws Exception {
        SdkServer.start();
        new SharedPreferencesHelper(RuntimeEnvironment.getApplication()).init();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] initialised = new boolean[1];
        ChannelApi.getInstance().init(game, new CallBackListener<String>() {
            @Override
            public void onSuccess(String result) {
                initialised[0] = true;
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
        // Polls for up to 15 seconds, idling the main looper every 30 ms. If init never succeeds,
        // the loop just ends and the tests run anyway.
        for (long deadline = System.currentTimeMillis() + 15000; !initialised[0] && System.currentTimeMillis() < deadline; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(30);
        }
    }

    @Test
    public void loginScreenAsksForEachFieldAndAnElevenDigitPhone() {
        // The logintype extra picks which form LoginActivity shows: "account" here, "phonenum"
        // below.
        LoginActivity account = open(LoginActivity.class, "account");
        assertEquals("请先输入帐号", toastOnClick(account, R.id.bt_entergame));
        type(account, R.id.et_account, "alice01");
        assertEquals("请先输入密码", toastOnClick(account, R.id.bt_entergame));

        LoginActivity phone = open(LoginActivity.class, "phonenum");
        assertEquals("请先输入手机号", toastOnClick(phone, R.id.bt_getcode));
        assertEquals("请先输入手机号", toastOnClick(phone, R.id.bt_entergame));
        // Ten digits are rejected by both buttons with the same message; the eleven digits typed
        // next get past the number check to the missing-code check.
        type(phone, R.id.et_account, "1380000000");
        assertEquals("请输入正确手机号", toastOnClick(phone, R.id.bt_getcode));
        assertEquals("请输入正确手机号", toastOnClick(phone, R.id.bt_entergame));
        type(phone, R.id.et_account, "13800000000");
        assertEquals("请先输入验证码", toastOnClick(phone, R.id.bt_entergame));
    }

    @Test
    public void registerScreenAsksForEachFieldInItsForm() {
        RegisterActivity register = open(RegisterActivity.class, null);
        assertEquals("请先输入帐号", toastOnClick(register, R.id.bt_entergame));
        // "ab" passes the empty-account check, so the order of the checks shows: empty account,
        // empty password, then the account rule, then the password rule.
        type(register, R.id.et_account, "ab");
        assertEquals("请先输入密码", toastOnClick(register, R.id.bt_entergame));
        type(register, R.id.et_password, "secret12");
        assertEquals("帐号不符合要求", toastOnClick(register, R.id.bt_entergame));
        type(register, R.id.et_account, "player01");
        type(register, R.id.et_password, "12");
        assertEquals("密码不符合要求", toastOnClick(register, R.id.bt_entergame));
    }

    @Test
    public void forgetScreensAskForThePhoneTheCodeAndTheNewPassword() {
        ForgetFirstActivity first = open(ForgetFirstActivity.class, null);
        assertEquals("请先输入手机号", toastOnClick(first, R.id.bt_getcode));
        assertEquals("请先输入手机号", toastOnClick(first, R.id.bt_next));
        type(first, R.id.et_phonenum, "1380000000");
        assertEquals("请输入正确的手机号", toastOnClick(first, R.id.bt_getcode));
        type(first, R.id.et_phonenum, "13800000000");
        assertEquals("请先输入验证码", toastOnClick(first, R.id.bt_next));

        ForgetSecondActivity second = open(ForgetSecondActivity.class, null);
        // The exact password messages are not fixed here. The test only requires that an empty
        // password gives a toast and that a too-short one gives a different toast.
        String emptyPassword = toastOnClick(second, R.id.bt_finish);
        type(second, R.id.et_password, "12");
        assertNotNull(emptyPassword);
        assertNotEquals(toastOnClick(second, R.id.bt_finish), emptyPassword);
    }

    private static <T extends Activity> T open(Class<T> screen, String loginType) {
        // A null loginType still puts the extra, with a null value.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("logintype", loginType);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Clicks as a person does and gives the toast that click showed, or null. */
    private static String toastOnClick(Activity screen, int button) {
        // Clearing the recorded toasts first means a leftover toast from an earlier click can't be
        // mistaken for this click's.
        ShadowToast.reset();
        screen.findViewById(button).performClick();
        return ShadowToast.getTextOfLatestToast();
    }
}
