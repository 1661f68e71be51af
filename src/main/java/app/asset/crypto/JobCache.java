/*
 * Sends one SNTP client request over UDP, reads the three server timestamps from the 48-byte
 * reply, and works out the local clock offset and a server time anchored to elapsedRealtime. ping
 * fills the three fields only after the reply passes validation. The getters return zero until a
 * ping succeeds, and a failed ping keeps the last good values. readTimeStamp and writeTimeStamp
 * convert between Java milliseconds and the 64-bit NTP timestamp format.
 */
package app.asset.crypto;

import android.os.SystemClock;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * SNTP 客户端（RFC 4330）：向服务器请求一次时间，算出本机时钟与服务器的偏差。
 */
public class JobCache {
    /** NTP 服务端口 */
    public static int port = 123;

    private static final int PACKET_SIZE = 48;
    private static final int ORIGINATE_OFFSET = 24;
    private static final int RECEIVE_OFFSET = 32;
    private static final int TRANSMIT_OFFSET = 40;
    /** 1900-01-01 到 1970-01-01 的秒数 */
    private static final long OFFSET_1900_TO_1970 = 2208988800L;

    private long serverTime;
    private long elapsed;
    private long offset;

    /**
     * @return 是否拿到有效应答
     */
    public boolean ping(String host, int timeoutMs) {
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket();
            socket.setSoTimeout(timeoutMs);
            InetAddress address = InetAddress.getByName(host);
            byte[] buffer = new byte[PACKET_SIZE];
            // LI = 0, VN = 3, Mode = 3 (client)
            buffer[0] = 0x1b;
            // The request is stamped with the wall clock. The reply time is that stamp plus the
            // monotonic elapsedRealtime delta, so a wall-clock change during the round trip does
            // not skew it.
            long requestTime = System.currentTimeMillis();
            long requestTicks = SystemClock.elapsedRealtime();
            writeTimeStamp(buffer, TRANSMIT_OFFSET, requestTime);
            socket.send(new DatagramPacket(buffer, buffer.length, address, port));

            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);
            long responseTicks = SystemClock.elapsedRealtime();
            long responseTime = requestTime + (responseTicks - requestTicks);

            int mode = buffer[0] & 0x7;
            int stratum = buffer[1] & 0xff;
            // Only full-length replies pass, in server (4) or broadcast (5) mode, with stratum 1
            // to 15; stratum 0 marks a kiss-o'-death reply.
            if (response.getLength() < PACKET_SIZE || (mode != 4 && mode != 5) || stratum == 0 || stratum > 15) {
                return false;
            }
            long originateTime = readTimeStamp(buffer, ORIGINATE_OFFSET);
            long receiveTime = readTimeStamp(buffer, RECEIVE_OFFSET);
            long transmitTime = readTimeStamp(buffer, TRANSMIT_OFFSET);
            // Example: originate 1000, receive 1600, transmit 1610 and reply 1210 give ((600) +
            // (400)) / 2 = 500 ms, meaning the server is ahead.
            offset = ((receiveTime - originateTime) + (transmitTime - responseTime)) / 2;
            serverTime = responseTime + offset;
            elapsed = responseTicks;
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
    }

    /** 应答时刻的服务器时间（毫秒） */
    public long getServerTime() {
        return serverTime;
    }

    /** 应答时刻的 elapsedRealtime */
    public long getElapsed() {
        return elapsed;
    }

    /** 服务器时钟减本机时钟（毫秒） */
    public long getOffset() {
        return offset;
    }

    private static long read32(byte[] buffer, int offset) {
        return ((buffer[offset] & 0xffL) << 24) | ((buffer[offset + 1] & 0xffL) << 16)
                | ((buffer[offset + 2] & 0xffL) << 8) | (buffer[offset + 3] & 0xffL);
    }

    static long readTimeStamp(byte[] buffer, int offset) {
        long seconds = read32(buffer, offset);
        long fraction = read32(buffer, offset + 4);
        // The fraction is in units of 2^-32 s, so 0x80000000 adds 500 ms.
        return (seconds - OFFSET_1900_TO_1970) * 1000 + (fraction * 1000L) / 0x100000000L;
    }

    static void writeTimeStamp(byte[] buffer, int offset, long time) {
        long seconds = time / 1000 + OFFSET_1900_TO_1970;
        // Example: time 1500 gives seconds 1 plus the epoch offset and fraction 2^31. The bytes
        // are written big-endian, filling the lowest byte at i = 3 first.
        long fraction = (time % 1000) * 0x100000000L / 1000;
        for (int i = 3; i >= 0; i--) {
            buffer[offset + i] = (byte) seconds;
            buffer[offset + 4 + i] = (byte) fraction;
            seconds >>= 8;
            fraction >>= 8;
        }
    }
}
