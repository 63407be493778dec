/*
 * Banner with start and end times as strings plus three numeric ids, inheriting BaseBanner's url,
 * image and Type.
 */
package com.calbedor.usedcar.bean;

import java.io.Serializable;

/**
 * 广幅顶部
 * 
 */
public class HomeBannerBean extends BaseBanner implements Serializable {
    /**
     * 活动开始时间
     */
    public String starttime;
    /**
     * 活动结束时间
     */
    public String endtime;

    public int focusid;
    public long pid;
    public long placeid;
}
