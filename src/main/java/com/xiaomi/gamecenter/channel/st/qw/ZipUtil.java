/*
 * Reads ZIP structure fields. It checks whether a Zip64 locator sits just before the
 * end-of-central-directory record, and reads the comment length, central directory size and
 * central directory offset from that record. Buffer reads are relative to the buffer's position,
 * so they work on the view ApkFooterReader returns.
 */
package com.xiaomi.gamecenter.channel.st.qw;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

/**
 * ZIP 结构字段读取。
 */
public final class ZipUtil {
    private static final int ZIP64_LOCATOR_SIZE = 20;
    private static final int ZIP64_LOCATOR_SIGNATURE = 0x07064b50;

    /**
     * @return EOCD 之前是否有 Zip64 定位记录
     */
    public static boolean isTruncated(RandomAccessFile raf, long eocdOffset) throws IOException {
        // With fewer than 20 bytes before the record, there is no room for a locator.
        if (eocdOffset < ZIP64_LOCATOR_SIZE) {
            return false;
        }
        raf.seek(eocdOffset - ZIP64_LOCATOR_SIZE);
        // readInt is big-endian while ZIP fields are little-endian, so the bytes are reversed
        // before comparing.
        return Integer.reverseBytes(raf.readInt()) == ZIP64_LOCATOR_SIGNATURE;
    }

    public static boolean hasSigningBlock(RandomAccessFile raf, long eocdOffset) throws IOException {
        // Same check as isTruncated.
        return isTruncated(raf, eocdOffset);
    }

    public static int readCommentLength(ByteBuffer eocd, int offset) {
        // The mask reads the 16-bit field as unsigned; the caller supplies the field's offset
        // within the record.
        return eocd.getShort(eocd.position() + offset) & 0xffff;
    }

    public static long getCentralDirectorySize(ByteBuffer eocd) {
        // Masked into a long so values of 2^31 and above stay positive, so a stored -1 reads as
        // 4294967295.
        return eocd.getInt(eocd.position() + 12) & 0xffffffffL;
    }

    public static long getCentralDirectoryOffset(ByteBuffer eocd) {
        return eocd.getInt(eocd.position() + 16) & 0xffffffffL;
    }
}
