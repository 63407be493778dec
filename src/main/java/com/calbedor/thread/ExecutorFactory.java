/*
 * Creates the standard java.util.concurrent pools and passes each one to configureKeepAlive before
 * returning it, so idle threads end after 20 seconds, core threads included. Every factory method
 * follows the same create-then-configure sequence. As a result, a fixed pool of 4 shrinks to 0
 * threads after 20 idle seconds.
 */
package com.calbedor.thread;

import java.lang.reflect.Field;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorFactory {

    public static ExecutorService newFixedPool(int nThreads) {
        ExecutorService executorService = Executors.newFixedThreadPool(nThreads);
        configureKeepAlive(executorService);
        return executorService;
    }

    public static ExecutorService newFixedPool(int nThreads, ThreadFactory threadFactory) {
        ExecutorService executorService = Executors.newFixedThreadPool(nThreads, threadFactory);
        configureKeepAlive(executorService);
        return executorService;
    }

    /**
     * Executors returns a wrapper here rather than a ThreadPoolExecutor, so configuration takes
     * the reflective branch.
     */
    public static ExecutorService newSingleThreadPool() {
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        configureKeepAlive(executorService);
        return executorService;
    }

    public static ExecutorService newSingleThreadPool(ThreadFactory threadFactory) {
        ExecutorService executorService = Executors.newSingleThreadExecutor(threadFactory);
        configureKeepAlive(executorService);
        return executorService;
    }

    /**
     * Executors gives cached pools a 60-second keep-alive, and configureKeepAlive shortens it to
     * 20.
     */
    public static ExecutorService newCachedPool() {
        ExecutorService executorService = Executors.newCachedThreadPool();
        configureKeepAlive(executorService);
        return executorService;
    }

    public static ExecutorService newCachedPool(ThreadFactory threadFactory) {
        ExecutorService executorService = Executors.newCachedThreadPool(threadFactory);
        configureKeepAlive(executorService);
        return executorService;
    }

    /**
     * This is also a wrapper, so it goes through the reflective branch of configureKeepAlive.
     */
    public static ScheduledExecutorService newSingleScheduledPool() {
        ScheduledExecutorService executorService = Executors.newSingleThreadScheduledExecutor();
        configureKeepAlive(executorService);
        return executorService;
    }

    public static ScheduledExecutorService newSingleScheduledPool(ThreadFactory threadFactory) {
        ScheduledExecutorService executorService = Executors.newSingleThreadScheduledExecutor(threadFactory);
        configureKeepAlive(executorService);
        return executorService;
    }

    /**
     * ScheduledThreadPoolExecutor extends ThreadPoolExecutor, so this pool is configured directly.
     */
    public static ScheduledExecutorService newScheduledPool(int corePoolSize) {
        ScheduledExecutorService executorService = Executors.newScheduledThreadPool(corePoolSize);
        configureKeepAlive(executorService);
        return executorService;
    }

    public static ScheduledExecutorService newScheduledPool(int corePoolSize, ThreadFactory threadFactory) {
        ScheduledExecutorService executorService = Executors.newScheduledThreadPool(corePoolSize, threadFactory);
        configureKeepAlive(executorService);
        return executorService;
    }

    private static void configureKeepAlive(ExecutorService executorService) {
        // The keep-alive must be set to a positive value before allowCoreThreadTimeOut(true),
        // which throws IllegalArgumentException while keep-alive is zero.
        if (executorService instanceof ThreadPoolExecutor) {
            ((ThreadPoolExecutor) executorService).setKeepAliveTime(20, TimeUnit.SECONDS);
            ((ThreadPoolExecutor) executorService).allowCoreThreadTimeOut(true);
        } else {
            // Wrapped executors keep their ThreadPoolExecutor in a field named "e"
            try {
                Field f;
                try {
                    f = executorService.getClass().getDeclaredField("e");
                } catch (Exception e) {
                    // getDeclaredField sees only fields declared by that exact class, so the
                    // lookup retries on the direct superclass. A miss there throws into the outer
                    // catch.
                    f = executorService.getClass().getSuperclass().getDeclaredField("e");
                }
                // setAccessible lets the read succeed whatever access modifier the field has.
                f.setAccessible(true);
                Object coreDelegate = f.get(executorService);
                // If the field holds anything other than a ThreadPoolExecutor, the executor is
                // returned unchanged.
                if (coreDelegate instanceof ThreadPoolExecutor) {
                    ((ThreadPoolExecutor) coreDelegate).setKeepAliveTime(20, TimeUnit.SECONDS);
                    ((ThreadPoolExecutor) coreDelegate).allowCoreThreadTimeOut(true);
                }
            } catch (Exception e) {
                // Any reflection failure is only printed, and the caller still gets a working
                // executor with its default keep-alive settings.
                e.printStackTrace();
            }
        }
    }
}
