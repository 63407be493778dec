package com.calbedor.ucbrand.bean;

import java.io.Serializable;

/**
 * 车型Model: a CarSpec row (FatherId is its series id). In the picker's spec list the specs are
 * grouped by model year: the group id is the year id given to the constructor and the group name is
 * the year. "Selected" and "checked" are the one check-box state; "clicked" marks a spec the user
 * has just tapped, which makes it toggleable once.
 */
public class MSpec implements Serializable {
    private int specId;
    private String specName;
    private String year;
    private int yearId;
    private int seriesId;
    private String logoUrl;
    private boolean checked;
    private boolean toggleable;

    public MSpec() {
    }

    public MSpec(int sid, String sname, int yearid) {
        this.specId = sid;
        this.specName = sname;
        this.yearId = yearid;
    }

    public int getSpecId() { return specId; }
    public void setSpecId(int specId) { this.specId = specId; }
    public String getSpecName() { return specName; }
    public void setSpecName(String specName) { this.specName = specName; }
    public String getYear() { return year; }
    public void setYear(String year) { this.year = year; }
    public void setYear(int year) { this.year = String.valueOf(year); }
    public int getYearId() { return yearId; }
    public void setYearId(int yearId) { this.yearId = yearId; }
    public int getSeriesId() { return seriesId; }
    public void setSeriesId(int seriesId) { this.seriesId = seriesId; }
    public String getLogoUrl() { return logoUrl; }
    public void setLogoUrl(String logoUrl) { this.logoUrl = logoUrl; }

    public int getGroupId() { return yearId; }
    public String getGroupName() { return year; }

    public boolean isChecked() { return checked; }
    public void setChecked(boolean checked) { this.checked = checked; }
    public boolean isSelected() { return checked; }
    public void setSelected(boolean selected) { this.checked = selected; }

    public boolean isToggleable() { return toggleable; }
    public void setToggleable(boolean toggleable) { this.toggleable = toggleable; }
    public void setClicked(boolean clicked) { this.toggleable = clicked; }
}
