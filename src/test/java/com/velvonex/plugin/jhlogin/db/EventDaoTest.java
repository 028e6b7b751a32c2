package com.velvonex.plugin.jhlogin.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.velvonex.GameSession;
import com.velvonex.plugin.jhlogin.JHLoginPlugin;
import com.velvonex.plugin.jhlogin.observer.EventMessage;
import com.velvonex.plugin.jhlogin.observer.ObserverManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sdkserver.SdkServer;

/**
 * EventDao keeps the click statistics in SQLite until an upload deletes them.
 */
@RunWith(RobolectricTestRunner.class)
public class EventDaoTest {

    @Test
    public void storedClicksAreReadBackWithTheirTimesUntilAllAreDeleted() {
        EventDao eventDao = EventDao.getInstance(RuntimeEnvironment.getApplication());
        // Without this, rows left by other tests would show up in the read-back.
        eventDao.deleteAll();
        for (String tagAndTime : Arrays.asList("jhsdk_phonebind_open 1700000000001", "jhsdk_phonebind_code 1700000000002")) {
            EventBean click = new EventBean();
            click.setEventTag(tagAndTime.split(" ")[0]);
            click.setClickTime(tagAndTime.split(" ")[1]);
            eventDao.add(click);
        }

        List<String> stored = new ArrayList<>();
        for (EventBean click : eventDao.prepareSendData()) {
            stored.add(click.getEventTag() + " " + click.getClickTime());
        }
        // The rows are expected back in insertion order, with their time text unchanged.
        assertEquals(Arrays.asList("jhsdk_phonebind_open 1700000000001", "jhsdk_phonebind_code 1700000000002"), stored);
        eventDao.deleteAll();
        assertTrue(eventDao.prepareSendData().isEmpty());
    }

    @Test
    public void aClickStoredWhileTheUploadIsOnItsWayStaysForTheNextUpload() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        new GameSession().init(game);
        // The table starts empty, so after the upload only this test's rows can remain.
        JHLoginPlugin.mEventDao.deleteAll();
        ObserverManager.getInstance().notifyObserver(new EventMessage<>(1, "jhsdk_first_open"));
        ObserverManager.getInstance().notifyObserver(new EventMessage<>(3, game));
        // Polls every 30 ms, with no time limit, until the server holds a body naming the first
        // click, so the second click is stored after that upload was sent.
        while (SdkServer.requests("agent/log").stream().noneMatch(body -> body.contains("jhsdk_first_open"))) {
            Thread.sleep(30);
        }
        ObserverManager.getInstance().notifyObserver(new EventMessage<>(1, "jhsdk_float_open"));
        GameSession.waitUntil(() -> JHLoginPlugin.mEventDao.prepareSendData().size() < 2);

        // Once fewer than two rows remain, the row left must be the second click: the test expects
        // the upload's delete to remove only the rows it sent.
        assertEquals("jhsdk_float_open", JHLoginPlugin.mEventDao.prepareSendData().get(0).getEventTag());
    }
}
