package com.calbedor.advertsdk.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One ad of an ad area as the ad service returns it: its creative (addata), landing page, and
 * the monitor URLs reported on exposure (pvurls), click (links) and landing (rdpvurls, rdrqurls).
 */
public class AdvertItemBean implements Serializable {
    /** The ad area (slot) id. */
    public String areaid;
    /** The ad's position in its area; lists are shown in this order. */
    public int posindex;
    public String pvid;
    /** How the ad's layout looks (e.g. 44, 48, 51 for the creative and splash kinds). */
    public int viewstyle;
    /** What a click does (AdvertCreativeLayoutHolder.CLICK_TYPE_*). */
    public int jumptype;
    /** 1 shows the "ad" mark on the creative. */
    public int iconflag;
    /** The landing page URL. */
    public String land;
    public List<String> links;
    public List<String> pvurls;
    public List<String> rdpvurls;
    public List<String> rdrqurls;
    public AdvertUIBean addata;
}
