/*
 * Stores, reads and strips a channel string that is encrypted and appended to the comment of a
 * ZIP/APK's end-of-central-directory record, then followed by a 2-byte little-endian ciphertext
 * length and the 6 bytes of MagicBytes.bytes. writeChannel finds the record through BufferSlicer,
 * raises the comment length and appends the block, while readChannel, removeChannel,
 * removeChannelChecked and fileDigest all find the block from the end of the file by checking the
 * magic and reading the length just before it. Both sides must agree on this order, ciphertext
 * then length then magic, because readers never parse the record. fileDigest hashes the file as
 * though the block were absent, and isJarValid only checks for two kinds of entry.
 */
package com.xiaomi.gamecenter.channel.apk;

import com.xiaomi.gamecenter.channel.apk.codec.HexEncoder;
import com.xiaomi.gamecenter.channel.st.qw.BufferSlicer;
import com.xiaomi.gamecenter.channel.st.qw.ZipUtil;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.zip.ZipException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.crypto.AdCallback;
import app.crypto.StringDecoder;

public class ApkChannelComment {

    /**
     * Throws for a missing file or an empty channel, rejects files that ZipUtil reports as having
     * a signing block, and throws a ZipException when the file already ends with the magic; on
     * success the comment length grows by the ciphertext length plus 8.
     */
    public static void writeChannel(File file, String channel) throws Exception {
        byte[] encrypt;
        byte[] magic;
        RandomAccessFile randomAccessFile;
        Pair<ByteBuffer, Long> findCentralDirectory;
        if (file == null || !file.exists() || !file.isFile() || channel == null || channel.isEmpty()) {
            throw new Exception(AdCallback.timer(new byte[0], 73) + file + AdCallback.timer(new byte[0], 97) + channel);
        } else {
            // Encryption happens before the file is opened, so a key or cipher failure leaves the
            // file untouched.
            encrypt = encrypt(channel);
            magic = MagicBytes.bytes;
            boolean valid = true;
            if (file == null || !file.exists() || !file.isFile()) {
                valid = false;
            }
            if (valid) {
                randomAccessFile = new RandomAccessFile(file, StringDecoder.client(new byte[0], 139));
                try {
                    // The second element of the pair is used below as the file offset of the
                    // end-of-central-directory record, and the first as that record's bytes.
                    findCentralDirectory = BufferSlicer.findCentralDirectory(randomAccessFile);
                    if (ZipUtil.hasSigningBlock(randomAccessFile, findCentralDirectory.getSecond().longValue())) {
                        throw new ZipException(StringDecoder.client(new byte[0], 219));
                    }
                } finally {
                    randomAccessFile.close();
                }
            } else {
                findCentralDirectory = null;
            }
            // A record of exactly 22 bytes has no comment, so it ends the file and its
            // comment-length field is the file's last 2 bytes.
            if (findCentralDirectory.getFirst().remaining() == 22) {
                randomAccessFile = new RandomAccessFile(file, StringDecoder.client(new byte[0], 66));
                try {
                    randomAccessFile.seek(file.length() - 2);
                    // For 16 bytes of ciphertext this writes a comment length of 16 + 2 + 6 = 24,
                    // then appends the 24 bytes at the old end of file.
                    writeLittleEndianShort((encrypt.length + 2) + 6, randomAccessFile);
                    randomAccessFile.write(encrypt);
                    writeLittleEndianShort(encrypt.length, randomAccessFile);
                    randomAccessFile.write(magic);
                } finally {
                    randomAccessFile.close();
                }
            } else if (!hasMagic(file)) {
                // Offset 20 in the record is the standard ZIP comment-length field, so this is the
                // size of the comment already present.
                int readCommentLength = ZipUtil.readCommentLength(findCentralDirectory.getFirst(), 20);
                // For an existing 10-byte comment and 16 bytes of ciphertext, length is 28 and the
                // field becomes 34.
                int length = (encrypt.length + readCommentLength) + 2;
                randomAccessFile = new RandomAccessFile(file, AdCallback.timer(new byte[0], 187));
                try {
                    // Record offset + 22 - 2 is the comment-length field; the second seek lands
                    // just past the existing comment, where the block is appended.
                    randomAccessFile.seek((findCentralDirectory.getSecond().longValue() + 22) - 2);
                    writeLittleEndianShort(length + 6, randomAccessFile);
                    randomAccessFile.seek((findCentralDirectory.getSecond().longValue() + 22) + readCommentLength);
                    randomAccessFile.write(encrypt);
                    writeLittleEndianShort(encrypt.length, randomAccessFile);
                    randomAccessFile.write(magic);
                } finally {
                    randomAccessFile.close();
                }
            } else {
                throw new ZipException("the APK already carries a channel: " + file);
            }
        }
    }

    /**
     * Returns true only when the entry named by the first decoded string exists and at least one
     * entry name matches the decoded pattern; any IOException, including failure to open the file
     * as a JAR, yields false.
     */
    public static boolean isJarValid(File file) {
        try (JarFile jarFile = new JarFile(file)) {
            JarEntry jarEntry = jarFile.getJarEntry(StringDecoder.client(new byte[0], 4));
            Enumeration<JarEntry> entries = jarFile.entries();
            JarEntry matchedEntry = null;
            while (true) {
                if (entries.hasMoreElements()) {
                    JarEntry entry = entries.nextElement();
                    // The loop stops at the first matching name, so later matches are never looked
                    // at.
                    if (entry.getName().matches(StringDecoder.client(new byte[0], 191))) {
                        matchedEntry = jarFile.getJarEntry(entry.getName());
                        break;
                    }
                } else {
                    break;
                }
            }
            if (jarEntry != null && matchedEntry != null) {
                return true;
            }
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Decodes the hex key, requires it to be exactly 16 bytes, and encrypts the channel's bytes in
     * the decoded charset with the decoded transformation; every failure, including the key
     * checks, is rethrown wrapped in a new Exception.
     */
    public static byte[] encrypt(String channel) throws Exception {
        try {
            byte[] key = hexToBytes(AdCallback.timer(new byte[0], 27));
            // hexToBytes returns null for an odd-length string, which is the case caught here.
            if (key == null) {
                System.out.print(AdCallback.timer(new byte[0], 6));
                throw new Exception(StringDecoder.client(new byte[0], 141));
            } else if (key.length != 16) {
                throw new Exception(AdCallback.timer(new byte[0], 255));
            } else {
                Cipher cipher = Cipher.getInstance(StringDecoder.client(new byte[0], 196));
                cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, StringDecoder.client(new byte[0], 117)));
                return cipher.doFinal(channel.getBytes(StringDecoder.client(new byte[0], 17)));
            }
        } catch (Exception e) {
            System.out.println(AdCallback.timer(new byte[0], 198));
            throw new Exception(AdCallback.timer(new byte[0], 234), e);
        }
    }

    /**
     * Mirrors encrypt with its own key and transformation strings; the value 2 passed to init is
     * Cipher.DECRYPT_MODE, and any failure is rethrown wrapped.
     */
    public static byte[] decrypt(byte[] data) throws Exception {
        try {
            byte[] hexToBytes = hexToBytes(AdCallback.timer(new byte[0], 128));
            if (hexToBytes == null) {
                System.out.print(AdCallback.timer(new byte[0], 63));
                throw new Exception(StringDecoder.client(new byte[0], 41));
            } else if (hexToBytes.length != 16) {
                throw new Exception(StringDecoder.client(new byte[0], 189));
            } else {
                Cipher instance = Cipher.getInstance(AdCallback.timer(new byte[0], 233));
                instance.init(2, new SecretKeySpec(hexToBytes, StringDecoder.client(new byte[0], 251)));
                return instance.doFinal(data);
            }
        } catch (Exception e) {
            System.out.println(AdCallback.timer(new byte[0], 188));
            throw new Exception(StringDecoder.client(new byte[0], 41), e);
        }
    }

    /**
     * Works only from the file end: the last 6 bytes must be the magic, the 2 bytes before them
     * give the ciphertext length, and that many bytes before the length are decrypted.
     */
    public static String readChannel(File file) throws Exception {
        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(file, AdCallback.timer(new byte[0], 33));
            long length = randomAccessFile.length();
            byte[] magic = MagicBytes.bytes;
            byte[] tail = new byte[6];
            randomAccessFile.seek(length - 6);
            randomAccessFile.readFully(tail);
            if (!isMagic(tail)) {
                throw new Exception(AdCallback.timer(new byte[0], 218));
            }
            // For a 1000-byte file with 16 bytes of ciphertext, the magic is at 994, the length at
            // 992, and the ciphertext at 976 to 991.
            long lengthPos = length - 6 - 2;
            randomAccessFile.seek(lengthPos);
            short channelLength = readLittleEndianShort(randomAccessFile);
            // The length is a signed short, so a zero or a stored value above 32767 reads as
            // non-positive and is rejected as no channel.
            if (channelLength > 0) {
                randomAccessFile.seek(lengthPos - channelLength);
                byte[] channelData = new byte[channelLength];
                randomAccessFile.readFully(channelData);
                return new String(decrypt(channelData), AdCallback.timer(new byte[0], 247));
            }
            throw new Exception(StringDecoder.client(new byte[0], 69));
        } finally {
            if (randomAccessFile != null) {
                randomAccessFile.close();
            }
        }
    }

    /**
     * Throws when the file is invalid, lacks the magic, or stores a non-positive length; otherwise
     * it undoes writeChannel without decrypting, so an undecryptable block is still removed.
     */
    public static boolean removeChannel(File file) throws Exception {
        RandomAccessFile randomAccessFile = null;
        boolean valid = false;
        if (file != null && file.exists() && file.isFile()) {
            valid = true;
        }
        if (valid) {
            try {
                randomAccessFile = new RandomAccessFile(file, StringDecoder.client(new byte[0], 225));
                long length = randomAccessFile.length();
                byte[] magic = MagicBytes.bytes;
                byte[] tail = new byte[6];
                randomAccessFile.seek(length - 6);
                randomAccessFile.readFully(tail);
                if (isMagic(tail)) {
                    long lengthPos = length - 6 - 2;
                    randomAccessFile.seek(lengthPos);
                    short channelLength = readLittleEndianShort(randomAccessFile);
                    if (channelLength > 0) {
                        // Give the zip comment its length from before the channel and cut off channel data, its length and the magic
                        Pair<ByteBuffer, Long> eocd = BufferSlicer.findCentralDirectory(randomAccessFile);
                        randomAccessFile.seek(eocd.getSecond() + 22 - 2);
                        // The comment length read here still counts the block, so with a 34-byte
                        // comment and 16 bytes of ciphertext the field is set to 34 - 24 = 10.
                        writeLittleEndianShort(ZipUtil.readCommentLength(eocd.getFirst(), 20) - (channelLength + 6 + 2), randomAccessFile);
                        // Truncating by ciphertext + 8 drops the ciphertext, its length and the
                        // magic, restoring the file size from before the write.
                        randomAccessFile.setLength(file.length() - (channelLength + 6 + 2));
                        return true;
                    }
                    throw new Exception(StringDecoder.client(new byte[0], 31));
                }
                throw new Exception(AdCallback.timer(new byte[0], 165));
            } finally {
                if (randomAccessFile != null) {
                    randomAccessFile.close();
                }
            }
        } else {
            throw new Exception(AdCallback.timer(new byte[0], 34) + file);
        }
    }

    /**
     * Returns null when there is no channel block, and otherwise the hex-encoded digest of the
     * bytes the file would have if the block were the whole comment and were gone.
     */
    public static String fileDigest(String path, String algorithm) throws IOException, NoSuchAlgorithmException {
        RandomAccessFile randomAccessFile = new RandomAccessFile(path, StringDecoder.client(new byte[0], 99));
        try {
            long length = randomAccessFile.length();
            byte[] magic = MagicBytes.bytes;
            byte[] tail = new byte[6];
            randomAccessFile.seek(length - 6);
            randomAccessFile.readFully(tail);
            if (!isMagic(tail)) {
                return null;
            }
            randomAccessFile.seek(length - 6 - 2);
            short channelLength = readLittleEndianShort(randomAccessFile);
            if (channelLength <= 0) {
                return null;
            }
            long readTotal = 0;
            randomAccessFile.seek(0);
            MessageDigest instance = MessageDigest.getInstance(algorithm);
            byte[] buffer = new byte[8192];
            // Hash everything before the zip comment length field, leaving out the appended channel block
            long end = randomAccessFile.length() - (channelLength + 6 + 4);
            // Reads in chunks of at most 8192 bytes, capped to what remains before end, and stops
            // early if the file ends first.
            while (readTotal < end) {
                long chunk = end - readTotal;
                if (chunk > ((long) 8192)) {
                    chunk = ((long) 8192);
                }
                int read = randomAccessFile.read(buffer, 0, (int) chunk);
                if (read == -1) {
                    break;
                }
                readTotal += (long) read;
                instance.update(buffer, 0, read);
            }
            // Stands in for an empty zip comment length
            instance.update((byte) 0);
            instance.update((byte) 0);
            return HexEncoder.encode(instance.digest());
        } finally {
            randomAccessFile.close();
        }
    }

    /**
     * Same as removeChannel, except that readChannel runs first, so the file is changed only when
     * the block decrypts; a decryption failure propagates before the file is opened for writing.
     */
    public static boolean removeChannelChecked(File file) throws Exception {
        RandomAccessFile randomAccessFile = null;
        boolean valid = false;
        if (file != null && file.exists() && file.isFile()) {
            valid = true;
        }
        if (valid) {
            readChannel(file);
            try {
                randomAccessFile = new RandomAccessFile(file, AdCallback.timer(new byte[0], 149));
                long length = randomAccessFile.length();
                byte[] magic = MagicBytes.bytes;
                byte[] tail = new byte[6];
                randomAccessFile.seek(length - 6);
                randomAccessFile.readFully(tail);
                if (isMagic(tail)) {
                    long lengthPos = length - 6 - 2;
                    randomAccessFile.seek(lengthPos);
                    short channelLength = readLittleEndianShort(randomAccessFile);
                    if (channelLength > 0) {
                        Pair<ByteBuffer, Long> eocd = BufferSlicer.findCentralDirectory(randomAccessFile);
                        randomAccessFile.seek(eocd.getSecond() + 22 - 2);
                        writeLittleEndianShort(ZipUtil.readCommentLength(eocd.getFirst(), 20) - (channelLength + 6 + 2), randomAccessFile);
                        randomAccessFile.setLength(file.length() - (channelLength + 6 + 2));
                        return true;
                    }
                    throw new Exception(StringDecoder.client(new byte[0], 42));
                }
                throw new Exception(AdCallback.timer(new byte[0], 128));
            } finally {
                if (randomAccessFile != null) {
                    randomAccessFile.close();
                }
            }
        } else {
            throw new Exception(StringDecoder.client(new byte[0], 231) + file);
        }
    }

    /**
     * Reports whether the last 6 bytes equal the magic; writeChannel uses it to refuse a second
     * channel.
     */
    private static boolean hasMagic(File file) throws IOException {
        boolean found = false;
        RandomAccessFile randomAccessFile = new RandomAccessFile(file, AdCallback.timer(new byte[0], 54));
        try {
            long length = randomAccessFile.length();
            byte[] magic = MagicBytes.bytes;
            byte[] tail = new byte[6];
            randomAccessFile.seek(length - 6);
            randomAccessFile.readFully(tail);
            if (isMagic(tail)) {
                found = true;
            }
            return found;
        } finally {
            randomAccessFile.close();
        }
    }

    /**
     * Any array that is not exactly 6 bytes long is rejected before comparing byte by byte.
     */
    private static boolean isMagic(byte[] data) {
        int length = data.length;
        byte[] magic = MagicBytes.bytes;
        if (length != 6) {
            return false;
        }
        for (int i = 0; i < 6; i++) {
            if (data[i] != magic[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * ZIP fields are little-endian, so the two bytes are read low byte first.
     */
    private static short readLittleEndianShort(DataInput dataInput) throws IOException {
        byte[] bytes = new byte[2];
        dataInput.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getShort(0);
    }

    /**
     * Only the low 16 bits of i are kept, so 70000 would be written as 4464.
     */
    private static void writeLittleEndianShort(int i, DataOutput dataOutput) throws IOException {
        ByteBuffer order = ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN);
        order.putShort((short) i);
        dataOutput.write(order.array());
    }

    /**
     * Each pair of hex digits becomes one byte, so "0aFF" yields 10 and -1; odd lengths return
     * null, and a non-hex digit throws NumberFormatException from parseInt.
     */
    public static byte[] hexToBytes(String hex) {
        int length = hex.length();
        if (length % 2 == 1) {
            return null;
        }
        int i = length / 2;
        byte[] bytes = new byte[i];
        for (int index = 0; index != i; index++) {
            bytes[index] = (byte) Integer.parseInt(hex.substring(index << 1, (index << 1) + 2), 16);
        }
        return bytes;
    }

    /**
     * These four instance fields are read only by toString; none of the static methods use them.
     */
    public Pair<ByteBuffer, Long> header;

    public Pair<ByteBuffer, Long> body;

    public Pair<ByteBuffer, Long> footer;

    public Pair<ByteBuffer, Long> tail;

    @Override
    public String toString() {
        // Concatenates a decoded label before each of the four pairs, in the order header, body,
        // footer, tail.
        return StringDecoder.client(new byte[0], 203) + this.header + StringDecoder.client(new byte[0], 147) + this.body + StringDecoder.client(new byte[0], 146) + this.footer + StringDecoder.client(new byte[0], 236) + this.tail;
    }
}
