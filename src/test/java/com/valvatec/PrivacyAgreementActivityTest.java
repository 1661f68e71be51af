/*
 * Tests the privacy agreement screen's buttons and its back key, using an activity that has not
 * run onCreate. Consent is held by the ConsentGate singleton. setUp rebuilds the gate and installs
 * a callback that records exit and close in call order. Buttons reach onClick as bare Views, and
 * their tag picks the action: 2 agrees and 1 closes.
 */
package com.valvatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import app.config.remote.RemoteConfig;
import app.config.store.AppConfigStore;
import app.sdk.callback.ConsentGate;
import app.sdk.callback.PermissionCallback;

/**
 * The colours of the agreement text are hidden strings ("" today): Color.parseColor("") throws in
 * createSpannableString (PrivacyAgreementActivity:133), so onCreate stops there; the buttons are driven on
 * the activity as it is before onCreate.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyAgreementActivityTest {
    private final List<String> calls = new ArrayList<>();
    private PrivacyAgreementActivity screen;

    @Before
    public void setUp() {
        ShadowLog.setLoggable("", Log.ASSERT);
        ActivityController<PrivacyAgreementActivity> controller = Robolectric.buildActivity(PrivacyAgreementActivity.class);
        screen = controller.get();
        // Dropping the singleton makes getInstance build a fresh gate for this screen, so consent
        // from an earlier test cannot carry over.
        ConsentGate.instance = null;
        ConsentGate.getInstance(screen).resetConsent();
        ConsentGate.getInstance(screen).callback = new PermissionCallback() {
            @Override
            public void onExit() {
                calls.add("exit");
            }

            @Override
            public void onClose() {
                calls.add("close");
            }
        };
    }

    /**
     * onClick acts on the tag, so a plain View carrying it is enough to stand in for a button.
     */
    private void click(int tag) {
        View button = new View(screen);
        button.setTag(tag);
        screen.onClick(button);
    }

    @Test
    public void agreeConsentsAndCallsBack() {
        // Agreeing sets consent, calls exit on the callback and finishes the screen.
        click(2);
        assertTrue(ConsentGate.getInstance(screen).isConsented());
        assertEquals("[exit]", calls.toString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void closeWithoutACancelDialogWithdrawsConsent() {
        // With the code key set to "1", close withdraws consent directly, without a cancel dialog.
        // AppConfigStore is shared between tests, so its map is cleared in finally.
        AppConfigStore.getInstance().configMap.put(RemoteConfig.KEY_CODE, "1");
        try {
            // Consent is set first so the test can see close take it away.
            ConsentGate.getInstance(screen).setConsented();
            click(1);
            assertFalse(ConsentGate.getInstance(screen).isConsented());
            assertEquals("[close]", calls.toString());
            assertTrue(screen.isFinishing());
        } finally {
            AppConfigStore.getInstance().configMap.clear();
        }
    }

    @Test
    public void backIsSwallowedAndCreationStopsOnAHiddenColour() {
        // Back returns true, so the key is consumed and the screen does not close on it.
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertThrows(StringIndexOutOfBoundsException.class,
                () -> Robolectric.buildActivity(PrivacyAgreementActivity.class).create());
    }
}
