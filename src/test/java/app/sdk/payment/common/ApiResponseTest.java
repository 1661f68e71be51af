/*
 * Checks ApiResponse as a monthly spending limit chosen by age tier. tryConsume returns true when
 * a payment must be blocked, and it then shows a dialog with the remaining amount. Nothing is
 * blocked while the remote switch is off. Paid records add to both the month count and a shared
 * counter from ComponentRegistry. A stored date from an earlier month resets the count.
 */
package app.sdk.payment.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.widget.TextView;

import com.zentetor.lwxf.mi.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

import app.asset.crypto.PrefStore;
import app.cache.registry.ComponentRegistry;
import app.config.store.AppConfigStore;
import app.device.info.model.LegacyRecord;
import app.sdk.core.base.common.data.Cursor2;

/**
 * The remote switch, the age key and every prefs key are hidden strings ("" today): the switch is turned
 * on and the age tier set through that key, as the stores hold them. The printer's own tag is kept quiet:
 * LogcatPrinter:51 cuts the caller's class name at a hidden separator and throws when that tag is loggable.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiResponseTest {

    @Before
    public void switchOnWithAnActivity() {
        ShadowLog.setLoggable("", Log.ASSERT);
        // An activity is created so that the blocking dialog has a window to show in.
        Robolectric.buildActivity(Activity.class).setup();
        AppConfigStore.getInstance().configMap.put("", "on");
    }

    @After
    public void tearDown() {
        AppConfigStore.getInstance().configMap.clear();
        ComponentRegistry.fileReader = null;
        // Removes the stored age tier so that it does not carry into the next test.
        PrefStore.remove("");
    }

    /**
     * Writes the tier, sets what is already spent this month and tries the new amount. It then
     * runs the main looper so that any dialog is shown before the test checks for it.
     */
    private static boolean consume(int tier, int spent, int amount) {
        PrefStore.putString("", String.valueOf(tier));
        ApiResponse limit = new ApiResponse();
        limit.count = spent;
        boolean blocked = limit.tryConsume(amount);
        ShadowLooper.idleMainLooper();
        return blocked;
    }

    @Test
    public void limitsFollowTheAgeTier() {
        // Traced row by row: tier 5 blocks even 100. Tier 10 blocks a single 5001 and 19000 plus
        // 2000, but allows 5000. Tier 16 blocks 10001. Tier 17 blocks 35000 plus 5001 yet allows
        // 10000. Tier 18 passes even 100000 on top of 100000.
        assertTrue(consume(5, 0, 100));
        assertTrue(consume(10, 0, 5001));
        assertTrue(consume(10, 19000, 2000));
        assertFalse(consume(10, 0, 5000));
        assertTrue(consume(16, 0, 10001));
        assertTrue(consume(17, 35000, 5001));
        assertFalse(consume(17, 0, 10000));
        assertFalse(consume(18, 100000, 100000));
    }

    @Test
    public void aBlockedPaymentShowsTheRemainingAmount() {
        assertTrue(consume(10, 19000, 2000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // With 19000 already spent at tier 10, the dialog text must contain 10.
        assertTrue(((TextView) dialog.findViewById(R.id.tv_content)).getText().toString().contains("10"));
    }

    @Test
    public void nothingIsLimitedWhileTheSwitchIsOff() {
        // Clearing the config turns the switch off, so even tier 5 with 100 passes and no dialog
        // appears.
        AppConfigStore.getInstance().configMap.clear();
        assertFalse(consume(5, 0, 100));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void paidRecordsAddToTheMonthAndTheSharedCounter() {
        int[] shared = {1000};
        // The shared counter starts at 1000 and setValue adds to it, so it shows how much
        // handleRecord passed on.
        ComponentRegistry.fileReader = new Cursor2() {
            @Override
            public int getValue() {
                return shared[0];
            }

            @Override
            public void setValue(int amount) {
                shared[0] += amount;
            }
        };
        ApiResponse limit = new ApiResponse();
        limit.init("limit");
        LegacyRecord paid = new LegacyRecord();
        paid.status = 0;
        paid.mask = 600;
        // A record with status 0 and mask 600 counts as paid, and the count becomes 1600, the
        // shared 1000 plus 600.
        limit.handleRecord(paid);
        assertEquals(1600, limit.getCount());

        LegacyRecord failed = new LegacyRecord();
        // Without its status set to 0, this record is not counted, and the shared total stays at
        // 1600.
        failed.mask = 600;
        limit.handleRecord(failed);
        assertEquals(1600, shared[0]);
    }

    @Test
    public void aNewMonthStartsFromZero() {
        ApiResponse limit = new ApiResponse();
        limit.init("month");
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        // Stores a timestamp one month back, so the next check sees a change of month; commit
        // writes at once, so the check reads the new value.
        limit.prefs.edit().putLong("", lastMonth.getTimeInMillis()).commit();
        limit.count = 3000;
        limit.resetIfMonthChanged();
        assertEquals(0, limit.getCount());
    }
}
