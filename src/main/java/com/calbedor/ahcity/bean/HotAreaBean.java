/*
 * Serializable hot-area record that names an area, holds its member entries as a ProvinceBean
 * array, and keeps the id, name and type of the item currently chosen within it.
 */
package com.calbedor.ahcity.bean;

import java.io.Serializable;

public class HotAreaBean implements Serializable {
    private long HI;//热门地区Id
    private String HN;//热门地区名称
    /**
     * Stored and returned by reference, so a change a caller makes to an element is seen through
     * this bean.
     */
    private ProvinceBean[] HL;//热门地区城市集合
    private long HotItemId;//当前热门地区Id
    /**
     * Any int is kept without a check, and 0 is also the default, so an unset type reads as a
     * city.
     */
    private int HotType;//HotType 0表示市，1表示区
    private String HotItemName;//当前热门地区名称

    public long getHotItemId() {
        return HotItemId;
    }

    public void setHotItemId(long HotItemId) {
        this.HotItemId = HotItemId;
    }

    public String getHotItemName() {
        return HotItemName;
    }

    public void setHotItemName(String HotItemName) {
        this.HotItemName = HotItemName;
    }

    public int getHotType() {
        return HotType;
    }

    public void setHotType(int HotType) {
        this.HotType = HotType;
    }

    public ProvinceBean[] getHL() {
        return HL;
    }

    public void setHL(ProvinceBean[] HL) {
        this.HL = HL;
    }

    public String getHN() {
        return HN;
    }

    public void setHN(String HN) {
        this.HN = HN;
    }

    public long getHI() {
        return HI;
    }

    public void setHI(long HI) {
        this.HI = HI;
    }
}
