package com.telvirix;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The natives have no library here: only the Java side of the log bridge runs. */
@RunWith(RobolectricTestRunner.class)
public class NativeBridgeTest {

    @Test
    public void nativeLogLinesReachTheListener() {
        List<String> lines = new ArrayList<>();
        NativeBridge.setListener((level, tag, message) -> lines.add(level + " " + tag + " " + message));
        NativeBridge.dispatchLog(4, "engine", "ready");
        NativeBridge.setListener(null);
        NativeBridge.dispatchLog(4, "engine", "lost");
        assertEquals("[4 engine ready]", lines.toString());
    }
}
