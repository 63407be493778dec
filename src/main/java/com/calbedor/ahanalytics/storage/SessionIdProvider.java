package com.calbedor.ahanalytics.storage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Ids and times for analytics records: the current session id (a new one per app start), random
 * ids and the record time.
 */
public final class SessionIdProvider {

    private static String sessionId = getRandomId();

    private SessionIdProvider() {
    }

    public static String getSessionId() {
        return sessionId;
    }

    /** Starts a new session id. */
    public static String newSession() {
        sessionId = getRandomId();
        return sessionId;
    }

    /** 32 hex characters. */
    public static String getRandomId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** "yyyy-MM-dd HH:mm:ss" local time. */
    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
