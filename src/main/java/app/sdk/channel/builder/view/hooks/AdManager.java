/*
 * Declares the hooks a lifecycle handler receives: instance setup and init, activity create,
 * resume and pause, new intents, activity results, application creation and base-context attach.
 */
package app.sdk.channel.builder.view.hooks;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

/**
 * 应用与 Activity 生命周期的钩子。
 */
public interface AdManager {
    void ensureInstance();

    void init(Context context);

    void onActivityCreated(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onNewIntent(Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onApplicationCreated(Application application);

    void attachBaseContext(Application application, Context base);
}
