/*
 * Plain data holder for one live entry: ids, status, stream and page addresses, cover, title, view
 * count, anchor and start time.
 */
package com.calbedor.plugin.merge.bean;

import com.calbedor.usedcar.IKeepBean;

public class LiveBean implements IKeepBean{
    public int liveid;
    public int livepublishstatus;
    public String liveflvurl;
    public String livecover;
    public String livetitle;
    public int livevvcount;
    public String liveanchorname;
    public String avator;
    public String livefactstarttime;
    public String liveurl;
}
