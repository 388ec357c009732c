/*
 * Lazily builds one shared instance holding a fixed pool of 25 threads for immediate tasks and a
 * scheduled pool of 10 threads for delayed ones; openThread queues a task on the first,
 * openTimingThread runs a task once on the second after a delay.
 */
package cn.renletor.starlink.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 线程池
 */
public class ThreadPool {
    private static ThreadPool threadPool;
    private ExecutorService executorService;//线程池
    private ScheduledExecutorService scheduledExecutorService;

    private ThreadPool() {
        //固定线程池
        executorService = Executors.newFixedThreadPool(25);
        scheduledExecutorService = Executors.newScheduledThreadPool(10);
    }

    /**
     * Synchronized so concurrent first calls cannot create two instances, each with its own pair
     * of pools.
     */
    public static synchronized ThreadPool getInstance() {
        if (threadPool == null) {
            threadPool = new ThreadPool();
        }
        return threadPool;
    }

    public ExecutorService getExecutorService() {
        return executorService;
    }

    //线程池(单)打开线程
    public void openThread(Runnable run) {
        executorService.execute(run);
    }

    //线程池(单)定时打开线程
    public void openTimingThread(Runnable run, long time) {
        // Delay is in milliseconds and the task runs once; for example time 1500 starts it after
        // about 1.5 seconds.
        scheduledExecutorService.schedule(run, time, TimeUnit.MILLISECONDS);
    }

}
