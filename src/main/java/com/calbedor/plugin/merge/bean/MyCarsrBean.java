/*
 * Serializable record of a user's car holding location and registration city and province ids,
 * brand, series and spec ids and names, registration date, plate, age, mileage, tag and picture.
 */
package com.calbedor.plugin.merge.bean;

import java.io.Serializable;

public class MyCarsrBean implements Serializable {


    /**
     * carcityid : 110105
     * age : 0
     * brandid : 0
     * registdate : 2016-12-13
     * licensenum :
     * brandname :
     * registecityid : 110105
     * seriesname :
     * carpid : 110000
     * mileage : 0
     * specid : 0
     * seriesid : 0
     * registepid : 110000
     * showtag : 2
     * specname :
     */

    public int carcityid;
    public int age;
    public int brandid;
    public String registedate;
    public String licensenum;
    public String brandname;
    public int registecityid;
    public int carpid;
    public double mileage;
    public int specid;
    public int seriesid;
    public int registepid;
    public int showtag;
    /**
     * Both names start as empty strings rather than null.
     */
    public String seriesname = "";
    public String specname = "";
    public String picurl;
}
