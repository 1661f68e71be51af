package app.sdk.channel.builder.view.sub.store;

/**
 * 可绑定到 ModuleHost 的参数。
 */
public interface AdCallback {
}
