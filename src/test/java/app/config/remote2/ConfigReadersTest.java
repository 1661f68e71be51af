/*
 * Runs one small XML document through the config readers. DomXmlMap maps each child of the root to
 * its text. ConfigParser loads a file from app storage and keeps the raw source and top-level
 * values. ConfigPullReader and RemoteConfig are checked for what they keep or return on failing,
 * repeated, bad or empty input.
 */
package app.config.remote2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

import app.device.info.ConfigParser;

/**
 * The element names the pull readers look for are hidden strings ("" today): DomXmlMap, which names none,
 * maps the document; the others keep only what needs no hidden name.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigReadersTest {
    private static final String XML = "<config><region>hk</region><level>3</level><empty/></config>";

    @Test
    public void domReaderMapsTheRootsChildren() {
        DomXmlMap map = DomXmlMap.parse(XML);
        assertEquals("hk", map.getValue("region", "cn"));
        assertEquals("3", map.getValue("level", "0"));
        // An element with no text gives back the default, not an empty value.
        assertEquals("cn", map.getValue("empty", "cn"));
        // Malformed and empty input both return null instead of throwing.
        assertNull(DomXmlMap.parse("<broken"));
        assertNull(DomXmlMap.parse(""));
    }

    @Test
    public void configParserReadsFilesBeforeAssetsAndKeepsTopLevelText() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The XML is written to app-private storage, where load finds it.
        try (FileOutputStream out = context.openFileOutput("ads.xml", Context.MODE_PRIVATE)) {
            out.write(XML.getBytes());
        }
        ConfigParser parser = new ConfigParser();
        parser.load(context, "ads.xml");
        assertEquals(XML, parser.getSource());
        assertEquals("hk", parser.properties.get("region"));
        // No items are recognised in this document, so the count stays 0.
        assertEquals(0, parser.getItemCount());

        ConfigParser missing = new ConfigParser();
        missing.load(context, "none.xml");
        // A name found nowhere leaves the source null.
        assertNull(missing.getSource());
    }

    @Test
    public void pullReaderDropsTheLastDocumentsItemsAndJsonConfigNeedsItsArrays() {
        ConfigPullReader reader = new ConfigPullReader();
        reader.parse(XML);
        // the reader's encoding name is hidden (""), so the document fails and is not marked parsed
        assertNull(reader.lastXml);
        assertTrue(reader.items.isEmpty());
        // An item left over from a previous document must be cleared by the next parse.
        reader.items.add("from the last document");
        reader.parse("<config/>");
        assertTrue(reader.items.isEmpty());

        // RemoteConfig returns null for JSON without the arrays it needs, for text that is not
        // JSON, and when no config can be loaded for the app.
        assertNull(RemoteConfig.parse("{}"));
        assertNull(RemoteConfig.parse("not json"));
        assertNull(RemoteConfig.loadConfig(RuntimeEnvironment.getApplication()));
    }
}
