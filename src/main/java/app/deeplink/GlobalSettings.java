/*
 * Keeps one shared object holding the latest deep-link parameter map and an ad-hiding flag, so
 * every caller of getInstance sees the same values.
 */
package app.deeplink;

import java.util.HashMap;

/**
 * 全局设置：最近一次深链的参数，以及隐藏广告的标记。
 */
public class GlobalSettings {
    private static final GlobalSettings instance = new GlobalSettings();

    private int hideAdFlag;
    /**
     * Starts as an empty map. The setter stores the caller's own map, so the caller's later edits
     * show up here.
     */
    private HashMap<String, String> deeplinkParams = new HashMap<>();

    public static GlobalSettings getInstance() {
        return instance;
    }

    public int getHideAdFlag() {
        return hideAdFlag;
    }

    public void setDeeplinkParams(HashMap<String, String> params) {
        this.deeplinkParams = params;
    }

    public HashMap<String, String> getDeeplinkParams() {
        return deeplinkParams;
    }
}
