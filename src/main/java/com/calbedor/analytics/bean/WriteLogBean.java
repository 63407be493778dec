/*
 * Serializable pair of a log type and its text content, which WriteTask writes to the log store.
 */
package com.calbedor.analytics.bean;

import java.io.Serializable;

public class WriteLogBean implements Serializable {
    public String type;
    public String content;

    public WriteLogBean(String type, String content) {
        this.type = type;
        this.content = content;
    }
}
