/*
 * Supplies a fixed service table built once when the class loads. Under the Codec class key, index
 * 0 of a sparse array holds a default log service.
 */
package com.fenlalio;

import android.util.SparseArray;

import java.util.HashMap;

import app.sdk.internal.registry.provider.codec.Codec;
import app.cache.registry.ServiceProvider;
import app.sdk.log.DefaultLogService;

public final class ServiceRegistry implements ServiceProvider {
    private static final HashMap<Class, SparseArray<Object>> serviceMap;

    static {
        serviceMap = new HashMap<>();
        SparseArray<Object> blockMap = new SparseArray<>();
        blockMap.put(0, new DefaultLogService());
        serviceMap.put(Codec.class, blockMap);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getComponentMap() {
        // Returns the static map itself, so every instance shares it.
        return serviceMap;
    }
}
