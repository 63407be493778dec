package com.miravex.autohome.ahlogreportsystem.core;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Reports waiting for a sender thread, oldest first. poll waits up to a second for one, then answers null. */
public class ReportQueue<T> {
    private final LinkedBlockingQueue<T> queue = new LinkedBlockingQueue<>();

    public void offer(T item) {
        queue.offer(item);
    }

    public T poll() {
        try {
            return queue.poll(1, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    public int size() {
        return queue.size();
    }
}
