/*
 * Holds one article's list data, filled from a server JSON object by fromJson and read by the
 * article view holders to draw rows. Getters and setters wrap the private fields, while typeid and
 * authorname are public fields read directly. typeid is compared with the TYPE_ constants;
 * bindTitle uses TYPE_DESCRIPTION to choose the introduction over the title. The class is
 * Serializable, so an Article can be placed in a Bundle or Intent extra.
 */
package com.calbedor.usedcar.ucarticle.bean;

import android.text.TextUtils;

import com.calbedor.ahkit.util.JsonUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 文章
 */

public class Article implements Serializable {
    /**
     * Values matched against typeid. Only a typeid equal to TYPE_DESCRIPTION changes how a row is
     * drawn, with the introduction shown in place of the title.
     */
    public static final int TYPE_NORMAL = 100;
    public static final int TYPE_ADVERT = 200;
    public static final int TYPE_ADVERT_SLOT = 201; // 广告位
    public static final int TYPE_IMAGE_LIST = 8;
    public static final int TYPE_DESCRIPTION = 7;

    private long articleid;
    private String  articletitle;
    private String articleintroduce;
    private String articlepublishdate;
    private String  imgurl;
    private String  classname;
    private String  typename;
    private String url;
    private String shortUrl;
    private int classid;
    private int replycount;

    /**
     * 文章的类型
     */
    public int typeid;

    /**
     * 作者名
     */
    public String authorname;

    public int getReplyCount() {
        return this.replycount;
    }

    public void setReplyCount(int replycount) {
        this.replycount = replycount;
    }

    public long getArticleId() {
        return this.articleid;
    }
    /**
     * statistics id
     */
    public String statisticsid;

    public void setArticleId(long articleid) {
        this.articleid = articleid;
    }

    /**
     * Accepts only strings of ASCII digits, so null, empty, signed or spaced input leaves
     * articleid unchanged. A digit string too large for a long, such as twenty nines, passes the
     * regex, so Long.parseLong then throws NumberFormatException.
     */
    public void setArticleIdFromString(String articleidString) {
        if (!TextUtils.isEmpty(articleidString) && articleidString.matches("^[0-9]+$")) {
            this.articleid =  Long.parseLong(articleidString);
        }
    }
    public String getArticleTitle() {
        return this.articletitle;
    }

    public void setArticleTitle(String articletitle) {
        this.articletitle = articletitle;
    }

    public String getArticleIntroduce() {
        return this.articleintroduce;
    }

    public void setArticleIntroduce(String articleintroduce) {
        this.articleintroduce = articleintroduce;
    }

    public String getArticlePublishDate() {
        return this.articlepublishdate;
    }

    public void setArticlePublishDate(String articlepublishdate) {
        this.articlepublishdate = articlepublishdate;
    }

    public String getImgUrl() {
        return this.imgurl;
    }

    public void setImgUrl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getClassName() {
        return this.classname;
    }

    public void setClassName(String classname) {
        this.classname = classname;
    }

    public String getTypeName() {
        return this.typename;
    }

    public void setTypeName(String typename) {
        this.typename = typename;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getShortUrl() {
        return this.shortUrl;
    }

    public void setShortUrl(String shortUrl) {
        this.shortUrl = shortUrl;
    }

    public int getClassId() {
        return this.classid;
    }

    public void setClassId(int classid) {
        this.classid = classid;
    }

    /**
     * A null json yields an Article with all defaults: 0 numbers and null strings. For a missing
     * key, optLong and optInt give 0 and optString gives an empty string. authorname and
     * statisticsid are never set here, so bindMeta falls back to its default author text.
     */
    public static Article fromJson(JSONObject json) {
        Article article = new Article();
        if (json != null) {
            article.setArticleId(json.optLong("articleid"));
            article.setArticleTitle(json.optString("articletitle"));
            article.setArticlePublishDate(json.optString("articlepublishdate"));
            article.setArticleIntroduce(json.optString("articleintroduce"));
            article.setImgUrl(json.optString("imgurl"));
            article.setClassId(json.optInt("classid"));
            article.setClassName(json.optString("classname"));
            article.setTypeName(json.optString("typename"));
            article.setUrl(json.optString("url"));
            // The JSON key is all lowercase even though the field is shortUrl.
            article.setShortUrl(json.optString("shorturl"));
            article.typeid = json.optInt("typeid");
            article.setReplyCount(json.optInt("replycount"));
        }

        return article;
    }

    @Override
    public String toString() {
        return JsonUtil.toJson(this);
    }
}
