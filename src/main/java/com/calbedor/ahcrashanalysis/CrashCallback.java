package com.calbedor.ahcrashanalysis;

import java.util.Map;

/** Told about a crash as it is handled: caught, reported, or failed to report (the map carries id, file, visit path...). */
public interface CrashCallback {
    void onNativeCrash(Thread thread, Map<String, Object> info);

    void onCrashReported(Thread thread, Map<String, Object> info);

    void onReportError(Map<String, Object> info);
}
