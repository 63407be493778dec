/*
 * Runs queued DownloadTask objects on background threads, with no more than mMaxThreadNum workers
 * at once. addTask queues the task and starts a worker only if tryAcquireWorker claims a slot.
 * Each worker drains the shared priority queue, frees its slot, and claims one again if tasks
 * remain.
 */
package com.calbedor.ahkit.assets;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadManager {
    private int mMaxThreadNum = 1;
    private AtomicInteger mCurrentThreadNum = new AtomicInteger(0);
    private PriorityBlockingQueue<DownloadTask> mQueue = new PriorityBlockingQueue<DownloadTask>();

    public DownloadManager() {
    }

    public void addTask(DownloadTask t) {
        mQueue.offer(t);
        if (tryAcquireWorker()) {
            new Thread() {
                public void run() {
                    do {
                    while (!mQueue.isEmpty()) {
                        DownloadTask t = mQueue.poll();
                        if (t != null) {
                            t.perform();
                        }
                    }
                    // The slot is freed before the queue is checked again. A task offered after
                    // the drain but before this line is then taken by this worker's outer loop,
                    // and one offered after it is taken by addTask.
                    mCurrentThreadNum.getAndDecrement();
                    } while (!mQueue.isEmpty() && tryAcquireWorker());
                }
            }.start();
        }
    }

    private boolean tryAcquireWorker() {
        int n;
        do {
            n = mCurrentThreadNum.get();
            if (n >= mMaxThreadNum) {
                return false;
            }
        } while (!mCurrentThreadNum.compareAndSet(n, n + 1));
        return true;
    }

    public void removeTask(DownloadTask t) {
        mQueue.remove(t);
    }

    public int getMaxThreadNum() {
        return mMaxThreadNum;
    }

    public void setMaxThreadNum(int maxThreadNum) {
        mMaxThreadNum = maxThreadNum;
    }

}
