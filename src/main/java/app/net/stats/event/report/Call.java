package app.net.stats.event.report;

import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.evtelin.Tracker;

import java.util.HashMap;
import java.util.Map;

import app.crypto.StringDecryptor;
import app.crypto.XorDecoder;
import app.log.internal.core.executor.ThreadPoolManager;
import app.net.stats.common.http.HttpClient;
import app.net.stats.common.http.HttpResponse;
import app.asset.crypto.AppSession;
import app.log.internal.core.util.Logger;
import app.asset.crypto.PrefStore;

public final class Call {
    public static long startTime;
    public static int stage = -1;

    public interface ResultCallback {
        void onResult(String data);
    }

    public static void post(String name, Map<String, String> params) {
        send(name, params, false);
    }

    public static void send(String name, Map<String, String> params, boolean flag) {
        HashMap<String, String> map = new HashMap<>();
        if (params != null) {
            for (String paramKey : params.keySet()) {
                map.put(paramKey, params.get(paramKey));
            }
        }

        String loggingMessage = StringDecryptor.decrypt(new byte[]{}, 187) + name;
        Logger.log(StringDecryptor.decrypt(new byte[]{}, 107), loggingMessage);
        Tracker.sendEventWithParams(name, map);
    }

    public static long getStartTime() {
        return startTime;
    }

    public static void setStage(int currentStage) {
        if (currentStage > stage) {
            stage = currentStage;
            if (startTime == 0) {
                startTime = System.currentTimeMillis();
            }
            String eventId = "";
            switch (stage) {
                case 1:
                    eventId = StringDecryptor.decrypt(new byte[]{}, 10);
                    break;
                case 2:
                    eventId = XorDecoder.decode(new byte[]{}, 78);
                    break;
                case 3:
                    eventId = StringDecryptor.decrypt(new byte[]{}, 109);
                    break;
            }

            if (eventId.length() > 0) {
                ArrayMap<String, String> paramMap = new ArrayMap<>(1);

                String abi = Build.CPU_ABI;
                String abiKey = XorDecoder.decode(new byte[]{}, 212);
                paramMap.put(abiKey, abi);

                // Elapsed time rounded down to 100 ms, capped at 10 minutes, -1 if the clock went back
                long timeElapsed = System.currentTimeMillis() - startTime;
                long maxTime = 600000L;
                long normalizedTime = timeElapsed <= maxTime ? timeElapsed < 0 ? -1 : ((timeElapsed / 100) * 100) : maxTime;
                String timeValue = "" + normalizedTime;
                String timeKey = XorDecoder.decode(new byte[]{}, 233);
                paramMap.put(timeKey, timeValue);

                String completeIdentifier = XorDecoder.decode(new byte[]{}, 80);
                if (eventId.equals(completeIdentifier)) {
                    String eventKey = StringDecryptor.decrypt(new byte[]{}, 86);
                    post(eventKey, paramMap);
                }

                post(eventId, paramMap);

                String sessionKey = XorDecoder.decode(new byte[]{}, 234);
                if (TextUtils.equals(eventId, sessionKey) && PrefStore.getInt(sessionKey, 0) == 0) {
                    HashMap<String, String> sessionMap = new HashMap<>();

                    String sessionId = "" + AppSession.getInstance().getSessionId();
                    String sessionIdKey = XorDecoder.decode(new byte[]{}, 119);
                    sessionMap.put(sessionIdKey, sessionId);

                    String sentFlagKey = XorDecoder.decode(new byte[]{}, 68);
                    PrefStore.putInt(sentFlagKey, 1);

                    String eventKey = XorDecoder.decode(new byte[]{}, 59);
                    post(eventKey, sessionMap);
                }
            }
        }
    }

    public static void reportEntry(String name, String value) {
        ArrayMap<String, String> paramMap = new ArrayMap<>(1);
        paramMap.put(name, value);

        post(name, paramMap);
    }

    public static void report(String name) {
        reportEntry(name, name);
    }

    public static void request(String url, ResultCallback callback) {
        String loggingMessage = StringDecryptor.decrypt(new byte[]{}, 41) + url;
        Logger.log(XorDecoder.decode(new byte[]{}, 51), loggingMessage);

        ThreadPoolManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                HttpResponse result = new HttpClient().execute(url, "");
                if (result.getStatusCode() == 200) {
                    String successMessage = XorDecoder.decode(new byte[]{}, 19) + result.getBody();
                    Logger.log(XorDecoder.decode(new byte[]{}, 212), successMessage);

                    if (callback != null) {
                        callback.onResult(result.getBody());
                    }
                } else {
                    if (callback != null) {
                        callback.onResult("");
                    }

                    String errorMessage = StringDecryptor.decrypt(new byte[]{}, 156);
                    Logger.log(XorDecoder.decode(new byte[]{}, 181), errorMessage);
                }
            }
        });
    }

}
