/*
 * Builds ThreadPoolExecutor instances with the same settings as the matching Executors factory
 * methods. newFixedThreadPool returns its pool. The other methods create a fresh pool for each
 * task, and the caller gets no handle to it.
 */
package cn.selnorex.l38t.utils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolExecutorFactory {

    public static ExecutorService newFixedThreadPool(final int nThreads){
        BlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();
        // Core and maximum are both nThreads with an unbounded queue, so the pool never grows past
        // nThreads and extra tasks wait in the queue.
        return new ThreadPoolExecutor(nThreads, nThreads, 0L, TimeUnit.MILLISECONDS, queue);
    }

    public static void newSingleThreadExecutor(Runnable runnable){
        BlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();
        ExecutorService threadPool = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, queue);
        threadPool.execute(runnable);
        // The task still runs; its thread ends after it.
        threadPool.shutdown();
    }

    public static void newCachedThreadPool(Runnable runnable){
        SynchronousQueue<Runnable> queue = new SynchronousQueue<Runnable>();
        // No core threads and a hand-off queue: each task gets an idle thread or a new one, and
        // idle threads end after 60 seconds.
        ExecutorService threadPool =  new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
                queue);
        threadPool.execute(runnable);
    }

    public static void newscheduleWithFixedDelayThreadPool(final  int corePoolSize, Runnable runnable,long delayTime,long time){
        ScheduledExecutorService scheduledThreadPool = Executors.newScheduledThreadPool(corePoolSize);
        // The first run comes after delayTime ms, then each next run starts time ms after the
        // previous one ends, until the pool is shut down.
        scheduledThreadPool.scheduleWithFixedDelay(runnable, delayTime, time, TimeUnit.MILLISECONDS);
    }


}
