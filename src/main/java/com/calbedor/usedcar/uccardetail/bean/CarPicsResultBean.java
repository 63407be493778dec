/*
 * Plain serializable result holder with only public fields: a list of nested IntInfoBean records
 * with ids, counts, URLs and colour arrays, plus flags, a query-time string and string arrays.
 */
package com.calbedor.usedcar.uccardetail.bean;

import java.io.Serializable;
import java.util.List;

public class CarPicsResultBean implements Serializable {

    public List<IntInfoBean> intinfo;

    public static class IntInfoBean implements Serializable {

        public String coverurl;
        public int seriesid;
        public int likecount;
        public int hotspotcount;
        public int extid;
        public String showurl;
        public int colorcount;
        public int specid;
        public int framecount;
        public int visitcount;
        public String[] basecolorlist;
        public String[] colorlist;

    }

    public int hasinterior;

    public String querytime;

    public int hasexterior;

    public String[] list;



    public String[] yxreport;

}
