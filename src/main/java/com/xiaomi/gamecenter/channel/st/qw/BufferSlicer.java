/*
 * Cuts views out of a ByteBuffer that share its content, so writes through a slice show in the
 * source. The range form leaves the source's position alone, while the size form consumes bytes by
 * moving it forward.
 */
package com.xiaomi.gamecenter.channel.st.qw;

import com.xiaomi.gamecenter.channel.apk.Pair;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

/**
 * ByteBuffer 切片工具。
 */
public final class BufferSlicer {

    /**
     * [start, end) 的切片，不改变原缓冲区的位置，保持字节序。
     */
    public static ByteBuffer slice(ByteBuffer source, int start, int end) {
        ByteBuffer copy = source.duplicate();
        // The limit is set before the position so that a start beyond the old limit is accepted.
        // start greater than end, or end beyond capacity, throws IllegalArgumentException.
        copy.limit(end);
        copy.position(start);
        return copy.slice().order(source.order());
    }

    /**
     * 从当前位置起 size 字节的切片，原缓冲区位置随之前移。
     */
    public static ByteBuffer slice(ByteBuffer source, int size) {
        int start = source.position();
        ByteBuffer result = slice(source, start, start + size);
        // For example, at position 10 a size of 4 returns bytes 10 to 13 and leaves the position
        // at 14.
        source.position(start + size);
        return result;
    }

    public static Pair<ByteBuffer, Long> findCentralDirectory(RandomAccessFile raf) throws IOException {
        // Returns ApkFooterReader's result: the end-of-central-directory view and its file offset.
        return ApkFooterReader.read(raf);
    }
}
