package app.sdk.channel.builder.view.hooks;

/**
 * 可按顺序执行的钩子（空实现见 EmptyCallback）。
 */
public interface Sequence {
}
