/*
 * Locates a ZIP file's end-of-central-directory record by reading the last 22 bytes plus up to
 * 65,535 more into one little-endian buffer and scanning it from the end. It returns a view
 * starting at the record and running through its comment, together with the record's absolute file
 * offset. BufferSlicer.findCentralDirectory forwards here, and ZipUtil reads fields from such a
 * view.
 */
package com.xiaomi.gamecenter.channel.st.qw;

import com.xiaomi.gamecenter.channel.apk.Pair;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 读取 ZIP 尾部：中央目录结束记录（EOCD）连同其注释。
 */
public final class ApkFooterReader {
    private static final int EOCD_SIZE = 22;
    private static final int EOCD_SIGNATURE = 0x06054b50;

    /**
     * @return EOCD 及注释（小端序）与 EOCD 在文件中的偏移
     */
    public static Pair<ByteBuffer, Long> read(RandomAccessFile raf) throws IOException {
        long fileLength = raf.length();
        if (fileLength < EOCD_SIZE) {
            throw new IOException("not a zip file: " + fileLength + " bytes");
        }
        // The comment length field is 16 bits, so it cannot exceed 0xffff, and small files cap it
        // at what lies before the fixed record. For example, a 100-byte file gives 78, which means
        // a 100-byte buffer read from offset 0.
        int maxCommentLength = (int) Math.min(0xffff, fileLength - EOCD_SIZE);
        ByteBuffer tail = ByteBuffer.allocate(maxCommentLength + EOCD_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        long tailOffset = fileLength - tail.capacity();
        raf.seek(tailOffset);
        raf.readFully(tail.array());
        // 从后往前找签名，且注释长度须恰好延伸到文件末尾
        for (int commentLength = 0; commentLength <= maxCommentLength; commentLength++) {
            // Trying comment length 0 first checks the last possible record position, so the match
            // closest to the end wins.
            int eocd = tail.capacity() - EOCD_SIZE - commentLength;
            // Requiring the stored comment length to match the distance to the end rules out
            // signature bytes that merely occur inside a comment.
            if (tail.getInt(eocd) == EOCD_SIGNATURE && (tail.getShort(eocd + 20) & 0xffff) == commentLength) {
                tail.position(eocd);
                // slice() starts at the record with position 0 but resets to big-endian, hence the
                // order call.
                ByteBuffer footer = tail.slice().order(ByteOrder.LITTLE_ENDIAN);
                return Pair.of(footer, tailOffset + eocd);
            }
        }
        throw new IOException("no end of central directory record");
    }
}
