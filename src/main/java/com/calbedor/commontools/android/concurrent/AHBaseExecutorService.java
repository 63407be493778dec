/*
 * Wraps a delegate ExecutorService and raises its core pool size when work appears stuck, casting
 * the delegate to ThreadPoolExecutor to do so. Only execute wraps a task in a CustomRunnable,
 * whose lifecycle hooks keep it in mCustomRunnableList while it runs; submit and invoke calls go
 * straight to the delegate and are never tracked. Before each execute, checkBlocked counts BLOCKED
 * threads recorded in mThreadMap by MyThreadFactory, and checkOvertime counts tracked tasks
 * running longer than 30 seconds. Either check can enlarge the pool up to mMaxCorePoolSize and
 * notify the static ExeccutorExecute listener.
 */
package com.calbedor.commontools.android.concurrent;

import android.util.Log;

import com.calbedor.commontools.android.LogUtils;
import com.calbedor.thread.MonitoredThread;
import com.calbedor.uikit.utils.thread.AHExecutorUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class AHBaseExecutorService implements ExecutorService {

    /**
     * Every forwarding method and both checks read this field, but nothing in this class assigns
     * it, so it has to be set before the first call.
     */
    public ExecutorService mDelegatedExecutorService;
    /**
     * The core size that checkBlocked doubles from; checkOvertime reads it but never writes it
     * back.
     */
    protected int mCorePoolSize = AHExecutorUtil.CPU_COUNT;

    int mMaxCorePoolSize = AHExecutorUtil.getMaximumPoolSize();

    /**
     * Static, so one listener is shared by every instance; null means the checks resize the pool
     * without reporting.
     */
    private static ExeccutorExecute staticExeccutorExecute;

    /**
     * Weak keys let threads that are no longer referenced drop out without explicit removal;
     * entries arrive only through a MyThreadFactory given this map.
     */
    Map<Thread, Integer> mThreadMap = Collections.synchronizedMap(new WeakHashMap<Thread, Integer>());

    List<CustomRunnable> mCustomRunnableList = Collections.synchronizedList(new ArrayList<CustomRunnable>()); //TODO 仅包含execute类型

    @Override
    public void execute(final Runnable runnable) {

        // Failures in the checks are printed and swallowed so a faulty resize never stops the task
        // from being queued.
        try {
            checkBlocked();
            checkOvertime();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The wrapper captures its stack here, on the submitting thread, not on the worker that
        // later runs it.
        final CustomRunnable customRunnable = new CustomRunnable(runnable);

        customRunnable.setCustomRunnableLife(new CustomRunnable.CustomRunnableLife() {

            @Override
            public void runBefore() {
                // The task joins the list only when a worker starts it, so tasks still waiting in
                // the queue are never counted as overtime.
                try {
                    //runBefore与runAfter就是只执行了，不进入队列，mCustomRunnableList就不准确。这里需要订正一下
                    mCustomRunnableList.add(customRunnable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void runAfter() {
                // Runs from a finally block in CustomRunnable, so a task that throws is still
                // removed.
                try {
                    mCustomRunnableList.remove(customRunnable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mDelegatedExecutorService.execute(customRunnable);

        if (LogUtils.isDebug) {
            ThreadPoolExecutor executor = (ThreadPoolExecutor) mDelegatedExecutorService;
            Log.d(this.getClass().getSimpleName(), "CorePoolSize=" + executor.getCorePoolSize() + ",Qsize=" + executor.getQueue().size());
        }

    }


    /**
     * 检查运行超过30秒的任务，按其数量扩大核心线程数并回调超时监听
     */
    private void checkOvertime() {

        // Tasks that started more than 30000 ms ago are collected; the contains test keeps each
        // one in the list only once.
        List<CustomRunnable> longRunInfoList = Collections.synchronizedList(new ArrayList<CustomRunnable>());

        // Iterating a synchronized list requires holding its lock, or a concurrent add or remove
        // from a worker could break the loop.
        synchronized (mCustomRunnableList) {
            for (CustomRunnable t : mCustomRunnableList) {
                if (t != null && t.mCustomThreadInfo != null && (System.currentTimeMillis() - t.mCustomThreadInfo.startTime) > 30000 && !longRunInfoList.contains(t)) {
                    longRunInfoList.add(t);
                }
            }
        }

        // Example: core 4, max 9 and 3 long runners gives setCorePoolSize(min(9, 4 + 3)) = 7;
        // because mCorePoolSize stays 4, the next check computes from 4 again.
        if (mDelegatedExecutorService instanceof ThreadPoolExecutor && longRunInfoList.size() > 0) {
            ((ThreadPoolExecutor) mDelegatedExecutorService).setCorePoolSize(Math.min(mMaxCorePoolSize, mCorePoolSize + longRunInfoList.size()));
            ((ThreadPoolExecutor) mDelegatedExecutorService).allowCoreThreadTimeOut(true);

            if (staticExeccutorExecute != null) {
                staticExeccutorExecute.onExeccutorOvertime(longRunInfoList);
            }
        }

    }


    private void checkBlocked() {
        // Counts only threads the factory recorded; a thread waiting in sleep or on a queue is not
        // BLOCKED and is not counted.
        int blockcount = 0;
        synchronized (mThreadMap) {
            for (Map.Entry<Thread, Integer> entry : mThreadMap.entrySet()) {
                if (entry.getValue() != null && entry.getKey() != null && entry.getKey().getState() == Thread.State.BLOCKED) {
                    blockcount++;
                }
            }
        }

        // Integer division sets the threshold: with core 4, more than 2 blocked threads triggers
        // growth, so 3 blocked threads double the core to 8, capped at mMaxCorePoolSize.
        if (blockcount > (mCorePoolSize / 2)) {
            synchronized (this) {
                mCorePoolSize = Math.min(mCorePoolSize * 2, mMaxCorePoolSize);
                ((ThreadPoolExecutor) mDelegatedExecutorService).allowCoreThreadTimeOut(true);
                ((ThreadPoolExecutor) mDelegatedExecutorService).setCorePoolSize(mCorePoolSize); //BLOCKED,会正尝试获取锁，但是锁被其他线程占用，可以扩展池
            }

            if (staticExeccutorExecute != null) {
                // Passes the live synchronized list, not a copy, so the listener sees later adds
                // and removes and must lock it to iterate.
                staticExeccutorExecute.onExeccutorOverflow(mCustomRunnableList);
            }
        }
    }

    /**
     * Returns without passing the call on, so the delegated pool keeps accepting work.
     */
    @Override
    public void shutdown() {
        // block
    }

    @Override
    public List<Runnable> shutdownNow() {
        // block
        return new ArrayList<>();
    }

    @Override
    public boolean isShutdown() {
        return mDelegatedExecutorService.isShutdown();
    }

    @Override
    public boolean isTerminated() {
        return mDelegatedExecutorService.isTerminated();
    }

    @Override
    public boolean awaitTermination(long l, TimeUnit timeUnit) throws InterruptedException {
        // block
        return false;
    }

    @Override
    public <T> Future<T> submit(Callable<T> callable) {
        return mDelegatedExecutorService.submit(callable);
    }

    @Override
    public <T> Future<T> submit(Runnable runnable, T t) {
        return mDelegatedExecutorService.submit(runnable, t);
    }

    @Override
    public Future<?> submit(Runnable runnable) {
        return mDelegatedExecutorService.submit(runnable);
    }

    @Override
    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> collection) throws InterruptedException {
        return mDelegatedExecutorService.invokeAll(collection);
    }

    @Override
    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> collection, long l, TimeUnit timeUnit) throws InterruptedException {
        return mDelegatedExecutorService.invokeAll(collection, l, timeUnit);
    }

    @Override
    public <T> T invokeAny(Collection<? extends Callable<T>> collection) throws InterruptedException, ExecutionException {
        return mDelegatedExecutorService.invokeAny(collection);
    }

    @Override
    public <T> T invokeAny(Collection<? extends Callable<T>> collection, long l, TimeUnit timeUnit) throws InterruptedException, ExecutionException, TimeoutException {
        return mDelegatedExecutorService.invokeAny(collection, l, timeUnit);
    }

    protected abstract ExecutorService getDelegateExcutorService();

    public static class MyThreadFactory implements ThreadFactory {

        /**
         * Starts at 1, so the first thread made by each factory is stored with the value 1.
         */
        private final AtomicInteger mCount = new AtomicInteger(1);

        Map<Thread, Integer> mThreadMap;
        String mThreadName;
        /**
         * The default of -1 leaves each thread's priority as the Thread constructor set it.
         */
        int priority = -1;

        public MyThreadFactory(String threadName, Map<Thread, Integer> mThreadMap) {
            this.mThreadMap = mThreadMap;
            this.mThreadName = threadName;
        }

        public MyThreadFactory(String threadName, Map<Thread, Integer> mThreadMap, int priority) {
            this.mThreadMap = mThreadMap;
            this.mThreadName = threadName;
            this.priority = priority;
        }

        @Override
        public Thread newThread(Runnable runnable) {
            Thread t = new MonitoredThread(runnable, mThreadName);
            mThreadMap.put(t, mCount.getAndIncrement());
            if (priority != -1)
                t.setPriority(priority);
            return t;
        }

    }

    /**
     * Behaves exactly like CallerRunsPolicy: a rejected task runs on the thread that submitted it,
     * and it is dropped if the pool has been shut down.
     */
    public static class MyDiscardOldestPolicy extends ThreadPoolExecutor.CallerRunsPolicy {

        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
            super.rejectedExecution(r, e);
        }
    }

    public ExecutorService getDelegatedExecutorService() {
        return mDelegatedExecutorService;
    }

    public int getCorePoolSize() {
        return mCorePoolSize;
    }

    public static void setStaticExeccutorExecute(ExeccutorExecute execute) {
        AHBaseExecutorService.staticExeccutorExecute = execute;
    }


    /**
     * Callbacks fired from the checks inside execute, on the calling thread, before the new task
     * is queued.
     */
    public interface ExeccutorExecute {

        void onExeccutorOvertime(List<CustomRunnable> overTimeRuns); //超时回调

        void onExeccutorOverflow(List<CustomRunnable> currentRuns); //阻塞回调
    }


}
