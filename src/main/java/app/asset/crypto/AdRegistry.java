/*
 * Gathers device and environment details through static lookups that share no state: identifiers
 * from Settings and TelephonyManager, screen size, a local network address and its hardware
 * address, a label chosen by a permission check, and display cutout data handed to StringDecoder.
 * Every setting key, permission and service name is produced at call time by StringDecryptor or
 * XorDecoder. Identifier lookups that need a permission run only on API 28 or lower and otherwise
 * fall back to an empty string. getMacAddress builds on getLocalInetAddress to find the interface
 * it reads.
 */
package app.asset.crypto;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import app.compat.display.screen.cutout.StringDecoder;
import app.crypto.StringDecryptor;
import app.crypto.XorDecoder;

public final class AdRegistry {
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), StringDecryptor.decrypt2(new byte[] {}, 127));
    }

    /**
     * Returns an empty string when the API level is above 28, when the permission named by the
     * decoded string is not granted, or when the telephony call throws before any value is set; a
     * value assigned before an exception is kept.
     */
    public static String getDeviceId(Context context) {
        String deviceId = "";
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            if (ContextCompat.checkSelfPermission(context, StringDecryptor.decrypt2(new byte[] {}, 217)) == PackageManager.PERMISSION_GRANTED) {
                try {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(XorDecoder.decode(new byte[] {}, 189));
                    // This first read applies to every level up to 28; on API 26 to 28 the branch
                    // below replaces it.
                    if (telephonyManager.getDeviceId() != null) {
                        deviceId = telephonyManager.getDeviceId();
                    }
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        if (telephonyManager.getDeviceId() != null) {
                            deviceId = telephonyManager.getDeviceId();
                        }
                    } else {
                        // From API 26 on, the IMEI is preferred and the MEID is the fallback
                        if (telephonyManager.getImei() != null) {
                            deviceId = telephonyManager.getImei();
                        } else {
                            deviceId = telephonyManager.getMeid();
                        }
                    }
                } catch(Exception e) {}
            }
        }
        return deviceId;
    }

    /**
     * An Activity yields its window's visible display frame, which leaves out areas covered by
     * system windows; any other context uses the default display's full metrics, and (0, 0) comes
     * back when the window service lookup gives null.
     */
    public static SizePair getScreenSize(Context context) {
        SizePair sizePair = new SizePair(0, 0);
        if (context instanceof Activity) {
            Rect rect = new Rect();
            Activity activity = (Activity) context;
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            sizePair = new SizePair(rect.width(), rect.height());
        } else {
            WindowManager windowManager = (WindowManager) context.getSystemService(StringDecryptor.decrypt2(new byte[] {}, 150));
            if (windowManager != null) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                sizePair = new SizePair(displayMetrics.widthPixels, displayMetrics.heightPixels);
            }
        }
        return sizePair;
    }

    // Returns the first non-loopback address whose text does not contain the filtered marker, or null
    public static InetAddress getLocalInetAddress() {
        InetAddress inetAddress = null;
        try {
            Enumeration<NetworkInterface> networkInterfaceEnumeration = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaceEnumeration.hasMoreElements()) {
                NetworkInterface networkInterface = networkInterfaceEnumeration.nextElement();
                Enumeration<InetAddress> inetAddressEnumeration = networkInterface.getInetAddresses();
                while (inetAddressEnumeration.hasMoreElements()) {
                    inetAddress = inetAddressEnumeration.nextElement();
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.getHostAddress().contains(StringDecryptor.decrypt2(new byte[] {}, 130))) {
                        break;
                    } else {
                        // Resetting on each rejected address means the variable is non-null after
                        // the inner loop only when a match was found, which is the signal that
                        // stops the outer loop.
                        inetAddress = null;
                    }
                }
                if (inetAddress != null) {
                    break;
                }
            }
        } catch(SocketException e) {
            // The exception can only come from listing interfaces at the start, so the method
            // returns null in that case.
            e.printStackTrace();
        }
        return inetAddress;
    }

    /**
     * The decoded default is returned whenever any step throws, for instance when no address or
     * interface is found.
     */
    public static String getMacAddress() {
        String macAddress = XorDecoder.decode(new byte[] {}, 198);
        try {
            InetAddress address = getLocalInetAddress();
            NetworkInterface ni = NetworkInterface.getByInetAddress(address);
            byte[] mac = ni.getHardwareAddress();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < mac.length; i++) {
                if (i != 0) {
                    sb.append(':');
                }
                // Each byte is masked to 0 to 255 and padded to two hex digits, since 0 + s
                // prefixes the string "0"; bytes -6 and 5 become "fa" and "05", then colons are
                // inserted and the result upper-cased to "FA:05".
                String s = Integer.toHexString(mac[i] & 0xFF);
                sb.append(s.length() == 1 ? 0 + s : s);
            }
            macAddress = sb.toString().toUpperCase();
        } catch(Exception e) {}
        return macAddress;
    }

    /**
     * Chooses one of two decoded strings according to SdkCore.hasPhoneStatePermission.
     */
    public static String getNetworkLabel(Context context) {
        return SdkCore.hasPhoneStatePermission(context) ? StringDecryptor.decrypt2(new byte[] {}, 236) : StringDecryptor.decrypt2(new byte[] {}, 141);
    }

    /**
     * Delegates to StringDecoder and passes its reflection exceptions on to the caller.
     */
    public static boolean hasCutout(Activity activity) throws IllegalAccessException, InvocationTargetException {
        return StringDecoder.hasNotch(activity);
    }

    /**
     * Same delegation as hasCutout, returning the Rect StringDecoder builds.
     */
    public static Rect getSafeInsets(Activity activity) throws IllegalAccessException, InvocationTargetException {
        return StringDecoder.getSafeArea(activity);
    }

    /**
     * Uses the same API-level and permission gate as getDeviceId; an exception is printed to
     * standard output and, like every other failed path, ends in an empty string.
     */
    public static String getSubscriberId(Context context) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            if (ContextCompat.checkSelfPermission(context, XorDecoder.decode(new byte[] {}, 62)) == PackageManager.PERMISSION_GRANTED) {
                try {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecryptor.decrypt2(new byte[] {}, 45));
                    if (telephonyManager.getSubscriberId() != null) {
                        return telephonyManager.getSubscriberId();
                    }
                } catch(Exception e) {
                    System.out.println(e.toString());
                }
            }
        }
        return "";
    }
}
