/*
 * A Thread that captures the creating call stack into a ThreadStackInfo at construction and
 * notifies a listener held in one static field shared by every instance. Each constructor forwards
 * to the matching Thread constructor and then calls recordStack. run() stamps the start time on
 * the new thread before the target runs.
 */
package com.calbedor.thread;

public class MonitoredThread extends Thread {
    private static final String TAG = "CustomThread";
    /**
     * Initialized before each constructor body runs, so it is set by the time recordStack is
     * called.
     */
    ThreadStackInfo stackInfo = new ThreadStackInfo();

    public interface ThreadListener {
        public void onThreadStart(Thread thread);
    }

    private static ThreadListener listener;

    public MonitoredThread() {
        recordStack();
    }

    public MonitoredThread(Runnable target) {
        super(target);
        recordStack();
    }

    public MonitoredThread(Runnable target, String name) {
        super(target, name);
        recordStack();
    }

    public MonitoredThread(String name) {
        super(name);
        recordStack();
    }

    public MonitoredThread(ThreadGroup group, Runnable target) {
        super(group, target);
        recordStack();
    }

    public MonitoredThread(ThreadGroup group, Runnable target, String name) {
        super(group, target, name);
        recordStack();
    }

    public MonitoredThread(ThreadGroup group, Runnable target, String name, long stackSize) {
        super(group, target, name, stackSize);
        recordStack();
    }

    public MonitoredThread(ThreadGroup group, String name) {
        super(group, name);
        recordStack();
    }

    @Override
    public void run() {
        if (stackInfo != null) {
            stackInfo.startTime = System.currentTimeMillis();
        }
        super.run();
    }


    public void recordStack() {
        if (stackInfo != null) {
            stackInfo.captureStack();
        }

        // The listener is read during construction, so a listener set later sees only threads
        // created after that.
        if (listener != null) {
            listener.onThreadStart(this);
        }
    }

    public ThreadStackInfo getStackInfo() {
        return stackInfo;
    }

    public static ThreadListener getListener() {
        return listener;
    }

    public static void setListener(ThreadListener listener) {
        MonitoredThread.listener = listener;
    }
}
