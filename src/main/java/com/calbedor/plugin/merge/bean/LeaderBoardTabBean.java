/*
 * Ranking tab whose only constructor requires both the type code and the title; pos stays 0 until
 * it is assigned.
 */
package com.calbedor.plugin.merge.bean;

import java.io.Serializable;

public class LeaderBoardTabBean implements Serializable{


    /**
     * toptype : 1
     * toptypename : 销量排行
     */

    public int toptype;
    public String toptypename;
    public int pos;

    public LeaderBoardTabBean(int toptype, String toptypename) {
        this.toptype = toptype;
        this.toptypename = toptypename;
    }
}
