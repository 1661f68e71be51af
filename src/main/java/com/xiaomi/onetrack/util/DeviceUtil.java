package com.xiaomi.onetrack.util;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import app.crypto.StringDecryptor;
import app.crypto.XorDecoder;

import com.xiaomi.onetrack.crypto.DigestUtils;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DeviceUtil {
    private static String cachedDeviceType = null;
    private static String cachedGaid = null;
    private static String cachedRomVersion = null;
    private static String cachedSupplierId = null;
    private static final String defaultValue;
    private static final String emptyPlaceholder = null;
    private static final String emptyPlaceholderTwo = null;
    public static final int imeiLength = 15;

    private static final int imeiLengthMax = 15;
    private static volatile String imei1 = null;
    private static String imei1Hash1 = null;
    private static String imei1Hash2 = null;
    private static String hashedImei1Third = null;
    private static String imei2Hash1 = null;
    private static String imei2Hash2 = null;
    private static String hashedImei2Third = null;
    private static String imeiHash1 = null;
    private static String imeiHash2 = null;
    private static volatile String imei2 = null;
    private static volatile boolean imeiLoaded = false;
    private static String imei = null;
    private static final int meidLength = 14;
    public static final int minSubscriberIdLength = 6;
    private static Boolean signatureMatchCache = null;

    private static String serialNumber = null;
    private static String serialHash1 = null;
    private static String serialHash2 = null;
    private static Object serviceInstance = null;
    private static Method propertyGetMethod = null;
    private static Method imeiListMethod = null;
    private static Method deviceIdsMethod = null;
    private static Method imeiSlotMethod = null;
    private static Method slotIdMethod = null;

    public static class GAIDClient {
        private static final String serviceAction = null;

        private GAIDClient() {
        }

        public static String fetchAdvertisingId(Context context) {
            if (!isAdvertisingServiceAvailable(context)) {
                Logger.debug(StringDecryptor.decrypt2(new byte[]{}, 49), XorDecoder.decrypt2(new byte[]{}, 200));
                return "";
            }
            AdvertisingConnection serviceConnection = new AdvertisingConnection();
            try {
                Intent serviceIntent = new Intent(XorDecoder.decrypt2(new byte[]{}, 23));
                serviceIntent.setPackage(StringDecryptor.decrypt2(new byte[]{}, 16));
                if (!context.bindService(serviceIntent, serviceConnection, 1)) {
                    return "";
                }
                return new AdvertisingIdProxy(serviceConnection.waitForBinder()).getAdvertisingId();
            } catch (Exception exception) {
                Logger.debugException(XorDecoder.decrypt2(new byte[]{}, 104), XorDecoder.decrypt2(new byte[]{}, 22), exception);
                return "";
            } finally {
                context.unbindService(serviceConnection);
            }
        }

        public static boolean isLimitAdTrackingEnabled(Context context) {
            if (!isAdvertisingServiceAvailable(context)) {
                Logger.debug(StringDecryptor.decrypt2(new byte[]{}, 108), XorDecoder.decrypt2(new byte[]{}, 58));
                return false;
            }
            AdvertisingConnection serviceConnection = new AdvertisingConnection();
            try {
                Intent intent = new Intent(XorDecoder.decrypt2(new byte[]{}, 196));
                intent.setPackage(XorDecoder.decrypt2(new byte[]{}, 195));
                if (!context.bindService(intent, serviceConnection, 1)) {
                    return false;
                }
                return new AdvertisingIdProxy(serviceConnection.waitForBinder()).isLimitAdTracking(true);
            } catch (Exception exception) {
                Logger.debugException(StringDecryptor.decrypt2(new byte[]{}, 117), StringDecryptor.decrypt2(new byte[]{}, 158), exception);
                return false;
            } finally {
                context.unbindService(serviceConnection);
            }
        }

        private static boolean isAdvertisingServiceAvailable(Context context) {
            try {
                context.getPackageManager().getPackageInfo(StringDecryptor.decrypt2(new byte[]{}, 52), 16384);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        public static final class AdvertisingIdProxy implements IInterface {
            private IBinder remote;

            public AdvertisingIdProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            public String getAdvertisingId() throws RemoteException {
                if (this.remote == null) {
                    return "";
                }
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(XorDecoder.decrypt2(new byte[]{}, 116));
                    this.remote.transact(1, obtain, obtain2, 0);
                    obtain2.readException();
                    return obtain2.readString();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            public boolean isLimitAdTracking(boolean z) throws RemoteException {
                boolean z2 = false;
                if (this.remote == null) {
                    return false;
                }
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(XorDecoder.decrypt2(new byte[]{}, 238));
                    obtain.writeInt(z ? 1 : 0);
                    this.remote.transact(2, obtain, obtain2, 0);
                    obtain2.readException();
                    if (obtain2.readInt() != 0) {
                        z2 = true;
                    }
                    return z2;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }

        public static final class AdvertisingConnection implements ServiceConnection {
            private static final int timeoutMillis = 30000;
            private IBinder binder;
            private boolean disconnected = false;

            private AdvertisingConnection() {
            }

            public IBinder waitForBinder() throws InterruptedException {
                IBinder current = this.binder;
                if (current != null) {
                    return current;
                }
                if (current == null && !this.disconnected) {
                    synchronized (this) {
                        if (this.binder == null) {
                            wait(30000L);
                        }
                        if (this.binder == null) {
                            throw new InterruptedException(StringDecryptor.decrypt2(new byte[]{}, 3));
                        }
                    }
                }
                return this.binder;
            }

            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                synchronized (this) {
                    this.binder = iBinder;
                    notifyAll();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                this.disconnected = true;
                this.binder = null;
            }
        }
    }

    public static class SignatureChecker {
        private static Signature[] cachedSignatures;
        private static final Signature expectedSignature = new Signature(StringDecryptor.decrypt2(new byte[]{}, 130));
        private static final String keyA = XorDecoder.decrypt2(new byte[]{}, 67);
        private static final String keyB = XorDecoder.decrypt2(new byte[]{}, 158);
        private static final String keyC = XorDecoder.decrypt2(new byte[]{}, 83);
        private static final String keyD = StringDecryptor.decrypt2(new byte[]{}, 34);
        private static final String keyE = StringDecryptor.decrypt2(new byte[]{}, 191);

        private SignatureChecker() {
        }

        public static boolean matchesExpectedSignature(Context context) {
            if (cachedSignatures == null) {
                cachedSignatures = new Signature[]{getPackageSignature(context)};
            }
            Signature[] signatureArr = cachedSignatures;
            return signatureArr[0] != null && signatureArr[0].equals(expectedSignature);
        }

        public static String readRomVersion(Context context) {
            if (Build.VERSION.SDK_INT >= 17) {
                try {
                    String str = Settings.Global.getString(context.getContentResolver(), StringDecryptor.decrypt2(new byte[]{}, 224));
                    if (!TextUtils.isEmpty(str)) {
                        return str;
                    }
                } catch (Exception e) {
                }
            }
            try {
                String product = Build.PRODUCT;
                String property = DeviceUtil.getProperty(XorDecoder.decrypt2(new byte[]{}, 40));
                String modeName = resolveModeName();
                boolean z = TextUtils.equals(StringDecryptor.decrypt2(new byte[]{}, 118), modeName)
                        && !XorDecoder.decrypt2(new byte[]{}, 14).equals(product)
                        && !StringDecryptor.decrypt2(new byte[]{}, 254).equals(product)
                        || StringDecryptor.decrypt2(new byte[]{}, 219).equals(product)
                        || XorDecoder.decrypt2(new byte[]{}, 133).equals(product);
                String str;
                if (TextUtils.equals(XorDecoder.decrypt2(new byte[]{}, 52), product)) {
                    str = DeviceUtil.getProperty(XorDecoder.decrypt2(new byte[]{45, 72, 58, 73, 32, 83, 39, 9, 122, 31, 109, 27, 114, 17,
                            116, 90, 56, 92, 46, 65, 40, 76, 98, 0, 100, 5, 97, 5, 119}, 93));
                } else if ((TextUtils.equals(StringDecryptor.decrypt2(new byte[]{}, 201), product) && TextUtils.equals(StringDecryptor.decrypt2(new byte[]{}, 47), property)) || TextUtils.equals(StringDecryptor.decrypt2(new byte[]{}, 54), product)) {
                    str = readFirstLine(XorDecoder.decrypt2(new byte[]{}, 140));
                } else if (z) {
                    str = readFirstLine(StringDecryptor.decrypt2(new byte[]{}, 229));
                } else {
                    str = readFirstLine(StringDecryptor.decrypt2(new byte[]{}, 53));
                }
                if (!TextUtils.isEmpty(str)) {
                    return str.trim();
                }
                return "";
            } catch (Exception exception) {
                Logger.debugException(StringDecryptor.decrypt2(new byte[]{}, 45), StringDecryptor.decrypt2(new byte[]{}, 255), exception);
                return "";
            }
        }

        private static Signature getPackageSignature(Context context) {
            try {
                return firstSignature(context.getPackageManager().getPackageInfo(XorDecoder.decrypt2(new byte[]{}, 98), 64));
            } catch (Exception e) {
                return null;
            }
        }

        private static Signature firstSignature(PackageInfo packageInfo) {
            if (packageInfo != null) {
                Signature[] signatureArr = packageInfo.signatures;
                if (signatureArr != null && signatureArr.length > 0) {
                    return signatureArr[0];
                }
            }
            return null;
        }

        private static String readFirstLine(String str) {
            String str2 = "";
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(str)), 512);
                String readLine = bufferedReader.readLine();
                if (readLine != null) {
                    str2 = "" + readLine;
                }
            } catch (Exception e) {
                Logger.warnException(StringDecryptor.decrypt2(new byte[]{}, 39), XorDecoder.decrypt2(new byte[]{}, 15), e);
            } finally {
                IoUtils.closeQuietly(bufferedReader);
            }
            return str2;
        }

        private static String resolveModeName() {
            String str = "";
            try {
                Class<?> cls = Class.forName(XorDecoder.decrypt2(new byte[]{}, 12));
                Object instance = cls.getMethod(StringDecryptor.decrypt2(new byte[]{}, 83)).invoke(cls);
                int parseInt = Integer.parseInt(String.valueOf(cls.getMethod(StringDecryptor.decrypt2(new byte[]{}, 188)).invoke(instance)));
                Class<?> cls2 = Class.forName(XorDecoder.decrypt2(new byte[]{}, 173));
                if (parseInt == Integer.parseInt(String.valueOf((Object) getStaticFieldValue(cls2, StringDecryptor.decrypt2(new byte[]{}, 100))))) {
                    str = StringDecryptor.decrypt2(new byte[]{}, 90);
                } else if (parseInt == Integer.parseInt(String.valueOf((Object) getStaticFieldValue(cls2, StringDecryptor.decrypt2(new byte[]{}, 52))))) {
                    str = XorDecoder.decrypt2(new byte[]{}, 160);
                } else if (parseInt == Integer.parseInt(String.valueOf((Object) getStaticFieldValue(cls2, StringDecryptor.decrypt2(new byte[]{}, 4))))) {
                    str = XorDecoder.decrypt2(new byte[]{}, 189);
                } else if (parseInt == Integer.parseInt(String.valueOf((Object) getStaticFieldValue(cls2, XorDecoder.decrypt2(new byte[]{}, 83))))) {
                    str = XorDecoder.decrypt2(new byte[]{}, 41);
                }
            } catch (Throwable th) {
                Logger.debug(XorDecoder.decrypt2(new byte[]{}, 162), StringDecryptor.decrypt2(new byte[]{}, 138) + th.getMessage());
            }
            return str;
        }

        private static <T> T getStaticFieldValue(Class<?> cls, String str) {
            try {
                Field declaredField = cls.getDeclaredField(str);
                declaredField.setAccessible(true);
                return (T) declaredField.get(null);
            } catch (Exception e) {
                Logger.warnException(XorDecoder.decrypt2(new byte[]{}, 213), XorDecoder.decrypt2(new byte[]{}, 241), e);
                return null;
            }
        }
    }

    static {
        try {
            propertyGetMethod = Class.forName(XorDecoder.decrypt2(new byte[]{}, 163)).getMethod(XorDecoder.decrypt2(new byte[]{}, 153), String.class);
        } catch (Throwable th) {
            Logger.warn(StringDecryptor.decrypt2(new byte[]{}, 170), StringDecryptor.decrypt2(new byte[]{}, 168) + th.getMessage());
        }
        try {
            Class<?> cls = Class.forName(StringDecryptor.decrypt2(new byte[]{}, 206));
            serviceInstance = cls.getMethod(StringDecryptor.decrypt2(new byte[]{}, 239)).invoke(null);
            imeiListMethod = cls.getMethod(StringDecryptor.decrypt2(new byte[]{}, 47));
            deviceIdsMethod = cls.getMethod(StringDecryptor.decrypt2(new byte[]{}, 151));
            slotIdMethod = cls.getMethod(StringDecryptor.decrypt2(new byte[]{}, 168), Integer.TYPE);
        } catch (Throwable th2) {
            Logger.warn(XorDecoder.decrypt2(new byte[]{}, 35), StringDecryptor.decrypt2(new byte[]{}, 32) + th2.getMessage());
        }
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                imeiSlotMethod = Class.forName(XorDecoder.decrypt2(new byte[]{}, 194)).getMethod(StringDecryptor.decrypt2(new byte[]{}, 136), Integer.TYPE);
            }
        } catch (Throwable th3) {
            Logger.warn(StringDecryptor.decrypt2(new byte[]{}, 47), StringDecryptor.decrypt2(new byte[]{}, 141) + th3.getMessage());
        }
        defaultValue = StringDecryptor.decrypt2(new byte[]{}, 238);
    }

    private static String loadImei(Context context) {
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }
        loadImeiList(context);
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }
        return "";
    }

    private static List<String> loadImeiSlots(Context context) {
        if (imeiSlotMethod == null) {
            return null;
        }
        try {
            ArrayList<String> result = new ArrayList<>();
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(XorDecoder.decrypt2(new byte[]{}, 140));
            String imeiSlot1 = (String) imeiSlotMethod.invoke(telephonyManager, 0);
            if (isValidImei(imeiSlot1)) {
                result.add(imeiSlot1);
            }
            if (isEmulatorDevice()) {
                String imeiSlot2 = (String) imeiSlotMethod.invoke(telephonyManager, 1);
                if (isValidImei(imeiSlot2)) {
                    result.add(imeiSlot2);
                }
            }
            return result;
        } catch (Exception e) {
            Logger.debug(XorDecoder.decrypt2(new byte[]{}, 228), XorDecoder.decrypt2(new byte[]{}, 169) + e.getMessage());
            return null;
        }
    }

    private static List<String> loadDeviceIds(Context context) {
        try {
            ArrayList<String> result = new ArrayList<>();
            Class<?> cls = Class.forName(StringDecryptor.decrypt2(new byte[]{}, 102));
            if (!isEmulatorDevice()) {
                String deviceId = ((TelephonyManager) cls.getMethod(StringDecryptor.decrypt2(new byte[]{}, 112)).invoke(null)).getDeviceId();
                if (isValidImei(deviceId)) {
                    result.add(deviceId);
                }
                return result;
            }
            String deviceId3 = ((TelephonyManager) cls.getMethod(StringDecryptor.decrypt2(new byte[]{}, 190), Integer.TYPE).invoke(null, 0)).getDeviceId();
            String deviceId2 = ((TelephonyManager) cls.getMethod(StringDecryptor.decrypt2(new byte[]{}, 185), Integer.TYPE).invoke(null, 1)).getDeviceId();
            if (isValidImei(deviceId3)) {
                result.add(deviceId3);
            }
            if (isValidImei(deviceId2)) {
                result.add(deviceId2);
            }
            return result;
        } catch (Throwable th) {
            Logger.debug(XorDecoder.decrypt2(new byte[]{}, 16), StringDecryptor.decrypt2(new byte[]{}, 33) + th.getMessage());
            return null;
        }
    }

    private static List<String> loadImeiList(Context context) {
        String str;
        if (!PermissionUtil.canReadDeviceIds(context)) {
            return null;
        }
        if (deviceIdsMethod != null) {
            try {
                List<String> list = (List) deviceIdsMethod.invoke(serviceInstance);
                if (list != null && list.size() > 0 && !hasInvalidMeid(list)) {
                    Collections.sort(list);
                    imei = list.get(0);
                    return list;
                }
            } catch (Exception exception) {
                Logger.debug(XorDecoder.decrypt2(new byte[]{}, 77), XorDecoder.decrypt2(new byte[]{}, 172) + exception.getMessage());
            }
        }
        try {
            Class<?> cls = Class.forName(XorDecoder.decrypt2(new byte[]{}, 155));
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecryptor.decrypt2(new byte[]{}, 129));
            if (cls != null) {
                if (Build.VERSION.SDK_INT >= 26) {
                    Method method = cls.getMethod(XorDecoder.decrypt2(new byte[]{}, 159));
                    str = method != null ? (String) method.invoke(telephonyManager) : null;
                } else {
                    Method method = cls.getMethod(StringDecryptor.decrypt2(new byte[]{}, 252));
                    str = method != null ? (String) method.invoke(telephonyManager) : null;
                }
            } else {
                str = null;
            }
            if (!isValidMeid(str)) {
                return null;
            }
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add(str);
            imei = str;
            return arrayList;
        } catch (Throwable th) {
            Logger.debug(StringDecryptor.decrypt2(new byte[]{}, 253), XorDecoder.decrypt2(new byte[]{}, 241) + th.getMessage());
            return null;
        }
    }

    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & 15) >= 3;
    }

    private static boolean isPadDevice(Context context) {
        return SignatureChecker.matchesExpectedSignature(context) || (context.getResources().getConfiguration().uiMode & 15) == 4;
    }

    public static String getProperty(String str) {
        return readSystemProperty(str);
    }

    public static String getImei1Hash1(Context context) {
        if (!TextUtils.isEmpty(imei1Hash1)) {
            return imei1Hash1;
        }
        String imei12 = getImei1(context);
        if (!TextUtils.isEmpty(imei12)) {
            imei1Hash1 = DigestUtils.digestHex(imei12);
            return imei1Hash1;
        }
        return "";
    }

    public static String getImei1Hash2(Context context) {
        if (!TextUtils.isEmpty(imei1Hash2)) {
            return imei1Hash2;
        }
        String imei12 = getImei1(context);
        if (!TextUtils.isEmpty(imei12)) {
            imei1Hash2 = DigestUtils.digestHexOfThird(imei12);
            return imei1Hash2;
        }
        return "";
    }

    public static String getImei1Hash3(Context context) {
        if (!TextUtils.isEmpty(hashedImei1Third)) {
            return hashedImei1Third;
        }
        String imei12 = getImei1(context);
        if (!TextUtils.isEmpty(imei12)) {
            hashedImei1Third = DigestUtils.digestHexOfSecond(imei12);
            return hashedImei1Third;
        }
        return "";
    }

    public static String getImei2(Context context) {
        if (!TextUtils.isEmpty(imei2)) {
            return imei2;
        }
        loadImeis(context);
        if (!TextUtils.isEmpty(imei2)) {
            return imei2;
        }
        return "";
    }

    public static String getImei2Hash1(Context context) {
        if (!TextUtils.isEmpty(imei2Hash1)) {
            return imei2Hash1;
        }
        String imei22 = getImei2(context);
        if (!TextUtils.isEmpty(imei22)) {
            imei2Hash1 = DigestUtils.digestHex(imei22);
            return imei2Hash1;
        }
        return "";
    }

    public static String getImei2Hash2(Context context) {
        if (!TextUtils.isEmpty(imei2Hash2)) {
            return imei2Hash2;
        }
        String imei22 = getImei2(context);
        if (!TextUtils.isEmpty(imei22)) {
            imei2Hash2 = DigestUtils.digestHexOfThird(imei22);
            return imei2Hash2;
        }
        return "";
    }

    public static String getImei2Hash3(Context context) {
        if (!TextUtils.isEmpty(hashedImei2Third)) {
            return hashedImei2Third;
        }
        String imei22 = getImei2(context);
        if (!TextUtils.isEmpty(imei22)) {
            hashedImei2Third = DigestUtils.digestHexOfSecond(imei22);
            return hashedImei2Third;
        }
        return "";
    }

    public static String getImeiHash1(Context context) {
        if (!TextUtils.isEmpty(imeiHash1)) {
            return imeiHash1;
        }
        String imei22 = loadImei(context);
        if (!TextUtils.isEmpty(imei22)) {
            imeiHash1 = DigestUtils.digestHex(imei22);
            return imeiHash1;
        }
        return "";
    }

    public static String getImeiHash2(Context context) {
        if (!TextUtils.isEmpty(imeiHash2)) {
            return imeiHash2;
        }
        String imei22 = loadImei(context);
        if (!TextUtils.isEmpty(imei22)) {
            imeiHash2 = DigestUtils.digestHexOfThird(imei22);
            return imeiHash2;
        }
        return "";
    }

    public static String getRomVersion(Context context) {
        if (!TextUtils.isEmpty(cachedRomVersion)) {
            return cachedRomVersion;
        }
        String propertyValue = SignatureChecker.readRomVersion(context);
        if (!TextUtils.isEmpty(propertyValue)) {
            cachedRomVersion = propertyValue;
            return cachedRomVersion;
        }
        return "";
    }

    public static String getSerial(Context context) {
        if (!TextUtils.isEmpty(serialNumber)) {
            return serialNumber;
        }
        String serialNumberInternal = getSerialNumber(context);
        if (!TextUtils.isEmpty(serialNumberInternal)) {
            serialNumber = serialNumberInternal;
            return serialNumber;
        }
        return "";
    }

    public static String getSerialHash1(Context context) {
        if (!TextUtils.isEmpty(serialHash1)) {
            return serialHash1;
        }
        String serial = getSerial(context);
        if (!TextUtils.isEmpty(serial)) {
            serialHash1 = DigestUtils.digestHex(serial);
            return serialHash1;
        }
        return "";
    }

    public static String getSerialHash2(Context context) {
        if (!TextUtils.isEmpty(serialHash2)) {
            return serialHash2;
        }
        String serial = getSerial(context);
        if (!TextUtils.isEmpty(serial)) {
            serialHash2 = DigestUtils.digestHexOfThird(serial);
            return serialHash2;
        }
        return "";
    }

    public static String getSupplierId(Context context) {
        if (!TextUtils.isEmpty(cachedSupplierId)) {
            return cachedSupplierId;
        }
        try {
            String type = context.getContentResolver().getType(Uri.parse(StringDecryptor.decrypt2(new byte[]{}, 155)));
            if (!TextUtils.isEmpty(type)) {
                cachedSupplierId = type;
                return type;
            }
            // Fall back to the reflective lookup when the provider gives nothing
            Object supplier = Class.forName(StringDecryptor.decrypt2(new byte[]{}, 117)).getDeclaredMethod(XorDecoder.decrypt2(new byte[]{}, 154), ContentResolver.class).invoke(null, context.getContentResolver());
            if (supplier instanceof String && !TextUtils.isEmpty((String) supplier)) {
                cachedSupplierId = (String) supplier;
                return cachedSupplierId;
            }
        } catch (Throwable th) {
            Logger.debug(StringDecryptor.decrypt2(new byte[]{}, 7), StringDecryptor.decrypt2(new byte[]{}, 141) + th.getMessage());
        }
        return "";
    }

    public static String getGaid(Context context) {
        if (!TextUtils.isEmpty(cachedGaid)) {
            return cachedGaid;
        }
        if (GAIDClient.isLimitAdTrackingEnabled(context)) {
            return "";
        }
        String gaid = GAIDClient.fetchAdvertisingId(context);
        if (!TextUtils.isEmpty(gaid)) {
            cachedGaid = gaid;
            return gaid;
        }
        return "";
    }

    public static List<String> getImeiHashes(Context context) {
        List<String> imeis = loadImeis(context);
        List<String> hashes = new ArrayList<>();
        if (imeis != null && !imeis.isEmpty()) {
            for (int i = 0; i < imeis.size(); i++) {
                if (!TextUtils.isEmpty(imeis.get(i))) {
                    hashes.add(i, DigestUtils.digestHex(imeis.get(i)));
                }
            }
        }
        return hashes;
    }

    public static List<String> loadImeis(Context context) {
        List<String> list = null;
        if (PermissionUtil.canReadDeviceIds(context)) {
            // Only one attempt per process; later calls answer the IMEIs it found
            if (imeiLoaded) {
                return imei1 == null ? null : imei2 == null ? Collections.singletonList(imei1) : Arrays.asList(imei1, imei2);
            }
            list = getImeiListFromService();
            if (list == null || list.isEmpty()) {
                list = Build.VERSION.SDK_INT >= 21 ? loadImeiSlots(context) : loadDeviceIds(context);
            }
            imeiLoaded = true;
        }
        if (list != null && !list.isEmpty()) {
            Collections.sort(list);
            imei1 = list.get(0);
            if (list.size() >= 2) {
                imei2 = list.get(1);
            }
        }
        return list;
    }

    public static String getImeiListDigests(Context context) {
        try {
            List<String> list = loadImeiList(context);
            if (list != null) {
                Collections.sort(list, new DeviceIdComparator());
                for (int i = 0; i < list.size(); i++) {
                    list.set(i, DigestUtils.shortDigest(list.get(i)));
                }
                return list.toString();
            }
        } catch (Throwable th) {
            Logger.warnException(StringDecryptor.decrypt2(new byte[]{}, 63), StringDecryptor.decrypt2(new byte[]{}, 63), th);
        }
        return "";
    }

    public static List<String> getSubscriberIds(Context context) {
        if (PermissionUtil.canReadSubscriberIds(context)) {
            List<String> list = new ArrayList<>();
            try {
                if (isEmulatorDevice()) {
                    Class<?> telephonyClass = Class.forName(StringDecryptor.decrypt2(new byte[]{}, 98));
                    int sdkInt = Build.VERSION.SDK_INT;
                    String first;
                    String second;
                    if (sdkInt >= 22) {
                        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecryptor.decrypt2(new byte[]{}, 151));
                        SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(StringDecryptor.decrypt2(new byte[]{}, 70));
                        Class<?> subscriptionClass = Class.forName(StringDecryptor.decrypt2(new byte[]{}, 10));
                        if (sdkInt < 29) {
                            first = getSlotIdsLegacy(telephonyClass, subscriptionClass, telephonyManager, subscriptionManager)[0];
                            second = getSlotIdsLegacy(telephonyClass, subscriptionClass, telephonyManager, subscriptionManager)[1];
                        } else {
                            first = getSlotIdsModern(telephonyClass, subscriptionClass, telephonyManager, subscriptionManager)[0];
                            second = getSlotIdsModern(telephonyClass, subscriptionClass, telephonyManager, subscriptionManager)[1];
                        }
                    } else {
                        first = ((TelephonyManager) telephonyClass.getMethod(XorDecoder.decrypt2(new byte[]{}, 58), Integer.TYPE).invoke(null, 0)).getSubscriberId();
                        second = ((TelephonyManager) telephonyClass.getMethod(XorDecoder.decrypt2(new byte[]{}, 101), Integer.TYPE).invoke(null, 1)).getSubscriberId();
                    }
                    list.add(!isValidSubscriberId(first) ? "" : first);
                    list.add(!isValidSubscriberId(second) ? "" : second);
                    return list;
                }
                String subscriberId = ((TelephonyManager) context.getSystemService(XorDecoder.decrypt2(new byte[]{}, 90))).getSubscriberId();
                if (isValidSubscriberId(subscriberId)) {
                    list.add(subscriberId);
                }
                return list;
            } catch (SecurityException e) {
                Logger.debug(StringDecryptor.decrypt2(new byte[]{}, 174), StringDecryptor.decrypt2(new byte[]{}, 47));
                return null;
            } catch (Throwable th) {
                Logger.warn(StringDecryptor.decrypt2(new byte[]{}, 250), XorDecoder.decrypt2(new byte[]{}, 17) + th.getMessage());
                return null;
            }
        }
        return null;
    }

    public static String getSerialNumber(Context context) {
        int sdkInt = Build.VERSION.SDK_INT;
        String serial = null;
        if (sdkInt >= 26) {
            if (PermissionUtil.canReadSubscriberIds(context)) {
                try {
                    Method method = Class.forName(XorDecoder.decrypt2(new byte[]{}, 89)).getMethod(XorDecoder.decrypt2(new byte[]{}, 201));
                    if (method != null) {
                        serial = (String) method.invoke(null);
                    }
                } catch (Throwable th) {
                    Logger.debug(StringDecryptor.decrypt2(new byte[]{}, 171), XorDecoder.decrypt2(new byte[]{}, 136) + th.getMessage());
                }
            }
        } else {
            serial = Build.SERIAL;
        }
        if (!TextUtils.isEmpty(serial) && !StringDecryptor.decrypt2(new byte[]{}, 189).equals(serial)) {
            serialNumber = serial;
            return serial;
        }
        return "";
    }

    public static String getSubscriberIdDigests(Context context) {
        try {
            List<String> list = getSubscriberIds(context);
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    list.set(i, DigestUtils.shortDigest(list.get(i)));
                }
                return list.toString();
            }
        } catch (Throwable th) {
            Logger.warnException(Logger.makeTag(StringDecryptor.decrypt2(new byte[]{}, 196)), StringDecryptor.decrypt2(new byte[]{}, 78), th);
        }
        return "";
    }

    public static String getDeviceType(Context context) {
        if (!TextUtils.isEmpty(cachedDeviceType)) {
            return cachedDeviceType;
        }
        if (isMiuiDevice()) {
            cachedDeviceType = StringDecryptor.decrypt2(new byte[]{}, 34);
            return cachedDeviceType;
        }
        if (isPadDevice(context)) {
            cachedDeviceType = XorDecoder.decrypt2(new byte[]{}, 252);
            return cachedDeviceType;
        }
        return XorDecoder.decrypt2(new byte[]{}, 17);
    }

    public static boolean isSignatureMatched(Context context) {
        if (signatureMatchCache == null) {
            signatureMatchCache = SignatureChecker.matchesExpectedSignature(context);
        }
        return signatureMatchCache;
    }

    public static String getOaid(Context context) {
        return OaidManager.getInstance().getOaid(context);
    }

    public static String getScreenResolution(Context context) {
        Display defaultDisplay = ((WindowManager) context.getSystemService(XorDecoder.decrypt2(new byte[]{}, 28))).getDefaultDisplay();
        Point point = new Point();
        if (Build.VERSION.SDK_INT >= 17) {
            defaultDisplay.getRealSize(point);
        } else {
            defaultDisplay.getSize(point);
        }
        return String.format(XorDecoder.decrypt2(new byte[]{}, 50), Integer.valueOf(point.y), Integer.valueOf(point.x));
    }

    public static String getImei1(Context context) {
        if (!TextUtils.isEmpty(imei1)) {
            return imei1;
        }
        loadImeis(context);
        if (!TextUtils.isEmpty(imei1)) {
            return imei1;
        }
        return "";
    }

    private static String readSystemProperty(String str) {
        try {
            Method method = propertyGetMethod;
            if (method != null) {
                return String.valueOf(method.invoke(null, str));
            }
        } catch (Exception e) {
            Logger.debug(XorDecoder.decrypt2(new byte[]{}, 113), StringDecryptor.decrypt2(new byte[]{}, 183) + e.getMessage());
        }
        return null;
    }

    private static boolean isValidImei(String str) {
        return str != null && str.length() == 15 && !str.matches(XorDecoder.decrypt2(new byte[]{}, 31));
    }

    private static boolean isValidMeid(String str) {
        return str != null && str.length() == 14 && !str.matches(StringDecryptor.decrypt2(new byte[]{}, 214));
    }

    private static boolean isValidSubscriberId(String str) {
        return str != null && str.length() >= 6 && str.length() <= 15 && !str.matches(XorDecoder.decrypt2(new byte[]{}, 147));
    }

    public static String getDeviceModelProp() {
        try {
            String d2 = readSystemProperty(StringDecryptor.decrypt2(new byte[]{}, 233));
            if (TextUtils.isEmpty(d2)) {
                d2 = getModel();
            }
            return d2;
        } catch (Exception e) {
            Logger.warnException(StringDecryptor.decrypt2(new byte[]{}, 207), XorDecoder.decrypt2(new byte[]{}, 87), e);
            return "";
        }
    }

    public static String getDeviceCode() {
        try {
            String a2 = PropertyUtil.get(StringDecryptor.decrypt2(new byte[]{}, 34), "");
            if (TextUtils.isEmpty(a2)) {
                a2 = Build.DEVICE;
            }
            return a2;
        } catch (Exception e) {
            Logger.warnException(StringDecryptor.decrypt2(new byte[]{}, 180), StringDecryptor.decrypt2(new byte[]{}, 176), e);
            return "";
        }
    }

    public static String getMiuiVersionProp() {
        return PropertyUtil.get(StringDecryptor.decrypt2(new byte[]{}, 200), "");
    }

    public static String getSystemVersionProp() {
        try {
            return PropertyUtil.get(StringDecryptor.decrypt2(new byte[]{}, 35), "");
        } catch (Exception e) {
            Logger.warnException(Logger.makeTag(StringDecryptor.decrypt2(new byte[]{}, 117)), XorDecoder.decrypt2(new byte[]{}, 3), e);
            return "";
        }
    }

    public static long getTotalStorageGb() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSizeLong;
        long blockCountLong;
        if (Build.VERSION.SDK_INT >= 18) {
            blockSizeLong = statFs.getBlockSizeLong();
            blockCountLong = statFs.getBlockCountLong();
        } else {
            blockSizeLong = statFs.getBlockSize();
            blockCountLong = statFs.getBlockCount();
        }
        return (blockSizeLong * blockCountLong) / 1073741824;
    }

    public static String getTotalStorageString() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSizeLong, blockCountLong;
        if (Build.VERSION.SDK_INT >= 18) {
            blockSizeLong = statFs.getBlockSizeLong();
            blockCountLong = statFs.getBlockCountLong();
        } else {
            blockSizeLong = statFs.getBlockSize();
            blockCountLong = statFs.getBlockCount();
        }
        long roundUpGb = roundUpGb(blockSizeLong * blockCountLong);
        return String.format(XorDecoder.decrypt2(new byte[]{}, 252), Long.valueOf(roundUpGb));
    }

    public static long getAvailableStorage() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSizeLong, availableBlocksLong;
        if (Build.VERSION.SDK_INT >= 18) {
            blockSizeLong = statFs.getBlockSizeLong();
            availableBlocksLong = statFs.getAvailableBlocksLong();
        } else {
            blockSizeLong = statFs.getBlockSize();
            availableBlocksLong = statFs.getAvailableBlocks();
        }
        return toGb(blockSizeLong * availableBlocksLong);
    }

    private static List<String> getImeiListFromService() {
        if (imeiListMethod == null || isLegacyDevice()) {
            return null;
        }
        try {
            List<String> list = (List<String>) imeiListMethod.invoke(serviceInstance);
            if (list == null || list.size() <= 0 || hasInvalidImei(list)) {
                return null;
            }
            return list;
        } catch (Exception e) {
            Logger.debug(StringDecryptor.decrypt2(new byte[]{}, 87), XorDecoder.decrypt2(new byte[]{}, 151) + e.getMessage());
            return null;
        }
    }

    private static boolean isEmulatorDevice() {
        if (XorDecoder.decrypt2(new byte[]{}, 226).equals(readSystemProperty(XorDecoder.decrypt2(new byte[]{}, 117)))) {
            return true;
        }
        String str = Build.DEVICE;
        return XorDecoder.decrypt2(new byte[]{}, 38).equals(str) || StringDecryptor.decrypt2(new byte[]{}, 253).equals(str) || XorDecoder.decrypt2(new byte[]{}, 251).equals(str) || XorDecoder.decrypt2(new byte[]{}, 41).equals(str) || XorDecoder.decrypt2(new byte[]{}, 107).equals(str) || XorDecoder.decrypt2(new byte[]{}, 136).equals(str) || StringDecryptor.decrypt2(new byte[]{}, 236).equals(str);
    }

    public static void clearGaidCache() {
        cachedGaid = null;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getMarketName() {
        return readSystemProperty(XorDecoder.decrypt2(new byte[]{}, 87));
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    private static boolean isMiuiDevice() {
        try {
            Class<?> cls = Class.forName(XorDecoder.decrypt2(new byte[]{}, 143));
            if (cls != null) {
                return ((Boolean) cls.getField(StringDecryptor.decrypt2(new byte[]{}, 241)).get(null)).booleanValue();
            }
        } catch (Throwable th) {
            Logger.warn(XorDecoder.decrypt2(new byte[]{}, 108), StringDecryptor.decrypt2(new byte[]{}, 222) + th.getMessage());
        }
        try {
            Class<?> cls2 = Class.forName(StringDecryptor.decrypt2(new byte[]{}, 238));
            if (cls2 != null) {
                return ((Boolean) cls2.getMethod(StringDecryptor.decrypt2(new byte[]{}, 136), String.class, Boolean.TYPE).invoke(null, XorDecoder.decrypt2(new byte[]{}, 172), Boolean.FALSE)).booleanValue();
            }
        } catch (Throwable th) {
            Logger.warn(StringDecryptor.decrypt2(new byte[]{}, 52), XorDecoder.decrypt2(new byte[]{}, 70) + th.getMessage());
        }
        return false;
    }

    private static boolean hasInvalidImei(List<String> list) {
        for (String str : list) {
            if (!isValidImei(str)) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasInvalidMeid(List<String> list) {
        for (String str : list) {
            if (!isValidMeid(str)) {
                return true;
            }
        }
        return false;
    }

    private static String[] getSlotIdsLegacy(Class<?> cls, Class<?> cls2, TelephonyManager telephonyManager, SubscriptionManager subscriptionManager) {
        String[] strArr = new String[2];
        try {
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt == 21) {
                long[] subIds = (long[]) cls2.getMethod(XorDecoder.decrypt2(new byte[]{}, 0), Integer.TYPE).invoke(subscriptionManager, 0);
                strArr[0] = (String) cls.getMethod(XorDecoder.decrypt2(new byte[]{}, 255), Long.TYPE).invoke(telephonyManager, subIds[0]);
            } else {
                int[] subIds = (int[]) cls2.getMethod(StringDecryptor.decrypt2(new byte[]{}, 254), Integer.TYPE).invoke(subscriptionManager, 0);
                strArr[0] = (String) cls.getMethod(StringDecryptor.decrypt2(new byte[]{}, 138), Integer.TYPE).invoke(telephonyManager, subIds[0]);
            }
            if (!isValidSubscriberId(strArr[0]) && slotIdMethod != null && serviceInstance != null) {
                strArr[0] = (String) slotIdMethod.invoke(serviceInstance, 0);
                strArr[1] = (String) slotIdMethod.invoke(serviceInstance, 1);
                return strArr;
            }
            if (sdkInt == 21) {
                long[] subIds = (long[]) cls2.getMethod(StringDecryptor.decrypt2(new byte[]{}, 97), Integer.TYPE).invoke(subscriptionManager, 1);
                strArr[1] = (String) cls.getMethod(StringDecryptor.decrypt2(new byte[]{}, 80), Long.TYPE).invoke(telephonyManager, subIds[0]);
            } else {
                int[] subIds = (int[]) cls2.getMethod(StringDecryptor.decrypt2(new byte[]{}, 213), Integer.TYPE).invoke(subscriptionManager, 1);
                strArr[1] = (String) cls.getMethod(XorDecoder.decrypt2(new byte[]{}, 166), Integer.TYPE).invoke(telephonyManager, subIds[0]);
            }
        } catch (Exception e) {
            Logger.debug(StringDecryptor.decrypt2(new byte[]{}, 147), XorDecoder.decrypt2(new byte[]{}, 155) + e);
        }
        return strArr;
    }

    private static String[] getSlotIdsModern(Class<?> cls, Class<?> cls2, TelephonyManager telephonyManager, SubscriptionManager subscriptionManager) {
        String[] strArr = new String[2];
        try {
            int[] iArr = (int[]) cls2.getMethod(StringDecryptor.decrypt2(new byte[]{}, 137), Integer.TYPE).invoke(subscriptionManager, 0);
            if (iArr != null) {
                strArr[0] = (String) cls.getMethod(XorDecoder.decrypt2(new byte[]{}, 123), Integer.TYPE).invoke(telephonyManager, iArr[0]);
            }
        } catch (Exception e) {
            Logger.warn(StringDecryptor.decrypt2(new byte[]{}, 213), XorDecoder.decrypt2(new byte[]{}, 137) + e);
        }
        try {
            int[] iArr2 = (int[]) cls2.getMethod(StringDecryptor.decrypt2(new byte[]{}, 150), Integer.TYPE).invoke(subscriptionManager, 1);
            if (iArr2 != null) {
                strArr[1] = (String) cls.getMethod(StringDecryptor.decrypt2(new byte[]{}, 151), Integer.TYPE).invoke(telephonyManager, iArr2[0]);
            }
        } catch (Exception e2) {
            Logger.warn(StringDecryptor.decrypt2(new byte[]{}, 210), StringDecryptor.decrypt2(new byte[]{}, 13) + e2);
        }
        return strArr;
    }

    private static boolean isLegacyDevice() {
        if (Build.VERSION.SDK_INT >= 21) {
            return false;
        }
        String str = Build.DEVICE;
        String d2 = readSystemProperty(XorDecoder.decrypt2(new byte[]{}, 181));
        return StringDecryptor.decrypt2(new byte[]{}, 27).equals(str) || XorDecoder.decrypt2(new byte[]{}, 182).equals(str) || XorDecoder.decrypt2(new byte[]{}, 152).equals(str) && StringDecryptor.decrypt2(new byte[]{}, 36).equals(readSystemProperty(XorDecoder.decrypt2(new byte[]{}, 149))) || XorDecoder.decrypt2(new byte[]{}, 228).equals(d2) || StringDecryptor.decrypt2(new byte[]{}, 135).equals(d2) || StringDecryptor.decrypt2(new byte[]{}, 61).equals(d2) || XorDecoder.decrypt2(new byte[]{}, 155).equals(d2) || StringDecryptor.decrypt2(new byte[]{}, 240).equals(Build.MODEL);
    }

    public static String getMiuiVersionName() {
        return readSystemProperty(StringDecryptor.decrypt2(new byte[]{}, 127));
    }

    private static long roundUpGb(long j) {
        long pow = j >= 8000000000L ? (long) Math.pow(2.0d, Math.ceil(Math.log(j / 1000000000) / Math.log(2.0d))) : (j / 1000000000) + 1;
        long j2 = pow * 1000000000;
        if (j2 < j) {
            j2 = roundUpStep(j);
        }
        return j2 / 1000000000;
    }

    public static long toGb(long j) {
        float f = (float) j;
        if (f > 900.0f) {
            f /= 1000.0f;
        }
        if (f > 900.0f) {
            f /= 1000.0f;
        }
        if (f > 900.0f) {
            f /= 1000.0f;
        }
        return (long) f;
    }

    private static long roundUpStep(long j) {
        long j2 = 1;
        long j3 = 1;
        while (true) {
            long j4 = j2 * j3;
            if (j4 >= j) {
                return j4;
            }
            j2 <<= 1;
            if (j2 > 512) {
                j3 *= 1000;
                j2 = 1;
            }
        }
    }
}
