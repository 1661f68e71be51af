package app.device.info;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import app.sdk.channel.builder.view.hooks.AdManager;

public class LifecycleForwarder implements AdManager {
    @Override
    public void ensureInstance() {
        Callback.getInstance();
    }

    @Override
    public void init(Context context) {
        Callback.getInstance().init(context);

    }

    @Override
    public void onActivityCreated(Activity activity) {
        Callback.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Callback.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Callback.getInstance().activityOnPause(activity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        Callback.getInstance().activityOnNewIntent(intent);
    }

    @Override
    public void onActivityResult(Activity callerActivity, int requestCode, int resultCode, Intent data) {
        Callback.getInstance().activityOnActivityResult(callerActivity, requestCode, resultCode, data);
    }

    @Override
    public void onApplicationCreated(Application application) {
        Callback.getInstance().applicationOnCreate(application);
    }

    @Override
    public void attachBaseContext(Application application, Context base) {
        Callback.getInstance().applicationAttachBaseContext(application, base);
    }
}
