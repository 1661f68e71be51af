/*
 * Gets a channel string in two ways. The first asks the channel-comment library and turns any
 * exception into null. The second reads a block just before the central directory and looks up one
 * entry by CHANNEL_ID, decoding its bytes as UTF-8.
 */
package app.apk.file.reader;

import com.xiaomi.gamecenter.channel.apk.ApkChannelComment;
import com.xiaomi.gamecenter.channel.apk.ApkSigningBlockDigest;
import com.xiaomi.gamecenter.channel.st.qw.ApkFooterReader;
import com.xiaomi.gamecenter.channel.st.qw.ZipUtil;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * 从安装包中读取渠道号：先读 ZIP 注释中的渠道块，再读 APK 签名块中的渠道项。
 */
public final class ApkFileReader {
    /** APK 签名块中渠道项的 id */
    private static final int CHANNEL_ID = 1296648281;

    /**
     * @return ZIP 注释中的渠道号；没有渠道块时为 null
     */
    public static String readChannel(File apkFile) {
        try {
            // Any exception gives null, so callers cannot tell a read error from a missing block.
            return ApkChannelComment.readChannel(apkFile);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * @return APK 签名块中渠道项的内容；没有签名块或渠道项时为 null
     */
    public static String readChannelFallback(File apkFile) throws Exception {
        RandomAccessFile raf = new RandomAccessFile(apkFile, "r");
        try {
            long centralDirOffset = ZipUtil.getCentralDirectoryOffset(ApkFooterReader.read(raf).first());
            // Reads 24 bytes ending at the central directory: an 8-byte size, then two 8-byte
            // words compared with fixed constants. A mismatch returns null.
            ByteBuffer footer = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN);
            raf.seek(centralDirOffset - footer.capacity());
            raf.readFully(footer.array());
            if (footer.getLong(8) != 2334950737559900225L || footer.getLong(16) != 3617552046287187010L) {
                return null;
            }
            // Reads the stored size plus 8 bytes, ending at the central directory; e.g. size 100
            // reads 108 bytes.
            ByteBuffer block = ByteBuffer.allocate((int) (8 + footer.getLong(0))).order(ByteOrder.LITTLE_ENDIAN);
            raf.seek(centralDirOffset - block.capacity());
            raf.readFully(block.array());
            ByteBuffer value = ApkSigningBlockDigest.parsePairs(block).get(CHANNEL_ID);
            if (value == null) {
                return null;
            }
            byte[] channel = new byte[value.remaining()];
            value.get(channel);
            return new String(channel, StandardCharsets.UTF_8);
        } finally {
            // Closes the file on every path, including the null returns and exceptions.
            raf.close();
        }
    }
}
