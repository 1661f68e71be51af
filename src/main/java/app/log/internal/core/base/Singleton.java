/*
 * Keeps one shared instance per subclass of Singleton. getInstance looks the class up in the
 * Registry map and, on a miss, creates it by reflection and stores it, so later calls for the same
 * class get the same object.
 */
package app.log.internal.core.base;

import java.util.HashMap;
import java.util.Map;

/**
 * 统一化管理单例模式
 */
public abstract class Singleton {
    /**
     * 缓存已经创建的单例：key:单例的class    value：单例对象
     */
    public static final class Registry {
        public static Map<Class<? extends Singleton>, Singleton> instances = new HashMap<Class<? extends Singleton>, Singleton>();

        public static Map getInstances() {
            return instances;
        }
    }


    /**
     * 获取单例
     */
    public static synchronized <E extends Singleton> Singleton getInstance(Class<E> clazz) {
        if (Registry.getInstances().containsKey(clazz)) {
            return (Singleton) Registry.getInstances().get(clazz);
        } else {
            Singleton instance = null;
            try {
                //利用反射创建实例
                instance = clazz.newInstance();
                Registry.getInstances().put(clazz, instance);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
            return instance;
        }
    }
}
