/*
 * Resolves a distribution channel string once per instance by asking three sources in turn,
 * getHumeChannel, getKuaishouChannel and then the channel embedded in the installed APK file, and
 * keeping the first non-empty answer in channelCache. Each source checks the length and strips a
 * numeric suffix after a single underscore, but first stores the unstripped value in sdkChannel,
 * which getCachedChannel returns. Because channelCache ends as at least an empty string, detection
 * runs only on the first getChannel call.
 */
package app.sdk.core.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import app.apk.file.reader.ApkFileReader;
import app.log.internal.core.base.Singleton;
import app.log.internal.core.util.Logger;

import com.bytedance.applog.convert.hume.readapk.HumeSDK;
import com.kwai.monitor.payload.TurboHelper;

import java.io.File;

public class ChannelReader extends Singleton {
    /**
     * Null means not yet resolved; after the first getChannel it holds the stripped channel or an
     * empty string.
     */
    public String channelCache = null;
    /**
     * Raw value before suffix stripping, set by whichever source passed its length check.
     */
    public String sdkChannel = null; //广告平台配置的渠道号

    public static ChannelReader getInstance(){
        return (ChannelReader) Singleton.getInstance(ChannelReader.class);
    }

    /**
     * Returns the installed APK's sourceDir path, or null when application info is missing or
     * reading it throws.
     */
    public static String getApkPath(Context context) {
        String apkPath = null;
        try {
            ApplicationInfo appInfo = context.getApplicationInfo();
            if (appInfo == null) {
                return null;
            }

            apkPath = appInfo.sourceDir;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return apkPath;
    }

    /**
     * 获取渠道号
     * @param context
     * @return 如果没有渠道号，默认返回空字符串
     */
    public String getChannel(Context context){
        if(channelCache == null) {
            //首先获取穿山甲的渠道号
            channelCache = getHumeChannel(context);
            Logger.log("", "csj_channel: " + channelCache);
            // A length-check marker such as error_csj is non-empty, so it is accepted here and the
            // later sources are not tried.
            if (TextUtils.isEmpty(channelCache)) {
                //换成快手的渠道号
                channelCache = getKuaishouChannel(context);
            }
            Logger.log("", "kuaishou_channel: " + channelCache);
            if (TextUtils.isEmpty(channelCache)) {
                channelCache = getGdtChannel(context);
            }
            Logger.log("", "gdt_channel: " + channelCache);

            if (!TextUtils.isEmpty(channelCache)) {
                // A literal "null" string from a source is treated the same as no channel.
                if ("null".equals(channelCache)) {
                    channelCache = "";
                }
            }
            if (TextUtils.isEmpty(channelCache)) {
                channelCache = "";
            }
        }
        Logger.log("", "channel: " + channelCache);
        return channelCache;
    }

    /**
     * A null context makes this return an empty string without calling HumeSDK.
     */
    public final String getHumeChannel(Context context) {
        String channel = "";
        try {
            if (context != null) {
                channel = HumeSDK.getChannel(context);
                if (!TextUtils.isEmpty(channel)) {
                    if (channel.length() > 0) {
                        // Values longer than 30 characters are rejected with a marker rather than
                        // an empty string, and sdkChannel is left untouched.
                        if(channel.length() > 30){
                            return "error_csj";
                        } else {
                            sdkChannel = channel;
                            if(channel.contains("_")){
                                String[] builds = channel.split("_");
                                // Only exactly two parts with an integer tail are stripped:
                                // "abc_12" becomes "abc", while "a_b_12" or "abc_x" stay whole;
                                // "abc_" splits to one part because trailing empty strings are
                                // dropped.
                                if(builds.length == 2){
                                    try {
                                        Integer.parseInt(builds[1]);
                                        channel = channel.split("_")[0];
                                    } catch (Exception e){
                                        // suffix is not a number, keep the full channel
                                    }
                                }
                            }
                            return channel;
                        }
                    } else {
                        return channel;
                    }
                } else {
                    return "";
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return channel;
    }

    /**
     * Same checks as getHumeChannel but reading through TurboHelper, with error_kuaishou as the
     * over-length marker.
     */
    public final String getKuaishouChannel(Context context) {
        String channel = "";
        try {
            if (context != null) {
                channel = TurboHelper.getChannel(context);
                if (!TextUtils.isEmpty(channel)) {
                    if (channel.length() > 0) {
                        if (channel.length() > 30) {
                            return "error_kuaishou";
                        } else {
                            sdkChannel = channel;
                            if(channel.contains("_")){
                                String[] builds = channel.split("_");
                                if(builds.length == 2){
                                    try {
                                        Integer.parseInt(builds[1]);
                                        channel = channel.split("_")[0];
                                    } catch (Throwable e){
                                        e.printStackTrace();
                                    }
                                }
                            }
                            return channel;
                        }
                    }
                } else {
                    return "";
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return channel;
    }

    /**
     * Returns the unstripped channel, running detection first when sdkChannel is unset; if no
     * source set it, or detection had already run, it becomes an empty string and is not retried.
     */
    public String getCachedChannel(Context mContext) {
        if(sdkChannel == null){
            getChannel(mContext);
            if(TextUtils.isEmpty(sdkChannel)){
                sdkChannel = "";
            }
        }
        return sdkChannel;
    }

    /**
     * Returns an empty string when the APK path cannot be found.
     */
    public final String getGdtChannel(Context context) {
        String path = getApkPath(context);
        if (path != null) {
            File apkFile = new File(path);
            return readChannelFromApk(apkFile);
        } else {
            return "";
        }
    }

    public final String readChannelFromApk(File apkFile) {
        String channel = "";
        try {
            channel = ApkFileReader.readChannel(apkFile);
            // The fallback reader is used only when the primary returns null, not when it returns
            // an empty string.
            if (channel == null) {
                channel = ApkFileReader.readChannelFallback(apkFile);
            }
            if(!TextUtils.isEmpty(channel)){
                // APK-embedded channels must be shorter than 10 characters; longer ones yield an
                // empty string, so getChannel ends with no channel.
                if(channel.length() < 10){
                    sdkChannel = channel;
                    if(channel.contains("_")){
                        String[] builds = channel.split("_");
                        if(builds.length == 2){
                            try {
                                Integer.parseInt(builds[1]);
                                channel = channel.split("_")[0];
                            } catch (Throwable e){
                                e.printStackTrace();
                            }
                        }
                    }
                    return channel;
                } else {
                    return "";
                }
            } else {
                return "";
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return channel;
    }
}
