/*
 * Holds one used-car listing as plain public fields with no behavior, so callers read and write
 * each field directly. Implementing Serializable lets a whole instance be put into an Intent extra
 * or a Bundle. Ids and flags are stored as given, with no checking.
 */
package com.calbedor.plugin.usedcarhome.bean;

import java.io.Serializable;

public class CarInfoBean implements Serializable{
        public long infoid;
        public int pid;
        public String pname;
        public int cid;
        public String cname;
        public int brandid;
        public int seriesid;
        public String carname;
        public String yearname;
        public int specid;
        public String firstregdate;
        public String firstregyear;
        public int istop;
        public int isnewcar;
        public int isnew;
        public int isbrand;
        public String urtype;
        public int sourceid;
        public int dealerid;
        public double price;
        public double mileage;
        public int transfercount;
        public int extrepair;
        public int haswarranty;
        public String imageurl;
        public String videourl;
        public String updatetag;
        public int subType;

        public int mIndex;

        public int fromtype;
}
