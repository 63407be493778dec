package com.calbedor.ums;

import com.calbedor.ums.task.AbstractTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs UMS tasks one after another on a single background thread, so records are stored and
 * uploaded in the order the app produced them.
 */
public class TaskManager {

    private static final TaskManager INSTANCE = new TaskManager();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private TaskManager() {
    }

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    public void submit(AbstractTask task) {
        if (task != null) {
            executor.execute(task);
        }
    }

    /** Runs a job of the old generation on the same thread, after the jobs submitted before it. */
    public void submit(com.calbedor.ums.tasks.TaskRunnable task) {
        if (task != null) {
            executor.execute(task);
        }
    }
}
