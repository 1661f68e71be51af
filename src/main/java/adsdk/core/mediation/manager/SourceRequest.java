/*
 * Holds a source name and its parameter string, set once and returned exactly as given, null
 * included.
 */
package adsdk.core.mediation.manager;

/**
 * 初始化一个广告源的请求：广告源名与其参数。
 */
public class SourceRequest {
    private final String sourceName;
    private final String params;

    public SourceRequest(String sourceName, String params) {
        this.sourceName = sourceName;
        this.params = params;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getParams() {
        return params;
    }
}
