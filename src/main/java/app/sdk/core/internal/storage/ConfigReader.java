/*
 * Loads the text of each .xml asset directly under one assets folder into a list of UTF-8 strings,
 * in the order AssetManager lists them.
 */
package app.sdk.core.internal.storage;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 读取 assets 下某个目录中的 XML 配置文件。
 */
public final class ConfigReader {

    /**
     * @return 目录下每个 .xml 文件的内容；目录不存在时为空表
     */
    public static List<String> listEntries(Context context, String path) {
        List<String> entries = new ArrayList<>();
        try {
            String[] names = context.getAssets().list(path);
            // A null listing returns the empty list.
            if (names == null) {
                return entries;
            }
            for (String name : names) {
                // The match is case-sensitive, so "A.XML" is skipped.
                if (name.endsWith(".xml")) {
                    // An empty path means the assets root: with path "" the name "a.xml" opens
                    // "a.xml", and with "cfg" it opens "cfg/a.xml".
                    try (InputStream in = context.getAssets().open(path.isEmpty() ? name : path + "/" + name)) {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                        entries.add(new String(out.toByteArray(), StandardCharsets.UTF_8));
                    }
                }
            }
        } catch (IOException e) {
            // A read failure stops the loop, but the files read before it are still returned.
            e.printStackTrace();
        }
        return entries;
    }
}
