/*
 * Runs a one-shot SNTP responder on a loopback UDP socket and points JobCache's static port at it,
 * so the clock code talks to a local server instead of port 123. The first test lets AdSource sync
 * against a server one hour ahead and checks that now() then follows it. The second checks that
 * JobCache.ping rejects a reply whose mode is not a server reply, a reply with stratum 0, and
 * silence.
 */
package app.asset.crypto;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

@RunWith(RobolectricTestRunner.class)
public class AdSourceTest {
    private static final long HOUR = 3600_000L;

    /** Answers one SNTP request on loopback with the given mode/stratum and a clock ahead by aheadMs. */
    private static DatagramSocket responder(int mode, int stratum, long aheadMs) throws Exception {
        // Port 0 lets the system pick a free port, which is read back below.
        DatagramSocket socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(() -> {
            try {
                byte[] buffer = new byte[48];
                DatagramPacket request = new DatagramPacket(buffer, buffer.length);
                socket.receive(request);
                byte[] reply = new byte[48];
                // The mode sits in the low three bits of the first byte; in SNTP, 4 marks a server
                // reply and 3 a client request.
                reply[0] = (byte) (0x18 | mode);
                reply[1] = (byte) stratum;
                // The request's transmit timestamp is echoed at offset 24 as the reply's originate
                // timestamp, which is how SNTP clients match a reply to their request.
                System.arraycopy(buffer, 40, reply, 24, 8);
                long serverNow = System.currentTimeMillis() + aheadMs;
                // Receive and transmit timestamps both carry the shifted clock, so the client sees
                // a server aheadMs ahead with almost no round trip.
                JobCache.writeTimeStamp(reply, 32, serverNow);
                JobCache.writeTimeStamp(reply, 40, serverNow);
                socket.send(new DatagramPacket(reply, reply.length, request.getSocketAddress()));
            } catch (Exception ignored) {
                // the socket is closed when the test ends
            }
        });
        // A daemon thread cannot keep the JVM alive while it is blocked in receive.
        thread.setDaemon(true);
        thread.start();
        JobCache.port = socket.getLocalPort();
        return socket;
    }

    @After
    public void tearDown() {
        // The port is static, so it is put back after each test.
        JobCache.port = 123;
    }

    @Test
    public void syncTakesTheServerClockAndNowFollowsIt() throws Exception {
        AdSource clock = new AdSource();
        assertTrue(Math.abs(clock.now().getTime() - System.currentTimeMillis()) < 5000);

        try (DatagramSocket ignored = responder(4, 1, HOUR)) {
            clock.servers = new String[]{"127.0.0.1"};
            clock.syncServerTime();
            // The sync finishes later, so the test polls synced for up to 100 x 50 ms = 5 s.
            for (int i = 0; i < 100 && !clock.synced; i++) {
                Thread.sleep(50);
            }
        }
        assertTrue(clock.synced);
        // With HOUR = 3,600,000 ms, now() must land within 5 s of local time plus one hour.
        assertTrue(Math.abs(clock.now().getTime() - (System.currentTimeMillis() + HOUR)) < 5000);
    }

    @Test
    public void pingRefusesRepliesThatAreNotFromAServerAndTimesOut() throws Exception {
        try (DatagramSocket ignored = responder(3, 1, 0)) {
            assertFalse(new JobCache().ping("127.0.0.1", 2000));
        }
        try (DatagramSocket ignored = responder(4, 0, 0)) {
            assertFalse(new JobCache().ping("127.0.0.1", 2000));
        }
        try (DatagramSocket silent = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            JobCache.port = silent.getLocalPort();
            // Nothing answers on this socket, so ping must give up after its 200 ms timeout and
            // return false.
            assertFalse(new JobCache().ping("127.0.0.1", 200));
        }
    }
}
