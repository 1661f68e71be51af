/*
 * Returns the package name read through AppContext, so AppContext.init must run before getKey.
 */
package com.xiaomi.onetrack.crypto;

import com.xiaomi.onetrack.core.AppContext;

/**
 * 本地存储密钥的种子：应用的包名。
 */
public final class KeyProvider {

    public static String getKey() {
        return AppContext.getContext().getPackageName();
    }
}
