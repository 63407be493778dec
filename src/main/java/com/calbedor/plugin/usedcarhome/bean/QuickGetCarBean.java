/*
 * Serializable holder of four lists that all share the nested ItemBean type: hot brands, ranges
 * and two further rows.
 */
package com.calbedor.plugin.usedcarhome.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 急速上车的 Item brands 比较特殊需要处理下
 */
public class QuickGetCarBean implements Serializable {

    public List<ItemBean> hotbrand;
    public List<ItemBean> range;
    public List<ItemBean> thirdline;
    public List<ItemBean> fourthline;

    /**
     * One tile with a logo, link, title and subheading.
     */
    public static class ItemBean implements Serializable {

        public String logourl;
        public String url;
        public String title;
        public String subheading;
    }
  
}
