package com.calbedor.analytics.bean;

import java.io.Serializable;

/**
 * One upload job: a stored log file (path set) or one record sent at once (content set), of the
 * log type that picks the upload URL.
 */
public class PostLogBean implements Serializable {
    public String type;
    public String path;
    public String content;

    public PostLogBean(String type, String path, String content) {
        this.type = type;
        this.path = path;
        this.content = content;
    }
}
