package com.miravex.autohome.logsystem.utils;

import java.util.UUID;

/** A fresh id for one reported request (32 hex digits). */
public class SessionIdUtil {
    public static String newSessionId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
