/*
 * Serializable holder of a title, a subtitle and a url string, with no logic.
 */
package com.calbedor.plugin.usedcarhome.bean;

import java.io.Serializable;

public class HomeTopTextBean implements Serializable {

    /**
     * 主标题
     */
    public String title;
    /**
     * 副标题
     */
    public String subtitle;
    public String url;
}
