package com.calbedor.plugin.usedcarhome.bean;

import java.io.Serializable;

/**
 * 车型推荐
 */
public class RecommendSeriesBean implements Serializable {

    /**
     * 车系关键词
     */
    public String keyword;
}
