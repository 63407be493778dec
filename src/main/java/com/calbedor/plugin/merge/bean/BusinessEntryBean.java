package com.calbedor.plugin.merge.bean;

import java.io.Serializable;

/**
 * Serializable entry tile. tips may hold either a number or text as a string.
 */
public class BusinessEntryBean implements Serializable{

    /**
     * iconurl : 图标
     * linkurl : 链接
     * tips : 角标活动数字或者文字
     * title : 名字
     * activityimgurl : 活动图片
     */

    public String iconurl;
    public String linkurl;
    public String tips;
    public String title;
    public String activityimgurl;
}
