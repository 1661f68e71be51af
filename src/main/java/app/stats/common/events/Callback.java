/*
 * Counts tracked events and sends them through send, which passes each one to Call and also to
 * EventLogger. Each track call advances two counters that sendStatus checks for fixed values, and
 * keeps up to nine timestamps to spot a burst of calls. For input that passes isValid, track and
 * release update a 16-slot ring under a lock on recentSlots, and a counter reaching six calls
 * reportStartup and clears the ring. report limits itself separately with a time window and
 * sendCount.
 */
package app.stats.common.events;

import android.text.TextUtils;

import com.talmetec.EventLogger;
import com.timing.Clock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.crypto.StringDecoder;
import app.crypto.TextDecoder;
import app.log.internal.core.util.Logger;
import app.stats.events.common.stats.BaseReporter;
import app.net.stats.event.report.Call;

/**
 * Singleton that counts events and forwards them to the stat reporter and the event logger.
 */
public class Callback extends BaseReporter {

    /**
     * The single shared instance, which getInstance returns.
     */
    public static final Callback INSTANCE = new Callback();
    public long windowStart;
    public int eventCount;
    public int sendCount;
    /**
     * Holds at most nine Clock.now() values, oldest first; track trims or clears it once it
     * reaches nine.
     */
    public ArrayList<Long> timestamps = new ArrayList<>();
    /**
     * Ring of 16 markers: track writes 2, release writes 1, and a reset writes 0. The array is
     * also the lock for all ring updates.
     */
    public final int[] recentSlots = new int[16];
    /**
     * Incremented on every track call; sendStatus reacts only when it equals 20, 30, 40 or 50.
     */
    public int phase;

    public int ringIndex;

    public int duplicateCount;

    public static Callback getInstance() {
        return INSTANCE;
    }

    /**
     * Both switches match exact values only, so counts in between send nothing, and a single call
     * can send two messages.
     */
    public void sendStatus() {
        String message;

        switch (phase) {
            case 20:
                message = TextDecoder.decode(new byte[]{}, 212);
                sendPlain(message);
                break;
            case 30:
                message = StringDecoder.decode(new byte[]{}, 64);
                sendPlain(message);
                break;
            case 40:
                message = StringDecoder.decode(new byte[]{}, 107);
                sendPlain(message);
                break;
            case 50:
                message = StringDecoder.decode(new byte[]{}, 64);
                sendPlain(message);
                break;
        }

        switch (eventCount) {
            case 10:
                message = StringDecoder.decode(new byte[]{}, 170);
                sendPlain(message);
                break;
            case 20:
                message = TextDecoder.decode(new byte[]{}, 61);
                sendPlain(message);
                break;
            case 30:
                message = StringDecoder.decode(new byte[]{}, 194);
                sendPlain(message);
                break;
        }
    }

    /**
     * Returns false for null or empty input. Otherwise it lowercases the string and rejects it if
     * it contains any of three decoded substrings.
     */
    public final boolean isValid(String s) {
        if (TextUtils.isEmpty(s)) {
            return false;
        } else {
            String s1 = s.toLowerCase();
            return !s1.contains(TextDecoder.decode(new byte[]{}, 157))
                    && !s1.contains(TextDecoder.decode(new byte[]{}, 217))
                    && !s1.contains(TextDecoder.decode(new byte[]{}, 14));
        }
    }

    public final void reportStartup() {
        sendPlain(StringDecoder.decode(new byte[]{}, 4));
        Logger.log(TextDecoder.decode(new byte[]{}, 231), TextDecoder.decode(new byte[]{}, 37));
    }

    public final void reportLimitReached() {
        sendPlain(TextDecoder.decode(new byte[]{}, 172));
        Logger.log(StringDecoder.decode(new byte[]{}, 211), TextDecoder.decode(new byte[]{}, 145));
    }

    /**
     * s must not be null, because s.equals runs before any check.
     */
    public void track(String s) {
        this.phase++;

        if (s.equals(StringDecoder.decode(new byte[]{}, 255))) {
            this.eventCount++;
        }

        // Below nine entries, the current time is appended. At nine, a call within 180 units of
        // the oldest entry clears the list and sends a message; for example, entries from 0 to 8
        // and now = 100 gives 100 <= 180. Otherwise the oldest entry is dropped and now is
        // appended.
        if (this.timestamps.size() >= 9) {
            if (this.timestamps.size() == 9) {
                if (Clock.now() - this.timestamps.get(0) <= 180L) {
                    this.timestamps.clear();
                    sendPlain(TextDecoder.decode(new byte[]{}, 3));
                } else {
                    this.timestamps.remove(0);
                    this.timestamps.add(Clock.now());
                }
            }
        } else {
            this.timestamps.add(Clock.now());
        }

        this.sendStatus();

        if (this.isValid(s)) {
            synchronized (this.recentSlots) {
                Logger.debug(TextDecoder.decode(new byte[]{}, 224), StringDecoder.decode(new byte[]{}, 199) + this.ringIndex + TextDecoder.decode(new byte[]{}, 243) + this.duplicateCount);

                // Below 16 writes, slot 0 is read. After that, the slot after the one about to be
                // written is read; for example, ringIndex 16 writes slot 0 and reads slot 1.
                int slotIdx = this.ringIndex >= 16 ? (this.ringIndex + 1) % 16 : 0;
                if (this.recentSlots[slotIdx] != 2) {
                    ++this.duplicateCount;
                }

                // The write position is ringIndex modulo 16, so after 16 writes the oldest slots
                // are overwritten.
                this.recentSlots[this.ringIndex % 16] = 2;
                ++this.ringIndex;

                Logger.debug(TextDecoder.decode(new byte[]{}, 75), StringDecoder.decode(new byte[]{}, 1) + this.ringIndex + TextDecoder.decode(new byte[]{}, 235) + this.duplicateCount);

                // At six, reportStartup runs, then the index, the counter and all 16 slots go back
                // to zero.
                if (this.duplicateCount >= 6) {
                    this.reportStartup();
                    this.ringIndex = 0;
                    this.duplicateCount = 0;
                    System.arraycopy(new int[16], 0, this.recentSlots, 0, 16);
                }

            }
        }
    }

    /**
     * Mirrors track: it decrements the counter when the slot it reads holds 2, so the counter can
     * go below zero.
     */
    public void release(String s) {
        if (this.isValid(s)) {
            synchronized (this.recentSlots) {
                byte[] encoded = new byte[]{114, 56, 67, 117, 120, 55, 80, 99, 114, 118, 50, 86, 43, 111, 50, 116,
                        106, 97, 51, 79, 111, 115, 117, 111, 119, 52, 76, 115, 105, 78, 117, 122, 51, 75, 118, 111,
                        104, 47, 75, 99, 54, 74, 117, 55, 104, 113, 89, 61, 10};
                Logger.debug(TextDecoder.decode(new byte[]{}, 104), StringDecoder.decode(encoded, 194) + this.ringIndex + TextDecoder.decode(new byte[]{}, 147) + this.duplicateCount);

                int slotIdx = this.ringIndex >= 16 ? (this.ringIndex + 1) % 16 : 0;
                if (this.recentSlots[slotIdx] == 2) {
                    --this.duplicateCount;
                }

                this.recentSlots[this.ringIndex % 16] = 1;
                ++this.ringIndex;
            }
        }
    }

    public void sendWithParams(Map<String, String> map) {
        send(StringDecoder.decode(new byte[]{}, 102), map);
        Logger.log(StringDecoder.decode(new byte[]{}, 72), StringDecoder.decode(new byte[]{}, 206));
    }

    /**
     * Call.post is used only when a map is given. Otherwise Call.report sends the name alone.
     */
    public void send(String s, Map<String, String> map) {
        if (map != null) {
            Call.post(s, map);
        } else {
            Call.report(s);
        }

        // also hand the event to the event logger; failures are ignored
        try {
            // The String map is copied into a Map<String, Object> for EventLogger, and the copy
            // stays empty when map is null.
            Map<String, Object> eventParams = new HashMap<>();
            if (map != null) {
                eventParams.putAll(map);
            }

            EventLogger.log(s, eventParams);
        } catch (Exception e) {
        }
    }

    public void sendPlain(String s) {
        send(s, null);
    }

    /**
     * For example, with windowStart 1000 and now 62000, elapsed is 61000, so a new window starts.
     * The 101st valid report inside one window resets the window and calls reportLimitReached.
     */
    public void report(String s) {
        if (this.isValid(s)) {
            String msg = TextDecoder.decode(new byte[]{}, 206) + this.sendCount + StringDecoder.decode(new byte[]{}, 58) + this.windowStart;
            Logger.debug(TextDecoder.decode(new byte[]{}, 243), msg);
            // start a new window after 60000 time units or when the clock went backwards
            long elapsed = Clock.now() - this.windowStart;
            if (elapsed > 60000L || elapsed < 0L) {
                this.windowStart = Clock.now();
                this.sendCount = 0;
            }

            // more than 100 reports within one window
            if (++this.sendCount > 100) {
                this.windowStart = Clock.now();
                this.sendCount = 0;
                this.reportLimitReached();
            }
        }
    }
}
