/*
 * Placeholder item holding a link and an image address; unlike its neighbours, it is not
 * Serializable.
 */
package com.calbedor.plugin.merge.bean;

public class PlaceholderBean {

    public String url;
    public String imageurl;
}
