package com.calbedor.ahblockmonitor.core;

/**
 * Settings of the main-thread block monitor.
 */
public final class BlockMonitorConfig {

    /** Whether the monitor runs. */
    public static boolean ENABLED = true;
    /** The module id block reports are filed under in the log report system. */
    public static final int REPORT_MODULE_ID = 330000;
    /** A main-thread message running longer than this (ms) is a block. */
    public static int BLOCK_LIMIT_TIME = 5000;
    /** How often (ms) the RN side checks its stack thread. */
    public static long CHECK_INTERVAL_MS = 1000;

    private BlockMonitorConfig() {
    }
}
