/*
 * Logs the value from DeviceInfo.getUniqueId, prefixed with "device id", under the tag
 * DeviceUtils.
 */
package app.asset.crypto;

import android.content.Context;

import com.surksr.DeviceInfo;

import app.log.internal.core.util.Logger;

/**
 * 设备信息初始化：用户同意隐私协议后，生成并保存本机的唯一 id。
 */
public final class DeviceUtils {

    public static void init(Context context) {
        Logger.log("DeviceUtils", "device id " + DeviceInfo.getUniqueId());
    }
}
