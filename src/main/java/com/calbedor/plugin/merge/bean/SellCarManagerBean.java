package com.calbedor.plugin.merge.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SellCarManagerBean implements Serializable{

    /**
     * title : 报名信息
     * subtitle : 预计12月18日-12月24日完成车源估值
     * hangqing : 4900-5000 英菲尼迪-Q50
     * guzhi : ￥3000
     * unit : 元
     * endtime :
     * nextweek : 预计下周二(12.20)公布估值结果
     * url :
     * suburl :
     * buturl :
     */

    public String title;
    public String headimg;
    public String subtitle;
    public String hangqing;
    /**
     * guzhi already carries a currency sign in the sample, while unit is given separately.
     */
    public String guzhi;
    public String unit;
    public String endtime;
    public String nextweek;
    public String url;
    public String name;
    public String suburl;
    public String buturl;
    public ArrayList<BottomBean> bottomlinks;

    /**
     * Non-static inner class: each BottomBean keeps a reference to its outer SellCarManagerBean,
     * which serialization carries along.
     */
    public class BottomBean implements Serializable{
        /**
         * name : 估值按时保
         */

        public String name;
        public String url;
    }
}
