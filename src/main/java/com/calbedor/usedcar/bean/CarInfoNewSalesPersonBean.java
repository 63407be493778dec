/*
 * Serializable record of one sales contact: mostly string fields with plain paired accessors, plus
 * an int flag for hiding the phone, an int IM value and a boolean check. The only accessor that
 * converts is isopenim, which reads the stored int as a boolean.
 */
package com.calbedor.usedcar.bean;

import java.io.Serializable;

/**
 * 销售人员信息
 */
public class CarInfoNewSalesPersonBean implements Serializable {


    /**
     * Fixed id keeps serialized copies readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 销售ID
     */
    private long salesid;
    /**
     * 销售姓名
     */
    private String salesname;
    /**
     * 销售电话
     */
    private String salesphone;

    /**
     * 销售qq
     */
    private String salesqq;
    /**
     * 销售图片
     */
    private String salesimageurl;
    /**
     * 销售描述
     */
    private String description;
    /**
     * 销售类型
     */
    private String salestype;

    // 是否隐藏电话
    private int ishidephone;
    // 虚拟号码
    private String virtualnumber;


    private int isopenim;

    /**
     * Defaults to false and changes only through setCheck.
     */
    private boolean check;

    private int saleslinktime;

    private String wechatcode;//销售微信号

    private String wechatpic;//销售微信二维码


    public String getWechatcode() {
        return wechatcode;
    }

    public void setWechatcode(String wechatcode) {
        this.wechatcode = wechatcode;
    }

    /**
     * The accessor names use WechatPic while the field is wechatpic, so getter-based bean tools
     * see the property wechatPic.
     */
    public String getWechatPic() {
        return wechatpic;
    }

    public void setWechatPic(String wechatpic) {
        this.wechatpic = wechatpic;
    }

    public int getIshidephone() {
        return ishidephone;
    }

    public void setIshidephone(int ishidephone) {
        this.ishidephone = ishidephone;
    }

    public String getVirtualnumber() {
        return virtualnumber;
    }

    public void setVirtualnumber(String virtualnumber) {
        this.virtualnumber = virtualnumber;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }


    /**
     * Getters here capitalize inner words (SalesId, SalesName, SalesQQ) unlike the lowercase
     * fields, so getter-based bean property names differ from the field names.
     */
    public long getSalesId() {
        return salesid;
    }

    public void setSalesId(long salesid) {
        this.salesid = salesid;
    }


    public String getSalesName() {
        return salesname;
    }

    public void setSalesName(String salesname) {
        this.salesname = salesname;
    }

    public String getSalesPhone() {
        return salesphone;
    }

    public void setSalesPhone(String salesphone) {
        this.salesphone = salesphone;
    }

    public String getSalesQQ() {
        return salesqq;
    }

    public void setSalesQQ(String salesqq) {
        this.salesqq = salesqq;
    }

    public String getSalesImageUrl() {
        return salesimageurl;
    }

    public void setSalesImageUrl(String salesimageurl) {
        this.salesimageurl = salesimageurl;
    }

    public String getSalesType() {
        return salestype;
    }

    public void setSalesType(String salesType) {
        this.salestype = salesType;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    /**
     * Any nonzero stored value counts as true: setIsopenim(1) or setIsopenim(2) makes this return
     * true, and 0 makes it return false.
     */
    public boolean isopenim() {
        return isopenim != 0;
    }

    /**
     * Takes the raw int, not a boolean, so the stored value may be any int.
     */
    public void setIsopenim(int isopenim) {
        this.isopenim = isopenim;
    }
}
