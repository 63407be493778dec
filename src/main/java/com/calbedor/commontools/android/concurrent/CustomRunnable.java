/*
 * Wraps a Runnable to record where it was created and when it started, and reports its start and
 * end through an optional CustomRunnableLife set before it runs. AHBaseExecutorService uses those
 * two hooks to keep a list of running tasks and to time them.
 */
package com.calbedor.commontools.android.concurrent;

import com.calbedor.thread.ThreadStackInfo;

public class CustomRunnable implements Runnable {


    public ThreadStackInfo mCustomThreadInfo = new ThreadStackInfo(4);

    Runnable runnable;


    public CustomRunnable(Runnable runnable) {
        this.runnable = runnable;
        initCustomThread();
    }

    @Override
    public void run() {

        try {
            if (mCustomRunnableLife != null) {
                mCustomRunnableLife.runBefore();
            }
            // The start time is set after runBefore, so a checker reading the list can briefly see
            // this task before its start time is updated.
            mCustomThreadInfo.startTime = System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The finally block runs runAfter even if the wrapped task throws, and the task's
        // exception still propagates to the executor.
        try {
            this.runnable.run();
        } finally {
            try {
                if (mCustomRunnableLife != null) {
                    mCustomRunnableLife.runAfter();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called from the constructor, so the stack comes from the thread that created the wrapper;
     * failures are printed and ignored.
     */
    public void initCustomThread() {
        try {
            mCustomThreadInfo.captureStack();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    interface CustomRunnableLife {

        void runBefore();

        void runAfter();

    }

    private CustomRunnableLife mCustomRunnableLife;


    public void setCustomRunnableLife(CustomRunnableLife customRunnableLife) {
        mCustomRunnableLife = customRunnableLife;
    }
}
