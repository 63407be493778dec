/*
 * Serializable item for a content zone, built from an article or an article advert by the two
 * factory methods. Both methods copy the link, intro text, image, title and short link into the
 * same fields. getShortUrl falls back to the full url when no short link is set, and toString
 * renders the object as JSON through JsonUtil. Neither factory sets title, position, type or
 * advertItemBean, so callers fill those in.
 */
package com.calbedor.usedcar.uccontent.bean;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.ahkit.utils.JsonUtil;
import com.calbedor.usedcar.ucarticle.bean.Article;
import com.calbedor.usedcar.ucarticle.bean.ArticleAD;

import java.io.Serializable;

public class ZoneEntity implements Serializable {
    private String title;
    private int position;
    private String id;
    private String url;
    private String shorturl;

    private String activityvss;

    private String icon;

    private String content;
    private String articletitle;
    private String className;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int type;
    public AdvertItemBean advertItemBean;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getActivityvss() {
        return activityvss;
    }

    public void setActivityvss(String activityvss) {
        this.activityvss = activityvss;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Falls back only when shorturl is null; an empty short link is returned as is.
     */
    public String getShortUrl() {
        return shorturl != null ? shorturl : url;
    }

    public void setShortUrl(String shorturl) {
        this.shorturl = shorturl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getArticleTitle() {
        return articletitle;
    }

    public void setArticleTitle(String articletitle) {
        this.articletitle = articletitle;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The numeric article id is stored as text, so 1024 becomes "1024"; this factory also copies
     * the class name.
     */
    public static ZoneEntity fromArticle(Article article) {
        ZoneEntity zoneEntity = new ZoneEntity();
        zoneEntity.setUrl(article.getUrl());
        zoneEntity.setContent(article.getArticleIntroduce());
        zoneEntity.setIcon(article.getImgUrl());
        zoneEntity.setArticleTitle(article.getArticleTitle());
        zoneEntity.setShortUrl(article.getShortUrl());
        zoneEntity.setId(String.valueOf(article.getArticleId()));
        zoneEntity.setClassName(article.getClassName());
        return zoneEntity;
    }

    /**
     * Unlike fromArticle, this sets no id or class name, so getId and getClassName return null for
     * advert items.
     */
    public static ZoneEntity fromArticleAd(ArticleAD articleAD) {
        ZoneEntity zoneEntity = new ZoneEntity();
        zoneEntity.setUrl(articleAD.link);
        zoneEntity.setContent(articleAD.context);
        zoneEntity.setIcon(articleAD.imageUrl);
        zoneEntity.setArticleTitle(articleAD.title);
        zoneEntity.setShortUrl(articleAD.shorturl);
        return zoneEntity;
    }

    @Override
    public String toString() {
        return JsonUtil.toJson(this);
    }
}
