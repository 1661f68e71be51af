package com.game;

import com.tencent.mmkv.MMKV;

/**
 * The application Robolectric starts for each test (it picks Test + the manifest's application name): the
 * same start, on an empty key-value store of the test's own. The store's keys are hidden strings ("" today)
 * and collide, so a value left by an earlier test would change how the next start reads its config.
 */
public class TestGameApplication extends GameApplication {

    @Override
    public void onCreate() {
        MMKV.initialize(this);
        super.onCreate();
    }
}
