/*
 * Fans analytics calls out to a list of adapter objects that are created by class name, and
 * mirrors some calls to a behavior tracker. applicationAttachBaseContext has to run first: it
 * reads configured XML entries, pulls class names out of them and fills the shared plugins list.
 * Every later forwarding method loops over that list, so calls made before it reach no adapter.
 * init sends start-up events once per instance, the event variants add or copy parameters before
 * fanning out, and recordKeyBehavior probes BehaviorTracker lazily and forwards to it only if that
 * probe succeeded.
 */
package com.milevio.aggregate;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.surksr.DeviceInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import app.cache.core.BehaviorTracker;
import app.log.internal.core.base.Singleton;
import app.asset.crypto.AppSession;
import app.sdk.core.internal.storage.ConfigReader;
import app.asset.crypto.PrefStore;
import app.sdk.adapter.AnalyticsAdapter;
import app.sdk.core.SdkFacade;
import app.crypto.XorDecoder;
import app.crypto.StringDecryptor;

public class StatsAggregator extends Singleton {

    /**
     * Adapters in the order their class names were first seen. Only loadModule adds to this list
     * and nothing removes from it, so calling applicationAttachBaseContext a second time appends a
     * second set of instances.
     */
    private final List<AnalyticsAdapter> plugins;
    /**
     * Three states: -1 means the tracker has not been probed, 0 means the probe threw, and 1 means
     * the tracker is usable. Once the value leaves -1 the probe never runs again.
     */
    private int initState;
    /**
     * Set on the first init call so that adapter init and the start-up events run at most once per
     * instance.
     */
    private boolean initialized;

    public StatsAggregator() {
        this.plugins = new ArrayList<>();
        this.initState = -1;
        this.initialized = false;
    }

    // Each configured entry is an XML document whose tagged element names an adapter class to load.
    private void loadModules(Context context) {
        // Distinct class names in first-seen order. The list is read after the try block, so names
        // gathered before a parse failure are still loaded.
        List arrayList = new ArrayList();
        DocumentBuilderFactory newInstance;
        DocumentBuilder newDocumentBuilder;
        List<String> arrayList2;
        Element documentElement;
        try {
            // The setting read under a decoded key tells ConfigReader what to list; a null or
            // empty result leaves the plugins list empty.
            arrayList2 = ConfigReader.listEntries(context,
                    SdkFacade.sharedInstance().readSetting(XorDecoder.decode(new byte[]{}, 151)));
            if (!(arrayList2 == null || arrayList2.size() == 0)) {
                for (String xmlContent : arrayList2) {
                    newInstance = DocumentBuilderFactory.newInstance();
                    newDocumentBuilder = newInstance.newDocumentBuilder();
                    // getBytes uses the platform default charset, and each entry must be a
                    // complete XML document on its own.
                    documentElement = newDocumentBuilder.parse(new ByteArrayInputStream(xmlContent.getBytes())).getDocumentElement();
                    if (documentElement != null) {
                        // Only the first element with the decoded tag name is used; any further
                        // matches in the same entry are ignored.
                        Element element = (Element) documentElement.getElementsByTagName(StringDecryptor.decrypt2(new byte[]{}, 146)).item(0);
                        if (element != null) {
                            // Removes duplicates, so entries naming A, B and then A again give the
                            // list [A, B].
                            if (!arrayList.contains(element.getTextContent())) {
                                arrayList.add(element.getTextContent());
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            // Any I/O or parse error ends the whole loop, so entries after the failing one are
            // skipped while earlier names are kept.
            e.printStackTrace();
        } catch (ParserConfigurationException e2) {
            e2.printStackTrace();
        } catch (SAXException e3) {
            e3.printStackTrace();
        }
        for (String loadModule : (List<String>) arrayList) {
            this.loadModule(loadModule, context);
        }
    }

    /**
     * Resolves the name through this class's own loader and builds the class with its no-argument
     * constructor. It keeps the result only if the class implements AnalyticsAdapter. A missing
     * class, an unrelated type or a failing constructor leaves plugins unchanged and is not
     * reported.
     */
    private void loadModule(String s, Context context) {
        if (s != null) {
            ClassLoader classLoader = this.getClass().getClassLoader();
            try {
                Class<AnalyticsAdapter> adapterClass = AnalyticsAdapter.class;
                Class cls = classLoader.loadClass(s);
                // The type is checked before newInstance, so classes that are not adapters are
                // never constructed.
                if (adapterClass.isAssignableFrom(cls)) {
                    AnalyticsAdapter adapter = (AnalyticsAdapter) cls.newInstance();
                    this.plugins.add(adapter);
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Singleton keeps the instance under this class, and the result is cast back to it.
     */
    public static StatsAggregator getInstance() {
        return (StatsAggregator) Singleton.getInstance(StatsAggregator.class);
    }

    // Checks once whether the behavior tracker is available before forwarding to it.
    public void recordKeyBehavior(String key, HashMap<String, String> params) {
        // The first call probes the tracker by fetching its instance. If that throws, the error is
        // printed once and initState stays 0, so all later calls skip the tracker.
        if (this.initState == -1) {
            this.initState = 0;
            try {
                BehaviorTracker.getInstance();
                this.initState = 1;
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        if (this.initState == 1) {
            BehaviorTracker.getInstance().keyBehaviorEvent(key, params);
        }
    }

    /**
     * Each lifecycle hook forwards its arguments unchanged to every adapter in load order.
     */
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (AnalyticsAdapter cls : this.plugins) {
            cls.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void activityOnCreate(Activity activity) {
        for (AnalyticsAdapter cls : this.plugins) {
            cls.onCreate(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        for (AnalyticsAdapter alalyticsadapter : this.plugins) {
            alalyticsadapter.onDestroy(activity);
        }
    }

    public void activityOnPause(Activity activity) {
        for (AnalyticsAdapter alalyticsadapter : this.plugins) {
            alalyticsadapter.onPause(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (AnalyticsAdapter alalyticsadapter : this.plugins) {
            alalyticsadapter.onResume(activity);
        }
    }

    public void applicationAttachBaseContext(Application application, Context context) {
        // Adapters are loaded here using the application as the context, and each new adapter then
        // receives the same application.
        this.loadModules(application);
        for (AnalyticsAdapter alalyticsadapter : this.plugins) {
            alalyticsadapter.applicationAttachBaseContext(application);
        }
    }

    public void applicationOnCreate(Application context) {
        for (AnalyticsAdapter alalyticsadapter : this.plugins) {
            alalyticsadapter.applicationOnCreate(context);
        }
    }

    public void bonus(double coin, int source) {
        for (AnalyticsAdapter alalyticsadapter : this.plugins) {
            alalyticsadapter.bonus(coin, source);
        }
    }

    public void bonus(String item, int source, double coin, int num) {
        for (AnalyticsAdapter alalyticsadapter : this.plugins) {
            alalyticsadapter.bonus(item, source, coin, num);
        }
    }

    /**
     * The purchase, reward and payment methods forward unchanged to the adapters and do not reach
     * the behavior tracker.
     */
    public void buy(String item, int source, double coin) {
        for (AnalyticsAdapter alalyticsadapter : this.plugins) {
            alalyticsadapter.buy(item, source, coin);
        }
    }

    public void crashUpload(String s, HashMap<String, Object> hashMap) {
        // The try wraps the whole loop, so an adapter that throws stops delivery to the adapters
        // after it, but the error does not reach the caller.
        try {
            for (AnalyticsAdapter alalyticsadapter : this.plugins) {
                alalyticsadapter.crashUpload(s, hashMap);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    // Events with the reserved prefix are sent with the session count attached.
    public void event(Context context, String s) {
        // A null or empty name, or one without the decoded prefix, goes to each adapter's
        // single-argument event and to the tracker with no parameters.
        if (TextUtils.isEmpty(s) || !s.startsWith(StringDecryptor.decrypt2(new byte[]{}, 66))) {
            for (AnalyticsAdapter alalyticsadapter : this.plugins) {
                alalyticsadapter.event(context, s);
            }

            this.recordKeyBehavior(s, (HashMap) null);
            return;
        }
        HashMap hashMap = new HashMap();
        // The count is capped at 40. With 55 sessions the first branch stores "40" plus an extra
        // flag entry. With 12 sessions the else branch stores "12".
        int sessionCount = AppSession.getInstance().getSessionCount();
        if (sessionCount > 40) {
            String str = "" + 40;
            hashMap.put(StringDecryptor.decrypt2(new byte[]{}, 158), str);
            hashMap.put(StringDecryptor.decrypt2(new byte[]{}, 151), XorDecoder.decode(new byte[]{}, 75));
        } else {
            String str2 = "" + sessionCount;
            hashMap.put(XorDecoder.decode(new byte[]{}, 250), str2);
        }

        String str3 = "" + Math.min(sessionCount, 40);
        // This writes the same key as the first branch, so for counts above 40 it rewrites the
        // value that is already there.
        hashMap.put(StringDecryptor.decrypt2(new byte[]{}, 158), str3);
        this.event(context, s, hashMap);
    }

    /**
     * A null value falls back to the single-argument event, which may then apply the prefix and
     * session-count handling.
     */
    public void event(Context context, String key, String s) {
        if (s == null) {
            this.event(context, key);
            return;
        }
        for (AnalyticsAdapter alalyticsadapter : this.plugins) {
            alalyticsadapter.event(context, key, s);
        }

        // The tracker gets a one-entry map keyed by the event name itself.
        HashMap hashMap = new HashMap(1);
        hashMap.put(key, s);
        this.recordKeyBehavior(key, hashMap);
    }

    public void event(Context context, String key, HashMap<String, String> hashMap) {
        try {
            // Each adapter and the tracker get a separate copy, so changes one receiver makes to
            // its map do not reach the others. A null map makes the HashMap constructor throw, and
            // that is caught here, so nothing is sent.
            HashMap hashMap2 = new HashMap(hashMap);
            for (AnalyticsAdapter alalyticsadapter : this.plugins) {
                alalyticsadapter.event(context, key, (HashMap<String, String>) new HashMap<String, String>(hashMap2));
            }

            this.recordKeyBehavior(key, (HashMap) new HashMap(hashMap2));
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Unlike the event variants, this passes the caller's map to every adapter as it is and does
     * not reach the tracker.
     */
    public void eventValue(Context context, String s, HashMap<String, String> hashMap, int i) {
        for (AnalyticsAdapter alalyticsadapter : this.plugins) {
            alalyticsadapter.eventValue(context, s, hashMap, i);
        }
    }

    public void failLevel(String s, String s2) {
        for (AnalyticsAdapter alalyticsadapter : this.plugins) {
            alalyticsadapter.failLevel(s, s2);
        }

        // The tracker key is a decoded prefix followed by the level name; the second argument goes
        // only to the adapters.
        this.recordKeyBehavior(StringDecryptor.decrypt2(new byte[]{}, 184) + s, (HashMap) null);
    }

    public void finishLevel(String s, String s2) {
        for (AnalyticsAdapter alalyticsadapter : this.plugins) {
            alalyticsadapter.finishLevel(s, s2);
        }

        this.recordKeyBehavior(
                StringDecryptor.decrypt2(new byte[]{}, 215)
                        + s, (HashMap) null);
    }

    public void init(Context context) {
        // The flag is set before the adapters are called, so an exception thrown during adapter
        // init still blocks a retry.
        if (!this.initialized) {
            this.initialized = true;
            for (AnalyticsAdapter alalyticsadapter : this.plugins) {
                alalyticsadapter.init(context);
            }

            // A stored flag makes this event fire only on the first launch.
            if (PrefStore.getInt(XorDecoder.decode(new byte[]{}, 95), 0) == 0) {
                PrefStore.putInt(XorDecoder.decode(new byte[]{}, 122), 1);
                // The first-launch event is sent before the per-start event below.
                this.event(context, XorDecoder.decode(new byte[]{}, 230));
            }
            // Sent every time init passes the guard, which includes the first launch.
            this.event(context, XorDecoder.decode(new byte[]{}, 219));
        }
    }

    /**
     * When a map is given it is changed in place with device readings, and every adapter receives
     * that same instance. Nothing is sent to the tracker.
     */
    public void limitedEvent(Context context, String str, HashMap<String, String> hashMap) {
        if (hashMap == null) {
            hashMap = new HashMap();
        }
        String wifiSsid = DeviceInfo.getWifiSsid();
        hashMap.put(XorDecoder.decode(new byte[]{}, 216), wifiSsid);
        // The numeric readings are turned into strings by concatenation with an empty string.
        hashMap.put(StringDecryptor.decrypt2(new byte[]{}, 203), "" + DeviceInfo.getMusicVolume());
        hashMap.put(XorDecoder.decode(new byte[]{}, 207), "" + DeviceInfo.getBatteryLevel());
        hashMap.put(XorDecoder.decode(
                new byte[]{}, 9),
                "" + DeviceInfo.getBatteryLevelFromBroadcast());
        for (AnalyticsAdapter alalyticsadapter : this.plugins) {
            alalyticsadapter.event(context, str, (HashMap<String, String>) hashMap);
        }
    }

    public void onPageEnd(String s) {
        for (AnalyticsAdapter alalyticsadapter : this.plugins) {
            alalyticsadapter.onPageEnd(s);
        }
    }

    public void onPageStart(String s) {
        for (AnalyticsAdapter alalyticsadapter : this.plugins) {
            alalyticsadapter.onPageStart(s);
        }
    }

    public void pay(double coin, double currency, int source) {
        for (AnalyticsAdapter alalyticsadapter : this.plugins) {
            alalyticsadapter.pay(coin, currency, source);
        }
    }

    public void pay(double cash, String item, int number, double price, int source) {
        for (AnalyticsAdapter alalyticsadapter : this.plugins) {
            alalyticsadapter.pay(cash, item, number, price, source);
        }
    }

    public void profileSignIn(String userId) {
        for (AnalyticsAdapter alalyticsadapter : this.plugins) {
            alalyticsadapter.profileSignIn(userId);
        }
    }

    public void profileSignIn(String provider, String userId) {
        for (AnalyticsAdapter alalyticsadapter : this.plugins) {
            alalyticsadapter.profileSignIn(provider, userId);
        }
    }

    public void profileSignOff() {
        for (AnalyticsAdapter alalyticsadapter : this.plugins) {
            alalyticsadapter.profileSignOff();
        }
    }

    /**
     * As in crashUpload, one throwing adapter stops delivery to the adapters after it, and the
     * error is printed instead of being passed on.
     */
    public void realTimeUpload(String str, HashMap<String, Object> hashMap) {
        try {
            for (AnalyticsAdapter alalyticsadapter : this.plugins) {
                alalyticsadapter.realTimeUpload(str, hashMap);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public void setAccountId(String str) {
        for (AnalyticsAdapter alalyticsadapter : this.plugins) {
            alalyticsadapter.setAccountId(str);
        }
    }

    public void setFirstLaunchEvent(Context context, List<String> list) {
        for (AnalyticsAdapter alalyticsadapter : this.plugins) {
            alalyticsadapter.setFirstLaunchEvent(context, list);
        }
    }

    public void setOpenGLContext(GL10 gl10) {
        for (AnalyticsAdapter alalyticsadapter : this.plugins) {
            alalyticsadapter.setOpenGLContext(gl10);
        }
    }

    /**
     * The tracker key joins a decoded prefix and the number, so level 7 yields that prefix
     * followed by "7".
     */
    public void setPlayerLevel(int i) {
        for (AnalyticsAdapter alalyticsadapter : this.plugins) {
            alalyticsadapter.setPlayerLevel(i);
        }

        recordKeyBehavior(StringDecryptor.decrypt2(new byte[]{}, 137) + i, (HashMap) null);
    }

    public void startLevel(String s) {
        for (AnalyticsAdapter alalyticsadapter : this.plugins) {
            alalyticsadapter.startLevel(s);
        }

        // The tracker key joins a different decoded prefix and the level name.
        this.recordKeyBehavior(StringDecryptor.decrypt2(new byte[]{}, 224) + s, (HashMap) null);
    }

    /**
     * The caller's map is passed to every adapter without a copy.
     */
    public void trackCommonParameter(Map<String, Object> map) {
        for (AnalyticsAdapter alalyticsadapter : this.plugins) {
            alalyticsadapter.trackCommonParameter(map);
        }
    }

    public void trackCustomParameter(String str) {
        for (AnalyticsAdapter alalyticsadapter : this.plugins) {
            alalyticsadapter.trackCustomParameter(str);
        }
    }

    public void use(String str, int i, double d) {
        for (AnalyticsAdapter alalyticsadapter : this.plugins) {
            alalyticsadapter.use(str, i, d);
        }
    }
}
