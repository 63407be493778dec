/*
 * Crash report categories, each carrying a log file name suffix. ERROR, PERFORMANCE and COLLECT
 * have an empty suffix.
 */
package com.calbedor.crashreport;

public enum  LogType {
    ERROR(""), PERFORMANCE(""), COLLECT(""),OTHER(".other"),
    CRASH(".crash"),ANR(".anr"),BLOCK(".block"),NATIVECRASH(".nativecrash");

    private String mLogFileSuffix;
    LogType(String suffix){
        this.mLogFileSuffix = suffix;
    }

    public String getLogFileSuffix(){
        return mLogFileSuffix;
    }

}
