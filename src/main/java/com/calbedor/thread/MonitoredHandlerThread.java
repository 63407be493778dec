/*
 * A HandlerThread that captures the stack of the code constructing it and reports itself to a
 * single static listener shared by all instances. Construction records the stack and notifies the
 * listener before start() is ever called. start() and then run() each stamp startTime, so the
 * value left is the moment run() begins on the new thread.
 */
package com.calbedor.thread;

import android.os.HandlerThread;

public class MonitoredHandlerThread extends HandlerThread {

    public interface HandlerThreadListener {
        public void onThreadStart(Thread thread);
    }

    /**
     * Field initializers run before the constructor body, so stackInfo is already set when
     * recordStack is reached.
     */
    private ThreadStackInfo stackInfo = new ThreadStackInfo();
    private static HandlerThreadListener listener;

    public MonitoredHandlerThread(String name) {
        super(name);
        recordStack();
    }

    public MonitoredHandlerThread(String name, int priority){
        super(name, priority);
        recordStack();
    }

    @Override
    public void run() {
        if (stackInfo != null) {
            stackInfo.startTime = System.currentTimeMillis();
        }
        super.run();
    }

    @Override
    public synchronized void start() {
        if (stackInfo != null) {
            stackInfo.startTime = System.currentTimeMillis();
        }
        super.start();
    }

    public void recordStack() {
        if (stackInfo != null) {
            stackInfo.captureStack();
        }

        if (listener != null) {
            listener.onThreadStart(this);
        }
    }

    public ThreadStackInfo getStackInfo() {
        return stackInfo;
    }

    public static HandlerThreadListener getListener() {
        return listener;
    }

    public static void setListener(HandlerThreadListener listener) {
        MonitoredHandlerThread.listener = listener;
    }
}
