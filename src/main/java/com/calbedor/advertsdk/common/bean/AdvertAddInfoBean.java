package com.calbedor.advertsdk.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Extra info of a creative: its kind (contentstype), display time (showtime, countdown in
 * seconds), the skip button, the advertiser (dspname), the file checksum (md5) and the monitor
 * URLs reported when the ad is closed.
 */
public class AdvertAddInfoBean implements Serializable {
    public String src;
    public String land;
    public int contentstype;
    public int showtime;
    public int countdown;
    public int skipbtn;
    public String dspname;
    public String md5;
    public String pubtime;
    public List<String> closepvurl;
}
