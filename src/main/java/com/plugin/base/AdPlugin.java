/*
 * Contract for an ad plugin that reports an int priority and an int type.
 */
package com.plugin.base;

/**
 * 广告插件。
 */
public interface AdPlugin {
    int getPriority();

    int getType();
}
