package com.calbedor.ahcrashanalysis.breakpad;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Stand-in for the breakpad native library (not part of the tree): it "loads", its handler installs,
 * and the dump file of a native crash is whatever path a test hands to {@link #crash(String)}
 * (the watcher thread waits for it as it waits on the device).
 */
@Implements(NativeBreakpad.class)
public class ShadowNativeBreakpad {
    private static final LinkedBlockingQueue<String> DUMPS = new LinkedBlockingQueue<>();

    public static void crash(String dumpFile) {
        DUMPS.add(dumpFile);
    }

    @Implementation
    protected static void __staticInitializer__() {
        ReflectionHelpers.setStaticField(NativeBreakpad.class, "TAG", "ahcrash");
        ReflectionHelpers.setStaticField(NativeBreakpad.class, "breakpadLoaded", true);
    }

    @Implementation
    protected static int nativeInit(String breakpadPath) {
        return 0;
    }

    @Implementation
    protected static String nativeGetDumpFile() throws InterruptedException {
        return DUMPS.take();
    }

    @Implementation
    protected static int nativeTestCrash() {
        return 0;
    }
}
