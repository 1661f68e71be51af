/*
 * Returns AppConfig's layout mode unchanged, so the meaning of 0 and 1 comes from that config.
 */
package adsdk.core.platform.service.device;

import app.config.remote2.AppConfig;

/**
 * 屏幕模式。
 */
public class DeviceInfo {
    private static final DeviceInfo instance = new DeviceInfo();

    public static DeviceInfo getInstance() {
        return instance;
    }

    /** @return 0 竖屏，1 横屏 */
    public int getScreenMode() {
        return AppConfig.getInstance().getLayoutMode();
    }
}
