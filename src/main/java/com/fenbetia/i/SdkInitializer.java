/*
 * Abstract base for one SDK startup step: subclasses give an order value and attach and init
 * callbacks, and isInitialized reads the public flag.
 */
package com.fenbetia.i;

import android.app.Application;
import android.content.Context;

public abstract class SdkInitializer {

    public boolean initialized = false;

    public abstract int getOrder();

    public final boolean isInitialized() {
        return this.initialized;
    }

    public abstract void initWith(Application application, Context context);

    public abstract void onAttach(Application application);
}
