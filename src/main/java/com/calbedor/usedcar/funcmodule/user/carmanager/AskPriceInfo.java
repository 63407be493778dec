/*
 * Gson data record for one deal-price entry. It is filled from JSON whose keys may be capitalized
 * or lowercase, and it is displayed by the list adapter in this package, which sorts entries by
 * OfferId and picks a badge by icon.
 */
package com.calbedor.usedcar.funcmodule.user.carmanager;

import com.google.gson.annotations.SerializedName;

public class AskPriceInfo {
    /**
     * Gson writes each annotated field from whichever of the two key spellings appears in the
     * JSON. icon has no annotation, so it is read from a key named exactly "icon", or it stays 0
     * when that key is absent.
     */
    @SerializedName(value = "OfferId", alternate = "offerid")
    private int OfferId; //成交价记录的唯一标志
    @SerializedName(value = "Price", alternate = "price")
    private double Price; // 成交价
    @SerializedName(value = "PersonalName", alternate = "personalname")
    private String PersonalName;  // 客户姓名
    @SerializedName(value = "Mobile", alternate = "mobile")
    private String Mobile;  // 客户联系方式
    @SerializedName(value = "UpdateTime", alternate = "updatetime")
    private String UpdateTime; // 成交价记录上传的时间
    private int icon; /*价格标签类型：1 最高价，2 最新价*/

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getOfferId() {
        return OfferId;
    }

    public void setOfferId(int offerId) {
        OfferId = offerId;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double price) {
        Price = price;
    }

    public String getPersonalName() {
        return PersonalName;
    }

    public void setPersonalName(String personalName) {
        PersonalName = personalName;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String updateTime) {
        UpdateTime = updateTime;
    }

}
