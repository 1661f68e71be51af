package com.xiaomi.onetrack.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.util.CommonUtil;

import app.sdk.core.channel.ChannelReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The two payload keys an event needs are hidden strings ("" today), so a payload holding "" is complete;
 * the per-event config store is stopped by its hidden SQL, so the priority is the default.
 */
@RunWith(RobolectricTestRunner.class)
public class EventModelTest {

    @Test
    public void anEventIsValidWithItsNamesAndPayload() {
        CustomEvent event = new CustomEvent("level_up", "31000000001", "game", "{\"\":1}");
        assertTrue(event.isValid());
        assertEquals("level_up", event.getEventName());
        assertEquals("31000000001", event.getAppId());
        assertEquals(BaseEvent.PRIORITY_NORMAL, event.getPriority());

        BaseEvent built = new BaseEvent.Builder().setEventName("open").setAppId("31000000001").setPayload(new org.json.JSONObject()).build();
        assertFalse(built.isValid());
        assertFalse(new CustomEvent("", "31000000001", "game", "{\"\":1}").isValid());
    }

    @Test
    public void theCommonHeaderIsBuiltWithTheAppsChannel() throws Exception {
        ChannelReader.getInstance().channelCache = "store";
        Configuration configuration = new Configuration("31000000001", "", "", OneTrack.Mode.APP, "", false);
        // every header key is a hidden string (""), so the last value written stands: the restricted flag
        org.json.JSONObject header = BaseEvent.buildHeader("open", configuration, null, () -> "{}", false, false);
        assertFalse(header.getBoolean(""));
        assertEquals("store", CommonUtil.getChannel());
    }
}
