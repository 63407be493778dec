package com.calbedor.ahcrashanalysis;

/** The app session a crash happened in: its id, and extra text the app files with each crash. */
public class SessionInfo {
    private final String sessionId;
    private volatile String sessionExtra;

    public SessionInfo(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSessionExtra() {
        return sessionExtra;
    }

    public void setSessionExtra(String sessionExtra) {
        this.sessionExtra = sessionExtra;
    }
}
