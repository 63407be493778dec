/*
 * Serializable model for the no-car case: a change-car section with its link and series, plus a
 * report, an extra link, and welfare and bus lists.
 */
package com.calbedor.plugin.merge.bean;

import java.io.Serializable;
import java.util.List;

public class SellManagerNewNoCarBean implements Serializable {

    public ChangeCarBean changecar;
    public SellManagerNewCommonBean.ReportBean report;
    public String xsflurl;
    public List<SellManagerNewCommonBean.WelfareBean> welfare;
    public List<SellManagerNewCommonBean.BusBean> buslist;


    public static class ChangeCarBean implements Serializable {
        public String url;
        public List<SellManagerNewCommonBean.SeriesBean> series;
    }

}
