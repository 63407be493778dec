package com.calbedor.uikit.utils.thread;

/**
 * What is known of a thread or task for the overtime check: where it was created (the stack at
 * {@link #init()}) and when it started running.
 */
public class CustomThreadInfo {
    public long mCreateTime;
    public long mStartRunTime;
    public StackTraceElement[] mCreateStack;

    /** Records the creation time and the creating stack. */
    public void init() {
        mCreateTime = System.currentTimeMillis();
        mCreateStack = Thread.currentThread().getStackTrace();
    }
}
