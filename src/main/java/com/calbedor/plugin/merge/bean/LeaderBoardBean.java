/*
 * Serializable ranking row for a car series holding id, rank order, name, price range text, image
 * and link, with the buy and on-sale counts kept as strings.
 */
package com.calbedor.plugin.merge.bean;

import java.io.Serializable;

public class LeaderBoardBean implements Serializable{


    /**
     * seriesid : 4883
     * seriesidorder : 1
     * name : 奥迪A4L
     * priceregion : 22.39-32.89万
     * buycarnum : 55450
     * onsellnum : 640
     */

    public int seriesid;
    public int seriesidorder;
    public String name;
    public String priceregion;
    public String imgurl;
    public String jumpurl;
    public String buycarnum;
    public String onsellnum;
}
