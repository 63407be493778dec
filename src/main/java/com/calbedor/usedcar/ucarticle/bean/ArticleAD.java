/*
 * Holds one banner advert for the article list, including an optional AdvertItemBean that
 * ArticleAdViewHolder collects by position.
 */
package com.calbedor.usedcar.ucarticle.bean;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Description :文章广告实体类
 */
public class ArticleAD implements Serializable {
    public int imageType;
    /**
     * Gson reads either the "imageUrl" or the "ImageUrl" key into this field.
     */
    @SerializedName(value = "imageUrl", alternate = {"ImageUrl"})
    public String imageUrl;
    public int imageId;
    public String title;
    public String location;
    public String link;
    public String context;
    public String appLink;
    public long articleid;
    public String classname;
    public String shorturl;
    public AdvertItemBean advertItemBean;
    public int replycount;
}
