/*
 * Static factories that return pools built by ExecutorFactory, matching the method names of
 * java.util.concurrent.Executors so callers can switch by changing the class name. Each overload
 * forwards its arguments unchanged and adds no tracking, so pools made here are not watched by
 * AHBaseExecutorService.
 */
package com.calbedor.commontools.android.concurrent;

import com.calbedor.thread.ExecutorFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

public class AHExecutors {




    /**
     * nThreads is passed as is; any check of its range happens inside ExecutorFactory.
     */
    public static ExecutorService newFixedThreadPool(int nThreads) {
        return ExecutorFactory.newFixedPool(nThreads);
    }


    public static ExecutorService newFixedThreadPool(int nThreads, ThreadFactory threadFactory) {
        return ExecutorFactory.newFixedPool(nThreads,threadFactory);
    }





    /**
     * Single-thread pools run tasks one at a time, so a task that never ends stalls every task
     * queued after it.
     */
    public static ExecutorService newSingleThreadExecutor() {
        return  ExecutorFactory.newSingleThreadPool();
    }


    public static ExecutorService newSingleThreadExecutor(ThreadFactory threadFactory) {
        return  ExecutorFactory.newSingleThreadPool(threadFactory);
    }





    public static ExecutorService newCachedThreadPool() {
        return  ExecutorFactory.newCachedPool();
    }


    public static ExecutorService newCachedThreadPool(ThreadFactory threadFactory) {
        return  ExecutorFactory.newCachedPool(threadFactory);
    }



    /**
     * The scheduled variants return ScheduledExecutorService, so callers can use delayed and
     * periodic scheduling.
     */
    public static ScheduledExecutorService newSingleThreadScheduledExecutor() {
        return  ExecutorFactory.newSingleScheduledPool();
    }

    public static ScheduledExecutorService newSingleThreadScheduledExecutor(ThreadFactory threadFactory) {
        return  ExecutorFactory.newSingleScheduledPool(threadFactory);
    }


    public static ScheduledExecutorService newScheduledThreadPool(int corePoolSize) {
        return  ExecutorFactory.newScheduledPool(corePoolSize);
    }


    public static ScheduledExecutorService newScheduledThreadPool(int corePoolSize, ThreadFactory threadFactory) {
        return  ExecutorFactory.newScheduledPool(corePoolSize,threadFactory);
    }






}
