/*
 * Serializable parameter object passed from a web screen's launcher to its fragment under
 * BUILDER_KEY, carrying a page source label and a URL.
 */
package com.calbedor.usedcar.uccontent.web;

import androidx.annotation.StringDef;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 车壳通用debuilder
 */

public class UCBuilder implements Serializable {
    /** 参数key */
    public static final String BUILDER_KEY = "builder";
    /** 未知 */
    public static final String SOURCE_UNKNOWN = "未知";
    /** 列表页-抢先开车源 */
    public static final String SOURCE_LIST_PRIORITY = "列表页-抢先开车源";
    /** 页面来源 */
    private String mSource;
    /** 页面链接 */
    private String mUrl;

    /**
     * 页面来源
     */
    @StringDef({
            // Allowed values for the SourceMarker lint check; the annotation is kept only in
            // source.
            SOURCE_UNKNOWN,
            SOURCE_LIST_PRIORITY
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceMarker {

    }

    /**
     * Full form, used when the page needs both a source label and a URL.
     */
    public UCBuilder(@SourceMarker String source, String url) {
        mSource = source;
        mUrl = url;
    }

    /**
     * Source-only form; getUrl then returns null.
     */
    public UCBuilder(@SourceMarker String source) {
        mSource = source;
    }

    public String getSource() {
        return mSource;
    }

    public String getUrl() {
        return mUrl;
    }
}
