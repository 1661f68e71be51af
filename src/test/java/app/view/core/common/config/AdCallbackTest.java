package app.view.core.common.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;

/** The section and key patterns are hidden strings ("" today): only a blank line matches, opening section "". */
public class AdCallbackTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void onlyBlankLinesMatchTheHiddenPatterns() throws Exception {
        File ini = tmp.newFile("game.ini");
        Files.write(ini.toPath(), "[audio]\nvolume=3\n\n".getBytes());
        AdCallback.load(ini);
        assertNull(AdCallback.getValue("volume", "audio"));
        assertEquals(1, AdCallback.sections.size());
        assertEquals(0, AdCallback.sections.get("").size());
    }
}
