package com.calbedor.plugin.usedcarhome.bean;

import java.io.Serializable;

/**
 * 车型销量排行榜 Tab Bean
 */
public class LeaderBoardTabBean implements Serializable {

    /**
     * 车型排行榜Tab类型字段
     */
    public int toptype;
    /**
     * 车型排行榜Tab类型字段名字
     */
    public String toptypename;

    /**
     * Tab 位置
     */
    public int pos;

    /**
     * Sets only the type and name; pos stays 0 until it is assigned directly.
     */
    public LeaderBoardTabBean(int toptype, String toptypename) {
        this.toptype = toptype;
        this.toptypename = toptypename;
    }
}
