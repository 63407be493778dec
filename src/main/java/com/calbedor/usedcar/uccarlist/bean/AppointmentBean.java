/*
 * Carries one page of an appointment list and converts its entries to the CarInfoBean used
 * elsewhere. AppointmentBean extends BaseBean and holds a Result with paging counters and a list
 * of CarInfo entries. Each CarInfo entry is a plain field holder with getters and setters.
 * toCarInfoBean copies a chosen subset of CarInfo fields into a new CarInfoBean, renaming a few on
 * the way. Result and CarInfo are inner, non-static classes, so each instance is tied to an
 * enclosing instance of its outer class.
 */
package com.calbedor.usedcar.uccarlist.bean;

import com.calbedor.ahkit.bean.BaseBean;
import com.calbedor.usedcar.IKeepBean;

import java.util.List;

/**
 * @describe :------预约列表
 */
public class AppointmentBean extends BaseBean {
    /**
     * Null until assigned, and nothing here creates it, so callers reading result or its list must
     * handle null.
     */
    public Result result;

    /**
     * Paging state is stored exactly as set and nothing is derived. pagecount is not checked
     * against rowcount and pagesize; with the sample values, 27 rows at 3 per page gives 9 only
     * because the source supplied 9.
     */
    public class Result implements IKeepBean {

        /**
         * All four counters stay 0 until a setter runs, so an unfilled Result reads as page 0 of
         * 0.
         */
        private int    pagesize;// 3,
        private int    rowcount;// 27,
        private int    pagecount;// 9,
        private int    pageindex;// 1,
        private List<AppointmentBean.Result.CarInfo> list;

        public void setPagesize(int pagesize) {
            this.pagesize = pagesize;
        }

        public void setRowcount(int rowcount) {
            this.rowcount = rowcount;
        }

        public void setPagecount(int pagecount) {
            this.pagecount = pagecount;
        }

        public void setPageindex(int pageindex) {
            this.pageindex = pageindex;
        }

        /**
         * Keeps the given list reference as is, and getList returns that same reference, so
         * changes made through either side are shared.
         */
        public void setList(List<AppointmentBean.Result.CarInfo> list) {
            this.list = list;
        }

        public int getPagesize() {
            return pagesize;
        }

        public int getRowcount() {
            return rowcount;
        }

        public int getPagecount() {
            return pagecount;
        }

        public int getPageindex() {
            return pageindex;
        }

        /**
         * Returns null if setList was never called.
         */
        public List<AppointmentBean.Result.CarInfo> getList() {
            return list;
        }

        /**
         * One appointed car. Price and mileage are kept as text and every date is a plain string,
         * so no parsing or validation happens in this class.
         */
        public class CarInfo implements IKeepBean {
            /**
             * carid and seriesid are long while the other ids are int; see the two setCarid
             * overloads below.
             */
            private long   carid; // 365231,
            private long   seriesid;// 2376,
            private int    brandid;// 7,
            private String brandname; // 本田,
            private String seriesname; // 锋范,
            private String specname; // 1.8L CVT技术型,
            private int    dealerid; // 10931,
            private String dealername;
            private int    dpstatus; // 1,
            private int dealertype; // 1,
            private int specid; // 596391,
            private String appointmenttime; // 2016-09-06,
            private int    sourceid; // 0,
            private int    iscompany;// 1,
            private String price; // 9.40,
            private String mileage; // 0.70,
            private String publishdate; // 2016-07-05,
            private String pdate; // 2016-07-05,
            private String inserttime; // 2016-09-05,
            private String cityname; // 北京,
            private String registrationdate; // 2014-01,
            private String carname; // 2014款 1.8L CVT技术型,
            private String image;
            private int    extrepair; // 1,
            private int    istestreport; // 0
            /**
             * orderid and offerid are not copied by toCarInfoBean.
             */
            private int orderid;

            public int getOrderid() {
                return orderid;
            }

            public void setOrderid(int orderid) {
                this.orderid = orderid;
            }

            public int getOfferid() {
                return offerid;
            }

            public void setOfferid(int offerid) {
                this.offerid = offerid;
            }

            private int offerid;

            /**
             * Public with no accessor, unlike the other fields, and not copied by toCarInfoBean.
             */
            public String videourl;

            public int getDealerid() {
                return dealerid;
            }

            public void setDealerid(int dealerid) {
                this.dealerid = dealerid;
            }

            public String getDealername() {
                return dealername;
            }

            public void setDealername(String dealername) {
                this.dealername = dealername;
            }

            public int getDpstatus() {
                return dpstatus;
            }

            public void setDpstatus(int dpstatus) {
                this.dpstatus = dpstatus;
            }

            /**
             * Long overload; the int overload further down also writes carid.
             */
            public void setCarid(long carid) {
                this.carid = carid;
            }

            public int getSourceid() {
                return sourceid;
            }

            public void setSourceid(int sourceid) {
                this.sourceid = sourceid;
            }

            public String getPdate() {
                return pdate;
            }

            public void setPdate(String pdate) {
                this.pdate = pdate;
            }

            public String getInserttime() {
                return inserttime;
            }

            public void setInserttime(String inserttime) {
                this.inserttime = inserttime;
            }

            public String getCityname() {
                return cityname;
            }

            public void setCityname(String cityname) {
                this.cityname = cityname;
            }

            public void setSeriesname(String seriesname) {
                this.seriesname = seriesname;
            }

            public void setSpecname(String specname) {
                this.specname = specname;
            }

            public void setAppointmenttime(String appointmenttime) {
                this.appointmenttime = appointmenttime;
            }

            public void setDealertype(int dealertype) {
                this.dealertype = dealertype;
            }

            public void setBrandname(String brandname) {
                this.brandname = brandname;
            }

            public void setMileage(String mileage) {
                this.mileage = mileage;
            }

            public void setRegistrationdate(String registrationdate) {
                this.registrationdate = registrationdate;
            }

            public void setIstestreport(int istestreport) {
                this.istestreport = istestreport;
            }

            public void setSeriesid(long seriesid) {
                this.seriesid = seriesid;
            }

            public void setCarname(String carname) {
                this.carname = carname;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public void setBrandid(int brandid) {
                this.brandid = brandid;
            }

            public void setPublishdate(String publishdate) {
                this.publishdate = publishdate;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setExtrepair(int extrepair) {
                this.extrepair = extrepair;
            }

            public void setIscompany(int iscompany) {
                this.iscompany = iscompany;
            }

            /**
             * The int argument widens to long with no loss, so both overloads leave the same carid
             * for any id that fits in an int.
             */
            public void setCarid(int carId) {
                this.carid = carId;

            }

            public void setSpecid(int specid) {
                this.specid = specid;
            }

            public String getSeriesname() {
                return seriesname;
            }

            public String getSpecname() {
                return specname;
            }

            public String getAppointmenttime() {
                return appointmenttime;
            }

            public int getDealertype() {
                return dealertype;
            }

            public String getBrandname() {
                return brandname;
            }

            public String getMileage() {
                return mileage;
            }

            public String getRegistrationdate() {
                return registrationdate;
            }

            public int getIstestreport() {
                return istestreport;
            }

            public long getSeriesid() {
                return seriesid;
            }

            public String getCarname() {
                return carname;
            }

            public String getImage() {
                return image;
            }

            public int getBrandid() {
                return brandid;
            }

            public String getPublishdate() {
                return publishdate;
            }

            public String getPrice() {
                return price;
            }

            public int getExtrepair() {
                return extrepair;
            }

            public int getIscompany() {
                return iscompany;
            }

            /**
             * Returns the long field whichever setCarid overload wrote it.
             */
            public long getCarid() {
                return carid;
            }

            public int getSpecid() {
                return specid;
            }
        }


    }

    /**
     * Builds a new CarInfoBean from one entry. carInfo must not be null, since its getters are
     * called directly. Dealer id and name, dpstatus, specid, appointmenttime, iscompany,
     * inserttime, orderid, offerid and videourl are not carried over.
     */
    public static CarInfoBean toCarInfoBean(AppointmentBean.Result.CarInfo carInfo) {

        // A fresh bean on each call; any CarInfoBean field not assigned below keeps whatever
        // default that class gives it.
        CarInfoBean carInfoBean = new CarInfoBean();
        carInfoBean.carid = carInfo.getCarid();
        carInfoBean.seriesid = carInfo.getSeriesid();
        carInfoBean.brandname = carInfo.getBrandname();
        carInfoBean.brandid = carInfo.getBrandid();
        carInfoBean.price = carInfo.getPrice();
        carInfoBean.seriesname = carInfo.getSeriesname();
        carInfoBean.specname = carInfo.getSpecname();
        carInfoBean.dealertype = carInfo.getDealertype();
        carInfoBean.mileage = carInfo.getMileage();
        carInfoBean.registrationdate = carInfo.getRegistrationdate();
        carInfoBean.carname = carInfo.getCarname();
        // The single image string goes into thumbimgurls unchanged.
        carInfoBean.thumbimgurls = carInfo.getImage();
        carInfoBean.publishdate = carInfo.getPublishdate();
        carInfoBean.pdate = carInfo.getPdate();
        carInfoBean.sourceid = carInfo.getSourceid();
        // cityname is stored under cname.
        carInfoBean.cname = carInfo.getCityname();

        carInfoBean.extrepair = carInfo.getExtrepair();
        // istestreport is stored under isbailcar, so a 0 or 1 here becomes that field's value
        // unchanged.
        carInfoBean.isbailcar = carInfo.getIstestreport();
        return carInfoBean;

    }
}
