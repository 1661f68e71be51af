/*
 * Holder for OneTrack's nested types: an event hook, a property provider and the Mode enum.
 */
package com.xiaomi.onetrack;

/**
 * OneTrack 的接口类型：事件钩子、运行模式与公共属性。
 */
public final class OneTrack {

    /** 判断事件是否需要附带推荐用的广告标识 */
    public interface IEventHook {
        boolean isRecommendEvent(String eventName);
    }

    /** 公共属性的提供者 */
    public interface PropertyProvider {
        Object getProperties();
    }

    /**
     * Each mode carries its lowercase text form, returned by getType, so APP gives "app".
     */
    public enum Mode {
        APP("app"),
        PLUGIN("plugin"),
        SDK("sdk");

        private final String type;

        Mode(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }
}
