/*
 * Serializable response model for the market zone: a list of markets, each with a jump address,
 * tags, name, on-sale count, distance and its cars. MarketZoneAdapter renders each market as one
 * pager page and each car as one row inside that page.
 */
package com.calbedor.plugin.merge.bean;

import java.io.Serializable;
import java.util.List;

public class MarketZoneResultBean implements Serializable {

    /**
     * MarketZoneView hides its whole section when this list is null or empty.
     */
    public List<MarketZoneItemBean> list;

    public static class MarketZoneItemBean implements Serializable {
        public int marketid;
        public String jumpurl;
        public String[] tags;
        public String marketname;
        public int onsellnum;

        public List<MarketZoneCarItemBean> cars;
        public String distance;
        public boolean isStatRequest = false;
    }

    public static class MarketZoneCarItemBean implements Serializable {
        public String imgurl;
        public int infoid;
        public int cid;
        public int dealerid;
        public String carname;
        public String mileage;
        public String regyear;
        public String price;
        public String jumpurl;
        public String cname;
    }
}
