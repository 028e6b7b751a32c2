/*
 * Checks BaseRequest, which every login-plugin request goes through. A POST through
 * VolleyRequestManager must carry a sign equal to the MD5 of its sorted parameters plus the client
 * key. Answers are unzipped when gzipped and passed on unchanged when plain, while a one-byte
 * answer is refused. Both BaseRequest and BaseRequestTest must put a set Authorization and
 * User-Agent into their headers.
 */
package com.velvonex.plugin.jhlogin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velvonex.common.interfaces.CallBackListener;
import com.velvonex.junhaisdkapi.api.ChannelApi;
import com.android.volley.Request;
import com.velvonex.plugin.jhlogin.net.base.BaseRequest;
import com.velvonex.plugin.jhlogin.net.base.BaseRequestTest;
import com.velvonex.plugin.jhlogin.net.impl.VolleyRequestWrapper;
import com.velvonex.plugin.jhlogin.net.request.RequestCallback;
import com.velvonex.plugin.jhlogin.net.request.VolleyRequestManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.zip.GZIPOutputStream;

import sdkserver.SdkServer;

/**
 * BaseRequest, under every login-plugin request: the sign it adds to the body, and its unzipping
 * of answers.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseRequestRulesTest {

    @Test
    public void signIsTheMd5OfTheSortedParametersAndTheClientKey() throws Exception {
        SdkServer.start();
        // The server is reset so that only this test's getItems body is recorded.
        SdkServer.reset();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        ChannelApi.getInstance().init(game, new CallBackListener<String>() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
        // Running the main looper lets the work init posted finish before the request is sent.
        ShadowLooper.idleMainLooper();
        // A LinkedHashMap keeps zone before amount, so a matching sign shows that the keys were
        // sorted before signing.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("zone", "z1");
        params.put("amount", 3);
        new VolleyRequestManager().post("https://sdk-server.example/getItems", params, new RequestCallback() {
            @Override
            public void onSuccess(Object object) {
            }

            @Override
            public void onFailure(int errCode, String message) {
            }
        });
        List<String> bodies = SdkServer.requests("getItems");
        // Polls every 30 ms for up to 15 s, and stops as soon as a body has arrived.
        for (long deadline = System.currentTimeMillis() + 15000; bodies.isEmpty() && System.currentTimeMillis() < deadline; ) {
            Thread.sleep(30);
            bodies = SdkServer.requests("getItems");
        }

        JsonObject body = JsonParser.parseString(bodies.get(0)).getAsJsonObject();
        // The sign is removed first so that it is not part of the text being rebuilt.
        String sign = body.remove("sign").getAsString();
        StringBuilder signed = new StringBuilder();
        for (String key : new TreeSet<>(body.keySet())) {
            JsonElement value = body.get(key);
            boolean text = value.isJsonPrimitive() && value.getAsJsonPrimitive().isString();
            // Strings go in raw, while numbers and objects go in as Gson JSON, so amount 3 gives
            // "amount=3"; the text starts with amount and has zone=z1 after it.
            signed.append(signed.length() == 0 ? "" : "&").append(key).append('=')
                    .append(text ? value.getAsString() : new Gson().toJson(value));
        }
        // The client key comes straight after the last pair, with no "&" before it.
        assertEquals(md5(signed + "local-client-key"), sign);
    }

    @Test
    public void decompressUnzipsGzipPassesPlainBytesOnAndRefusesOneByte() throws Exception {
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
            // Closing the stream in try-with-resources writes the gzip trailer before the bytes
            // are read.
            gzip.write("{\"ret\":1}".getBytes(StandardCharsets.UTF_8));
        }
        byte[] plain = "{\"ret\":0}".getBytes(StandardCharsets.UTF_8);

        // Gzipped input comes back unzipped.
        assertEquals("{\"ret\":1}", new String(BaseRequest.decompressZipToByte(zipped.toByteArray()), StandardCharsets.UTF_8));
        // Plain JSON comes back byte for byte.
        assertArrayEquals(plain, BaseRequest.decompressZipToByte(plain));
        // A single byte gives null, not the byte passed back.
        assertNull(BaseRequest.decompressZipToByte(new byte[]{0x1f}));
    }

    @Test
    public void anAuthorizationAndUserAgentSetOnARequestAreInItsHeaders() throws Exception {
        // Null listeners are enough, because the test only reads headers and never sends the
        // requests.
        BaseRequest signed = new BaseRequest(Request.Method.POST, "https://sdk-server.example/getItems", null, null);
        BaseRequestTest plain = new BaseRequestTest(Request.Method.POST, "https://analysis.example/agent/log", null, null);
        signed.setAuthorization("Bearer t1");
        signed.setUserAgent("game/1.0");
        plain.setAuthorization("Bearer t1");
        plain.setUserAgent("game/1.0");

        // Both types are checked through VolleyRequestWrapper, their common supertype, so each
        // must put the two values into getHeaders.
        for (VolleyRequestWrapper request : new VolleyRequestWrapper[]{signed, plain}) {
            assertEquals("Bearer t1", request.getHeaders().get("Authorization"));
            assertEquals("game/1.0", request.getHeaders().get("User-Agent"));
        }
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            // Two hex digits per byte keep leading zeros, giving the same 32-character form the
            // server's sign uses.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
