/*
 * Serializable model for the has-car case. It holds valuation details, a report, welfare and bus
 * lists, the main car and recommended series. The report, list and series types are reused from
 * SellManagerNewCommonBean rather than declared here, so a change to those nested types affects
 * this model too.
 */
package com.calbedor.plugin.merge.bean;

import java.io.Serializable;
import java.util.List;

public class SellManagerNewHasCarBean implements Serializable {

    public GuZhiBean guzhi;
    public SellManagerNewCommonBean.ReportBean report;
    public List<SellManagerNewCommonBean.WelfareBean> welfare;
    public List<SellManagerNewCommonBean.BusBean> buslist;
    public MainCarBean maincar;
    public RecommendBean recom;


    public static class GuZhiBean implements Serializable {
        public String img;
        public int up;
        public String reportnum;
        public String price;
        public String nextweek;
        public String url;
    }

    public static class MainCarBean implements Serializable {
        public String img;
        public String seriesname;
        public  int seriesid;
        public String url;
    }

    public static class RecommendBean implements Serializable {
        public String times;
        public List<SellManagerNewCommonBean.SeriesBean> series;

    }
}
