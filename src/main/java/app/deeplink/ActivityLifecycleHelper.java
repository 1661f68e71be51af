package app.deeplink;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import java.util.HashMap;
import java.util.Set;

import ad.manager.TipManager;
import app.log.internal.core.util.Logger;
import app.config.remote2.AppConfig;
import app.device.info.Callback;
import app.net.stats.event.report.Call;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

/**
 * Activity lifecycle helper - manages activity lifecycle state
 */
public class ActivityLifecycleHelper {

    public LifecycleRegistry lifecycleRegistry;

    /**
     * Constructor
     * @param owner Lifecycle owner
     */
    public ActivityLifecycleHelper(LifecycleOwner owner) {
        lifecycleRegistry = new LifecycleRegistry(owner);
    }

    /**
     * Called on Activity create
     * @param savedInstanceState Bundle
     * @param activity Current activity
     */
    public void onCreate(Bundle savedInstanceState, Activity activity) {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        // Dispatch creation event
        Callback.dispatchCreate(activity);
        // Update current stage
        Call.setStage(4);
        AppConfig.getInstance().attach(activity);
    }

    /**
     * Called on Activity start
     */
    public void onStart() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        Logger.debug(StringDecryptor.decrypt2(new byte[]{}, 154), StringDecoder.decode(new byte[]{}, 55));
    }

    /**
     * Called on Activity resume
     * @param activity Current activity
     */
    public void onResume(Activity activity) {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        // Dispatch resume event
        Callback.dispatchResume(activity);
        Logger.debug(StringDecoder.decode(new byte[]{}, 211), StringDecryptor.decrypt2(new byte[]{}, 142));
        // Handle deeplink
        handleDeeplink(activity.getIntent());
    }

    /**
     * Called when post resume
     */
    public void onPostResume() {
    }

    /**
     * Called on Activity pause
     * @param activity Current activity
     */
    public void onPause(Activity activity) {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        // Dispatch pause event
        Callback.dispatchPause(activity);
    }

    /**
     * Called on Activity stop
     */
    public void onStop() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    /**
     * Called on Activity destroy
     */
    public void onDestroy() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }

    /**
     * Called on new intent
     * @param activity Current activity
     * @param intent New intent
     */
    public void onNewIntent(Activity activity, Intent intent) {
        // Dispatch new intent event
        Callback.dispatchNewIntent(activity, intent);
        Logger.debug(StringDecoder.decode(new byte[]{}, 73), StringDecoder.decode(new byte[]{}, 98) + intent);
        // Handle deeplink
        handleDeeplink(intent);
    }

    /**
     * Called on activity result
     * @param activity Current activity
     * @param requestCode Request code
     * @param resultCode Result code
     * @param data Result data
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Dispatch result event
        Callback.dispatchActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * Get lifecycle
     * @return Lifecycle object
     */
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    /**
     * Maybe show ad
     * @param shouldShow Whether to show
     */
    public void maybeShowAd(boolean shouldShow) {
        int adFlag = GlobalSettings.getInstance().getHideAdFlag();
        if (shouldShow && adFlag != 1) {
            TipManager.instance().show();
        }
    }

    /**
     * Handle deeplink
     * @param intent Intent
     */
    public final void handleDeeplink(Intent intent) {
        if (intent == null) return;
        
        ComponentName component = intent.getComponent();
        if (component == null) return;
        
        // Check if target class matches
        String targetClass = component.getClassName();
        String configuredClass = AppConfig.getInstance().getTargetClassName();
        
        if (targetClass.contains(configuredClass)) {
            // Parse Intent Extra parameters
            Bundle extras = intent.getExtras();
            if (extras == null) return;
            
            HashMap<String, String> params = new HashMap<>();
            
            // Get all parameters from Intent Extra
            Set<String> keys = extras.keySet();
            for (String key : keys) {
                Logger.debug(StringDecoder.decode(new byte[]{}, 189), StringDecoder.decode(new byte[]{}, 245) + key + StringDecoder.decode(new byte[]{}, 246) + extras.get(key));
                
                // Convert all values to String
                Object value = extras.get(key);
                if (value != null) {
                    if (value instanceof String) {
                        params.put(key, extras.getString(key));
                    } else if (value instanceof Long) {
                        params.put(key, String.valueOf(extras.getLong(key)));
                    } else if (value instanceof Integer) {
                        params.put(key, String.valueOf(extras.getInt(key)));
                    } else if (value instanceof Boolean) {
                        params.put(key, String.valueOf(extras.getBoolean(key)));
                    } else {
                        // For other types, convert to String
                        params.put(key, String.valueOf(extras.get(key)));
                    }
                }
            }
            
            // Parse Data parameters (URI scheme)
            Uri data = intent.getData();
            if (data != null) {
                Set<String> queryKeys = data.getQueryParameterNames();
                for (String key : queryKeys) {
                    String value = data.getQueryParameter(key);
                    params.put(key, value);
                    Logger.debug(StringDecoder.decode(new byte[]{}, 248), StringDecoder.decode(new byte[]{}, 209) + key + StringDecoder.decode(new byte[]{}, 85) + value);
                }
            }
            
            // Store parsed parameters
            if (params.size() > 0) {
                GlobalSettings.getInstance().setDeeplinkParams(params);
            }
        }
    }
}
