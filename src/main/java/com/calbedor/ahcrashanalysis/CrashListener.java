package com.calbedor.ahcrashanalysis;

/** Receives each crash record before it is saved for upload. */
public interface CrashListener {
    void onCrash(CrashRecord record);
}
