/*
 * Serializable holder pairing an array HL of AreaProvinceBean with a String HN and a long HI; the
 * getter and setter pass the array reference through unchanged.
 */
package com.calbedor.usedcar.beannew;

import java.io.Serializable;

/**
 * 热门
 */
public class AreaHotBean implements Serializable {
    private AreaProvinceBean[] HL;
    private String HN;
    private long HI;

    public AreaProvinceBean[] getHL() {
        return HL;
    }

    public void setHL(AreaProvinceBean[] HL) {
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
