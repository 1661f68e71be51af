/*
 * Receives one string value as a request's result.
 */
package sdk.core.api;

/**
 * 字符串结果回调。
 */
public interface StringCallback {
    void onResult(String value);
}
