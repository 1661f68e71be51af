/*
 * Checks whether a file of exactly this case-sensitive name sits at the root of the app's assets.
 * Subdirectories are not searched, and a listing error is printed and reported as absent.
 */
package app.asset.crypto;

import android.content.Context;

import java.io.IOException;

/**
 * 资源检查。
 */
public final class StringSealer {

    /**
     * @return assets 根目录下是否有该文件
     */
    public static boolean checkAsset(String name, Context context) {
        try {
            String[] list = context.getAssets().list("");
            if (list != null) {
                for (String entry : list) {
                    if (entry.equals(name)) {
                        return true;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
}
