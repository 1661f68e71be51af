/*
 * Implements ICrashClient so the crash SDK calls back into the app around crash logging. Most
 * callbacks only write debug logs. onGetCallbackInfo loads a class by name and reads three private
 * static fields from it: a tag list, a UMCrashCallback and a Context. Depending on versionName, it
 * returns a log directory path, the callback's text, or a JSON object built from the tags.
 * onLogGenerated also reports each generated log's extension to Analytics.
 */
package app.crash.umeng;

import android.content.Context;
import android.util.Log;

import com.uc.crashsdk.export.ICrashClient;
import com.umeng.umcrash.UMCrashCallback;
import com.umeng.umcrash.UMCrashUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.log.internal.core.util.Logger;
import app.sdk.adapter.analytics.Analytics;
import app.crypto.StringDecryptor;
import app.crypto.XorDecoder;

/**
 * 友盟崩溃回调客户端
 * <p>
 * 实现 ICrashClient，通过反射读取崩溃组件内部的标签列表、回调和上下文，
 * 用于返回回调信息并记录崩溃统计与日志
 * </p>
 */
public class UmengCrashClient implements ICrashClient {

    @Override
    public File onBeforeUploadLog(File file) {
        // Returns the same File, so the log that is uploaded is the one the SDK produced.
        return file;
    }

    @Override
    public void onCrashRestarting(boolean isCrashRestarting) {
        // Only logs the restart flag; it does not change how the restart proceeds.
        Logger.debug(XorDecoder.decode(new byte[]{}, 7), XorDecoder.decode(new byte[]{}, 14) + isCrashRestarting);
    }

    @Override
    public void onAddCrashStats(String type, int index, int count) {
        // Logs the stats type, index and count joined into one debug message.
        Logger.debug(StringDecryptor.decrypt2(new byte[]{}, 51), StringDecryptor.decrypt2(new byte[]{}, 2)
                + type + XorDecoder.decode(new byte[]{}, 38)
                + index + StringDecryptor.decrypt2(new byte[]{}, 250)
                + count);
    }

    @Override
    public String onGetCallbackInfo(String versionName, boolean extraOptions) {
        // Stays null unless the JSON branch below succeeds, so null is the result for every path
        // that builds nothing.
        String callbackInfo = null;
        ArrayList<String> tag_set = null;
        try {
            // 通过反射读取内部静态字段
            Class<?> un_class = Class.forName(StringDecryptor.decrypt2(new byte[]{}, 26));
            Field tag_set_field = un_class.getDeclaredField(XorDecoder.decode(new byte[]{}, 149));
            tag_set_field.setAccessible(true);
            // The three fields are read as statics by passing null as the instance; a missing
            // field or a wrong type throws, and the catch below then returns null.
            tag_set = (ArrayList<String>) tag_set_field.get(null);
            Field umCrashCallback = un_class.getDeclaredField(StringDecryptor.decrypt2(new byte[]{}, 168));
            umCrashCallback.setAccessible(true);
            UMCrashCallback uUmengCrashCallback = (UMCrashCallback) umCrashCallback.get(null);
            Field mContext = un_class.getDeclaredField(StringDecryptor.decrypt2(new byte[]{}, 33));
            mContext.setAccessible(true);
            Context context = (Context) mContext.get(null);
            Logger.debug(StringDecryptor.decrypt2(new byte[]{}, 189), StringDecryptor.decrypt2(new byte[]{}, 137)
                    + tag_set.size()
                    + XorDecoder.decode(new byte[]{}, 120)
                    + uUmengCrashCallback
                    + StringDecryptor.decrypt2(new byte[]{}, 91)
                    + context);
            // versionName selects the result: the first constant leads to the tag JSON; otherwise
            // one constant returns a log path, another returns the callback text, and any other
            // value returns null.
            if (!StringDecryptor.decrypt2(new byte[]{}, 23).equals(versionName)) {
                if (XorDecoder.decode(new byte[]{}, 242).equals(versionName)) {
                    Method getUploadLogFile = un_class.getDeclaredMethod(StringDecryptor.decrypt2(new byte[]{}, 185), Context.class);
                    getUploadLogFile.setAccessible(true);
                    // The looked-up static method takes the Context read above and returns the
                    // path as a String.
                    String logDirPath = (String) getUploadLogFile.invoke(null, context);
                    Logger.debug(
                            StringDecryptor.decrypt2(new byte[]{}, 79)
                            , XorDecoder.decode(new byte[]{}, 53)
                                    + logDirPath
                    );
                    return logDirPath;
                }
                if (StringDecryptor.decrypt2(new byte[]{}, 247).equals(versionName)) {
                    if (uUmengCrashCallback != null) {
                        String info = uUmengCrashCallback.onCallback();
                        if (info == null) return null;
                        byte[] stringCallbackBytes = info.trim().getBytes();
                        // The byte length is measured on the trimmed text; when it is over 256,
                        // the text goes through UMCrashUtils.splitByByte with a limit of 256.
                        return stringCallbackBytes.length > 256 ? UMCrashUtils.splitByByte(info, 256) : info;
                    }
                    return null;
                }
                return null;
            }
            // A null tag list returns the still-null callbackInfo.
            if (tag_set == null) return callbackInfo;
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.error(XorDecoder.decode(new byte[]{}, 241)
                    , StringDecryptor.decrypt2(new byte[]{}, 174)
                    + e);
            return null;
        }

        // Failures in this block are ignored, so a JSON error returns null unless callbackInfo was
        // already set.
        try {
            // An empty tag list builds no JSON and returns null.
            if (tag_set.size() > 0) {
                JSONObject umeng_data = new JSONObject();
                // Each call writes the same fixed pair of header entries, a 0 and a constant
                // string, before the tags array.
                umeng_data.put(XorDecoder.decode(new byte[]{}, 123), 0);
                umeng_data.put(StringDecryptor.decrypt2(new byte[]{}, 27)
                        , StringDecryptor.decrypt2(new byte[]{}, 20));
                JSONArray tags = new JSONArray();

                for (int i = 0; i < tag_set.size(); i++) {
                    String tag = tag_set.get(i);
                    // Null entries are skipped, so the list ["a", null, "b"] gives a tags array of
                    // two objects, each with one tag under the same key.
                    if (tag != null) {
                        JSONObject umeng_tag = new JSONObject();
                        umeng_tag.put(StringDecryptor.decrypt2(new byte[]{}, 148)
                                , tag);
                        tags.put(umeng_tag);
                    }
                }
                umeng_data.put(StringDecryptor.decrypt2(new byte[]{}, 41)
                        , tags);
                callbackInfo = umeng_data.toString();
                Log.i(XorDecoder.decode(new byte[]{}, 23)
                        , XorDecoder.decode(new byte[]{}, 127)
                                + callbackInfo
                );
            }
        } catch (Throwable ignored) {}

        return callbackInfo;
    }

    /**
     * Intentionally empty; logs from client processes get no extra handling.
     */
    @Override
    public void onClientProcessLogGenerated(String processName, File oriLogDir, String toUploadLogDir) {
    }

    @Override
    public void onLogGenerated(File logFile, String ext) {
        Logger.debug(StringDecryptor.decrypt2(new byte[]{}, 206)
                , XorDecoder.decode(new byte[]{}, 137)
                        + ext
                        + XorDecoder.decode(new byte[]{}, 38)
                        + logFile.toString());
        // The log's extension string is reported as the page name in a page-view event.
        Analytics.trackPageView(ext);
    }
}
