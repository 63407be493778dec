package com.calbedor.ahanalytics.bean;

/**
 * A post job for PostLogTask: either a stored log file (path) or one record (content), of a log
 * type whose URL LogManager holds.
 */
public class PostLogBean {
    public String type;
    public String path;
    public String content;

    public PostLogBean(String type, String path, String content) {
        this.type = type;
        this.path = path;
        this.content = content;
    }
}
