package com.miravex.autohome.logsystem.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The background threads log uploads run on (two at a time, in order of submission). */
public class ThreadPoolUtil {
    private static final ThreadPoolUtil INSTANCE = new ThreadPoolUtil();
    private final ExecutorService executor = Executors.newFixedThreadPool(2);

    public static ThreadPoolUtil getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable r) {
        executor.execute(r);
    }
}
