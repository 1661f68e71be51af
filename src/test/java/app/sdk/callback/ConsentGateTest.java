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

import java.util.ArrayList;
import java.util.List;

import org.dordaza.w.AppActivity;

@RunWith(RobolectricTestRunner.class)
public class ConsentGateTest {

    @Before
    public void forgetTheGate() {
        ConsentGate.instance = null;
    }

    @Test
    public void theStartAsksForConsentOnce() {
        Activity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        Intent consent = shadowOf(game).getNextStartedActivity();
        assertEquals(PrivacyAgreementActivity.class.getName(), consent.getComponent().getClassName());

        ConsentGate.getInstance(game).setConsented();
        List<String> calls = new ArrayList<>();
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
        assertEquals(null, shadowOf(game).getNextStartedActivity());
        assertTrue(ConsentGate.getInstance(game).isConsented());
    }

    @Test
    public void dpToPxRoundsAtTheDensity() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        float density = activity.getResources().getDisplayMetrics().density;
        assertEquals((int) (10 * density + 0.5f), ConsentGate.dpToPx(activity, 10));
    }
}
