/*
 * Thread subclass whose every constructor runs initCustomThread. That call resets the thread's
 * CustomThreadInfo and passes the new thread to a static creation listener. run() then records the
 * start time in mStartRunTime before doing the thread's work. The listener is called during
 * construction, on the creating thread, before start(), so it sees a thread that is not yet
 * running.
 */
package com.calbedor.uikit.utils.thread;

public class AHCustomThread extends Thread {
    public interface CreateCustomThread {
        void onCreateCustomThread(Thread customThread);
    }
    /**
     * Static: one listener is notified for every AHCustomThread created in the process.
     */
    private static CreateCustomThread staticCreateCustomThread;
    public static CreateCustomThread getStaticCreateCustomThread() {
        return staticCreateCustomThread;
    }

    public static void setStaticCreateCustomThread(CreateCustomThread staticCreateCustomThread) {
        AHCustomThread.staticCreateCustomThread = staticCreateCustomThread;
    }

    private static final String TAG = "CustomThread";


    /**
     * Field initializers run right after super(), before the constructor body, so this is non-null
     * by the time initCustomThread is called.
     */
    CustomThreadInfo mCustomThreadInfo = new CustomThreadInfo();
    public CustomThreadInfo getCustomThreadInfo() {
        return mCustomThreadInfo;
    }
    public AHCustomThread() {
        super();
        initCustomThread();
    }
    // 每个构造方法都调用，初始化线程信息并通知创建回调
    public void initCustomThread(){
        if(mCustomThreadInfo!=null){
            mCustomThreadInfo.init();
        }
        if(staticCreateCustomThread!=null){
            // this is passed out while the subclass constructor is still running; the thread has
            // not started, so listeners should not expect it to be alive.
            staticCreateCustomThread.onCreateCustomThread(this);
        }
    }
    @Override
    public void run() {
        if(mCustomThreadInfo!=null){
            // Set on the new thread itself just before its Runnable runs. For a pool worker that
            // Runnable is the worker loop, so this marks when the thread started, not when each
            // task began.
            mCustomThreadInfo.mStartRunTime=System.currentTimeMillis();
        }
        super.run();
    }

    public AHCustomThread(Runnable runnable) {
        super(runnable);

        initCustomThread();
    }

    public AHCustomThread(Runnable runnable, String threadName) {
        super(runnable, threadName);

        initCustomThread();
    }

    public AHCustomThread(String threadName) {
        super(threadName);

        initCustomThread();
    }

    public AHCustomThread(ThreadGroup group, Runnable runnable) {
        super(group, runnable);

        initCustomThread();
    }

    public AHCustomThread(ThreadGroup group, Runnable runnable, String threadName) {
        super(group, runnable, threadName);

        initCustomThread();
    }

    public AHCustomThread(ThreadGroup group, String threadName) {
        super(group, threadName);

        initCustomThread();
    }

    public AHCustomThread(ThreadGroup group, Runnable runnable, String threadName, long stackSize) {
        super(group, runnable, threadName, stackSize);

        initCustomThread();
    }
}
