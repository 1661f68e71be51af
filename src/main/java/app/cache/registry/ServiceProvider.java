/*
 * Maps each interface class to its implementations by ordinal; ComponentRegistry reads ordinal 0.
 */
package app.cache.registry;

import android.util.SparseArray;

import java.util.HashMap;

/**
 * 组件提供者：按接口类型给出其实现（SparseArray 的下标为序号）。
 */
public interface ServiceProvider {
    HashMap<Class, SparseArray<Object>> getComponentMap();
}
