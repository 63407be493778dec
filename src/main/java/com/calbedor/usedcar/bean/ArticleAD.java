package com.calbedor.usedcar.bean;

/**
 * The article ad as the bean package's callers (ZoneEntity, the strategy list) see it: the fields
 * are ucarticle.bean.ArticleAD's; this adds the accessors those callers use.
 */
public class ArticleAD extends com.calbedor.usedcar.ucarticle.bean.ArticleAD {

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getContext() {
        return context;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShortUrl() {
        return shorturl;
    }

    public long getArticleid() {
        return articleid;
    }

    public String getClassname() {
        return classname;
    }

    public int getImageType() {
        return imageType;
    }

    public int getReplycount() {
        return replycount;
    }

    /** An article ad from its JSON, by the same field names (and "ImageUrl" for the picture) Gson reads. */
    public static ArticleAD toEntity(org.json.JSONObject json) {
        return new com.google.gson.Gson().fromJson(json.toString(), ArticleAD.class);
    }
}
