package com.miravex.autohome.ahlogreportsystem.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The worker threads reports are sent on. */
public class ThreadPool {
    private static final ThreadPool INSTANCE = new ThreadPool();
    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    public static ThreadPool getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable r) {
        executor.execute(r);
    }
}
