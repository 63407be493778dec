package com.melrilio.ahnetwork.http.callback;

/** Download progress: total bytes and bytes read so far. */
public interface Progress {
    void progress(long total, long byteCount);
}
