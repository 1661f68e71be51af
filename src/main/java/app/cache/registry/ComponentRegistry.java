/*
 * Static slots for four plugin components, filled by register from a ServiceProvider's component
 * map. For each entry whose key is exactly one of the four interface classes, the element at
 * ordinal 0 is stored in the matching field. A missing ordinal 0 stores null, later register calls
 * overwrite earlier values, and other keys are ignored.
 */
package app.cache.registry;

import android.util.SparseArray;

import java.util.Map;

import app.core.sdk.base.plugin.api.Token;
import app.sdk.core.base.common.data.Cursor2;
import app.sdk.internal.registry.provider.codec.Codec;
import sdk.core.base.service.registry.lifecycle.LifecycleCallbacks;

/**
 * 插件槽位：由各 ServiceProvider 的组件表填充。
 */
public final class ComponentRegistry {
    /** 事件上报服务 */
    public static Codec providerFactory;
    /** 插件配置加载器 */
    public static Token configLoader;
    /** 共享的月度消费计数器 */
    public static Cursor2 fileReader;
    /** 广告请求的生命周期组件 */
    public static LifecycleCallbacks requestLifecycle;

    public static void register(ServiceProvider provider) {
        for (Map.Entry<Class, SparseArray<Object>> entry : provider.getComponentMap().entrySet()) {
            Object component = entry.getValue().get(0);
            if (entry.getKey() == Codec.class) {
                providerFactory = (Codec) component;
            } else if (entry.getKey() == Token.class) {
                configLoader = (Token) component;
            } else if (entry.getKey() == Cursor2.class) {
                fileReader = (Cursor2) component;
            } else if (entry.getKey() == LifecycleCallbacks.class) {
                requestLifecycle = (LifecycleCallbacks) component;
            }
        }
    }
}
