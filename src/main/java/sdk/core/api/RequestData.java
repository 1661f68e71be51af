/*
 * Holds a request's result code and string pairs. put chains on the same instance, and setData
 * copies both into a caller's map.
 */
package sdk.core.api;

import java.util.HashMap;

/**
 * 社交登录、分享等请求的结果：结果码与键值数据。
 */
public class RequestData {
    public int code;
    private final HashMap<String, String> values = new HashMap<>();

    public RequestData(int code) {
        this.code = code;
    }

    public RequestData put(String key, String value) {
        values.put(key, value);
        return this;
    }

    /** 把结果码与数据写入给定的表 */
    public void setData(HashMap<String, String> out) {
        // The code is written first, so a "code" key added through put overwrites it in the output
        // map.
        out.put("code", String.valueOf(code));
        out.putAll(values);
    }

    public void clearData() {
        values.clear();
    }
}
