/*
 * Holds one process-wide instance using the holder idiom: the JVM creates INSTANCE on the first
 * getInstance call, and class initialisation makes that thread-safe.
 */
package com.calbedor.usedcar.ucrn;

/**
 * RN单例类
 */
public class RNSingleton {
    private boolean initialized = false;

    private static class Holder {
        private static final RNSingleton INSTANCE = new RNSingleton();
    }

    private RNSingleton() {
    }

    public static RNSingleton getInstance() {
        return RNSingleton.Holder.INSTANCE;
    }
}
