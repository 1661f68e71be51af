/*
 * Both identifier checks come down to one question: whether READ_PHONE_STATE is currently granted
 * to the given context.
 */
package com.xiaomi.onetrack.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 读取设备标识所需的权限。
 */
public final class PermissionUtil {

    private static boolean canReadPhoneState(Context context) {
        return context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean canReadDeviceIds(Context context) {
        return canReadPhoneState(context);
    }

    public static boolean canReadSubscriberIds(Context context) {
        return canReadPhoneState(context);
    }
}
