package app.log.internal.core.printer;

public interface LogSink {
    /**
     * 记录消息
     *
     * @param priority 优先级
     * @param tag      标签
     * @param msg      消息
     * @param tr       异常
     */
    void println(int priority, String tag, String msg, Throwable tr);
}
