package com.xiaomi.onetrack.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.f.b;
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
        a event = new a("level_up", "31000000001", "game", "{\"\":1}");
        assertTrue(event.i());
        assertEquals("level_up", event.c());
        assertEquals("31000000001", event.d());
        assertEquals(1, event.f());

        b built = new b.a().a("open").b("31000000001").a(new org.json.JSONObject()).a();
        assertFalse(built.i());
        assertFalse(new a("", "31000000001", "game", "{\"\":1}").i());
    }

    @Test
    public void theCommonHeaderIsBuiltWithTheAppsChannel() throws Exception {
        ChannelReader.getInstance().channelCache = "store";
        Configuration configuration = new Configuration("31000000001", "", "", OneTrack.Mode.APP, "", false);
        // every header key is a hidden string (""), so the last value written stands: the restricted flag
        org.json.JSONObject header = b.a("open", configuration, null, () -> "{}", false, false);
        assertFalse(header.getBoolean(""));
        assertEquals("store", CommonUtil.getChannel());
    }
}
