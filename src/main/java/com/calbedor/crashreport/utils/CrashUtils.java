package com.calbedor.crashreport.utils;

import com.calbedor.crashreport.CrashReporter;

import java.io.File;

/** Gets crash handling ready: the folder crash records are saved to exists. */
public class CrashUtils {
    /** False when the reporter has no folder yet (not initialised) or it can't be made. */
    public static boolean prepare() {
        File dir = CrashReporter.getInstance().getCrashDir();
        return dir != null && (dir.isDirectory() || dir.mkdirs());
    }
}
