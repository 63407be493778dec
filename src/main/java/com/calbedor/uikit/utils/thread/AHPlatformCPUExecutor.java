/*
 * Lazily created single executor for CPU work, built on the base class's monitoring execute. Its
 * core size is max(CPU_COUNT, 3) + 1: 2 processors give 4 and 8 give 9. The maximum is raised to
 * at least that core size, so with 1 processor the maximum of 3 becomes 4. Because the queue holds
 * up to Integer.MAX_VALUE tasks, the pool does not add threads beyond the core size by itself. It
 * grows only when the base class raises the core size.
 */
package com.calbedor.uikit.utils.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 供CPU使用，核心线程数为max(CPU核数,3)+1，使用LinkedBlockingQueue。
 * 闲置线程超过20秒未使用则收回。
 */
public class AHPlatformCPUExecutor extends AHBaseExecutorService {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile AHPlatformCPUExecutor mInstance;
    private AHPlatformCPUExecutor(){
        mCorePoolSize= Math.max(AHExecutorUtil.CPU_COUNT,3)+1;
        if(mMaxCorePoolSize<mCorePoolSize){
            mMaxCorePoolSize=mCorePoolSize;
        }
        // Must come after both sizes are set, because getDelegateExcutorService reads them when
        // building the pool.
        mDelegatedExecutorService=getDelegateExcutorService();

    }
    public static AHPlatformCPUExecutor getInstance(){
        if(mInstance==null){
            synchronized (AHPlatformCPUExecutor.class){
                if(mInstance==null){
                    mInstance=new AHPlatformCPUExecutor();
                }
            }
        }
        return mInstance;
    }
    @Override
    protected ExecutorService getDelegateExcutorService() {
        ThreadPoolExecutor threadPoolExecutor=new ThreadPoolExecutor(mCorePoolSize, mMaxCorePoolSize,
                30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(Integer.MAX_VALUE),
                new MyThreadFactory("AHCPUExecutor",mThreadMap),
                new AHBaseExecutorService.MyDiscardOldestPolicy());
        // Replaces the 30 seconds passed to the constructor. With core timeout enabled, core
        // threads idle for 20 seconds end too.
        threadPoolExecutor.setKeepAliveTime(20, TimeUnit.SECONDS);
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        return threadPoolExecutor;
    }
}
