/*
 * Holds a three-level place selection made of six fields, three String names and three long ids,
 * and turns it into a display title, a nationwide test and Gson JSON. toJsonString and toBean use
 * Gson with the field names as keys, so renaming a field changes both the keys written and the
 * keys read back.
 */
package com.calbedor.usedcar.beannew;

import com.calbedor.usedcar.utilnew.StringFormat;
import com.google.gson.Gson;

import java.io.Serializable;

public class SelectCityBean implements Serializable {
    private String HN;
    private long HI;
    private String PN;//省份
    private long PI;
    private String CN;//城市
    private long CI;

    @Override
    public String toString() {
        // Hand-built text with unquoted keys and values, not JSON; a cleared bean prints
        // {HI:0,HN:null,PI:0,PN:null,CI:0,CN:null}. Use toJsonString for output that can be
        // parsed.
        return new StringBuilder().append("{")
                .append("HI").append(":").append(this.HI).append(",")
                .append("HN").append(":").append(this.HN).append(",")
                .append("PI").append(":").append(this.PI).append(",")
                .append("PN").append(":").append(this.PN).append(",")
                .append("CI").append(":").append(this.CI).append(",")
                .append("CN").append(":").append(this.CN)
                .append("}")
                .toString();
    }

    public String toJsonString() {
        return new Gson().toJson(this);
    }

    public static SelectCityBean toBean(String jsonString) {
        return new Gson().fromJson(jsonString, SelectCityBean.class);
    }

    /**
     * 获取标题，市级>省级>HN热点>全国
     */
    public String getTitle() {
        // A level wins only when its id is non-zero and its name is non-empty; for example CI=0
        // with CN set, PI=7 and PN set returns PN, and a fully cleared bean returns the nationwide
        // label.
        if (CI != 0 && CN != null && !"".equals(CN)) {
            return CN;
        } else if (PI != 0 && PN != null && !"".equals(PN)) {
            return PN;
        } else if (HI != 0 && HN != null && !"".equals(HN)) {
            return HN;
        } else {
            return "全国";
        }
    }

    /**
     * 是否是全国
     */
    public boolean isNationwide() {
        // True only when StringFormat.isCityOrBrandNeedValue rejects all three ids.
        return !StringFormat.isCityOrBrandNeedValue(getCI())
                && !StringFormat.isCityOrBrandNeedValue(getPI())
                && !StringFormat.isCityOrBrandNeedValue(getHI());
    }

    /**
     * Resets all six fields, after which getTitle falls back to the nationwide label.
     */
    public void clear() {
        setHN(null);
        setHI(0);
        setCN(null);
        setCI(0);
        setPN(null);
        setPI(0);
    }

    public long getHI() {
        return HI;
    }

    public void setHI(long hI) {
        this.HI = hI;
    }

    public String getHN() {
        return HN;
    }

    public void setHN(String hN) {
        this.HN = hN;
    }

    public long getPI() {
        return PI;
    }

    public void setPI(long pI) {
        this.PI = pI;
    }

    public String getPN() {
        return PN;
    }

    public void setPN(String pN) {
        this.PN = pN;
    }

    public long getCI() {
        return CI;
    }

    public void setCI(long cI) {
        this.CI = cI;
    }

    public String getCN() {
        return CN;
    }

    public void setCN(String cN) {
        this.CN = cN;
    }
}
