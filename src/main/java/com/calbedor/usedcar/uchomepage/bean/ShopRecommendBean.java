/*
 * Holds one recommended dealer entry that Gson fills from JSON, adding dealer, location and
 * listing fields to the inherited search fields. Several fields accept two JSON key spellings
 * through @SerializedName alternates, so the same class reads either response shape. The public
 * fields are read directly, while the private ones go through getters and setters.
 */
package com.calbedor.usedcar.uchomepage.bean;

import com.calbedor.usedcar.funcmodule.search.BaseSearchBean;
import com.google.gson.annotations.SerializedName;

public class ShopRecommendBean extends BaseSearchBean {


    /**
     * url 地址
     **/
    public String url;
    /**
     * 副标题
     **/
    public String subtitle;
    /** 点评分数***/
    public float dealerscore;
    /** 点评条数**/
    @SerializedName(value = "dpcount", alternate = {"dianpingcount"})
    public int dpcount;
    /** 经销商logo**/
    public String dealerlogo;

    /**
     * Gson reads either "address" or "dealeraddress" into this field and writes it back as
     * "address". If a response carries both keys, the one read last wins.
     */
    @SerializedName(value = "address", alternate = {"dealeraddress"})
    private String address;
    private int cid;
    private String cname;
    private int dealerid;
    private String dealername;
    private int isgold;
    /**
     * Filled from either "onsellnum" or "carnum", so both count keys end up in the same value.
     */
    @SerializedName(value = "onsellnum", alternate = {"carnum"})
    private int onsellnum;
    /**
     * Reads "phone" or "servicephone", so a service number and a direct number share this one
     * field.
     */
    @SerializedName(value = "phone", alternate = {"servicephone"})
    private String phone;
    private int pid;
    private String pname;
    /**
     * Stays 0 unless the JSON carries it or setPosition is called, like every int field here.
     */
    private int position;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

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

    public int getOnsellnum() {
        return onsellnum;
    }

    public void setOnsellnum(int onsellnum) {
        this.onsellnum = onsellnum;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getIsgold() {
        return isgold;
    }

    public void setIsgold(int isgold) {
        this.isgold = isgold;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
