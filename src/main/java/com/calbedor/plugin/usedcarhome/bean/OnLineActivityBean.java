/*
 * Adds a title and a url to the per-feature city id lists from CitiesAggrBean.
 */
package com.calbedor.plugin.usedcarhome.bean;

public class OnLineActivityBean extends CitiesAggrBean {

    public String title;

    public String url;
}
