/*
 * Collects device identifiers and hardware facts for reporting: IMEI and MEID lists with their
 * digests, serial number, subscriber ids, an advertising id and limit flag from a bound remote
 * service, a supplier id, ROM version, device type, screen size and storage sizes. Most getters
 * are lazy caches in static fields: return a non-empty cached value, otherwise compute, store only
 * non-empty results and return "" on failure, so empty lookups are retried on later calls. The
 * static initializer resolves reflective handles once: a property getter, a service instance with
 * its id methods, and a per-slot telephony method. A null handle makes the dependent path fall
 * back or give up. The IMEI path runs loadImeis (service list, then per-slot or device-id lookup),
 * sorts the result and fills imei1 and imei2; the IMEI hash getters read through those fields.
 */
package com.xiaomi.onetrack.util;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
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
    /**
     * Lazy caches. Null or empty means not computed yet, so a lookup that produced nothing is
     * simply retried on the next call.
     */
    private static String cachedDeviceType = null;
    private static String cachedGaid = null;
    private static String cachedRomVersion = null;
    private static String cachedSupplierId = null;
    private static final String defaultValue;
    private static final String emptyPlaceholder = null;
    private static final String emptyPlaceholderTwo = null;
    /**
     * Exact length isValidImei demands; isValidSubscriberId uses the same 15 as a literal upper
     * bound.
     */
    public static final int imeiLength = 15;

    private static final int imeiLengthMax = 15;
    /**
     * Lowest and second-lowest ids after the sort in loadImeis; imei2 stays null when fewer than
     * two ids were found.
     */
    private static volatile String imei1 = null;
    /**
     * Per-IMEI digest caches, one per DigestUtils helper, each filled independently on first
     * successful request.
     */
    private static String imei1Hash1 = null;
    private static String imei1Hash2 = null;
    private static String hashedImei1Third = null;
    private static String imei2Hash1 = null;
    private static String imei2Hash2 = null;
    private static String hashedImei2Third = null;
    /**
     * Digests of the single id held in imei, which comes from loadImeiList rather than from
     * loadImeis.
     */
    private static String imeiHash1 = null;
    private static String imeiHash2 = null;
    private static volatile String imei2 = null;
    /**
     * Set by the first permitted run of loadImeis even when it found nothing; from then on
     * loadImeis rebuilds its answer from imei1 and imei2 without querying again.
     */
    private static volatile boolean imeiLoaded = false;
    /**
     * Head of the sorted service list or the single telephony fallback id; both must pass the
     * 14-character check.
     */
    private static String imei = null;
    private static final int meidLength = 14;
    public static final int minSubscriberIdLength = 6;
    /**
     * Boxed so that null means not yet checked while a stored false still counts as an answer.
     */
    private static Boolean signatureMatchCache = null;

    private static String serialNumber = null;
    private static String serialHash1 = null;
    private static String serialHash2 = null;
    /**
     * Service object and its methods resolved in the static initializer; the methods are invoked
     * on this instance and any of them stays null if resolution failed.
     */
    private static Object serviceInstance = null;
    /**
     * One-String-argument static getter used by readSystemProperty.
     */
    private static Method propertyGetMethod = null;
    private static Method imeiListMethod = null;
    private static Method deviceIdsMethod = null;
    /**
     * Per-slot lookup taking an int slot index; only resolved on API 21 and later.
     */
    private static Method imeiSlotMethod = null;
    private static Method slotIdMethod = null;

    /**
     * Each public call binds to the remote service, blocks until its binder arrives, runs one
     * binder transaction and unbinds in finally, so no connection outlives the call.
     */
    public static class GAIDClient {
        private static final String serviceAction = null;

        private GAIDClient() {
        }

        /**
         * Returns "" when the package is absent, binding is refused or any step throws. It blocks
         * for up to 30 s, and connection callbacks are delivered on the main thread, so calling it
         * there can only end in the timeout.
         */
        public static String fetchAdvertisingId(Context context) {
            if (!isAdvertisingServiceAvailable(context)) {
                Logger.debug(StringDecryptor.decrypt2(new byte[]{}, 49), XorDecoder.decrypt2(new byte[]{}, 200));
                return "";
            }
            AdvertisingConnection serviceConnection = new AdvertisingConnection();
            try {
                Intent serviceIntent = new Intent(XorDecoder.decrypt2(new byte[]{}, 23));
                serviceIntent.setPackage(StringDecryptor.decrypt2(new byte[]{}, 16));
                if (!context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE)) {
                    return "";
                }
                // A timeout inside waitForBinder surfaces as InterruptedException, which the catch
                // below turns into "".
                return new AdvertisingIdProxy(serviceConnection.waitForBinder()).getAdvertisingId();
            } catch (Exception exception) {
                Logger.debugException(XorDecoder.decrypt2(new byte[]{}, 104), XorDecoder.decrypt2(new byte[]{}, 22), exception);
                return "";
            } finally {
                context.unbindService(serviceConnection);
            }
        }

        /**
         * Every failure reports false, so getGaid goes on to fetch the id whenever the flag cannot
         * be read.
         */
        public static boolean isLimitAdTrackingEnabled(Context context) {
            if (!isAdvertisingServiceAvailable(context)) {
                Logger.debug(StringDecryptor.decrypt2(new byte[]{}, 108), XorDecoder.decrypt2(new byte[]{}, 58));
                return false;
            }
            AdvertisingConnection serviceConnection = new AdvertisingConnection();
            try {
                Intent intent = new Intent(XorDecoder.decrypt2(new byte[]{}, 196));
                intent.setPackage(XorDecoder.decrypt2(new byte[]{}, 195));
                if (!context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
                    return false;
                }
                // The true argument is written into the request parcel as the int 1 before
                // transaction 2.
                return new AdvertisingIdProxy(serviceConnection.waitForBinder()).isLimitAdTracking(true);
            } catch (Exception exception) {
                Logger.debugException(StringDecryptor.decrypt2(new byte[]{}, 117), StringDecryptor.decrypt2(new byte[]{}, 158), exception);
                return false;
            } finally {
                context.unbindService(serviceConnection);
            }
        }

        /**
         * Existence check only: getPackageInfo throws NameNotFoundException when the package is
         * not installed, and the returned info is ignored.
         */
        private static boolean isAdvertisingServiceAvailable(Context context) {
            try {
                context.getPackageManager().getPackageInfo(StringDecryptor.decrypt2(new byte[]{}, 52), 16384);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        /**
         * Hand-written binder client. The interface tokens and the transaction codes 1 and 2 must
         * match what the remote service expects, or the call fails remotely and readException
         * rethrows it here.
         */
        public static final class AdvertisingIdProxy implements IInterface {
            private IBinder remote;

            public AdvertisingIdProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            /**
             * A null binder gives "" without any transaction.
             */
            public String getAdvertisingId() throws RemoteException {
                if (this.remote == null) {
                    return "";
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(XorDecoder.decrypt2(new byte[]{}, 116));
                    this.remote.transact(1, data, reply, 0);
                    // Rethrows an exception reported by the remote side as a local one before the
                    // reply string is read.
                    reply.readException();
                    return reply.readString();
                } finally {
                    // Parcels come from a shared pool and go back here even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * Sends the flag as an int (1 or 0) and treats any non-zero int in the reply as
             * limited.
             */
            public boolean isLimitAdTracking(boolean flag) throws RemoteException {
                boolean limited = false;
                if (this.remote == null) {
                    return false;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(XorDecoder.decrypt2(new byte[]{}, 238));
                    data.writeInt(flag ? 1 : 0);
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        limited = true;
                    }
                    return limited;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * One-shot handoff of the binder from the connection callback to the thread waiting in
         * waitForBinder, coordinated through this object's monitor.
         */
        public static final class AdvertisingConnection implements ServiceConnection {
            private static final int timeoutMillis = 30000;
            private IBinder binder;
            private boolean disconnected = false;

            private AdvertisingConnection() {
            }

            /**
             * Fast path when the binder has already arrived. When disconnected is already set it
             * skips waiting and returns the current binder, possibly null, which the proxy then
             * answers with "" or false.
             */
            public IBinder waitForBinder() throws InterruptedException {
                IBinder current = this.binder;
                if (current != null) {
                    return current;
                }
                if (current == null && !this.disconnected) {
                    synchronized (this) {
                        if (this.binder == null) {
                            // A single wait of up to 30000 ms with no loop, so any wakeup that
                            // finds no binder ends in the exception below.
                            wait(timeoutMillis);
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
                // Assigning under the monitor before notifyAll wakes a caller blocked in
                // waitForBinder and makes the binder visible to it.
                synchronized (this) {
                    this.binder = iBinder;
                    notifyAll();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                // Written without the monitor; later waitForBinder calls skip waiting and return
                // null.
                this.disconnected = true;
                this.binder = null;
            }
        }
    }

    /**
     * Compares one package's first signing certificate with a fixed expected signature, and reads
     * the ROM version from a global setting, a system property or a file.
     */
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

        /**
         * The one-element array caches the lookup even when it produced null, so a missing package
         * is queried once per process and then reports false.
         */
        public static boolean matchesExpectedSignature(Context context) {
            if (cachedSignatures == null) {
                cachedSignatures = new Signature[]{getPackageSignature(context)};
            }
            Signature[] signatureArr = cachedSignatures;
            return signatureArr[0] != null && signatureArr[0].equals(expectedSignature);
        }

        /**
         * Tries a global setting first on API 17+. If that is empty or throws, it picks a source
         * by Build.PRODUCT and the mode name: a system property for one product, otherwise the
         * first line of one of three files. The result is trimmed, and "" is returned for empty
         * output or any exception.
         */
        public static String readRomVersion(Context context) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                try {
                    String romVersion = Settings.Global.getString(context.getContentResolver(), StringDecryptor.decrypt2(new byte[]{}, 224));
                    if (!TextUtils.isEmpty(romVersion)) {
                        return romVersion;
                    }
                } catch (Exception e) {
                }
            }
            try {
                String product = Build.PRODUCT;
                String property = DeviceUtil.getProperty(XorDecoder.decrypt2(new byte[]{}, 40));
                String modeName = resolveModeName();
                // && binds tighter than ||, so this reads as (mode name matches and product is
                // neither of two names) or product equals either of two other names.
                boolean useSecondFile = TextUtils.equals(StringDecryptor.decrypt2(new byte[]{}, 118), modeName)
                        && !XorDecoder.decrypt2(new byte[]{}, 14).equals(product)
                        && !StringDecryptor.decrypt2(new byte[]{}, 254).equals(product)
                        || StringDecryptor.decrypt2(new byte[]{}, 219).equals(product)
                        || XorDecoder.decrypt2(new byte[]{}, 133).equals(product);
                String romVersion;
                // The branches are tested in order, so a product matching an earlier condition
                // never reaches the useSecondFile file.
                if (TextUtils.equals(XorDecoder.decrypt2(new byte[]{}, 52), product)) {
                    romVersion = DeviceUtil.getProperty(XorDecoder.decrypt2(new byte[]{45, 72, 58, 73, 32, 83, 39, 9, 122, 31, 109, 27, 114, 17,
                            116, 90, 56, 92, 46, 65, 40, 76, 98, 0, 100, 5, 97, 5, 119}, 93));
                } else if ((TextUtils.equals(StringDecryptor.decrypt2(new byte[]{}, 201), product) && TextUtils.equals(StringDecryptor.decrypt2(new byte[]{}, 47), property)) || TextUtils.equals(StringDecryptor.decrypt2(new byte[]{}, 54), product)) {
                    romVersion = readFirstLine(XorDecoder.decrypt2(new byte[]{}, 140));
                } else if (useSecondFile) {
                    romVersion = readFirstLine(StringDecryptor.decrypt2(new byte[]{}, 229));
                } else {
                    romVersion = readFirstLine(StringDecryptor.decrypt2(new byte[]{}, 53));
                }
                if (!TextUtils.isEmpty(romVersion)) {
                    return romVersion.trim();
                }
                return "";
            } catch (Exception exception) {
                Logger.debugException(StringDecryptor.decrypt2(new byte[]{}, 45), StringDecryptor.decrypt2(new byte[]{}, 255), exception);
                return "";
            }
        }

        /**
         * Any exception, including a package that is not installed, becomes null, which makes the
         * signature check false.
         */
        private static Signature getPackageSignature(Context context) {
            try {
                return firstSignature(context.getPackageManager().getPackageInfo(XorDecoder.decrypt2(new byte[]{}, 98), PackageManager.GET_SIGNATURES));
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * Null info, a null signatures array or an empty one all give null; otherwise the first
         * entry is taken.
         */
        private static Signature firstSignature(PackageInfo packageInfo) {
            if (packageInfo != null) {
                Signature[] signatureArr = packageInfo.signatures;
                if (signatureArr != null && signatureArr.length > 0) {
                    return signatureArr[0];
                }
            }
            return null;
        }

        /**
         * Reads only the first line through a 512-character buffer. A missing or unreadable file
         * gives "" after a warning, and an empty file gives "" because readLine returns null.
         */
        private static String readFirstLine(String path) {
            String line = "";
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(path)), 512);
                String firstLine = reader.readLine();
                if (firstLine != null) {
                    line = "" + firstLine;
                }
            } catch (Exception e) {
                Logger.warnException(StringDecryptor.decrypt2(new byte[]{}, 39), XorDecoder.decrypt2(new byte[]{}, 15), e);
            } finally {
                // Runs even when opening failed and reader is still null.
                IoUtils.closeQuietly(reader);
            }
            return line;
        }

        /**
         * Reflectively gets a singleton from a static no-arg method and reads an int mode from it,
         * then compares the mode with four static constants in order; the first equal one picks
         * the name. No match or any Throwable leaves "".
         */
        private static String resolveModeName() {
            String modeName = "";
            try {
                Class<?> managerClass = Class.forName(XorDecoder.decrypt2(new byte[]{}, 12));
                // invoke ignores its receiver for a static method, so passing the class object has
                // the same effect as passing null.
                Object instance = managerClass.getMethod(StringDecryptor.decrypt2(new byte[]{}, 83)).invoke(managerClass);
                // Going through String.valueOf accepts any numeric return type; a non-numeric
                // value makes parseInt throw, which the catch turns into "".
                int mode = Integer.parseInt(String.valueOf(managerClass.getMethod(StringDecryptor.decrypt2(new byte[]{}, 188)).invoke(instance)));
                Class<?> modeClass = Class.forName(XorDecoder.decrypt2(new byte[]{}, 173));
                // When getStaticFieldValue returns null, String.valueOf gives "null", parseInt
                // throws, and the remaining comparisons are skipped.
                if (mode == Integer.parseInt(String.valueOf((Object) getStaticFieldValue(modeClass, StringDecryptor.decrypt2(new byte[]{}, 100))))) {
                    modeName = StringDecryptor.decrypt2(new byte[]{}, 90);
                } else if (mode == Integer.parseInt(String.valueOf((Object) getStaticFieldValue(modeClass, StringDecryptor.decrypt2(new byte[]{}, 52))))) {
                    modeName = XorDecoder.decrypt2(new byte[]{}, 160);
                } else if (mode == Integer.parseInt(String.valueOf((Object) getStaticFieldValue(modeClass, StringDecryptor.decrypt2(new byte[]{}, 4))))) {
                    modeName = XorDecoder.decrypt2(new byte[]{}, 189);
                } else if (mode == Integer.parseInt(String.valueOf((Object) getStaticFieldValue(modeClass, XorDecoder.decrypt2(new byte[]{}, 83))))) {
                    modeName = XorDecoder.decrypt2(new byte[]{}, 41);
                }
            } catch (Throwable t) {
                Logger.debug(XorDecoder.decrypt2(new byte[]{}, 162), StringDecryptor.decrypt2(new byte[]{}, 138) + t.getMessage());
            }
            return modeName;
        }

        /**
         * Reads a static field, even a non-public one, with a null receiver. The unchecked cast
         * means a type mismatch only shows at the caller; lookup or access failures are logged and
         * give null.
         */
        private static <T> T getStaticFieldValue(Class<?> type, String name) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(null);
            } catch (Exception e) {
                Logger.warnException(XorDecoder.decrypt2(new byte[]{}, 213), XorDecoder.decrypt2(new byte[]{}, 241), e);
                return null;
            }
        }
    }

    static {
        // Each lookup has its own try, so one missing class or method leaves the other handles
        // resolved; failed ones stay null and callers check for that.
        try {
            propertyGetMethod = Class.forName(XorDecoder.decrypt2(new byte[]{}, 163)).getMethod(XorDecoder.decrypt2(new byte[]{}, 153), String.class);
        } catch (Throwable th) {
            Logger.warn(StringDecryptor.decrypt2(new byte[]{}, 170), StringDecryptor.decrypt2(new byte[]{}, 168) + th.getMessage());
        }
        try {
            Class<?> cls = Class.forName(StringDecryptor.decrypt2(new byte[]{}, 206));
            // A static accessor invoked with a null receiver returns the instance that the three
            // methods below are called on.
            serviceInstance = cls.getMethod(StringDecryptor.decrypt2(new byte[]{}, 239)).invoke(null);
            imeiListMethod = cls.getMethod(StringDecryptor.decrypt2(new byte[]{}, 47));
            deviceIdsMethod = cls.getMethod(StringDecryptor.decrypt2(new byte[]{}, 151));
            slotIdMethod = cls.getMethod(StringDecryptor.decrypt2(new byte[]{}, 168), Integer.TYPE);
        } catch (Throwable th2) {
            Logger.warn(XorDecoder.decrypt2(new byte[]{}, 35), StringDecryptor.decrypt2(new byte[]{}, 32) + th2.getMessage());
        }
        try {
            // The per-slot method is only looked for on API 21+, matching the API split in
            // loadImeis.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                imeiSlotMethod = Class.forName(XorDecoder.decrypt2(new byte[]{}, 194)).getMethod(StringDecryptor.decrypt2(new byte[]{}, 136), Integer.TYPE);
            }
        } catch (Throwable th3) {
            Logger.warn(StringDecryptor.decrypt2(new byte[]{}, 47), StringDecryptor.decrypt2(new byte[]{}, 141) + th3.getMessage());
        }
        defaultValue = StringDecryptor.decrypt2(new byte[]{}, 238);
    }

    /**
     * There is no tried-once flag here, so while imei stays empty every call runs loadImeiList
     * again.
     */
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

    /**
     * API 21+ path of loadImeis. It always reads slot 0 and reads slot 1 only when
     * isEmulatorDevice is true; invalid ids are dropped, so the list may be empty. Returns null
     * when the slot method is unresolved or the invocation throws.
     */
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

    /**
     * Pre-API-21 path of loadImeis. When isEmulatorDevice is false it reads one id through a
     * static no-arg factory; otherwise it reads two through factories taking indices 0 and 1. Any
     * Throwable, including a failed cast, gives null.
     */
    private static List<String> loadDeviceIds(Context context) {
        try {
            ArrayList<String> result = new ArrayList<>();
            Class<?> telephonyClass = Class.forName(StringDecryptor.decrypt2(new byte[]{}, 102));
            if (!isEmulatorDevice()) {
                String deviceId = ((TelephonyManager) telephonyClass.getMethod(StringDecryptor.decrypt2(new byte[]{}, 112)).invoke(null)).getDeviceId();
                if (isValidImei(deviceId)) {
                    result.add(deviceId);
                }
                return result;
            }
            String firstId = ((TelephonyManager) telephonyClass.getMethod(StringDecryptor.decrypt2(new byte[]{}, 190), Integer.TYPE).invoke(null, 0)).getDeviceId();
            String secondId = ((TelephonyManager) telephonyClass.getMethod(StringDecryptor.decrypt2(new byte[]{}, 185), Integer.TYPE).invoke(null, 1)).getDeviceId();
            if (isValidImei(firstId)) {
                result.add(firstId);
            }
            if (isValidImei(secondId)) {
                result.add(secondId);
            }
            return result;
        } catch (Throwable th) {
            Logger.debug(XorDecoder.decrypt2(new byte[]{}, 16), StringDecryptor.decrypt2(new byte[]{}, 33) + th.getMessage());
            return null;
        }
    }

    /**
     * Returns null without the device-id permission. The service's list is accepted only if it is
     * non-empty and every entry passes the 14-character isValidMeid check. Otherwise a telephony
     * method chosen by the API 26 cutoff must return one valid id. Either way the head is stored
     * in imei.
     */
    private static List<String> loadImeiList(Context context) {
        String meid;
        if (!PermissionUtil.canReadDeviceIds(context)) {
            return null;
        }
        if (deviceIdsMethod != null) {
            try {
                List<String> list = (List) deviceIdsMethod.invoke(serviceInstance);
                // One bad entry rejects the whole list; for example, a single 15-character id
                // among 14-character ones sends the code to the telephony fallback.
                if (list != null && list.size() > 0 && !hasInvalidMeid(list)) {
                    // Sorting is in place on the list the service returned; an unmodifiable list
                    // throws here and the catch falls through to the telephony lookup.
                    Collections.sort(list);
                    imei = list.get(0);
                    return list;
                }
            } catch (Exception exception) {
                Logger.debug(XorDecoder.decrypt2(new byte[]{}, 77), XorDecoder.decrypt2(new byte[]{}, 172) + exception.getMessage());
            }
        }
        try {
            Class<?> telephonyClass = Class.forName(XorDecoder.decrypt2(new byte[]{}, 155));
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecryptor.decrypt2(new byte[]{}, 129));
            if (telephonyClass != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Method method = telephonyClass.getMethod(XorDecoder.decrypt2(new byte[]{}, 159));
                    meid = method != null ? (String) method.invoke(telephonyManager) : null;
                } else {
                    Method method = telephonyClass.getMethod(StringDecryptor.decrypt2(new byte[]{}, 252));
                    meid = method != null ? (String) method.invoke(telephonyManager) : null;
                }
            } else {
                meid = null;
            }
            // Only a single 14-character id passes; anything else returns null and leaves imei
            // unchanged.
            if (!isValidMeid(meid)) {
                return null;
            }
            ArrayList<String> meids = new ArrayList<>();
            meids.add(meid);
            imei = meid;
            return meids;
        } catch (Throwable th) {
            Logger.debug(StringDecryptor.decrypt2(new byte[]{}, 253), XorDecoder.decrypt2(new byte[]{}, 241) + th.getMessage());
            return null;
        }
    }

    public static boolean isTablet(Context context) {
        // True for the large and xlarge size buckets, because those values are at least
        // SCREENLAYOUT_SIZE_LARGE after masking.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    private static boolean isPadDevice(Context context) {
        // True when the signature check matches or the UI mode type is television; the signature
        // check runs first.
        return SignatureChecker.matchesExpectedSignature(context) || (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    public static String getProperty(String str) {
        return readSystemProperty(str);
    }

    /**
     * Digests the IMEI with digestHex and caches only a non-empty result; "" when no IMEI is
     * available, which leaves the next call free to retry.
     */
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

    /**
     * Same pattern as the other two variants, but uses digestHexOfSecond and its own cache field.
     */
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

    /**
     * Empty unless loadImeis found at least two ids; imei2 holds the second-lowest after sorting.
     */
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

    /**
     * Unlike getImei1Hash1, this reads through loadImei, whose id comes from the MEID-length
     * checks of loadImeiList.
     */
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

    /**
     * Caches only a non-empty ROM version, so an empty result is recomputed on the next call.
     */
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

    /**
     * getSerialNumber also writes serialNumber when it succeeds, so this cache is filled on either
     * route.
     */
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

    /**
     * First asks the content resolver for the MIME type of a fixed URI and uses that string as the
     * id; if it is empty, a reflective static method taking the ContentResolver is tried. Any
     * Throwable gives "".
     */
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
            // Guards against non-String or empty returns from the reflective call.
            if (supplier instanceof String && !TextUtils.isEmpty((String) supplier)) {
                cachedSupplierId = (String) supplier;
                return cachedSupplierId;
            }
        } catch (Throwable th) {
            Logger.debug(StringDecryptor.decrypt2(new byte[]{}, 7), StringDecryptor.decrypt2(new byte[]{}, 141) + th.getMessage());
        }
        return "";
    }

    /**
     * The limit flag is checked first, so a device with limited tracking gets "" and nothing is
     * cached, and each later call binds again. Otherwise two separate bindings run, one for the
     * flag and one for the id; only a non-empty id is cached until clearGaidCache.
     */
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

    /**
     * Entries from loadImeis have already passed isValidImei, so each gets a digestHex value at
     * the same index. A null list, for example without permission, gives an empty list.
     */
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

    /**
     * Returns null without permission, and in that case imeiLoaded stays false so a later call can
     * try again once permission is granted.
     */
    public static List<String> loadImeis(Context context) {
        List<String> list = null;
        if (PermissionUtil.canReadDeviceIds(context)) {
            // Only one attempt per process; later calls answer the IMEIs it found
            if (imeiLoaded) {
                // The cached answer has null for no ids, one element when imei2 is missing, and
                // two otherwise; both of these lists are fixed-size.
                return imei1 == null ? null : imei2 == null ? Collections.singletonList(imei1) : Arrays.asList(imei1, imei2);
            }
            // The service list comes first and counts only if it is non-empty, every entry is a
            // valid 15-character IMEI and isLegacyDevice is false.
            list = getImeiListFromService();
            if (list == null || list.isEmpty()) {
                // API 21 decides between the per-slot method and the device-id factories.
                list = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? loadImeiSlots(context) : loadDeviceIds(context);
            }
            imeiLoaded = true;
        }
        if (list != null && !list.isEmpty()) {
            // Sorting in place on string order decides which id becomes imei1; for example,
            // ["862", "861"] (shortened) gives imei1 "861" and imei2 "862".
            Collections.sort(list);
            imei1 = list.get(0);
            if (list.size() >= 2) {
                imei2 = list.get(1);
            }
        }
        return list;
    }

    /**
     * Also refreshes imei as a side effect of loadImeiList. The list is ordered by
     * DeviceIdComparator, each entry is replaced in place by its shortDigest, and the result is
     * the list's toString form such as "[a, b]". A null list or any Throwable gives "".
     */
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

    /**
     * Returns null without permission or on any failure. The two-slot path always returns exactly
     * two entries, using "" for an invalid or missing id so the positions still match slots; the
     * single path returns zero or one entry.
     */
    public static List<String> getSubscriberIds(Context context) {
        if (PermissionUtil.canReadSubscriberIds(context)) {
            List<String> list = new ArrayList<>();
            try {
                if (isEmulatorDevice()) {
                    Class<?> telephonyClass = Class.forName(StringDecryptor.decrypt2(new byte[]{}, 98));
                    int sdkInt = Build.VERSION.SDK_INT;
                    String first;
                    String second;
                    if (sdkInt >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecryptor.decrypt2(new byte[]{}, 151));
                        SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(StringDecryptor.decrypt2(new byte[]{}, 70));
                        Class<?> subscriptionClass = Class.forName(StringDecryptor.decrypt2(new byte[]{}, 10));
                        // Before API 29 the legacy helper is used, from API 29 the modern one;
                        // both take the four handles built above.
                        if (sdkInt < Build.VERSION_CODES.Q) {
                            // The helper runs once per index, so all its reflective lookups happen
                            // twice to produce the two entries.
                            first = getSlotIdsLegacy(telephonyClass, subscriptionClass, telephonyManager, subscriptionManager)[0];
                            second = getSlotIdsLegacy(telephonyClass, subscriptionClass, telephonyManager, subscriptionManager)[1];
                        } else {
                            first = getSlotIdsModern(telephonyClass, subscriptionClass, telephonyManager, subscriptionManager)[0];
                            second = getSlotIdsModern(telephonyClass, subscriptionClass, telephonyManager, subscriptionManager)[1];
                        }
                    } else {
                        // Before API 22, static factories taking slot indices 0 and 1 supply a
                        // per-slot manager whose getSubscriberId is read.
                        first = ((TelephonyManager) telephonyClass.getMethod(XorDecoder.decrypt2(new byte[]{}, 58), Integer.TYPE).invoke(null, 0)).getSubscriberId();
                        second = ((TelephonyManager) telephonyClass.getMethod(XorDecoder.decrypt2(new byte[]{}, 101), Integer.TYPE).invoke(null, 1)).getSubscriberId();
                    }
                    // A five-character id fails the minimum of six and becomes "", while slot 2
                    // keeps its position.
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

    /**
     * On API 26+ it calls a reflective static no-arg method, only when the subscriber-id
     * permission check passes; older releases read Build.SERIAL. Empty values and one fixed
     * sentinel are rejected with "". A kept value is also stored in the serialNumber cache.
     */
    public static String getSerialNumber(Context context) {
        int sdkInt = Build.VERSION.SDK_INT;
        String serial = null;
        if (sdkInt >= Build.VERSION_CODES.O) {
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

    /**
     * Digests every entry in place, including "" placeholders, so positions still match the list
     * from getSubscriberIds. A null list or any Throwable gives "".
     */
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

    /**
     * The two recognised types are cached, and the isMiuiDevice check takes precedence over the
     * pad check. The fallback value is not cached, so both checks run again on every call that
     * ends there.
     */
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

    /**
     * Caches the Boolean, false included, on top of SignatureChecker's own array cache, so the
     * package lookup runs at most once per process.
     */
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
        // getRealSize on API 17+ counts the full panel including system decorations, while getSize
        // on older releases excludes them.
        Display defaultDisplay = ((WindowManager) context.getSystemService(XorDecoder.decrypt2(new byte[]{}, 28))).getDefaultDisplay();
        Point point = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            defaultDisplay.getRealSize(point);
        } else {
            defaultDisplay.getSize(point);
        }
        // Height is passed before width, so the format's first placeholder receives point.y.
        return String.format(XorDecoder.decrypt2(new byte[]{}, 50), Integer.valueOf(point.y), Integer.valueOf(point.x));
    }

    /**
     * Empty until loadImeis has found at least one valid id; permission denial leaves it empty and
     * allows a later retry.
     */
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

    /**
     * Null when the getter was not resolved or the call throws.
     */
    private static String readSystemProperty(String key) {
        try {
            Method method = propertyGetMethod;
            if (method != null) {
                // String.valueOf turns a null return into the text "null" rather than null.
                return String.valueOf(method.invoke(null, key));
            }
        } catch (Exception e) {
            Logger.debug(XorDecoder.decrypt2(new byte[]{}, 113), StringDecryptor.decrypt2(new byte[]{}, 183) + e.getMessage());
        }
        return null;
    }

    private static boolean isValidImei(String id) {
        // Exactly 15 characters and not matching a fixed rejection pattern; String.matches tests
        // the whole string against it.
        return id != null && id.length() == imeiLength && !id.matches(XorDecoder.decrypt2(new byte[]{}, 31));
    }

    private static boolean isValidMeid(String id) {
        // Same shape as isValidImei, but the length must be exactly 14 and a separate rejection
        // pattern applies.
        return id != null && id.length() == meidLength && !id.matches(StringDecryptor.decrypt2(new byte[]{}, 214));
    }

    private static boolean isValidSubscriberId(String id) {
        // The length must be from 6 to 15 inclusive, so 5 and 16 fail while 6 and 15 pass, and the
        // id must not match a rejection pattern.
        return id != null && id.length() >= minSubscriberIdLength && id.length() <= 15 && !id.matches(XorDecoder.decrypt2(new byte[]{}, 147));
    }

    /**
     * Falls back to Build.MODEL when the property read is empty or null; an exception gives "".
     */
    public static String getDeviceModelProp() {
        try {
            String model = readSystemProperty(StringDecryptor.decrypt2(new byte[]{}, 233));
            if (TextUtils.isEmpty(model)) {
                model = getModel();
            }
            return model;
        } catch (Exception e) {
            Logger.warnException(StringDecryptor.decrypt2(new byte[]{}, 207), XorDecoder.decrypt2(new byte[]{}, 87), e);
            return "";
        }
    }

    public static String getDeviceCode() {
        try {
            // PropertyUtil is given "" as its default so that an absent property triggers the
            // Build.DEVICE fallback.
            String deviceCode = PropertyUtil.get(StringDecryptor.decrypt2(new byte[]{}, 34), "");
            if (TextUtils.isEmpty(deviceCode)) {
                deviceCode = Build.DEVICE;
            }
            return deviceCode;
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

    /**
     * Multiplies block size by block count and integer-divides by 2^30 bytes, truncating. For
     * example, 64,000,000,000 bytes gives 59. The values are widened to long before multiplying,
     * so the older int getters do not overflow the product.
     */
    public static long getTotalStorageGb() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSizeLong;
        long blockCountLong;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSizeLong = statFs.getBlockSizeLong();
            blockCountLong = statFs.getBlockCountLong();
        } else {
            blockSizeLong = statFs.getBlockSize();
            blockCountLong = statFs.getBlockCount();
        }
        return (blockSizeLong * blockCountLong) / 1073741824;
    }

    /**
     * Rounds the raw byte total up with roundUpGb before formatting. For example, 59,000,000,000
     * bytes: 59 whole GB, log2 rounds up to 6, 2^6 is 64, and 64e9 covers the total, so 64 is
     * formatted.
     */
    public static String getTotalStorageString() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSizeLong, blockCountLong;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSizeLong = statFs.getBlockSizeLong();
            blockCountLong = statFs.getBlockCountLong();
        } else {
            blockSizeLong = statFs.getBlockSize();
            blockCountLong = statFs.getBlockCount();
        }
        long roundUpGb = roundUpGb(blockSizeLong * blockCountLong);
        return String.format(XorDecoder.decrypt2(new byte[]{}, 252), Long.valueOf(roundUpGb));
    }

    /**
     * Available bytes are passed to toGb. For example, 5,000,000,000 bytes is divided by 1000
     * three times, giving 5.
     */
    public static long getAvailableStorage() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSizeLong, availableBlocksLong;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSizeLong = statFs.getBlockSizeLong();
            availableBlocksLong = statFs.getAvailableBlocksLong();
        } else {
            blockSizeLong = statFs.getBlockSize();
            availableBlocksLong = statFs.getAvailableBlocks();
        }
        return toGb(blockSizeLong * availableBlocksLong);
    }

    /**
     * Null when the list method or service is missing, on isLegacyDevice, for an empty list, for
     * any entry failing isValidImei, or when invocation throws.
     */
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

    /**
     * True when one system property equals a fixed value or Build.DEVICE equals one of seven fixed
     * names; the property is checked first.
     */
    private static boolean isEmulatorDevice() {
        if (XorDecoder.decrypt2(new byte[]{}, 226).equals(readSystemProperty(XorDecoder.decrypt2(new byte[]{}, 117)))) {
            return true;
        }
        String device = Build.DEVICE;
        return XorDecoder.decrypt2(new byte[]{}, 38).equals(device) || StringDecryptor.decrypt2(new byte[]{}, 253).equals(device) || XorDecoder.decrypt2(new byte[]{}, 251).equals(device) || XorDecoder.decrypt2(new byte[]{}, 41).equals(device) || XorDecoder.decrypt2(new byte[]{}, 107).equals(device) || XorDecoder.decrypt2(new byte[]{}, 136).equals(device) || StringDecryptor.decrypt2(new byte[]{}, 236).equals(device);
    }

    /**
     * The next getGaid call has to query the service again.
     */
    public static void clearGaidCache() {
        cachedGaid = null;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getMarketName() {
        // Null when the property getter was not resolved or throws.
        return readSystemProperty(XorDecoder.decrypt2(new byte[]{}, 87));
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * Reads a static boolean field first. If that lookup throws, it calls a static (String,
     * boolean) getter with false as the default. A successful first read returns directly, even
     * false, without trying the second; false when both fail.
     */
    private static boolean isMiuiDevice() {
        try {
            Class<?> buildClass = Class.forName(XorDecoder.decrypt2(new byte[]{}, 143));
            if (buildClass != null) {
                return ((Boolean) buildClass.getField(StringDecryptor.decrypt2(new byte[]{}, 241)).get(null)).booleanValue();
            }
        } catch (Throwable th) {
            Logger.warn(XorDecoder.decrypt2(new byte[]{}, 108), StringDecryptor.decrypt2(new byte[]{}, 222) + th.getMessage());
        }
        try {
            Class<?> featureClass = Class.forName(StringDecryptor.decrypt2(new byte[]{}, 238));
            if (featureClass != null) {
                return ((Boolean) featureClass.getMethod(StringDecryptor.decrypt2(new byte[]{}, 136), String.class, Boolean.TYPE).invoke(null, XorDecoder.decrypt2(new byte[]{}, 172), Boolean.FALSE)).booleanValue();
            }
        } catch (Throwable th) {
            Logger.warn(StringDecryptor.decrypt2(new byte[]{}, 52), XorDecoder.decrypt2(new byte[]{}, 70) + th.getMessage());
        }
        return false;
    }

    /**
     * True on the first entry that fails isValidImei; an empty list gives false, which is why
     * callers check the size first.
     */
    private static boolean hasInvalidImei(List<String> list) {
        for (String id : list) {
            if (!isValidImei(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same rule with the 14-character check; used to reject the whole service list in
     * loadImeiList.
     */
    private static boolean hasInvalidMeid(List<String> list) {
        for (String id : list) {
            if (!isValidMeid(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * For each slot, asks for the subscription ids of that slot and reads the subscriber id of the
     * first one. API 21 uses long ids and a long-argument getter; later releases use int ids. An
     * exception leaves the remaining entries null, and the caller maps those to "".
     */
    private static String[] getSlotIdsLegacy(Class<?> telephonyClass, Class<?> subscriptionClass, TelephonyManager telephonyManager, SubscriptionManager subscriptionManager) {
        String[] ids = new String[2];
        try {
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt == Build.VERSION_CODES.LOLLIPOP) {
                long[] subIds = (long[]) subscriptionClass.getMethod(XorDecoder.decrypt2(new byte[]{}, 0), Integer.TYPE).invoke(subscriptionManager, 0);
                ids[0] = (String) telephonyClass.getMethod(XorDecoder.decrypt2(new byte[]{}, 255), Long.TYPE).invoke(telephonyManager, subIds[0]);
            } else {
                int[] subIds = (int[]) subscriptionClass.getMethod(StringDecryptor.decrypt2(new byte[]{}, 254), Integer.TYPE).invoke(subscriptionManager, 0);
                ids[0] = (String) telephonyClass.getMethod(StringDecryptor.decrypt2(new byte[]{}, 138), Integer.TYPE).invoke(telephonyManager, subIds[0]);
            }
            // When slot 0 yields nothing valid and the service handles exist, both slots are taken
            // from the service's per-slot method instead and the subscription route is skipped for
            // slot 1.
            if (!isValidSubscriberId(ids[0]) && slotIdMethod != null && serviceInstance != null) {
                ids[0] = (String) slotIdMethod.invoke(serviceInstance, 0);
                ids[1] = (String) slotIdMethod.invoke(serviceInstance, 1);
                return ids;
            }
            if (sdkInt == Build.VERSION_CODES.LOLLIPOP) {
                long[] subIds = (long[]) subscriptionClass.getMethod(StringDecryptor.decrypt2(new byte[]{}, 97), Integer.TYPE).invoke(subscriptionManager, 1);
                ids[1] = (String) telephonyClass.getMethod(StringDecryptor.decrypt2(new byte[]{}, 80), Long.TYPE).invoke(telephonyManager, subIds[0]);
            } else {
                int[] subIds = (int[]) subscriptionClass.getMethod(StringDecryptor.decrypt2(new byte[]{}, 213), Integer.TYPE).invoke(subscriptionManager, 1);
                ids[1] = (String) telephonyClass.getMethod(XorDecoder.decrypt2(new byte[]{}, 166), Integer.TYPE).invoke(telephonyManager, subIds[0]);
            }
        } catch (Exception e) {
            Logger.debug(StringDecryptor.decrypt2(new byte[]{}, 147), XorDecoder.decrypt2(new byte[]{}, 155) + e);
        }
        return ids;
    }

    /**
     * Each slot has its own try, so a failure on slot 0 does not stop slot 1. A null id array
     * leaves that entry null, and an empty array throws on index 0 and is logged.
     */
    private static String[] getSlotIdsModern(Class<?> telephonyClass, Class<?> subscriptionClass, TelephonyManager telephonyManager, SubscriptionManager subscriptionManager) {
        String[] ids = new String[2];
        try {
            int[] subIds = (int[]) subscriptionClass.getMethod(StringDecryptor.decrypt2(new byte[]{}, 137), Integer.TYPE).invoke(subscriptionManager, 0);
            if (subIds != null) {
                ids[0] = (String) telephonyClass.getMethod(XorDecoder.decrypt2(new byte[]{}, 123), Integer.TYPE).invoke(telephonyManager, subIds[0]);
            }
        } catch (Exception e) {
            Logger.warn(StringDecryptor.decrypt2(new byte[]{}, 213), XorDecoder.decrypt2(new byte[]{}, 137) + e);
        }
        try {
            int[] subIds = (int[]) subscriptionClass.getMethod(StringDecryptor.decrypt2(new byte[]{}, 150), Integer.TYPE).invoke(subscriptionManager, 1);
            if (subIds != null) {
                ids[1] = (String) telephonyClass.getMethod(StringDecryptor.decrypt2(new byte[]{}, 151), Integer.TYPE).invoke(telephonyManager, subIds[0]);
            }
        } catch (Exception e) {
            Logger.warn(StringDecryptor.decrypt2(new byte[]{}, 210), StringDecryptor.decrypt2(new byte[]{}, 13) + e);
        }
        return ids;
    }

    /**
     * Always false from API 21 on. Otherwise it matches Build.DEVICE names, property values or one
     * model; the && binds only the third device name to its extra property check.
     */
    private static boolean isLegacyDevice() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        String device = Build.DEVICE;
        String property = readSystemProperty(XorDecoder.decrypt2(new byte[]{}, 181));
        return StringDecryptor.decrypt2(new byte[]{}, 27).equals(device) || XorDecoder.decrypt2(new byte[]{}, 182).equals(device) || XorDecoder.decrypt2(new byte[]{}, 152).equals(device) && StringDecryptor.decrypt2(new byte[]{}, 36).equals(readSystemProperty(XorDecoder.decrypt2(new byte[]{}, 149))) || XorDecoder.decrypt2(new byte[]{}, 228).equals(property) || StringDecryptor.decrypt2(new byte[]{}, 135).equals(property) || StringDecryptor.decrypt2(new byte[]{}, 61).equals(property) || XorDecoder.decrypt2(new byte[]{}, 155).equals(property) || StringDecryptor.decrypt2(new byte[]{}, 240).equals(Build.MODEL);
    }

    public static String getMiuiVersionName() {
        return readSystemProperty(StringDecryptor.decrypt2(new byte[]{}, 127));
    }

    /**
     * From 8,000,000,000 bytes up, the truncated whole-GB count is raised to the next power of
     * two; below that, the truncated count plus one is used. For example, 2,500,000,000 gives 2 +
     * 1 = 3. If the chosen size still falls short of the byte count, roundUpStep picks a larger
     * one.
     */
    private static long roundUpGb(long j) {
        long pow = j >= 8000000000L ? (long) Math.pow(2.0d, Math.ceil(Math.log(j / 1000000000) / Math.log(2.0d))) : (j / 1000000000) + 1;
        long j2 = pow * 1000000000;
        if (j2 < j) {
            j2 = roundUpStep(j);
        }
        return j2 / 1000000000;
    }

    /**
     * Divides by 1000 at most three times, each only while the value exceeds 900, then truncates.
     * For example, 950e9 becomes 950e6, then 950e3, then 950 and stops there.
     */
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

    /**
     * Walks 1, 2, 4, …, 512, then multiplies the scale by 1000 and restarts at 1, returning the
     * first value at or above j. For example, 600 passes 512 without success and returns 1000;
     * 64.5e9 passes 64e9 and returns 128e9, which roundUpGb turns into 128.
     */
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
