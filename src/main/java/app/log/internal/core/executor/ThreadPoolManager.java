/*
 * Lazily created, process-wide holder of three executors: a fixed pool of two threads, a cached
 * pool and a single-thread pool. dispatch picks one of them by a numeric type. post and
 * postDelayed wrap a Runnable in a Task and always send it to the cached pool, where any delay is
 * spent sleeping on a pool thread.
 */
package app.log.internal.core.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.crypto.StringDecryptor;
import app.crypto.XorDecoder;
import app.log.internal.core.util.Logger;

/**
 * 线程池管理类
 */
public class ThreadPoolManager {
    public static final class Holder {
        public static final ThreadPoolManager instance = new ThreadPoolManager();

        public static ThreadPoolManager getInstance() {
            return instance;
        }
    }

    public static ThreadPoolManager getInstance() {
        return Holder.getInstance();
    }

    public ExecutorService fixedPool = null;
    public ExecutorService cachedPool = null;
    public ExecutorService singlePool = null;

    public ThreadPoolManager() {
        fixedPool = Executors.newFixedThreadPool(2);
        cachedPool = Executors.newCachedThreadPool();
        singlePool = Executors.newSingleThreadExecutor();
    }

    /**
     * 根据线程池类型分发任务
     *
     * @param task 任务
     * @param type 线程池类型
     */
    public void dispatch(Task task, int type) {
        ExecutorService executorService;
        // Type 1 selects the single-thread pool, 2 the cached pool and 3 the fixed pool. Any other
        // value drops the task without running or reporting it.
        switch (type) {
            case 1:
                executorService = singlePool;
                break;
            case 2:
                executorService = cachedPool;
                break;
            case 3:
                executorService = fixedPool;
                break;
            default:
                return;
        }
        executorService.execute(task);
    }

    /**
     * 经过 delayMillis 毫秒后执行 runnable
     */
    public void postDelayed(final Runnable runnable, final long delayMillis) {
        if (runnable != null) {
            //适配器模式
            Task task = new Task() {
                @Override
                public void doWork() {
                    try {
                        // The delay blocks a cached-pool thread instead of being scheduled. If the
                        // sleep is interrupted, the stack trace is printed and the runnable still
                        // runs early.
                        Thread.sleep(delayMillis);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    Logger.log(XorDecoder.decode(new byte[]{121}, 13), StringDecryptor.decrypt2(new byte[]{}, 219) + getPriority());

                    runnable.run();
                }
            };
            // The priority holds the current time in whole seconds since the epoch, narrowed to an
            // int.
            task.setPriority((new Long(System.currentTimeMillis() / 1000)).intValue());
            dispatchCached(task);
        }
    }

    public void post(final Runnable runnable) {
        postDelayed(runnable, 0);
    }

    public void dispatchCached(Task task) {
        dispatch(task, 2);
    }

}
