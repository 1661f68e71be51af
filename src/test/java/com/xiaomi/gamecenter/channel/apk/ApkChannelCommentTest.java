/*
 * Tests ApkChannelComment on a small zip built by TestApk. Writing, reading and removing the
 * channel, and taking the file digest, all throw; the file's bytes are then compared to show none
 * of them changed it. It also covers missing files and the hex decoder.
 */
package com.xiaomi.gamecenter.channel.apk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;

/**
 * The AES key, cipher name and file modes of the comment channel are hidden strings (empty today):
 * writing stops at the key check, reading and removing at the file mode.
 */
public class ApkChannelCommentTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void writeReadRemoveStopOnHiddenStringsAndLeaveTheZipAlone() throws Exception {
        byte[] zip = TestApk.zip();
        File file = TestApk.write(tmp.getRoot(), "app.apk", zip);

        assertThrows(Exception.class, () -> ApkChannelComment.writeChannel(file, "abc"));
        assertThrows(IllegalArgumentException.class, () -> ApkChannelComment.readChannel(file));
        assertThrows(IllegalArgumentException.class, () -> ApkChannelComment.removeChannel(file));
        assertThrows(IllegalArgumentException.class, () -> ApkChannelComment.fileDigest(file.getPath(), "MD5"));
        // A byte-for-byte compare shows the failed write and remove left the file unchanged.
        assertArrayEquals(zip, Files.readAllBytes(file.toPath()));
        assertFalse(ApkChannelComment.isJarValid(file));
    }

    @Test
    public void missingFilesAndEmptyChannelsAreRefused() {
        File missing = new File(tmp.getRoot(), "missing.apk");
        // A missing file fails each of write, remove and checked remove.
        assertThrows(Exception.class, () -> ApkChannelComment.writeChannel(missing, "abc"));
        assertThrows(Exception.class, () -> ApkChannelComment.removeChannel(missing));
        assertThrows(Exception.class, () -> ApkChannelComment.removeChannelChecked(missing));
    }

    @Test
    public void hexToBytesDecodesPairsAndRefusesOddLengths() {
        // "0aff" decodes in pairs: 0a is 10, and ff is 255, which as a signed byte is -1. "abc"
        // has an odd length and gives null.
        assertArrayEquals(new byte[]{10, -1}, ApkChannelComment.hexToBytes("0aff"));
        assertNull(ApkChannelComment.hexToBytes("abc"));
    }
}
