/*
 * Checks three record types. The LegacyRecord in this package forwards init and report to the
 * Token component found through ComponentRegistry. JsonRecord turns its last boolean into an
 * enabled number. The model LegacyRecord copies priority and type from an AdPlugin and keeps extra
 * string properties in a map. The registry holds its loader in a static field, so it is cleared
 * after each test.
 */
package app.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.SparseArray;

import com.plugin.base.AdPlugin;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.cache.registry.ComponentRegistry;
import app.core.sdk.base.plugin.api.Token;
import app.core.sdk.base.plugin.callback.LoadCallback;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    @After
    public void tearDown() {
        // configLoader is static, and leaving this test's lambda in place would hand its fake
        // components to later tests.
        ComponentRegistry.configLoader = null;
    }

    @Test
    public void pluginConfigGoesThroughTheRegisteredLoader() {
        List<String> calls = new ArrayList<>();
        // The fake loader records each call as text, so the final assertion checks both which
        // methods ran and in what order.
        Token loader = new Token() {
            @Override
            public void init(Context context, String appId) {
                calls.add("init " + appId);
            }

            @Override
            public void load(int priority, LoadCallback callback) {
                calls.add("load " + priority);
            }

            @Override
            public void report(boolean flag, String info) {
                calls.add("report " + flag + " " + info);
            }
        };
        // The registry is given a map from interface class to a SparseArray of implementations;
        // here the loader is entry 0 under Token.
        SparseArray<Object> components = new SparseArray<>();
        components.put(0, loader);
        HashMap<Class, SparseArray<Object>> map = new HashMap<>();
        map.put(Token.class, components);
        ComponentRegistry.register(() -> map);

        LegacyRecord record = new LegacyRecord();
        record.init(RuntimeEnvironment.getApplication(), "app-1");
        record.report(true, "shown");
        // init alone produces two calls, init with the app id and then load with priority 100,
        // before report passes its flag and text through unchanged.
        assertEquals("[init app-1, load 100, report true shown]", calls.toString());
    }

    @Test
    public void anActiveRecordIsEnabled() {
        // Only the final constructor argument differs between the two records: true gives 1 and
        // false gives 0.
        assertEquals(1, new JsonRecord("7", 1, "t", "u", "i", "open", 1, 0, 0, "c", true).getEnabled());
        assertEquals(0, new JsonRecord("7", 1, "t", "u", "i", "open", 1, 0, 0, "c", false).getEnabled());
    }

    @Test
    public void optionsRecordKeepsPluginOrderAndExtraProperties() {
        app.device.info.model.LegacyRecord options = new app.device.info.model.LegacyRecord();
        options.copyFrom(new AdPlugin() {
            @Override
            public int getPriority() {
                return 5;
            }

            @Override
            public int getType() {
                return 2;
            }
        });
        options.putProperty("unit", "banner");
        // copyFrom stores the plugin's priority 5 as the offset and its type 2 as the index.
        assertEquals(5, options.getOffset());
        assertEquals(2, options.getIndex());
        // toMap flattens the extra properties into the returned map, so the unit added above comes
        // back under its key.
        HashMap<String, String> map = app.device.info.model.LegacyRecord.toMap(options);
        assertEquals("banner", map.get("unit"));

        HashMap<String, String> fields = new HashMap<>();
        fields.put("unit", "feed");
        // The map constructor keeps the given entries as the record's properties.
        assertTrue(new app.device.info.model.LegacyRecord(fields).getProperties().containsValue("feed"));
    }
}
