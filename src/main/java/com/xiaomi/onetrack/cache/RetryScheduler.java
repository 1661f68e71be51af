/*
 * Handler that drives upload attempts by message type: a message whose what is a type calls
 * UploadManager.uploadTask for that type, and a failed attempt arms a single MSG_CHECK retry. Each
 * MSG_CHECK retry uploads type 2, doubles mDelay on failure up to MAX_DELAY and resets it on
 * success. scheduleCheck and sendDelayed check for or remove pending messages of a type before
 * posting, so duplicates of a type do not stack. The constructor registers a NetworkReceiver whose
 * callbacks run on this handler's looper.
 */
package com.xiaomi.onetrack.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.atomic.AtomicBoolean;

import app.crypto.StringDecryptor;
import app.crypto.XorDecoder;
import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.config.UploadPolicy;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.ThreadPool;

public class RetryScheduler extends Handler {
    /**
     * Reserved what for the backoff retry; type messages must use other values, because 1000 is
     * routed to retryWithBackoff instead of uploadTask.
     */
    private final int MSG_CHECK = 1000; // 退避重试消息
    private final int DEFAULT_DELAY = 10000; // 默认延时
    private static final int SHORT_DELAY = 5000; // 短延时
    private static final int MEDIUM_DELAY = 15000; // 中延时
    /**
     * Cap for mDelay: 1,200,000 ms, which is 20 minutes.
     */
    private final int MAX_DELAY = 20*60*1000; // 最大延时
    private static final int LONG_DELAY = 20*60*1000; // 长延时
    private static final String TAG = null;

    private AtomicBoolean mRunning = new AtomicBoolean(false);
    private BroadcastReceiver mReceiver = new NetworkReceiver(this);
    /**
     * Current backoff delay, used both when handleMessage first arms the retry and when
     * retryWithBackoff doubles it.
     */
    private int mDelay = DEFAULT_DELAY;

    public RetryScheduler(Looper looper) {
        super(looper);
        registerReceiver(AppContext.getContext());
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // If any of these checks fails, the message is dropped without rescheduling; that includes
        // isEnabled() returning true.
        if (!UploadPolicy.canUpload() || !UploadPolicy.checkConnectivity() || UploadPolicy.isEnabled()) {
            Logger.log(XorDecoder.decode(new byte[]{}, 174), XorDecoder.decode(new byte[]{}, 144) +
                    UploadPolicy.canUpload() + XorDecoder.decode(new byte[]{}, 25) + UploadPolicy.checkConnectivity() +
                    StringDecryptor.decrypt(new byte[]{}, 46) + UploadPolicy.isEnabled());
            return;
        }

        if (msg.what == MSG_CHECK) {
            retryWithBackoff();
        } else {
            boolean willUpload = UploadManager.getInstance().uploadTask(msg.what);
            Logger.log(XorDecoder.decode(new byte[]{}, 87),
                    XorDecoder.decode(new byte[]{}, 6) +
                    willUpload + StringDecryptor.decrypt(new byte[]{}, 101) + msg.what);

            if (!willUpload) {
                Logger.log(StringDecryptor.decrypt(new byte[]{}, 206), StringDecryptor.decrypt(new byte[]{}, 161));
                // The retry is armed only when none is pending, so failures of several types
                // neither stack retries nor restart the backoff timer.
                if (!hasMessages(MSG_CHECK)) {
                    sendEmptyMessageDelayed(MSG_CHECK ,mDelay);
                    Logger.log(StringDecryptor.decrypt(new byte[]{}, 84), StringDecryptor.decrypt(new byte[]{}, 35) + mDelay);
                }
            }
        }
    }

    private void retryWithBackoff() {
        boolean willUpload = UploadManager.getInstance().uploadTask(2);
        if (!willUpload) {
            removeMessages(MSG_CHECK);
            // Worked example from the 10000 ms default: 20000, 40000, … 640000, then 1280000 is
            // clamped to 1200000 on the seventh failure, and later failures stay at the cap.
            mDelay = mDelay * 2;
            if (mDelay > MAX_DELAY) {
                mDelay = MAX_DELAY;
            }
            Logger.log(XorDecoder.decode(new byte[]{}, 97),
                    XorDecoder.decode(new byte[]{}, 78) + mDelay);
            sendEmptyMessageDelayed(MSG_CHECK ,mDelay);
        } else {
            // 延时时间调整为默认延时时间
            mDelay = DEFAULT_DELAY;
            Logger.log(XorDecoder.decode(new byte[]{}, 93), XorDecoder.decode(new byte[]{}, 214));
        }
    }

    private void sendDelayed(int what, long delay) {
        // Removing first replaces any pending message of this what, so the new delay wins over an
        // older and possibly longer one.
        removeMessages(what);
        Logger.log(StringDecryptor.decrypt(new byte[]{}, 183),
                StringDecryptor.decrypt(new byte[]{}, 53) + what + XorDecoder.decode(new byte[]{}, 225) + delay);
        sendEmptyMessageDelayed(what, delay);
    }

    private void registerReceiver(Context context) {
        if (context == null) {
            return;
        }

        try {
            final IntentFilter filter = new IntentFilter();
            filter.addAction(StringDecryptor.decrypt(new byte[]{}, 193));
            // Passing this handler as the scheduler makes the receiver's onReceive run on this
            // handler's looper thread, and the null permission requires no permission from the
            // sender. A failure is only logged, so construction still succeeds.
            context.registerReceiver(mReceiver, filter, null, this);
        } catch (Exception e) {
            Logger.log(StringDecryptor.decrypt(new byte[]{}, 118), XorDecoder.decode(new byte[]{}, 114) + e);
        }
    }

    public void scheduleCheck(int status, boolean forceUpload) {
        // A pending backoff check takes precedence: while it waits, no type is scheduled, even
        // with forceUpload.
        if (hasMessages(MSG_CHECK)) {
            Logger.log(StringDecryptor.decrypt(new byte[]{}, 90), StringDecryptor.decrypt(new byte[]{}, 154) + status);
            return;
        } else if (forceUpload){
            removeMessages(status);
        }

        if (!hasMessages(status)) {
            long delay = forceUpload ? 0 : UploadPolicy.getInterval(status);
            Logger.log(StringDecryptor.decrypt(new byte[]{}, 81), XorDecoder.decode(new byte[]{}, 146
                    ) + status + StringDecryptor.decrypt(new byte[]{}, 6) + delay);
            sendDelayed(status, delay);
        }
    }

    public void start() {
        // The startup work is handed to an InitRunnable on the shared thread pool instead of
        // running on the caller's thread.
        ThreadPool.execute(new InitRunnable(this));
    }

    public static AtomicBoolean getRunning(RetryScheduler retryScheduler) {
        return retryScheduler.mRunning;
    }
}
