/*
 * Receives a request's outcome as one RequestData value.
 */
package sdk.core.api;

/**
 * 请求结果回调；没有可用的登录插件时结果为 null。
 */
public interface ResultCallback {
    void onResult(RequestData data);
}
