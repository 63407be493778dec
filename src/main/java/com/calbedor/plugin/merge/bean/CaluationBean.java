/*
 * Serializable pair of a link and an integer id named cclid.
 */
package com.calbedor.plugin.merge.bean;

import java.io.Serializable;

public class CaluationBean implements Serializable{


    /**
     * url : javascript:void(0)
     * cclid : 1
     */

    public String url;
    public int cclid;
}
