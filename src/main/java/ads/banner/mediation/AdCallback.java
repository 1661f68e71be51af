/*
 * Routes ad load, show, close and timeout requests for several ad formats to a set of format
 * handlers, holding them back until the mediation SDK reports that it is initialized. The agents
 * built in attachAgents forward each lifecycle call to handleAd (load), load (show), display
 * (close) or release (timeout), and each of these picks a handler by comparing the ad's type with
 * decoded constants. Loads that arrive before initialization are kept in pendingAds, and one
 * direct request is kept in pendingAd. Both are replayed from the success callback that initialize
 * registers.
 */
package ads.banner.mediation;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import ad.manager.AdData;
import ad.manager.ViewHost;
import ad.sdk.channel.agent.BannerAgent;
import ad.sdk.channel.agent.InitAgent;
import ad.sdk.channel.agent.InterstitialAgent;
import ad.sdk.channel.agent.MsgAgent;
import ad.sdk.channel.agent.RewardVideoAgent;
import ad.sdk.channel.agent.SplashAgent;
import ad.sdk.channel.manager.DensityUtil;
import adsdk.core.mediation.manager.SourceRequest;
import app.cache.registry.ComponentRegistry;
import app.ads.mediation.Call;
import app.log.internal.core.util.Logger;
import app.crypto.StringDecryptor;
import app.crypto.XorDecoder;

public class AdCallback extends DensityUtil
{
    /**
     * Format handlers created once in the constructor and shared by every agent; the same instance
     * serves both branches that call show, load or destroy on it.
     */
    public BannerAdManager bannerManager;
    public ApiResponse apiResponse;
    public Call call;
    public JobCache jobCache;
    public Callback interstitialAd;
    public RewardVideoLoader rewardLoader;

    // Ads handled before the SDK finished initializing, keyed by ad id
    public Map<String,AdData> pendingAds = new HashMap<>( );
    /**
     * Single slot for a request made through requestParams or requestAd before initialization; a
     * second such request replaces the first, so only the latest is replayed.
     */
    public AdData pendingAd;

    public static AdCallback instance;

    /**
     * Set before initSdk is called so that repeated calls during a slow initialization start only
     * one; nothing in this class sets it back to false.
     */
    public boolean requested;

    public AdCallback( )
    {
        // Each handler is built and given its setup call before attachAgents, so every agent
        // forwards to handlers that already exist.
        bannerManager = new BannerAdManager();
        bannerManager.init();
        apiResponse = new ApiResponse();
        apiResponse.check();
        call = new Call();
        call.init();
        // The shared lifecycle object is cast rather than created, so a registry value of another
        // type fails here with a ClassCastException.
        jobCache = (JobCache) ComponentRegistry.requestLifecycle;
        jobCache.isValid();
        rewardLoader = new RewardVideoLoader();
        rewardLoader.init();
        interstitialAd = new Callback();
        interstitialAd.check();
        attachAgents();
    }

    /** 小米广告源：各格式的渠道实现都交给本路由 */
    @Override
    public String getName()
    {
        return "xiaomi";
    }

    @Override
    public void checkAD(AdData adData)
    {
        // Only logs the id and state; it starts no load and changes no state.
        Logger.log(getName(), "check " + adData.getId() + " state " + adData.getState());
    }

    private void attachAgents()
    {
        // Each anonymous agent maps the base class's per-format callbacks onto this router: loads
        // go to handleAd, shows to load, closes to display and timeouts to release. The splash
        // agent's close does nothing, and the message agent has only load and timeout.
        baseInitAgent = new InitAgent() {
            @Override public void init(SourceRequest request, InitCallback callback) { AdCallback.this.init(request.getParams()); }
        };
        baseBannerAgent = new BannerAgent() {
            @Override public void loadAd(AdData ad) { handleAd(ad); }
            @Override public void showAd(AdData ad, ViewHost host) { load(ad, host); }
            @Override public void closeAd(AdData ad) { display(ad); }
            @Override public void clearTimeOutAd(AdData ad) { release(ad); }
        };
        baseIntersitialAgent = new InterstitialAgent() {
            @Override public void loadAd(AdData ad) { handleAd(ad); }
            // Interstitial and reward video agents get no host from the caller, so a host from
            // getCallbackHost is used.
            @Override public void showAd(AdData ad) { load(ad, getCallbackHost()); }
            @Override public void closeAd(AdData ad) { display(ad); }
            @Override public void clearTimeOutAd(AdData ad) { release(ad); }
        };
        baseRewardVideoAgent = new RewardVideoAgent() {
            @Override public void loadAd(AdData ad) { handleAd(ad); }
            @Override public void showAd(AdData ad) { load(ad, getCallbackHost()); }
            @Override public void closeAd(AdData ad) { display(ad); }
            @Override public void clearTimeOutAd(AdData ad) { release(ad); }
        };
        baseSplashAgent = new SplashAgent() {
            @Override public void loadAd(AdData ad) { handleAd(ad); }
            @Override public void showAd(AdData ad, ViewHost host) { load(ad, host); }
            @Override public void closeAd() { }
            // The four splash arguments go to requestParams in order, so the second one becomes
            // the id that initialize uses.
            @Override public void openSplash(String adv, String cpp, String media, String openBack) { requestParams(adv, cpp, media, openBack); }
        };
        baseMsgAgent = new MsgAgent() {
            @Override public void loadAd(AdData ad) { handleAd(ad); }
            @Override public void clearTimeOutAd(AdData ad) { release(ad); }
        };
    }

    /** 无宿主时：由广告管理器按广告放进当前 Activity 的容器 */
    private static ViewHost getCallbackHost()
    {
        // A new host is built on each call; it reads the current Activity and the tagged container
        // from the AdManager singleton when the view arrives, not when the host is created.
        return new ViewHost() {
            @Override public Activity getActivity() { return adsdk.core.mediation.manager.AdManager.getInstance().getCurrentActivity(); }
            @Override public void onAdView(android.view.View view, String tag) {
                adsdk.core.mediation.manager.AdManager.getInstance().getContainer(tag).addView(view);
            }
        };
    }

    public static void route(AdCallback callback, AdData ad, String type)
    {
        callback.routeAd(ad, type);
    }

    public static AdCallback getInstance()
    {
        // Lazily creates the single router on the first call and returns that same object
        // afterwards.
        if (instance == null)
        {
            instance = new AdCallback();
        }
        return instance;
    }

    public static Map getPendingAds(AdCallback callback)
    {
        // Returns the live map, so callers see later additions and the clear that follows a
        // replay.
        return callback.pendingAds;
    }

    public static AdData getPendingAd(AdCallback callback)
    {
        return callback.pendingAd;
    }

    public final void routeAd(AdData ad, String initType)
    {
        // Exactly one decoded init type goes to the job cache; every other type, including null,
        // falls through to the call handler. TextUtils.equals accepts null without throwing.
        if (TextUtils.equals(initType, StringDecryptor.decrypt2(new byte[]{}, 115)))
        {
            jobCache.requestInit(ad);
            return;
        }

        call.handleEvent(ad);
    }


    public void initialize(String adId, String type)
    {
        // Returns early when initialization is already finished or already started, so the
        // callback below is registered at most once per router.
        if (MediationInitializer.getInstance().isInitialized() || requested)
        {
            return;
        }

        requested = true;

        MediationInitializer.getInstance().initSdk(adId, new MediationInitializer.InitCallback()
        {
            @Override
            public void onSuccess()
            {
                // The success callback first marks the init agent as initialized, then replays
                // pendingAd with the type from the call that started initialization. It then sends
                // each queued load through handleAd and empties the map.
                baseInitAgent.initialized = true;
                Logger.log(XorDecoder.decode(new byte[]{}, 91),
                        XorDecoder.decode(new byte[]{}, 49) + pendingAds.size());
                if (pendingAd != null)
                {
                    // When initialization was started through init, type is null here, so the
                    // replayed request takes the call handler path in routeAd.
                    routeAd(pendingAd, type);
                }

                if (pendingAds != null && pendingAds.size() > 0)
                {
                    for (AdData ad : pendingAds.values())
                    {
                        handleAd(ad);
                    }
                    pendingAds.clear();
                }
            }
        });
    }
    /**
     * Uses only the first parameter as the SDK id; an empty array throws
     * ArrayIndexOutOfBoundsException. The result is always true, even when initialization was
     * already under way.
     */
    public boolean init(String... params)
    {
        String adId = params[0];
        String type = null;
        initialize( adId,  type);
        return true;
    }

    public void load(AdData ad, ViewHost vh)
    {
        // A null type throws a NullPointerException on the first equals call, and a type that
        // matches no branch is silently ignored.
        String type = ad.getType();
        if (type.equals(XorDecoder.decode(new byte[]{}, 241)))
        {
            bannerManager.scheduleLoad(ad, vh);
        }
        else if (type.equals(StringDecryptor.decrypt2(new byte[]{}, 191)))
        {
            Logger.log(StringDecryptor.decrypt2(new byte[]{}, 35),
                    StringDecryptor.decrypt2(new byte[]{}, 28) + type + XorDecoder.decode(new byte[]{}, 33) + ad.getId() + XorDecoder.decode(new byte[]{}, 71) + ad.getDetail());
            interstitialAd.show(ad, vh);
        }
        else if (type.equals(XorDecoder.decode(new byte[]{}, 57)))
        {
            Logger.log(StringDecryptor.decrypt2(new byte[]{}, 222),
                    XorDecoder.decode(new byte[]{}, 51) + type + XorDecoder.decode(new byte[]{}, 108) + ad.getId() + XorDecoder.decode(new byte[]{}, 254) + ad.getDetail());
            rewardLoader.showRewardVideo(ad, vh);
        }
        else if (type.equals(StringDecryptor.decrypt2(new byte[]{}, 217)))
        {
            Logger.log(XorDecoder.decode(new byte[]{}, 157),
                    StringDecryptor.decrypt2(new byte[]{}, 136) + type + XorDecoder.decode(new byte[]{}, 78) + ad.getId() + XorDecoder.decode(new byte[]{}, 74) + ad.getDetail());
            interstitialAd.show(ad, vh);
        }
        else if (type.equals(XorDecoder.decode(new byte[]{}, 194)))
        {
            apiResponse.onTickHook(ad, vh);
        }
        else if (type.equals(XorDecoder.decode(new byte[]{}, 50))
                || type.equals(StringDecryptor.decrypt2(new byte[]{}, 228))
                || type.equals(XorDecoder.decode(new byte[]{}, 186))
                || type.equals(StringDecryptor.decrypt2(new byte[]{}, 222)))
        {
            call.onRendered(ad, vh);
        }
        else if (type.equals(StringDecryptor.decrypt2(new byte[]{}, 189)))
        {
            jobCache.applyPayload(ad, vh);
        }
    }

    public void onActivity(Activity activity)
    {
    }

    public void release(AdData ad)
    {
        // Timeout clean-up does not check the type: every handler receives the ad, including
        // handlers that never loaded it.
        bannerManager.removeBanner(ad);
        apiResponse.onTick(ad);
        call.removeAd(ad);
        jobCache.registerRequest(ad);
        rewardLoader.destroyAd(ad);
        interstitialAd.release(ad);
    }

    public void requestParams(String placementId,String adId, String campaignId, String type)
    {
        // Builds a six-entry map from the four arguments plus two fixed decoded values, wraps it
        // in an AdData, and then either queues it and starts initialization or routes it at once.
        HashMap<String, String> data = new HashMap<>();
        data.put(XorDecoder.decode(new byte[]{}, 183), placementId);
        data.put(StringDecryptor.decrypt2(new byte[]{}, 177), adId);
        data.put(XorDecoder.decode(new byte[]{}, 107), campaignId);
        data.put(StringDecryptor.decrypt2(new byte[]{}, 212), type);
        data.put(XorDecoder.decode(new byte[]{}, 226), StringDecryptor.decrypt2(new byte[]{}, 243));
        data.put(XorDecoder.decode(new byte[]{}, 222), StringDecryptor.decrypt2(new byte[]{}, 59));

        AdData ad = new AdData(data);
        if (!MediationInitializer.getInstance().isInitialized())
        {
            pendingAd = ad;
            initialize( adId,type );
        } else
        {
            routeAd(ad, type);
        }
    }

    public void handleAd(AdData adData)
    {
        String type = adData.getType();
        if (!MediationInitializer.getInstance().isInitialized())
        {
            // Keyed by the id as a string, so a null id becomes the key "null" and a second load
            // with the same id replaces the first; only the latest load per id is replayed.
            pendingAds.put(adData.getId() + "", adData);
            return;
        }
        Logger.log(XorDecoder.decode(new byte[]{}, 46),
                XorDecoder.decode(new byte[]{}, 19) + type + XorDecoder.decode(new byte[]{}, 138) + adData.getId() + StringDecryptor.decrypt2(new byte[]{}, 154) + pendingAds.size());
        // After initialization, the load is dispatched by type in the same way as load and
        // display; each format reaches a different method on its handler.
        if (type.equals(StringDecryptor.decrypt2(new byte[]{}, 98)))
        {
            bannerManager.hideSlot(adData);
        }
        else if (type.equals(XorDecoder.decode(new byte[]{}, 165)))
        {
            Logger.log(XorDecoder.decode(new byte[]{}, 66),
                    StringDecryptor.decrypt2(new byte[]{}, 198) + type + StringDecryptor.decrypt2(new byte[]{}, 60) + adData.getId() + XorDecoder.decode(new byte[]{}, 33) + adData.getDetail());
            interstitialAd.load(adData);
        }
        else if (type.equals(StringDecryptor.decrypt2(new byte[]{}, 215)))
        {
            Logger.log(XorDecoder.decode(new byte[]{}, 131),
                    StringDecryptor.decrypt2(new byte[]{}, 14) + type + XorDecoder.decode(new byte[]{}, 131) + adData.getId() + StringDecryptor.decrypt2(new byte[]{}, 66) + adData.getDetail());
            rewardLoader.loadAd(adData);
        }
        else if (type.equals(StringDecryptor.decrypt2(new byte[]{}, 31)))
        {
            Logger.log(StringDecryptor.decrypt2(new byte[]{}, 179),
                    XorDecoder.decode(new byte[]{}, 19) + type + XorDecoder.decode(new byte[]{}, 203) + adData.getId() + XorDecoder.decode(new byte[]{}, 129) + adData.getDetail());
            interstitialAd.load(adData);
        }
        else if (type.equals(XorDecoder.decode(new byte[]{}, 114)))
        {
            apiResponse.postDismiss(adData);
        }
        else if (type.equals(StringDecryptor.decrypt2(new byte[]{}, 180))
                || type.equals(XorDecoder.decode(new byte[]{}, 227))
                || type.equals(StringDecryptor.decrypt2(new byte[]{}, 190))
                || type.equals(StringDecryptor.decrypt2(new byte[]{}, 40)))
        {
            call.loadAd(adData);
        }
        else if (type.equals(XorDecoder.decode(new byte[]{}, 26)))
        {
            jobCache.finishRequest(adData);
        }
    }

    /**
     * Same queue-or-route choice as requestParams, but the SDK id comes from the ad's app id
     * instead of a separate argument.
     */
    public void requestAd(AdData adData, String type)
    {
        if (!MediationInitializer.getInstance().isInitialized())
        {
            pendingAd = adData;
            initialize(adData.getAppId(), type);
        } else
        {
            routeAd(adData, type);
        }
    }

    public void display(AdData ad)
    {
        String type = ad.getType();
        Logger.log(StringDecryptor.decrypt2(new byte[]{}, 207), StringDecryptor.decrypt2(new byte[]{}, 181) + type);
        // Close path: the banner branch hands the ad back to the banner manager's pending list
        // instead of destroying it, while the other formats tear down or dismiss the ad in their
        // handler.
        if (type.equals(StringDecryptor.decrypt2(new byte[]{}, 8)))
        {
            bannerManager.addPending(ad);
        }
        else if (type.equals(StringDecryptor.decrypt2(new byte[]{}, 76)))
        {
            interstitialAd.destroy(ad);
        }
        else if (type.equals(StringDecryptor.decrypt2(new byte[]{}, 234)))
        {
            rewardLoader.dismissAd(ad);
        }
        else if (type.equals(StringDecryptor.decrypt2(new byte[]{}, 47)))
        {
            interstitialAd.destroy(ad);
        }
        else if (type.equals(XorDecoder.decode(new byte[]{}, 96)))
        {
            apiResponse.onRelease(ad);
        }
        else if (type.equals(XorDecoder.decode(new byte[]{}, 211))
                || type.equals(XorDecoder.decode(new byte[]{}, 99))
                || type.equals(XorDecoder.decode(new byte[]{}, 6)))
        {
            call.destroyAd(ad);
        }
        else if (type.equals(XorDecoder.decode(new byte[]{}, 149)))
        {
            jobCache.resetRequest(ad);
        }
    }
}
