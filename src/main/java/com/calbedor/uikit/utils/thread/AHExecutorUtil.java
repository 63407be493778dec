/*
 * Sizes thread pools from the processor count: the maximum is twice the count plus one, so for
 * example 4 processors give 9.
 */
package com.calbedor.uikit.utils.thread;

public class AHExecutorUtil {
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    public static int getMaximumPoolSize(int CPU_COUNT){
        return CPU_COUNT * 2 + 1;
    }

    public static int getMaximumPoolSize() {
        return getMaximumPoolSize(CPU_COUNT);
    }
}
