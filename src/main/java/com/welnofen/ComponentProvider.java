/*
 * Provides a fixed component map with one JobCache at index 0 under the LifecycleCallbacks class
 * key, built once when the class loads.
 */
package com.welnofen;

import android.util.SparseArray;

import java.util.HashMap;

import app.cache.registry.ServiceProvider;
import sdk.core.base.service.registry.lifecycle.LifecycleCallbacks;
import ads.banner.mediation.JobCache;

public final class ComponentProvider implements ServiceProvider {
    private static final HashMap<Class, SparseArray<Object>> instances = new HashMap<>();

    static {
        SparseArray<Object> sparseArray = new SparseArray<>();
        sparseArray.put(0, new JobCache());
        instances.put(LifecycleCallbacks.class, sparseArray);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getComponentMap() {
        // Returns the static map itself, so a caller's changes are seen by every later caller.
        return instances;
    }
}
