/*
 * Builds APK-shaped test files in memory. zip produces a one-entry zip. withSigningBlock splices a
 * block of id/value pairs in just before the central directory and patches the end record so its
 * offset points past the block. write saves the bytes into a folder.
 */
package com.xiaomi.gamecenter.channel.apk;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Builds small APK-shaped files: a zip, optionally with an APK signing block before its central directory. */
public final class TestApk {

    public static byte[] zip() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write("<manifest/>".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    /** The zip with a signing block holding the given id/value pairs, the central directory offset moved past it. */
    public static byte[] withSigningBlock(Map<Integer, byte[]> pairs) throws IOException {
        byte[] zip = zip();
        ByteBuffer eocd = ByteBuffer.wrap(zip).order(ByteOrder.LITTLE_ENDIAN);
        // The zip has no archive comment, so its end record is the final 22 bytes, and the central
        // directory offset is at byte 16 of that record.
        int eocdOffset = zip.length - 22;
        int cdOffset = eocd.getInt(eocdOffset + 16);
        // size counts everything after the leading size field: 24 for the trailing size and the
        // two fixed 8-byte words, plus 12 per pair (8-byte length and 4-byte id) and the value
        // itself. For example, one 2-byte value gives 24 + 14 = 38.
        int size = 24;
        for (byte[] value : pairs.values()) {
            size += 12 + value.length;
        }
        ByteBuffer block = ByteBuffer.allocate(8 + size).order(ByteOrder.LITTLE_ENDIAN);
        block.putLong(size);
        for (Map.Entry<Integer, byte[]> pair : pairs.entrySet()) {
            // Each pair's length field counts the 4-byte id plus its value.
            block.putLong(4 + pair.getValue().length).putInt(pair.getKey()).put(pair.getValue());
        }
        // The trailing size repeats the leading one and is followed by two fixed 8-byte words.
        block.putLong(size).putLong(2334950737559900225L).putLong(3617552046287187010L);
        ByteBuffer apk = ByteBuffer.allocate(zip.length + block.capacity()).order(ByteOrder.LITTLE_ENDIAN);
        // Order of the new file: entries up to the central directory, then the block, then the
        // central directory and end record.
        apk.put(zip, 0, cdOffset).put(block.array()).put(zip, cdOffset, zip.length - cdOffset);
        // The end record has moved by the block's length, so its offset field is rewritten at the
        // new position with the central directory's new start.
        apk.putInt(eocdOffset + block.capacity() + 16, cdOffset + block.capacity());
        return apk.array();
    }

    public static File write(File dir, String name, byte[] data) throws IOException {
        File file = new File(dir, name);
        Files.write(file.toPath(), data);
        return file;
    }
}
