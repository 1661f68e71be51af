/*
 * Computes a hex message digest over an APK file as if one entry, key 1296648281, were removed
 * from the block that sits just before the ZIP central directory. computeDigest locates the
 * end-of-central-directory footer, checks the layout, reads the block, splits it into id/value
 * pairs with parsePairs, drops that key and reassembles the rest with buildSigningBlock. It then
 * streams the file into the digest, substituting the rebuilt block for the original. It also
 * rewrites the footer's central-directory offset so the hashed bytes match a file whose block had
 * shrunk.
 */
package com.xiaomi.gamecenter.channel.apk;

import com.xiaomi.gamecenter.channel.st.qw.ApkFooterReader;
import com.xiaomi.gamecenter.channel.st.qw.BufferSlicer;
import com.xiaomi.gamecenter.channel.st.qw.ZipUtil;
import com.xiaomi.gamecenter.channel.apk.codec.HexEncoder;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.util.LinkedHashMap;
import java.util.Map;

import app.crypto.StringDecoder;
import app.crypto.TextDecoder;

public class ApkSigningBlockDigest {

    /**
     * The constructor only stores these five values; the static computeDigest never reads them.
     */
    private final ByteBuffer firstSection;
    private final long blockOffset;
    private final long blockLength;
    private final long centralOffset;
    private final ByteBuffer centralDirectory;

    public ApkSigningBlockDigest(ByteBuffer firstSection, long blockOffset, long blockLength, long centralOffset, ByteBuffer centralDirectory) {
        this.firstSection = firstSection;
        this.blockOffset = blockOffset;
        this.blockLength = blockLength;
        this.centralOffset = centralOffset;
        this.centralDirectory = centralDirectory;
    }

    /**
     * Returns null when the file does not exist or the block has no 1296648281 entry. Layout
     * inconsistencies throw SignatureException.
     */
    public static String computeDigest(String apkPath, String algorithm)
            throws SignatureException, IOException, NoSuchAlgorithmException {
        File apkFile = new File(apkPath);
        if (!apkFile.exists()) {
            return null;
        }

        RandomAccessFile raf = new RandomAccessFile(apkFile, StringDecoder.client(new byte[]{}, 220));

        // [A] 读取APK尾部数据
        Pair<ByteBuffer, Long> footerSection = ApkFooterReader.read(raf);
        ByteBuffer footerData = footerSection.first();
        long footerOffset = footerSection.second();

        if (ZipUtil.isTruncated(raf, footerOffset)) {
            throw new SignatureException(StringDecoder.client(new byte[]{}, 129));
        }

        long centralDirOffset = ZipUtil.getCentralDirectoryOffset(footerData);
        // The central directory must end exactly where the footer begins. Any gap or overlap is
        // rejected, so later ranges can be derived from these offsets alone.
        if (centralDirOffset > footerOffset) {
            throw new SignatureException(TextDecoder.timer(new byte[]{}, 132) + centralDirOffset + StringDecoder.client(new byte[]{}, 13) + footerOffset);
        }

        long centralDirSize = ZipUtil.getCentralDirectorySize(footerData);
        if (centralDirSize + centralDirOffset != footerOffset) {
            throw new SignatureException(StringDecoder.client(new byte[]{}, 135));
        }

        // At least 32 bytes must precede the central directory: the 24-byte trailer read next plus
        // the block's 8-byte leading length.
        long blockLimit = 32L;
        if (centralDirOffset < blockLimit) {
            throw new SignatureException(TextDecoder.timer(new byte[]{}, 20) + centralDirOffset);
        }

        // [C] 读取APK签名块
        ByteBuffer signingBlockFooter = ByteBuffer.allocate(24);
        signingBlockFooter.order(ByteOrder.LITTLE_ENDIAN);
        raf.seek(centralDirOffset - signingBlockFooter.capacity());
        raf.readFully(signingBlockFooter.array(), signingBlockFooter.arrayOffset(), signingBlockFooter.capacity());

        long apkSigChainBlockMagicLenHi = signingBlockFooter.getLong(8);
        long apkSigChainBlockMagicLenLo = signingBlockFooter.getLong(16);
        if (apkSigChainBlockMagicLenHi != 2334950737559900225L || apkSigChainBlockMagicLenLo != 3617552046287187010L) {
            throw new SignatureException(TextDecoder.timer(new byte[]{}, 247));
        }

        long apkSigChainBlockLen = signingBlockFooter.getLong(0);
        // The stored length is at least the 24-byte trailer. It is capped so that adding the
        // 8-byte leading field still fits in an int.
        if (apkSigChainBlockLen < signingBlockFooter.capacity() || apkSigChainBlockLen > 2147483639L) {
            throw new SignatureException(StringDecoder.client(new byte[]{}, 210) + apkSigChainBlockLen);
        }

        // The stored length excludes its own leading 8-byte copy. For example, a stored 4088 means
        // 4096 bytes, read from centralDirOffset − 4096.
        int fullApkSigChainBlockLen = (int) (8 + apkSigChainBlockLen);
        long apkSigChainBlockOffset = centralDirOffset - fullApkSigChainBlockLen;
        if (apkSigChainBlockOffset < 0) {
            throw new SignatureException(StringDecoder.client(new byte[]{}, 135) + apkSigChainBlockOffset);
        }

        ByteBuffer signingBlock = ByteBuffer.allocate(fullApkSigChainBlockLen);
        signingBlock.order(ByteOrder.LITTLE_ENDIAN);
        raf.seek(apkSigChainBlockOffset);
        raf.readFully(signingBlock.array(), signingBlock.arrayOffset(), signingBlock.capacity());
        // The leading length must equal the trailing length already read.
        long apkSigChainBlockLen2 = signingBlock.getLong(0);
        if (apkSigChainBlockLen2 != apkSigChainBlockLen) {
            throw new SignatureException(TextDecoder.timer(new byte[]{}, 110) + apkSigChainBlockLen2 + StringDecoder.client(new byte[]{}, 83) + apkSigChainBlockLen);
        }
        Pair<ByteBuffer, Long> signingBlockSection = Pair.of(signingBlock, apkSigChainBlockOffset);

        // [D] 读取中央目录区数据
        ByteBuffer centralDir = readRange(raf, centralDirOffset, (int) (footerOffset - centralDirOffset));
        Pair<ByteBuffer, Long> centralDirSection = Pair.of(centralDir, centralDirOffset);

        // [E] 读取前部数据
        ByteBuffer frontSection = readRange(raf, 0, (int) (long) signingBlockSection.second());
        Pair<ByteBuffer, Long> frontSectionPair = Pair.of(frontSection, 0L);
        raf.close();

        // 将读取的数据封装为ApkChannelComment
        ApkChannelComment apkChannelComment = new ApkChannelComment();
        apkChannelComment.header = frontSectionPair;
        apkChannelComment.body = signingBlockSection;
        apkChannelComment.footer = centralDirSection;
        apkChannelComment.tail = footerSection;

        // 解析签名块以获取键值对
        Map<Integer, ByteBuffer> keyValPairs = parsePairs(signingBlockSection.first());
        // Key -262969152 is required. Without key 1296648281 there is nothing to strip, so null is
        // returned.
        if (!keyValPairs.containsKey(-262969152)) {
            throw new SignatureException(StringDecoder.client(new byte[]{}, 43));
        }
        if (!keyValPairs.containsKey(1296648281)) {
            return null;
        }
        keyValPairs.remove(1296648281);
        ByteBuffer modifiedBlock = buildSigningBlock(keyValPairs);

        // [F] 计算摘要
        byte[] buffer = modifiedBlock.array();
        // len1 is the block's start offset and len2 the original block size, both in original-file
        // positions. len3 is where the central directory starts. len4 is footer offset + 16, the
        // position of the 4-byte central-directory offset in a ZIP end record.
        int len1 = apkChannelComment.header.first().remaining();
        long len2 = apkChannelComment.body.first().remaining();
        long len3 = apkChannelComment.footer.second();
        int len4 = (int) (long) apkChannelComment.tail.second() + 16;

        boolean headerReached = false;
        boolean footerReached = false;
        boolean replacementReached = false;
        boolean footerReachedEnded = false;

        RandomAccessFile f =  new  RandomAccessFile(apkPath,  StringDecoder.client(new byte[]{}, 148));
        byte[] buf =  new  byte [ 8192 ];
        int pos =  0 ;
        long length = f.length();
        MessageDigest digest = MessageDigest.getInstance(algorithm);
        // pos always counts bytes of the original file consumed, even though the digest receives
        // the substituted bytes.
        while (pos < length) {
            // 用重建后的签名块替换原签名块
            if(headerReached && !replacementReached){
                digest.update(buffer);
                f.seek(len3);
                pos = (int) (pos + len2);
                replacementReached = true;
            }
            // 按签名块长度的变化修正中央目录偏移量
            if(footerReachedEnded && !footerReached){
                // Shifts the offset by the size difference. For example, with the central
                // directory at 100000, an old block of 4096 and a new one of 4000, 99904 is hashed
                // little-endian in place of the stored 4 bytes.
                int value = (int) ((long)apkChannelComment.footer.second() - (len2 - modifiedBlock.remaining()));
                byte[] footerValue = new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >>> 24)};
                digest.update(footerValue);
                f.skipBytes(4);
                pos += 4;
                footerReached = true;
            }

            int size;
            // Clips the chunk so a read ends exactly at len1, or later at len4. The flags then
            // trigger the substitution on the next pass. For example, at pos 16384 with len1
            // 20000, size is 3616.
            if (!headerReached && pos + buf.length > len1){
                size = len1 - pos;
                headerReached = true;
            } else if (!footerReachedEnded && pos + buf.length > len4){
                size = len4 - pos;
                footerReachedEnded = true;
            } else {
                size = length - pos <  8192  ? ( int )(length - pos) :  8192 ;
            }
            final int readBytes = f.read(buf, 0, size);
            // A read of -1 at end of file stops the loop even if pos has not reached length.
            if(readBytes == -1){
                break;
            }
            pos  +=  readBytes;
            digest.update(buf, 0, readBytes);
        }
        f.close();
        byte[] digests =  digest.digest();
        return  HexEncoder.encode(digests);
    }

    /**
     * Returns a little-endian buffer of exactly length bytes from offset. readFully throws
     * EOFException if the file is shorter.
     */
    private static ByteBuffer readRange(RandomAccessFile raf, long offset, int length) throws IOException {
        ByteBuffer dest = ByteBuffer.allocate(length);
        dest.order(ByteOrder.LITTLE_ENDIAN);
        raf.seek(offset);
        raf.readFully(dest.array(), dest.arrayOffset(), dest.capacity());
        return dest;
    }

    /**
     * n counts the 24-byte trailer plus 12 bytes (8-byte length, 4-byte id) and the value size per
     * entry. The leading 8-byte length is excluded, matching the stored-length rule above. For
     * example, one 100-byte value gives n = 136 and a 144-byte buffer.
     */
    private static ByteBuffer buildSigningBlock(Map<Integer, ByteBuffer> keyValues) {
        if (keyValues == null || keyValues.isEmpty()) {
            throw new RuntimeException(TextDecoder.timer(new byte[]{}, 134));
        }
        long n = 24;
        for (Map.Entry<Integer, ByteBuffer> entry : keyValues.entrySet()) {
            ByteBuffer value = entry.getValue();
            n += value.remaining() + 12;
        }

        ByteBuffer signingBlock = ByteBuffer.allocate((int) (8 + n));
        signingBlock.order(ByteOrder.LITTLE_ENDIAN);
        signingBlock.putLong(n);
        for (Map.Entry<Integer, ByteBuffer> entry : keyValues.entrySet()) {
            ByteBuffer pair = entry.getValue();
            // The entry length covers the 4-byte id plus the value, as parsePairs expects.
            signingBlock.putLong(pair.remaining() + 4);
            signingBlock.putInt(entry.getKey());
            // Copies from the value's backing array using absolute indices, so the value buffer's
            // position is not moved.
            signingBlock.put(pair.array(), pair.arrayOffset() + pair.position(), pair.remaining());
        }

        signingBlock.putLong(n);
        signingBlock.putLong(2334950737559900225L); // hi
        signingBlock.putLong(3617552046287187010L); // lo

        // Reaching here with space left would mean the size computation and the writes disagree.
        if (signingBlock.remaining() > 0) {
            throw new RuntimeException(StringDecoder.client(new byte[]{}, 186));
        }
        // After flip, remaining() equals the full block size. computeDigest relies on this for the
        // offset adjustment.
        signingBlock.flip();
        return signingBlock;
    }

    /**
     * Requires a little-endian buffer laid out like the block read in computeDigest. Pairs are
     * read between the 8-byte leading length and the 24-byte trailer. A LinkedHashMap keeps file
     * order for rebuilding; a repeated id keeps only its last value.
     */
    public static Map<Integer, ByteBuffer> parsePairs(ByteBuffer signingBlock) throws SignatureException {
        if (signingBlock.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(StringDecoder.client(new byte[]{}, 13));
        }
        ByteBuffer pairs = BufferSlicer.slice(signingBlock, 8, signingBlock.capacity() - 24);

        Map<Integer, ByteBuffer> keyValPairs = new LinkedHashMap<Integer, ByteBuffer>();
        int entryCount = 0;
        while (pairs.hasRemaining()) {
            entryCount++;
            if (pairs.remaining() < 8) {
                throw new SignatureException(StringDecoder.client(new byte[]{}, 223) + entryCount);
            }
            long len = pairs.getLong();
            // len counts the 4-byte id plus the value, so anything under 4 cannot hold an id.
            if (len < 4 || len > 2147483647L) {
                throw new SignatureException(StringDecoder.client(new byte[]{}, 211) + entryCount + StringDecoder.client(new byte[]{}, 143) + len);
            }
            // The next entry position is computed before the id is read. Resetting to it
            // afterwards makes parsing independent of how the slice moves pairs.
            int nextEntryPos = pairs.position() + (int) len;
            if ((int) len > pairs.remaining()) {
                throw new SignatureException(StringDecoder.client(new byte[]{}, 47) + entryCount + TextDecoder.timer(new byte[]{}, 244) + (int) len + StringDecoder.client(new byte[]{}, 18) + pairs.remaining());
            }
            int id = pairs.getInt();
            ByteBuffer value = BufferSlicer.slice(pairs, (int) len - 4);
            keyValPairs.put(id, value);
            pairs.position(nextEntryPos);
        }

        // A block with no pairs at all is rejected.
        if (keyValPairs.isEmpty()) {
            throw new SignatureException(TextDecoder.timer(new byte[]{}, 182) + entryCount);
        }

        return keyValPairs;
    }
}
