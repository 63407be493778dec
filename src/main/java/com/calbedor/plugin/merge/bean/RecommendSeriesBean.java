/*
 * Serializable keyword, such as a heading for recommended car series.
 */
package com.calbedor.plugin.merge.bean;

import java.io.Serializable;

public class RecommendSeriesBean implements Serializable{


    /**
     * keyword : 人气热门车系
     */

    public String keyword;
}
