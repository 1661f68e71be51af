package app.sdk.adapter.analytics;

import com.milevio.aggregate.StatsAggregator;

/**
 * 统计辅助。
 */
public final class Analytics {

    /** 记一次页面浏览：页面开始并结束 */
    public static void trackPageView(String page) {
        StatsAggregator.getInstance().onPageStart(page);
        StatsAggregator.getInstance().onPageEnd(page);
    }
}
