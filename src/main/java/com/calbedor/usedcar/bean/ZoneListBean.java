/*
 * Wraps an activityvss string and a list of ZoneEntity items behind getters and setters.
 */
package com.calbedor.usedcar.bean;

import java.util.List;

public class ZoneListBean {
    private String activityvss;
    private List<ZoneEntity> adlist;

    public String getActivityvss() {
        return activityvss;
    }

    public void setActivityvss(String activityvss) {
        this.activityvss = activityvss;
    }

    /**
     * Returns the stored list reference itself, or null when none was set.
     */
    public List<ZoneEntity> getAdlist() {
        return adlist;
    }

    public void setAdlist(List<ZoneEntity> adlist) {
        this.adlist = adlist;
    }
}
