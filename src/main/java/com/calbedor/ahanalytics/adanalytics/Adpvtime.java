package com.calbedor.ahanalytics.adanalytics;

/**
 * One video ad exposure or visibility mark, carried as JSON in ADLogEventBean._adpvtime.
 */
public class Adpvtime {
    public String videourl;
    public String type;
    public String starttime;
    public String endtime;
    public String coversuffix;

    public Adpvtime(String videoUrl, String type, String startTime, String endTime, String coverSuffix) {
        this.videourl = videoUrl;
        this.type = type;
        this.starttime = startTime;
        this.endtime = endTime;
        this.coversuffix = coverSuffix;
    }
}
