package com.miravex.autohome.ahlogreportsystem.utils;

/**
 * What became of a report, told to the task's observers: SENT (226, its stored row may go),
 * FAILED (227, the row stays for a retry) for a row id; HOST_OK (229) for the host that took it.
 */
public class ReportEvent {
    public static final int SENT = 226;
    public static final int FAILED = 227;
    public static final int HOST_OK = 229;

    private final Object source;
    private final long sqlId;
    private final String host;
    private final int code;

    public ReportEvent(Object source, long sqlId, int code) {
        this.source = source;
        this.sqlId = sqlId;
        this.host = null;
        this.code = code;
    }

    public ReportEvent(Object source, String host, int code) {
        this.source = source;
        this.sqlId = 0;
        this.host = host;
        this.code = code;
    }

    public Object getSource() {
        return source;
    }

    public long getSqlId() {
        return sqlId;
    }

    public String getHost() {
        return host;
    }

    public int getCode() {
        return code;
    }
}
