package sdkserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.velvonex.common.net.HttpCallBack;
import com.velvonex.common.net.HttpUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class ServerWiringTest {
    @Test
    public void doJsonPostReachesServer() throws Exception {
        SdkServer.start();
        SdkServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] got = new String[2];
        for (final String url : new String[]{"https://sdk-server.example/getVelvonexParams", "https://sdk-server.example/oauth"}) {
            Map<String, Object> params = new TreeMap<>();
            if (url.endsWith("oauth")) params.put("login_params", "nonsense");
            HttpUrl.doJsonPost(activity, url, params, new HttpCallBack() {
                public void onSuccess(Object o) { got[url.endsWith("oauth") ? 1 : 0] = "ok " + o; }
                public void onFailure(int c, String m) { got[url.endsWith("oauth") ? 1 : 0] = "fail " + c + " " + m; }
            });
            long end = System.currentTimeMillis() + 10000;
            while (got[url.endsWith("oauth") ? 1 : 0] == null && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
        }
        System.out.println("GOT " + got[0] + " | " + got[1]);
        System.out.println("REQ " + SdkServer.requests("oauth"));
        assertTrue(got[0], got[0].startsWith("ok ") && got[0].contains("certification_switch"));
        assertTrue(got[1], got[1].startsWith("fail 200"));
        assertEquals(1, SdkServer.requests("oauth").size());
    }

    @Test
    public void secondSandboxSeesState() {
        SdkServer.start();
        System.out.println("REQ2 " + SdkServer.requests("getVelvonexParams").size());
    }
}
