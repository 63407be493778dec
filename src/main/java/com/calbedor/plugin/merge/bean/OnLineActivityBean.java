/*
 * Activity banner with a title and link, plus the inherited city id lists.
 */
package com.calbedor.plugin.merge.bean;

public class OnLineActivityBean extends CitiesAggrBean {

    /**
     * title : 最新优惠 → 带你了解每款车型！
     */
    public String title;
    public String url;
}
