/*
 * A ThreadPoolExecutor whose constructors pass their arguments straight to the superclass and then
 * force a 20-second keep-alive with core-thread timeout, so an idle pool releases all its threads.
 */
package com.calbedor.thread;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class KeepAliveThreadPoolExecutor extends ThreadPoolExecutor {

    /**
     * The keepAliveTime and unit passed here are replaced by configure(). For example, new
     * KeepAliveThreadPoolExecutor(2, 4, 60, SECONDS, queue) ends up with a 20-second keep-alive.
     */
    public KeepAliveThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
        configure();
    }

    public KeepAliveThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
        configure();
    }

    public KeepAliveThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, handler);
        configure();
    }

    public KeepAliveThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
        configure();
    }

    private void configure() {
        // The positive keep-alive must be set first, because allowCoreThreadTimeOut(true) throws
        // IllegalArgumentException when keep-alive is zero, and a caller may have passed zero.
        this.setKeepAliveTime(20, TimeUnit.SECONDS);
        this.allowCoreThreadTimeOut(true);
    }
}
