/*
 * Holds one page of auction cars, mapped by Gson: rowcount plus a list of AuctionCarBean rows.
 * Each row carries id, spec and location fields, a nested SellChannelBean and DevaluatedPriceBean,
 * and a log of TimeLineBean entries, along with a few boolean checks over those fields.
 */
package com.calbedor.usedcar.uccontent.mysalecar.bean;

import com.calbedor.usedcar.IKeepBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AuctionCarListBean implements IKeepBean {

    public int rowcount;

    public List<AuctionCarBean> list;

    public class AuctionCarBean implements IKeepBean {

        public String carid;
        public String commenturl;
        public String carname;
        public int specid;
        public String specname;
        public String pname;
        public int pid;
        public String cname;
        public int cid;
        public String channelname;
        public int cclid;
        public String createtime;
        /**
         * When parsing, reads the JSON key firstregtime, or registrationtime as an alternate; Gson
         * writes the field back out as firstregtime.
         */
        @SerializedName(value = "firstregtime", alternate = "registrationtime")
        public String registrationtime;
        public String mobile;
        public String mileage;
        public String updatetime;
        public String marketprice;
        public String seriesname;
        public int seriesid;
        public String brandname;
        public int brandid;
        public int errorstatus;
        public int isstatistics;
        public int returntype;
        public SellChannelBean sellChannelBean;
        public DevaluatedPriceBean devaluatedPriceBean;
        public boolean expansionStatus = false;
        public List<TimeLineBean> log;
        private String subStatusName;
        public int returnsid;

        /**
         * True only when isstatistics is 1 and devaluatedPriceBean is present with a non-null
         * array.
         */
        public boolean isShowHistogram() {
            return isstatistics == 1 && devaluatedPriceBean != null && devaluatedPriceBean.array != null;
        }

        public boolean isError() {
            return errorstatus == 1;
        }

        /**
         * True when any of brandid, seriesid or specid is 0, which is also their value when the
         * key is absent from the JSON.
         */
        public boolean isSeriesAndSpecideEmpty() {
            return brandid == 0 || seriesid == 0 || specid == 0;
        }
    }

    public class TimeLineBean implements IKeepBean {

        public String opttime;
        public String title;
        public String subtitle;
        public String statusname;

        public int status;
    }
}
