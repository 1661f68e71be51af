package com.xiaomi.onetrack.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.xiaomi.onetrack.util.AppInfo;
import com.xiaomi.onetrack.util.Logger;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The upload key exchange stops on the hidden public key and request method, so the gate stays closed;
 * the intervals come from the defaults while no global config has been fetched.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadPolicyTest {

    @Test
    public void intervalsFollowThePriorityAndDebugModeZeroesThem() {
        assertEquals(1000, UploadPolicy.getInterval(0));
        assertEquals(15000, UploadPolicy.getInterval(1));
        assertEquals(900000, UploadPolicy.getInterval(2));
        assertEquals(60000, UploadPolicy.getInterval(7));
        Logger.debugMode = true;
        try {
            assertEquals(0, UploadPolicy.getInterval(2));
        } finally {
            Logger.debugMode = false;
        }
    }

    @Test
    public void uploadsWaitForTheKeyExchangeAndANetwork() {
        assertFalse(UploadPolicy.canUpload());
        assertTrue(UploadPolicy.checkConnectivity());
    }

    /** The form is built; the request stops on the hidden digest name of its signature (HttpHelper.signParams:276). */
    @Test
    public void theConfigFetchGetsPastItsFormToTheHiddenSignatureDigest() {
        ConfigManager.updateNow();
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.type == Log.ERROR && log.throwable != null
                && Arrays.stream(log.throwable.getStackTrace()).anyMatch(at -> at.getMethodName().equals("signParams"))));
        assertEquals("", AppInfo.getConfigCache());
    }

    /** The store's SQL names are hidden (""): no row loads, so a deleted key must not answer from the cache. */
    @Test
    public void aDeletedConfigEntryIsNoLongerServedFromTheCache() {
        ConfigManager2 store = ConfigManager2.getInstance();
        Map<String, CacheEntry> cache = ReflectionHelpers.getField(store, "cache");
        cache.put("level_cfg", new CacheEntry());
        store.deleteEntry("level_cfg");
        assertNull(store.getEntry("level_cfg"));
    }
}
