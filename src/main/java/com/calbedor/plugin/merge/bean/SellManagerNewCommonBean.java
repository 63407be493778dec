/*
 * Serializable container for nested types that the has-car and no-car models share: series
 * entries, a report link, welfare entries and bus entries. Each is a flat set of image, text and
 * link fields.
 */
package com.calbedor.plugin.merge.bean;

import java.io.Serializable;

public class SellManagerNewCommonBean implements Serializable {


    public static class SeriesBean implements Serializable {
        public String price;
        public String img;
        public String seriesname;
        public String tag;
        public int seriesid;
        public String url;
    }

    public static class ReportBean implements Serializable {
        public String img;
        public String url;

    }

    public static class WelfareBean implements Serializable {
        public String img;
        public String title;
        public String url;

    }

    public static class BusBean implements Serializable {
        public String img;
        public String title;
        public String url;

    }
}
