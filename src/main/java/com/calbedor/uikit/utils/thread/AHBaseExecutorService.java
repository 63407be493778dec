/*
 * Wraps a ThreadPoolExecutor supplied by a subclass, which stores it in mDelegatedExecutorService,
 * and adds monitoring to execute. Before handing a task on, execute counts BLOCKED pool threads
 * and long-running tasks, raises the delegate's core pool size if needed, and tells a static
 * ExeccutorExecute listener. Each executed command is wrapped in a CustomRunnable whose life hooks
 * keep mCustomRunnableList equal to the tasks now running. MyThreadFactory fills mThreadMap, which
 * checkBlocked scans, when a subclass passes that map to it. Only execute goes through these
 * checks: submit, invokeAll and invokeAny go straight to the delegate. shutdown, shutdownNow and
 * awaitTermination return at once without reaching it.
 */
package com.calbedor.uikit.utils.thread;

import android.util.Log;

import com.calbedor.uikit.utils.LogUtil;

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
     * onExeccutorOverflow is passed the live shared list of running tasks, so a listener must
     * synchronize on it while iterating. onExeccutorOvertime is passed a new list of only the
     * over-30-second tasks.
     */
    public interface ExeccutorExecute {
       void onExeccutorOverflow(List<CustomRunnable> crList);
       void onExeccutorOvertime(List<CustomRunnable> crList);
    }
    /**
     * Static, so one listener serves every executor instance.
     */
    private static ExeccutorExecute staticExeccutorExecute;
    /**
     * Starts at the processor count; subclasses may overwrite it in their constructors.
     * checkBlocked doubles it up to mMaxCorePoolSize, while checkOvertime leaves it unchanged.
     */
    protected int mCorePoolSize ;
    int mMaxCorePoolSize ;
    /**
     * Must be assigned by the subclass constructor before the first execute, or execute fails with
     * a NullPointerException.
     */
    public ExecutorService mDelegatedExecutorService;
    /**
     * Weak keys let threads that have ended and been collected drop out without explicit removal.
     */
    Map<Thread, Integer> mThreadMap = Collections.synchronizedMap(new WeakHashMap<Thread, Integer>());
    /**
     * Holds a task only while it runs: added in runBefore and removed in runAfter.
     */
    List<CustomRunnable> mCustomRunnableList=Collections.synchronizedList( new ArrayList<CustomRunnable>());
    public AHBaseExecutorService() {

        mCorePoolSize = AHExecutorUtil.CPU_COUNT ;
        mMaxCorePoolSize=AHExecutorUtil.getMaximumPoolSize();
    }

    /**
     * 每执行一次检查当前BlockThread数量
     */
    private void checkBlocked(){
       int blockCount=0;
       // A synchronizedMap locks single calls only, so iterating its entry set needs this explicit
       // lock to avoid ConcurrentModificationException.
       synchronized (mThreadMap) {
       for(Map.Entry<Thread,Integer> entry:mThreadMap.entrySet()){
           if(entry.getValue()!=null&&entry.getKey()!=null){
               Thread.State state=entry.getKey().getState();
               // Only BLOCKED, meaning waiting for a monitor lock, is counted; threads in WAITING
               // or TIMED_WAITING, such as idle workers waiting on the queue, are not.
               if(state== Thread.State.BLOCKED){
                   blockCount++;
               }
           }
       }
       }
        //当前线程核心线程数的一半阻塞就增加到两倍
        if(blockCount>(mCorePoolSize/2)){
            // Serializes the read-modify-write of mCorePoolSize when several threads call execute
            // at once. Example: core 4, max 9, 3 blocked threads (3 > 4/2) gives min(8, 9) = 8.
            // With core 5 the threshold is 5/2 = 2, so 3 blocked threads are needed.
            synchronized (this) {
            mCorePoolSize=Math.min(mCorePoolSize*2,mMaxCorePoolSize);
            ((ThreadPoolExecutor)mDelegatedExecutorService).allowCoreThreadTimeOut(true);
            ((ThreadPoolExecutor)mDelegatedExecutorService).setCorePoolSize(mCorePoolSize);
            }
            // Fires on every execute call while the blocked count stays over the threshold, even
            // once the core size has already reached the maximum.
            if(staticExeccutorExecute!=null){
              staticExeccutorExecute.onExeccutorOverflow(mCustomRunnableList);
            }
        }
    }

    /**
     * 检查运行时间超过30秒的线程
     */
    private void checkOvertime(){
        // Example: a task whose mStartRunTime was 31,000 ms ago is included, one at exactly 30,000
        // ms is not. The contains check keeps a task listed twice from being counted twice.
        List<CustomRunnable> outTimeCustomRunnableList=Collections.synchronizedList( new ArrayList<CustomRunnable>());
        synchronized (mCustomRunnableList) {
        for(CustomRunnable cr:mCustomRunnableList){
            if(cr!=null&&cr.mCustomThreadInfo!=null&&System.currentTimeMillis()-cr.mCustomThreadInfo.mStartRunTime>30*1000&&!outTimeCustomRunnableList.contains(cr)){
                outTimeCustomRunnableList.add(cr);
            }
        }
        }
        // The new size is based on mCorePoolSize, not on the delegate's current size, and
        // mCorePoolSize is not updated, so repeated calls do not add up. Example: core 5, max 9, 2
        // overtime tasks gives 7 every time.
        if(mDelegatedExecutorService instanceof  ThreadPoolExecutor&&outTimeCustomRunnableList.size()>0) {
            ((ThreadPoolExecutor)mDelegatedExecutorService).setCorePoolSize(Math.min(mMaxCorePoolSize,mCorePoolSize+outTimeCustomRunnableList.size()));
            ((ThreadPoolExecutor)mDelegatedExecutorService).allowCoreThreadTimeOut(true);
            if(staticExeccutorExecute!=null){
                staticExeccutorExecute.onExeccutorOvertime(outTimeCustomRunnableList);
            }
        }
    }
    public static void setStaticExeccutorExecute(ExeccutorExecute execute){
        staticExeccutorExecute=execute;
    }
    @Override
    public boolean awaitTermination(long l, TimeUnit timeUnit) throws InterruptedException {
        return false;
    }

    @Override
    public void execute(Runnable command) {
        // Both checks run on the caller's thread before the task is queued. Any exception, such as
        // a ClassCastException from a delegate that is not a ThreadPoolExecutor, is printed and
        // the task is still submitted.
        try {
            //每执行一次检查当前阻塞的线程数量，如果阻塞线程数大于核心线程数的一半，则核心线程数增加到两倍
            checkBlocked();
            //每执行一次检查当前运行超过30秒的线程，每有一个超时则增加一个核心线程
            checkOvertime();
        }catch (Exception e){
            e.printStackTrace();
        }
        // The wrapper, not command, reaches the delegate, so the delegate's queue and any
        // rejection handler see CustomRunnable objects.
        final CustomRunnable cr=new CustomRunnable(command);
        cr.setCustomRunnableLife(new CustomRunnable.CustomRunnableLife() {
            @Override
            public void runBefore() {
                try {
                    // Runs in the hook before the task's own work, so checkOvertime sees the task
                    // only while it is executing, not while it waits in the queue.
                    mCustomRunnableList.add(cr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void runAfter() {
                try {
                    // Removing in runAfter keeps finished tasks from piling up and from being
                    // reported as overtime.
                    mCustomRunnableList.remove(cr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mDelegatedExecutorService.execute(cr);
        if(LogUtil.isDebug){
            // Logs the delegate's actual core size, which checkOvertime may have set differently
            // from mCorePoolSize.
            ThreadPoolExecutor threadPoolExecutor=(ThreadPoolExecutor)mDelegatedExecutorService;
            Log.d(getClass().getSimpleName(),"CorePoolSize="+threadPoolExecutor.getCorePoolSize()+",Qsize="+threadPoolExecutor.getQueue().size());
        }
    }

    public int getCorePoolSize() {
        return mCorePoolSize;
    }

    public ExecutorService getDelegatedExecutorService() {
        return mDelegatedExecutorService;
    }
    /**
     * Not called by this constructor; subclasses call it after setting their sizes and store the
     * result in mDelegatedExecutorService.
     */
    protected abstract ExecutorService getDelegateExcutorService();
    @Override
    public void shutdown() {

    }

    @Override
    public List<Runnable> shutdownNow() {
        return new ArrayList<Runnable>();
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
    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks) throws InterruptedException {
        return mDelegatedExecutorService.invokeAll(tasks);
    }

    @Override
    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit) throws InterruptedException {
        return mDelegatedExecutorService.invokeAll(tasks, timeout, unit);
    }

    @Override
    public <T> T invokeAny(Collection<? extends Callable<T>> tasks) throws InterruptedException, ExecutionException {
        return mDelegatedExecutorService.invokeAny(tasks);
    }

    @Override
    public <T> T invokeAny(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return mDelegatedExecutorService.invokeAny(tasks, timeout, unit);
    }

    @Override
    public <T> Future<T> submit(Callable<T> task) {
        // Goes straight to the delegate with no wrapping, so tasks sent through submit are never
        // tracked or checked.
        return mDelegatedExecutorService.submit(task);
    }

    @Override
    public Future<?> submit(Runnable task) {
        return mDelegatedExecutorService.submit(task);
    }

    @Override
    public <T> Future<T> submit(Runnable task, T result) {
        return mDelegatedExecutorService.submit(task, result);
    }

    /**
     * Despite its name it keeps CallerRunsPolicy behaviour: a rejected task runs on the thread
     * that submitted it, or is dropped if the executor is shut down.
     */
    public static class MyDiscardOldestPolicy extends ThreadPoolExecutor.CallerRunsPolicy {

        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
            super.rejectedExecution(r, e);
        }
    }
    public static class MyThreadFactory implements ThreadFactory {
        /**
         * Starts at 1, so the first thread made gets value 1 in the map.
         */
        private final AtomicInteger mCount = new AtomicInteger(1);
        Map<Thread, Integer> mThreadMap;
        String mThreadName;
        int priority=-1;

        public MyThreadFactory(String name, Map<Thread, Integer> threadMap) {
            mThreadMap = threadMap;
            mThreadName = name;
        }
        public MyThreadFactory(String name, Map<Thread, Integer> threadMap,int priority) {
            mThreadMap = threadMap;
            mThreadName = name;
            this.priority=priority;
        }

        @Override
        public Thread newThread(Runnable r) {
            // Workers are AHCustomThread instances, so creating one notifies that class's static
            // creation listener.
            Thread t = new  AHCustomThread(r, mThreadName);
            // Writes into the map passed in, which is the executor's mThreadMap when a subclass
            // passes it, so checkBlocked can see every worker.
            mThreadMap.put(t, mCount.getAndIncrement());
            // -1 means no priority was given; the thread then keeps the priority inherited from
            // the thread that created it.
            if(priority!=-1){
                t.setPriority(priority);
            }
            return t;
        }
    }
}
