package app.asset.crypto;

import android.util.Base64;

/**
 * Base64 编码（单行）。
 */
public final class Base642 {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
