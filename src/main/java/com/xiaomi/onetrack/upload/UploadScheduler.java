/*
 * Defers event uploads to one background handler thread and coalesces repeated upload requests.
 * The single instance is created lazily. It starts a HandlerThread, builds an UploadHandler on
 * that thread's looper and registers a NetworkReceiver with the application context. triggerUpload
 * posts message type 0 after the interval that UploadPolicy gives for that type. When a type-0
 * message is handled, UploadWorker.upload runs on the handler thread. A MSG_UPLOAD message only
 * schedules a type-0 message one second later, and only while the network is connected.
 */
package com.xiaomi.onetrack.upload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.config.UploadPolicy;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.Logger;

import app.crypto.StringDecryptor;
import app.crypto.XorDecoder;

public class UploadScheduler {
    private static final String TAG = null;
    /**
     * Message code kept distinct from type 0, so handleMessage can tell a connectivity re-check
     * apart from an actual upload.
     */
    static final int MSG_UPLOAD = 10;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed
     * scheduler to other threads.
     */
    private static volatile UploadScheduler sInstance;

    private UploadHandler handler;
    private BroadcastReceiver networkReceiver;

    public static UploadHandler getHandler(UploadScheduler scheduler) {
        return scheduler.handler;
    }

    public static final class UploadHandler extends Handler {

        public UploadHandler(Looper looper) {
            super(looper);
        }

        /**
         * While a message of this type is pending, a new request is only logged, so the existing
         * delay is kept rather than restarted. Ten triggerUpload calls within one interval give a
         * single upload.
         */
        public void schedule(int type) {
            if (!this.hasMessages(type)) {
                long interval = UploadPolicy.getInterval(type);
                Logger.log(XorDecoder.decode(new byte[] {
                }, 109), XorDecoder.decode(new byte[] {
                }, 176) + type + StringDecryptor.decrypt2(new byte[] {
                }, 227) + interval);
                scheduleDelayed(type, interval);
            } else {
                Logger.log(StringDecryptor.decrypt2(new byte[] {
                }, 7), StringDecryptor.decrypt2(new byte[] {
                }, 255) + type);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Logger.log(XorDecoder.decode(new byte[] {
            }, 143), StringDecryptor.decrypt2(new byte[] {
            }, 47) + msg.what);
            // MSG_UPLOAD only re-checks connectivity and schedules message 0; any other message runs the upload
            if (msg.what == MSG_UPLOAD) {
                boolean isConnected = NetworkUtils.isNetworkConnected();
                Logger.log(StringDecryptor.decrypt2(new byte[] {
                }, 121), StringDecryptor.decrypt2(new byte[] {
                }, 107) + isConnected);
                if (isConnected) {
                    // scheduleDelayed removes a pending type-0 message first. A type-0 message
                    // waiting on a longer policy interval is therefore pulled in to about 1000 ms.
                    scheduleDelayed(0, 1000);
                }
            } else {
                // Runs synchronously on the handler thread, so later messages wait until this
                // upload returns.
                UploadWorker.upload();
            }
        }

        /**
         * Passing null removes every pending message and callback of this handler, whatever its
         * type.
         */
        public void cancelAll() {
            this.removeCallbacksAndMessages(null);
        }

        private void scheduleDelayed(int type, long delayMillis) {
            // Clearing earlier messages of this type keeps at most one pending per type from this
            // path.
            this.removeMessages(type);
            Logger.log(StringDecryptor.decrypt2(new byte[] {
            }, 179), StringDecryptor.decrypt2(new byte[] {
            }, 101) + type + StringDecryptor.decrypt2(new byte[] {
            }, 4) + delayMillis);

            this.sendEmptyMessageDelayed(type, delayMillis);
        }
    }

    private UploadScheduler() {
        this.networkReceiver = new NetworkReceiver(this);

        HandlerThread thread = new HandlerThread(StringDecryptor.decrypt2(new byte[] {
        }, 230));
        thread.start();
        // start must come before getLooper, because HandlerThread.getLooper returns null for a
        // thread that is not alive.
        this.handler = new UploadHandler(thread.getLooper());

        // Registration comes last, so the handler field is already set once broadcasts can reach
        // the receiver.
        this.registerReceiver(AppContext.getContext());
    }

    public void triggerUpload() {
        this.handler.schedule(0);
    }

    public static UploadScheduler getInstance() {
        if (sInstance == null) {
            synchronized (UploadScheduler.class) {
                if (sInstance == null) {
                    sInstance = new UploadScheduler();
                }
            }
        }
        return sInstance;
    }

    private void registerReceiver(Context context) {
        // With no context the receiver is never registered, but triggerUpload still works.
        if (context == null) {
            return;
        }

        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(StringDecryptor.decrypt2(new byte[] {
            }, 104));
            context.registerReceiver(this.networkReceiver, intentFilter);
        } catch (Exception e) {
            Logger.log(XorDecoder.decode(new byte[] {
            }, 44), XorDecoder.decode(new byte[] {
            }, 3) + e);
        }
    }
}
