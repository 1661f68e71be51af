/*
 * Reads the consent mode and per-company document URLs from AppConfigStore's config map. Each open
 * method appends the company index to a key prefix and passes the resulting URL to ShareLauncher.
 * Missing keys read as the empty string.
 */
package app.config.remote;

import android.content.Context;

import app.config.store.AppConfigStore;
import app.share.ui.ShareLauncher;

/**
 * 隐私协议的配置：协议模式，以及用户协议、隐私政策和第三份文件的地址（按公司序号）。
 */
public class RemoteConfig {
    public static final String KEY_CODE = "consent_code";
    public static final String KEY_AGREEMENT_URL = "agreement_url_";
    public static final String KEY_PRIVACY_URL = "privacy_url_";
    public static final String KEY_PROMO_URL = "promo_url_";

    private static final RemoteConfig instance = new RemoteConfig();

    public static RemoteConfig getInstance() {
        return instance;
    }

    private static String value(String key) {
        Object value = AppConfigStore.getInstance().configMap.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    /** @return 协议模式；未配置时为 -1 */
    public int getCode() {
        try {
            // A missing key gives "" and a non-numeric value also fails parseInt, so both return
            // -1; "2" returns 2.
            return Integer.parseInt(value(KEY_CODE));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** 打开用户协议 */
    public void openLink(Context context, int companyIndex) {
        // Index 1 reads key "agreement_url_1"; an unset key passes an empty URL on.
        ShareLauncher.getInstance().open(context, value(KEY_AGREEMENT_URL + companyIndex));
    }

    /** 打开隐私政策 */
    public void openBase(Context context, int companyIndex) {
        ShareLauncher.getInstance().open(context, value(KEY_PRIVACY_URL + companyIndex));
    }

    /** 打开第三份文件 */
    public void openPromo(Context context, int companyIndex) {
        ShareLauncher.getInstance().open(context, value(KEY_PROMO_URL + companyIndex));
    }
}
