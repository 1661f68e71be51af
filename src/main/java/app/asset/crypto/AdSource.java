/*
 * Keeps a clock that can be corrected against network time servers. syncServerTime posts a
 * background task that tries each entry in servers in order through JobCache.ping with a 30000
 * timeout. On the first success it stores serverTime and baseElapsed together and sets synced.
 * now() then projects forward from that pair using the monotonic elapsed clock, and falls back to
 * local time before any sync. servers must be filled before syncServerTime is called, because an
 * empty array ends the task without syncing.
 */
package app.asset.crypto;

import android.os.SystemClock;

import java.util.Date;

import app.crypto.StringDecryptor;
import app.log.internal.core.executor.ThreadPoolManager;
import app.log.internal.core.util.Logger;

public class AdSource {

	public static String tag = "DNTimeUtils";

	public static AdSource instance = null;

	public String[] servers = {};

	public boolean synced = false;

	/**
	 * Zero means no sync has happened yet. Both fields are volatile because the pool thread writes
	 * them and callers of now() read them.
	 */
	public volatile long baseElapsed;
	public volatile long serverTime;

	public static AdSource getInstance() {
		if (instance == null) {
			instance = new AdSource();
		}
		return instance;
	}

	public long elapsedRealtime() {
		return SystemClock.elapsedRealtime();
	}

	// 未同步时按本地时间计算，否则按同步时记录的服务器时间推算
	public Date now() {
		long elapsed = elapsedRealtime();
		if (baseElapsed == 0) {
			return new Date(System.currentTimeMillis() - SystemClock.elapsedRealtime() + elapsed);
		}
		// Adds elapsed time since the sync to the stored server time: synced at elapsed 10000 with
		// serverTime T, a call at elapsed 15000 returns T+5000.
		return new Date(elapsed - baseElapsed + serverTime);
	}

	public void syncServerTime() {
		ThreadPoolManager.getInstance().post(new Runnable() {
			@Override
			public void run() {
				JobCache ntpClient = new JobCache();
				for (String server : servers) {
					if (ntpClient.ping(server, 30000)) {
						long currentTime = (ntpClient.getServerTime() + SystemClock.elapsedRealtime() - ntpClient.getElapsed()) / 1000;
						Logger.log(tag, StringDecryptor.decrypt2(new byte[] {}, 39) + currentTime);
						// This is the local wall clock shifted by the client's offset, captured
						// right before baseElapsed so the pair refers to the same moment.
						serverTime = System.currentTimeMillis() + ntpClient.getOffset();
						baseElapsed = SystemClock.elapsedRealtime();
						synced = true;
						break;
					}
				}
			}
		});
	}
}
