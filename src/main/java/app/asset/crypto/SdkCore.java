/*
 * Static Android helpers that read manifest metadata, set immersive full-screen flags, look up
 * resource ids by name, label the active network, divide with decimal rounding, and check
 * permission and screen size. The methods are independent, except that getCoreResourceId delegates
 * to getResourceId. getMetaData, getResourceId, getNetworkType and getCoreResourceId return an
 * empty string or 0 instead of throwing on a null context or failed lookup.
 */
package app.asset.crypto;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;

import java.math.BigDecimal;

import app.crypto.StringDecryptor;
import app.crypto.XorDecoder;

/**
 * 工具类
 */
public final class SdkCore {

    // 获取应用信息
    public static String getMetaData(Context context, String name){
        // Starts empty, so a missing key, null metaData or any caught exception all yield "".
        String ret = "";
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo.metaData.get(name) != null){
                // Concatenating with "" turns any metadata value type into text, for example an
                // integer 5 becomes "5".
                ret = ret + applicationInfo.metaData.get(name);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return ret;
    }

    public static void applyImmersiveFlags(Activity activity){
        // Below KitKat the window is left unchanged, since sticky immersive mode needs that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            View view = activity.getWindow().getDecorView();
            // The layout flags let content draw behind the hidden bars. Sticky immersive mode
            // shows the bars briefly on a swipe and then hides them again.
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * 获得资源ID
     * @param name 资源名称
     * @param type 资源类型
     */
    public static int getResourceId(Context context, String name, String type){
        // 0 is returned for a null context or a missing package, and getIdentifier also returns 0
        // when no resource matches.
        int drawableId = 0;
        if (context == null)
            return drawableId;
        //获取包管理器
        PackageManager pm = context.getPackageManager();
        try {
            //通过包管理器，获取指定包名的(程序的)所有资源
            Resources resources = pm.getResourcesForApplication(context.getPackageName());
            //通过获取到的资源，获取指定资源名、类型、所在包名的id值
            drawableId = resources.getIdentifier(name, type, context.getPackageName());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return drawableId;
    }

    /**
     * 获取所在网络
     */
    public static String getNetworkType(Context context) {
        // Stays "" when there is no active network or it is not connected.
        String characteristic = "";
        if (context == null)
            return characteristic;

        // 获取连接管理器
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(XorDecoder.decode(new byte[] {}, 108));
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // A network that is still connecting counts as present.
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            // 按连接类型名称区分
            if (networkInfo.getTypeName().toLowerCase().equals(XorDecoder.decode(new byte[] {}, 168))) {
                characteristic = StringDecryptor.decrypt2(new byte[] {}, 59);
            } else {
                // Default label for every other connection, kept when the subtype matches none of
                // the cases below.
                characteristic = StringDecryptor.decrypt2(new byte[] {}, 55);
                // Subtypes not listed here, such as GPRS or EDGE, keep the default label.
                switch (networkInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        characteristic = StringDecryptor.decrypt2(new byte[] {}, 45);
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        characteristic = StringDecryptor.decrypt2(new byte[] {}, 247);
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        characteristic = XorDecoder.decode(new byte[] {}, 79);
                        break;
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        characteristic = StringDecryptor.decrypt2(new byte[] {}, 107);
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                        characteristic = XorDecoder.decode(new byte[] {}, 81);
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        characteristic = StringDecryptor.decrypt2(new byte[] {}, 163);
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        characteristic = StringDecryptor.decrypt2(new byte[] {}, 48);
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        characteristic = XorDecoder.decode(new byte[] {}, 39);
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        characteristic = StringDecryptor.decrypt2(new byte[] {}, 61);
                        break;
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        characteristic = XorDecoder.decode(new byte[] {}, 25);
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        characteristic = XorDecoder.decode(new byte[] {}, 242);
                        break;
                }

            }
        }

        return characteristic;
    }

    /**
     * 除法计算
     */
    public static double divide(double v1, double v2, int scale) {
        // Double.toString uses the shortest decimal form, so 0.1 becomes exactly 0.1 rather than
        // its long binary expansion.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // Rounds half up to scale digits: divide(1, 3, 2) gives 0.33 and divide(2, 3, 2) gives
        // 0.67. A zero divisor throws ArithmeticException.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 获取核心资源ID
     * @return 0/其他
     */
    public static int getCoreResourceId(Context context) {
        // A null context short-circuits to 0 before any names are decoded.
        return context != null ? getResourceId(context, StringDecryptor.decrypt2(new byte[] {}, 208), StringDecryptor.decrypt2(new byte[] {}, 67)) : 0;
    }

    /**
     * 是否已获得读取手机状态的权限
     */
    public static boolean hasPhoneStatePermission(Context context) {
        // True only when the permission is currently granted. A null context throws here.
        return context.checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 判断是否为大屏设备
     */
    public static boolean isLargeScreen(Context context) {
        // Masks out the size bits of screenLayout, so large and xlarge pass, while small, normal
        // and undefined fail.
        return ((context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE);
    }
}
