/*
 * Tests ApkSigningBlockDigest's digest and pair parsing on files and buffers built by TestApk. The
 * block helper cuts the signing block out of an APK by reading the central directory offset from
 * the end record. parsePairs is then given that slice, or hand-built buffers with bad lengths, to
 * check what it accepts and what it refuses.
 */
package com.xiaomi.gamecenter.channel.apk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.SignatureException;
import java.util.LinkedHashMap;
import java.util.Map;

public class ApkSigningBlockDigestTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static ByteBuffer block(byte[] apk, int size) {
        // The zip has no archive comment, so the central directory offset sits six bytes from the
        // end. The block ends exactly at that offset, so it is the size bytes just before it.
        int centralDirOffset = ByteBuffer.wrap(apk).order(ByteOrder.LITTLE_ENDIAN).getInt(apk.length - 6);
        return ByteBuffer.wrap(apk, centralDirOffset - size, size).slice().order(ByteOrder.LITTLE_ENDIAN);
    }

    @Test
    public void computeDigestOfAMissingFileIsNullAndOfAnApkStopsOnTheHiddenFileMode() throws Exception {
        assertNull(ApkSigningBlockDigest.computeDigest(new File(tmp.getRoot(), "none.apk").getPath(), "MD5"));

        Map<Integer, byte[]> pairs = new LinkedHashMap<>();
        pairs.put(-262969152, new byte[]{1, 2});
        File apk = TestApk.write(tmp.getRoot(), "app.apk", TestApk.withSigningBlock(pairs));
        assertThrows(IllegalArgumentException.class, () -> ApkSigningBlockDigest.computeDigest(apk.getPath(), "MD5"));
    }

    @Test
    public void parsePairsReadsEachIdWithItsValue() throws Exception {
        Map<Integer, byte[]> pairs = new LinkedHashMap<>();
        pairs.put(-262969152, new byte[]{1, 2, 3});
        pairs.put(1296648281, "abc".getBytes());
        // The size is 8 for the leading size field, plus 24 for the trailing size field and the
        // two fixed words, plus 15 per pair (8-byte length, 4-byte id, 3-byte value): 8 + 24 + 15
        // + 15 = 62.
        ByteBuffer block = block(TestApk.withSigningBlock(pairs), 8 + 24 + 15 + 15);

        Map<Integer, ByteBuffer> parsed = ApkSigningBlockDigest.parsePairs(block);
        assertEquals(2, parsed.size());
        byte[] value = new byte[3];
        parsed.get(1296648281).get(value);
        assertArrayEquals("abc".getBytes(), value);
    }

    @Test
    public void parsePairsRefusesBadLengthsAndEmptyBlocks() {
        // At offset 8, just after the block size field, a pair length of 100 is written. That is
        // far more than the 44-byte buffer holds, so parsing refuses it.
        ByteBuffer tooLong = ByteBuffer.allocate(8 + 12 + 24).order(ByteOrder.LITTLE_ENDIAN);
        tooLong.putLong(8, 100).putInt(16, 7);
        assertThrows(SignatureException.class, () -> ApkSigningBlockDigest.parsePairs(tooLong));

        ByteBuffer tooShort = ByteBuffer.allocate(8 + 12 + 24).order(ByteOrder.LITTLE_ENDIAN);
        // A pair length of 2 is less than the 4 bytes its id alone needs.
        tooShort.putLong(8, 2);
        assertThrows(SignatureException.class, () -> ApkSigningBlockDigest.parsePairs(tooShort));

        // A 32-byte zeroed buffer is refused as well. The same buffer in the default big-endian
        // order throws IllegalArgumentException instead, so the parser requires little-endian
        // order.
        assertThrows(SignatureException.class,
                () -> ApkSigningBlockDigest.parsePairs(ByteBuffer.allocate(32).order(ByteOrder.LITTLE_ENDIAN)));
        assertThrows(IllegalArgumentException.class, () -> ApkSigningBlockDigest.parsePairs(ByteBuffer.allocate(32)));
    }
}
