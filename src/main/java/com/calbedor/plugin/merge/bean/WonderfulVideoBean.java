/*
 * Video item built on the advert item base. It adds an id, title, author name and portrait, play
 * url, cover image and play count text, with type starting at 1 and dealerid at 0.
 */
package com.calbedor.plugin.merge.bean;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;

import java.io.Serializable;

public class WonderfulVideoBean extends AdvertItemBean implements Serializable {


    /**
     * videoid : 8541435
     * videotitle : 爱丽舍“人工呼吸”时的神操作，意大利男子好猥琐！
     * playcount : 8.6
     */
    //1爱车 2视窗
    public int type = 1;
    public int dealerid = 0;
    public long videoid;
    public String videotitle;
    public String portrait;
    public String authorname;
    public String playurl;
    public String videoimg;
    public String playcount;
}
