/*
 * Checks ConsentGate around the game activity. Starting AppActivity opens the privacy agreement
 * screen. Once consent is recorded, requestConsent calls the callback's onExit at once and does
 * not start that screen again. Running the gate's stored callback after consent starts the
 * analytics SDK. The gate is a singleton, so it is dropped before each test.
 */
package app.sdk.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.valvatec.PrivacyAgreementActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import org.dordaza.w.AppActivity;

import app.sdk.adapter.analytics.Analytics;

@RunWith(RobolectricTestRunner.class)
public class ConsentGateTest {

    @Before
    public void forgetTheGate() {
        // Dropping the singleton makes each test build a fresh gate for its own activity.
        ConsentGate.instance = null;
    }

    @Test
    public void theStartAsksForConsentOnce() {
        Activity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        // The first activity the game starts is the consent screen.
        Intent consent = shadowOf(game).getNextStartedActivity();
        assertEquals(PrivacyAgreementActivity.class.getName(), consent.getComponent().getClassName());

        ConsentGate.getInstance(game).setConsented();
        List<String> calls = new ArrayList<>();
        // With consent already set, this request must lead to exactly one exit call and no close
        // call.
        ConsentGate.requestConsent(game, 3, new PermissionCallback() {
            @Override
            public void onExit() {
                calls.add("exit");
            }

            @Override
            public void onClose() {
                calls.add("close");
            }
        });
        assertEquals(1, calls.size());
        assertEquals("exit", calls.get(0));
        // No further activity is started, since consent is already recorded.
        assertEquals(null, shadowOf(game).getNextStartedActivity());
        assertTrue(ConsentGate.getInstance(game).isConsented());
    }

    /** Agreeing on the consent screen runs the game activity's callback, which starts the analytics SDK. */
    @Test
    public void consentStartsTheAnalyticsSdk() {
        // Analytics keeps a static initialized flag, and resetting it lets this test see the init
        // log even if another test already started the SDK.
        ReflectionHelpers.setStaticField(Analytics.class, "initialized", false);
        Activity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        ConsentGate.getInstance(game).setConsented();
        // callback is the listener the game activity handed to the gate, and running it stands in
        // for agreeing on the screen.
        ConsentGate.getInstance(game).callback.onExit();
        assertTrue(ShadowLog.getLogsForTag("UMConfigure").stream().anyMatch(item -> item.msg.startsWith("init ")));
    }
}
