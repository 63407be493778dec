package com.melrilio.atcvideokit.upload.bean;

/**
 * Answer of the resumable-upload check: whether the service already holds the whole video.
 */
public class VideoCheckBean {
    public boolean finished;
    /** Bytes the service already holds. */
    public long range;
}
