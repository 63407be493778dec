package com.calbedor.uikit.utils.thread;

/**
 * A task wrapped for the executor's bookkeeping: runBefore and runAfter around the task, and its
 * start time in {@link #mCustomThreadInfo}. Hook failures are printed and never stop the task.
 */
public class CustomRunnable implements Runnable {

    public interface CustomRunnableLife {
        void runBefore();

        void runAfter();
    }

    public CustomThreadInfo mCustomThreadInfo = new CustomThreadInfo();
    private final Runnable runnable;
    private CustomRunnableLife mCustomRunnableLife;

    public CustomRunnable(Runnable runnable) {
        this.runnable = runnable;
        mCustomThreadInfo.init();
    }

    public void setCustomRunnableLife(CustomRunnableLife customRunnableLife) {
        mCustomRunnableLife = customRunnableLife;
    }

    @Override
    public void run() {
        try {
            if (mCustomRunnableLife != null) {
                mCustomRunnableLife.runBefore();
            }
            mCustomThreadInfo.mStartRunTime = System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            runnable.run();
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
}
