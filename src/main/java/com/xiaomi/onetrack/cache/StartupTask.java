/*
 * Runnable that starts the RetryScheduler reached through a NetworkReceiver and, when the network
 * is connected, queues one delayed upload message for each of types 0, 1 and 2.
 */
package com.xiaomi.onetrack.cache;

import app.crypto.StringDecryptor;
import app.crypto.XorDecoder;
import com.xiaomi.onetrack.config.UploadPolicy;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.Logger;

public class StartupTask implements Runnable {
    public StartupTask(NetworkReceiver networkReceiver) {
        this.receiver = networkReceiver;
    }
    public final NetworkReceiver receiver;

    @Override
    public void run() {
        receiver.retryScheduler.start();

        //如果有网络连接则执行检测
        try {
            final boolean connected = NetworkUtils.isNetworkConnected();
            Logger.log(StringDecryptor.decrypt(new byte[]{118, 99, 50, 104, 122, 113, 47, 76, 110, 47, 97, 98, 47, 111, 119, 61, 10}, 232),
                    StringDecryptor.decrypt(new byte[]{}, 170) + connected);
            if (connected) {
                // Each type is posted with its policy interval unless a message of that type is
                // already pending, so repeated runs do not stack duplicates. Exceptions are logged
                // instead of propagating.
                for (int type : new int[] { 0, 1, 2 }) {
                    int delay = UploadPolicy.getInterval(type);
                    if (!receiver.retryScheduler.hasMessages(type)) {
                        receiver.retryScheduler.sendEmptyMessageDelayed(type, delay);
                    }
                }
            }
        } catch (Exception e) {
            Logger.log(XorDecoder.decode(new byte[]{}, 78),
                    StringDecryptor.decrypt(new byte[]{}, 145) + e);
        }
    }
}
