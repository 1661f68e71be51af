/*
 * Gates an action behind a stored consent flag: requestConsent reads the flag through the shared
 * instance and either calls the callback's onExit at once or parks the callback on the instance
 * and opens PrivacyAgreementActivity with the request type as an extra. The flag lives in
 * SharedPreferences and is written by setConsented and resetConsent, so the agreement screen's
 * handler must call one of them and then use the parked callback.
 */
package app.sdk.callback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.crypto.StringDecryptor;
import app.crypto.XorDecoder;

import com.valvatec.PrivacyAgreementActivity;

import java.lang.ref.WeakReference;

public class ConsentGate {

    /**
     * Created lazily by getInstance, so the first caller's context decides which application
     * context is kept.
     */
    public static ConsentGate instance;
    /**
     * Holds the application context weakly; once it has been cleared, the preference writers do
     * nothing and isConsented reports false.
     */
    public WeakReference<Context> contextRef;
    public PermissionCallback callback;

    public static ConsentGate getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentGate(context);
        }
        return instance;
    }

    public static int dpToPx(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest, e.g. 10dp at density 2.75 gives 27.5 + 0.5
        // = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public ConsentGate(Context context) {
        contextRef = new WeakReference<>(context.getApplicationContext());
    }

    public static void requestConsent(Activity activity, int requestType,  PermissionCallback callback) {
        if (!getInstance(activity).isConsented()) {
            // Store the callback
            getInstance(activity).callback = callback;

            // Start the PrivacyAgreementActivity
            Intent intent = new Intent(activity, PrivacyAgreementActivity.class);
            intent.putExtra(XorDecoder.decode(new byte[]{},171), requestType);
            activity.startActivity(intent);
        } else {
            // Consent already granted, execute the callback immediately
            callback.onExit();
        }
    }

    public boolean isConsented() {
        Context context = contextRef.get();
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(XorDecoder.decode(new byte[]{},212), 0);
            return sharedPreferences.getBoolean(StringDecryptor.decrypt(new byte[]{},155), false);
        }
        return false;
    }

    public void resetConsent() {
        Context context = contextRef.get();
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(StringDecryptor.decrypt(new byte[]{},136), 0);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(StringDecryptor.decrypt(new byte[]{},110), false);
            editor.commit();
        }
    }

    public void setConsented() {
        Context context = contextRef.get();
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(StringDecryptor.decrypt(new byte[]{},7), 0);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(XorDecoder.decode(new byte[]{},87), true);
            editor.commit();
        }
    }
}
