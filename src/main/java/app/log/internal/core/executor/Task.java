/*
 * Runnable base class that runs doWork between the listener's onStart and onFinish callbacks and
 * carries an int priority that is only stored, defaulting to 0.
 */
package app.log.internal.core.executor;

/**
 * 任务
 */
public abstract class Task implements Runnable {
    /**
     * 任务监听器
     */
    public TaskListener listener;

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int priority = 0;

    @Override
    public void run() {
        if (listener != null) {
            listener.onStart(this);
        }
        // If doWork throws, onFinish is not called.
        doWork();
        if (listener != null) {
            listener.onFinish(this);
        }
    }

    /**
     * 具体工作内容
     */
    public abstract void doWork();

    public int getPriority() {
        return priority;
    }
}
