package com.calbedor.ahanalytics.adanalytics;

/**
 * A post job for ADPostTask: either a stored ad log file (path) or one record (content).
 */
public class ADPostLogBean {
    public String type;
    public String path;
    public String content;

    public ADPostLogBean(String type, String path, String content) {
        this.type = type;
        this.path = path;
        this.content = content;
    }
}
