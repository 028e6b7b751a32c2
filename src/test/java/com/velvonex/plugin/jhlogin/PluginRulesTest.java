package com.velvonex.plugin.jhlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;

import com.velvonex.plugin.jhlogin.ui.bind.BindActivity;
import com.velvonex.sdk.mkt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;

/**
 * Rules of the login plugin that need no login: how logins are counted for the bind prompt, and
 * the bind screen's input checks.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginRulesTest {

    @Test
    public void countFindsEachStoredCopyOfTheNameAndNoneOfAnEmptyName() {
        assertEquals(3, JHLoginPlugin.count("bobbobbob", "bob"));
        // Two, not three: the two matches of aa in aaaa may not overlap, so counting resumes past
        // each match it finds.
        assertEquals(2, JHLoginPlugin.count("aaaa", "aa"));
        assertEquals(0, JHLoginPlugin.count("", "bob"));
        // An empty name is expected to count 0, not a match at every position.
        assertEquals(0, JHLoginPlugin.count("bob", ""));
    }

    @Test
    public void bindScreenAsksTheServerNothingUntilItsFieldsAreFilledRight() {
        SdkServer.start();
        // reset clears the requests earlier tests left on the shared server, so the last assertion
        // sees only this screen's clicks.
        SdkServer.reset();
        BindActivity bind = Robolectric.buildActivity(BindActivity.class).setup().get();
        EditText phone = bind.findViewById(R.id.et_phonenum);

        bind.findViewById(R.id.bt_bind).performClick();
        assertEquals("请先输入手机号", ShadowToast.getTextOfLatestToast());
        // A seven-digit number is expected to be refused by the code button before anything is
        // sent.
        phone.setText("1380000");
        bind.findViewById(R.id.bt_getcode).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        phone.setText("13800000023");
        bind.findViewById(R.id.bt_bind).performClick();
        assertEquals("请先输入验证码", ShadowToast.getTextOfLatestToast());
        ((EditText) bind.findViewById(R.id.et_password)).setText("123456");
        ((CheckBox) bind.findViewById(R.id.checkbox)).setChecked(false);
        // With the phone and the code filled in, the unticked agreement is the only check left to
        // fail.
        bind.findViewById(R.id.bt_bind).performClick();
        assertEquals("请先同意用户协议哦", ShadowToast.getTextOfLatestToast());
        // Both lists must be empty: none of the four clicks may reach the server.
        assertTrue(SdkServer.requests("sendCode").isEmpty() && SdkServer.requests("bindPhone").isEmpty());
    }
}
