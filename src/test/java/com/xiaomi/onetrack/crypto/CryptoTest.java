package com.xiaomi.onetrack.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The cipher, key-generator and digest names, the embedded public key and the request method are hidden
 * strings ("" today): the key exchange ends with no key, and the cipher helpers give no output.
 */
@RunWith(RobolectricTestRunner.class)
public class CryptoTest {

    @Test
    public void theKeyExchangeEndsWithoutAKey() {
        String[] values = RemoteConfig.getInstance().getConfigValues();
        assertEquals(2, values.length);
        assertEquals("", values[0] == null ? "" : values[0]);
        assertEquals("", values[1] == null ? "" : values[1]);
    }

    @Test
    public void cipherHelpersStopOnTheHiddenNames() {
        assertThrows(NullPointerException.class, SymmetricCipher::generateKey);
        assertNull(SymmetricCipher.encrypt(new byte[]{1}, new byte[16]));
        assertNull(SymmetricCipher.decryptHex("00ff", "0123456789abcdef"));
        assertNull(SymmetricCipher.decryptBase64("AAEC", "0123456789abcdef"));
        assertNull(SymmetricCipher.encryptBase64("text", "0123456789abcdef"));
        assertThrows(Exception.class, () -> KeyStoreCipher.encryptWithKeyStore(RuntimeEnvironment.getApplication(), "secret"));
    }

    @Test
    public void storageKeyDigestIsThirtyTwoHexCharacters() {
        String key = DigestUtils.digest("com.zentetor.lwxf.mi", true);
        assertEquals(32, key.length());
        assertEquals(key.substring(0, 16), DigestUtils.shortDigest("com.zentetor.lwxf.mi"));
    }
}
