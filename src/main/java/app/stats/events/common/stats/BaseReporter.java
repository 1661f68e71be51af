package app.stats.events.common.stats;

/**
 * 统计上报者的基类。
 */
public class BaseReporter {
}
