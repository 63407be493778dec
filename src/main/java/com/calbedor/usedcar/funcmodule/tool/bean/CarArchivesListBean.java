package com.calbedor.usedcar.funcmodule.tool.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The car archives kept on the device (CarArchivesModel stores it as JSON, {"modellists":[...]}):
 * at most five cars, newest first.
 */
public class CarArchivesListBean implements Serializable {
    private List<CarArchivesBean> modellists = new ArrayList<>();

    public List<CarArchivesBean> getModellists() {
        if (modellists == null) {
            modellists = new ArrayList<>();
        }
        return modellists;
    }

    /** One archived car: spec, first registration, mileage, city and plate. */
    public static class CarArchivesBean implements Serializable {
        private String carinfomid;
        private int brandid;
        private String brandname;
        private int seriesid;
        private String seriesname;
        private int specid;
        private String specname;
        private String firstregtime;
        private String mileage;
        private long pid;
        private String pname;
        private long cid;
        private String cname;
        private String provinceSample;
        private String carnumber;

        public String getCarinfomid() {
            return carinfomid;
        }

        public void setCarinfomid(String carinfomid) {
            this.carinfomid = carinfomid;
        }

        public int getBrandid() {
            return brandid;
        }

        public void setBrandid(int brandid) {
            this.brandid = brandid;
        }

        public String getBrandname() {
            return brandname;
        }

        public void setBrandname(String brandname) {
            this.brandname = brandname;
        }

        public int getSeriesid() {
            return seriesid;
        }

        public void setSeriesid(int seriesid) {
            this.seriesid = seriesid;
        }

        public String getSeriesname() {
            return seriesname;
        }

        public void setSeriesname(String seriesname) {
            this.seriesname = seriesname;
        }

        public int getSpecid() {
            return specid;
        }

        public void setSpecid(int specid) {
            this.specid = specid;
        }

        public String getSpecname() {
            return specname;
        }

        public void setSpecname(String specname) {
            this.specname = specname;
        }

        public String getFirstregtime() {
            return firstregtime;
        }

        public void setFirstregtime(String firstregtime) {
            this.firstregtime = firstregtime;
        }

        public String getMileage() {
            return mileage;
        }

        public void setMileage(String mileage) {
            this.mileage = mileage;
        }

        public long getPid() {
            return pid;
        }

        public void setPid(long pid) {
            this.pid = pid;
        }

        public String getPname() {
            return pname;
        }

        public void setPname(String pname) {
            this.pname = pname;
        }

        public long getCid() {
            return cid;
        }

        public void setCid(long cid) {
            this.cid = cid;
        }

        public String getCname() {
            return cname;
        }

        public void setCname(String cname) {
            this.cname = cname;
        }

        public String getProvinceSample() {
            return provinceSample;
        }

        public void setProvinceSample(String provinceSample) {
            this.provinceSample = provinceSample;
        }

        public String getCarnumber() {
            return carnumber;
        }

        public void setCarnumber(String carnumber) {
            this.carnumber = carnumber;
        }
    }
}
