/*
 * Plain data holder for one live car entry: dealer and info ids, display strings such as price and
 * mileage, a tag list, the room id and live status, model and time; it implements IKeepBean and
 * has no logic.
 */
package com.calbedor.usedcar.funcmodule.carlistview.bean;

import com.calbedor.usedcar.IKeepBean;

import java.util.List;

/**
 * category 列表下方直播车源信息
 */

public class LiveCarBean implements IKeepBean {
    public int dealerid;
    public String carname;
    public int infoid;
    public String price;
    public String mileage;
    public String firstregyear;
    public String imageurl;
    public String url;
    public List<String> tags;
    public int roomid;
    public int livestatus;
    public int livemodel;
    public String livetime;
    public String dealer_level;
}
