/*
 * Maps the analytics adapter interface onto the Umeng statistics and game SDKs.
 * applicationOnCreate pre-initialises with a metadata-derived channel and a device key, and init
 * then does the one-time full initialisation and sets the inited flag. Activity resume, pause and
 * destroy are forwarded only after that flag is set. Page, level, payment, item and profile calls
 * go straight to MobclickAgent or UMGameAgent. Generic events are merged with base parameters and
 * logged, and one string value may be rewritten as an integer before reporting.
 */
package com.fensaria.pf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.setup.AppInstaller;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import app.sdk.adapter.AnalyticsAdapter;
import app.sdk.adapter.analytics.Analytics;
import app.log.internal.core.util.Logger;
import app.asset.crypto.SdkCore;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class UmengAdapter extends AnalyticsAdapter {

    public static final String TAG = null;

    private boolean inited = false;

    @Override
    public void applicationOnCreate(Application application) {
        // Runs at application creation, ahead of init; the metadata value and the AppInstaller
        // device key both go to Analytics.preInit.
        String channel = SdkCore.getMetaData(application,
        StringDecoder.decodeString(new byte[]{}, 66));
        String pushSecret = AppInstaller.getDeviceKey();
        Analytics.preInit(application, channel, pushSecret);
    }

    /**
     * Slot 0 holds the general device id and slot 1 the MAC. A null context, or an exception from
     * DeviceConfig, leaves any slot not yet filled as null, so callers must handle nulls.
     */
    public static String[] getTestDeviceInfo(Context context) {
        String[] deviceInfo = new String[2];
        if (context != null) {
            try {
                deviceInfo[0] = DeviceConfig.getDeviceIdForGeneral(context);
                deviceInfo[1] = DeviceConfig.getMac(context);
            } catch (Exception e) {

            }
        }
        return deviceInfo;
    }

    @Override
    public void setOpenGLContext(GL10 gl) {

    }

    @Override
    public boolean init(Context context) {
        // Analytics.init runs only on the first call; later calls just set the flag again and
        // return true.
        if (!inited) {
            Analytics.init(context);
        }
        inited = true;
        return true;
    }

    @Override
    public void setDebugMode(boolean debugMode) {

    }

    @Override
    public void onResume(Activity context) {
        // Until init has run, lifecycle callbacks are not forwarded.
        if (inited) {
            MobclickAgent.onResume(context);
        }
    }

    @Override
    public void onCreate(Activity context) {

    }

    @Override
    public void onPause(Activity context) {
        if (inited) {
            MobclickAgent.onPause(context);
        }
    }

    @Override
    public void onDestroy(Activity context) {
        if (inited) {
            // Activity destroy is reported to MobclickAgent as a process kill.
            MobclickAgent.onKillProcess(context);
        }
    }

    @Override
    public void onPageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void event(Context context, String eventId) {
        event(context, eventId, (HashMap<String, String>) null);
    }

    @Override
    public void event(Context context, String eventId, String label) {
        // The label is stored under the event id itself, so event(ctx, "x", "y") reports {x=y}
        // plus base parameters.
        HashMap<String, String> valueMap = new HashMap<>();
        valueMap.put(eventId, label);
        event(context, eventId, valueMap);
    }

    @Override
    public void event(Context context, String eventId, HashMap<String, String> map) {
        // The single-argument overload passes a null map here. The map returned is the one that is
        // logged, rewritten below and reported.
        HashMap baseParams = Analytics.buildBaseParams(map);
        String level = StringDecoder.decodeString(new byte[]{}, 253);
        String content = StringDecryptor.decrypt2(new byte[]{}, 159) + eventId
                + StringDecoder.decodeString(new byte[]{}, 66) + baseParams;
        Logger.log(level, content);
        // For this event, the string value is replaced by its integer form under another key.
        if ((TextUtils.equals(eventId,StringDecoder.decodeString(new byte[]{}, 243)))
                && baseParams.containsKey(StringDecryptor.decrypt2(new byte[]{}, 140))) {
            // parseInt throws on a null or non-numeric value. The catch prints the trace, and the
            // event is still sent with the map as left after the removal.
            try {
                String rankStr = (String) baseParams.get(StringDecryptor.decrypt2(new byte[]{}, 6));
                baseParams.remove(StringDecoder.decodeString(
                        new byte[]{}, 71));
                baseParams.put(StringDecoder.decodeString(
                        new byte[]{}, 197), Integer.parseInt(rankStr));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // An empty parameter map is sent as null rather than as an empty object.
        if (baseParams.size() == 0) {
            MobclickAgent.onEventObject(context, eventId, null);
        } else {
            MobclickAgent.onEventObject(context, eventId, baseParams);
        }
    }

    @Override
    public void eventValue(Context context, String eventId, HashMap<String, String> map, int value) {
        // Passed through as is: no base parameters and no logging, unlike event.
        MobclickAgent.onEventValue(context, eventId, map, value);
    }

    @Override
    public void startLevel(String levelName) {
        UMGameAgent.startLevel(levelName);
    }

    @Override
    public void finishLevel(String levelName, String levelValue) {
        // Only the level name reaches UMGameAgent; levelValue is not passed on.
        UMGameAgent.finishLevel(levelName);
    }

    @Override
    public void failLevel(String levelName, String levelValue) {
        UMGameAgent.failLevel(levelName);
    }

    @Override
    public void setPlayerLevel(int level) {
        UMGameAgent.setPlayerLevel(level);
    }

    @Override
    public void pay(double cash, double coin, int source) {
        // The source code is first mapped through convertPayType.
        UMGameAgent.pay(cash, coin, convertPayType(source));
    }

    @Override
    public void pay(double cash, String item, int amount, double price, int source) {
        UMGameAgent.pay(cash, item, amount, price, convertPayType(source));
    }

    @Override
    public void buy(String item, int amount, double price) {
        UMGameAgent.buy(item, amount, price);
    }

    @Override
    public void use(String item, int amount, double price) {
        UMGameAgent.use(item, amount, price);
    }

    @Override
    public void bonus(String item, int amount, double price, int source) {
        // Here the source is passed unconverted, unlike pay.
        UMGameAgent.bonus(item, amount, price, source);
    }

    @Override
    public void bonus(double coin, int source) {
        UMGameAgent.bonus(coin, source);
    }

    @Override
    public void setFirstLaunchEvent(Context context, List<String> list) {
        MobclickAgent.setFirstLaunchEvent(context, list);
    }

    @Override
    public void profileSignIn(String userID) {
       MobclickAgent.onProfileSignIn(userID);
    }

    @Override
    public void profileSignIn(String provider, String userID) {
        MobclickAgent.onProfileSignIn(provider, userID);
    }

    @Override
    public void profileSignOff() {
        MobclickAgent.onProfileSignOff();
    }

    // Maps the caller's pay source codes into the 1..99 range, falling back to 1.
    private static int convertPayType(int payType) {
        int val = 1;
        // Codes 1..29 become 21..49 (5 gives 25). Codes 100..149 become 50..99 (120 gives 70). Any
        // other code, such as 0 or 30, keeps the default 1.
        if (payType >= 1 && payType <= 29) {
            val = payType + 20;
        } else if (payType >= 100 && payType < 150) {
            val = payType + 50 - 100;
        }
        // The range check keeps every result within 1..99.
        return (val > 0 && val < 100) ? val : 1;
    }

    @Override
    public void applicationAttachBaseContext(Application application) {

    }

    @Override
    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {

    }
}
