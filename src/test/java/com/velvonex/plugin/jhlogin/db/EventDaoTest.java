package com.velvonex.plugin.jhlogin.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * EventDao keeps the click statistics in SQLite until an upload deletes them.
 */
@RunWith(RobolectricTestRunner.class)
public class EventDaoTest {

    @Test
    public void storedClicksAreReadBackWithTheirTimesUntilAllAreDeleted() {
        EventDao eventDao = EventDao.getInstance(RuntimeEnvironment.getApplication());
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
        assertEquals(Arrays.asList("jhsdk_phonebind_open 1700000000001", "jhsdk_phonebind_code 1700000000002"), stored);
        eventDao.deleteAll();
        assertTrue(eventDao.prepareSendData().isEmpty());
    }
}
