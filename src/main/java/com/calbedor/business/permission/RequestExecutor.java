package com.calbedor.business.permission;

/** Lets a rationale go on with the system request or cancel it. */
public interface RequestExecutor {
    void execute();

    void cancel();
}
