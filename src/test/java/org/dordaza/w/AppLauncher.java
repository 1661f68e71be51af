package org.dordaza.w;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import adsdk.core.mediation.manager.AdManager;
import adsdk.core.mediation.manager.SourceRequest;

/**
 * The app's start under Robolectric (see README): starts the manifest's launcher activity with the
 * intent extras of -Dextras=k=v,k=v, then calls the activity's public methods that the engine calls,
 * in the order of -Dcalls=name[:arg],... (parseIntent gets the launch intent), printing each result.
 * Then it does the engine's ad calls of -Dads=name:arg;... on AdManager (showSdkCore:source=appId starts a
 * source), idling the main looper 3 s after each. It runs the app's own Application, not TestGameApplication.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.game.GameApplication.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println("app start: " + item.tag + ": " + item.msg);
        }
        ShadowLog.stream = System.out;
        // the logging core's printer cuts at a hidden separator and throws for its own tag "" (LogcatPrinter:51)
        ShadowLog.setLoggable("", Log.ASSERT);
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        for (String extra : System.getProperty("extras", "").split(",")) {
            if (extra.contains("=")) {
                intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
            }
        }
        System.out.println("launching " + intent.getComponent().getClassName() + " " + intent.getExtras());
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        for (String call : System.getProperty("calls", "").split(",")) {
            if (call.isEmpty()) {
                continue;
            }
            String name = call.contains(":") ? call.substring(0, call.indexOf(':')) : call;
            Object result;
            if (name.equals("parseIntent")) {
                result = activity.getClass().getMethod(name, Intent.class).invoke(activity, activity.getIntent());
            } else if (call.contains(":")) {
                result = activity.getClass().getMethod(name, String.class).invoke(activity, call.substring(name.length() + 1));
            } else {
                Method method = activity.getClass().getMethod(name);
                result = method.invoke(activity);
            }
            System.out.println(name + " -> " + result);
        }
        for (String call : System.getProperty("ads", "").split(";")) {
            if (call.isEmpty()) {
                continue;
            }
            String name = call.substring(0, call.indexOf(':'));
            String arg = call.substring(name.length() + 1);
            AdManager ads = AdManager.getInstance();
            Object result = name.equals("showSdkCore")
                    ? ads.showSdkCore(new SourceRequest(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1)))
                    : AdManager.class.getMethod(name, String.class).invoke(ads, arg);
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            System.out.println("AdManager." + name + " -> " + result);
        }
        System.out.println("screen: " + describe(activity.getWindow().getDecorView()));
        System.out.println("latest toast: " + ShadowToast.getTextOfLatestToast());
        Intent started = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        System.out.println("started activity: " + started);
        System.out.println("finishing: " + activity.isFinishing());
    }

    private static String describe(View view) {
        StringBuilder sb = new StringBuilder(view.getClass().getSimpleName());
        if (view instanceof TextView) {
            sb.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
            sb.append(" [");
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(i > 0 ? ", " : "").append(describe(((ViewGroup) view).getChildAt(i)));
            }
            sb.append(']');
        }
        return sb.toString();
    }
}
