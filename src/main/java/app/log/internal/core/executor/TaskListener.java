/*
 * Callbacks that a Task calls on its own thread, just before and just after doWork.
 */
package app.log.internal.core.executor;

/**
 * 任务监听器
 */
public interface TaskListener {
    void onStart(Task task);
    void onFinish(Task task);
}
