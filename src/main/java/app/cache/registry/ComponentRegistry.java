package app.cache.registry;

import android.util.SparseArray;

import java.util.Map;

import app.sdk.internal.registry.provider.codec.Codec;

/**
 * 插件槽位：由各 ServiceProvider 的组件表填充。
 */
public final class ComponentRegistry {
    /** 事件上报服务 */
    public static Codec providerFactory;

    public static void register(ServiceProvider provider) {
        for (Map.Entry<Class, SparseArray<Object>> entry : provider.getComponentMap().entrySet()) {
            Object component = entry.getValue().get(0);
            if (entry.getKey() == Codec.class) {
                providerFactory = (Codec) component;
            }
        }
    }
}
