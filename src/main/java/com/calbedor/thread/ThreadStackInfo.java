/*
 * Holds a call-stack snapshot taken by captureStack. It stores a short caller string, a full
 * string of up to 20 frames, a flag for whether a ThreadPoolExecutor frame appears, and a start
 * time that the thread classes fill in.
 */
package com.calbedor.thread;

public class ThreadStackInfo {
    public String callerStack;
    public String fullStack;
    /**
     * Index of the first frame kept in callerStack. From MonitoredThread, frame 0 is captureStack,
     * 1 is recordStack and 2 is the constructor, so the default of 2 records the constructor and
     * its caller.
     */
    public int depth = 2;
    public boolean fromThreadPool = false;

    public long startTime;

    public ThreadStackInfo(){
    }

    public ThreadStackInfo(int depth){
        this.depth = depth;
    }

    public void captureStack() {
        StackTraceElement[] stackTraceElements = new Throwable().getStackTrace();
        StringBuilder sb = new StringBuilder();
        StringBuilder fulsb = new StringBuilder();
        if (stackTraceElements != null) {
            // Each frame is written as class:method followed by '-', so two kept frames give
            // "A:b-C:d-". Only frames depth and depth+1 go into callerStack. Once fromThreadPool
            // is true, no later capture resets it.
            for (int i = 0; i < stackTraceElements.length && i < 20; i++) {
                if (i >= depth && i < depth + 2) {
                    sb.append(stackTraceElements[i].getClassName());
                    sb.append(":");
                    sb.append(stackTraceElements[i].getMethodName());
                    sb.append("-");
                }
                fulsb.append(stackTraceElements[i].getClassName());
                fulsb.append(":");
                fulsb.append(stackTraceElements[i].getMethodName());
                fulsb.append("-");
                if (stackTraceElements[i].getClassName().contains("java.util.concurrent.ThreadPoolExecutor")) {
                    fromThreadPool = true;
                }
            }
        }
        callerStack = sb.toString();
        fullStack = fulsb.toString();
    }
}
