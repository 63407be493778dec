/*
 * Describes one item in a zone list, with getters, setters and four static converters. Each
 * converter builds a fresh entity from an Article, ArticleAD, StrategyActivityBean or
 * HomeBannerBean, mapping the source's link to url and its image to icon. getShortUrl falls back
 * to url, so an item with no short link still yields a link.
 */
package com.calbedor.usedcar.bean;

import java.io.Serializable;

public class ZoneEntity implements Serializable {

    private String icon;
    /**
     * 二手车频道的类名，比如车生活，二手车专栏等
     */
    private String className;
    private String articletitle;
    /**
     * The converters fill articletitle, never this field, so title is set only through setTitle.
     */
    private String title;
    private int position;
    private String url;
    private String activityvss;
    private String shorturl;
    private String content;
    private String id;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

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
     * Falls back to url only when shorturl is null. For example, shorturl null with url "u"
     * returns "u", but an empty shorturl is returned as is.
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

    /**
     * Reads the articletitle field; setArcticletitle writes it.
     */
    public String getArcticletitle() {
        return articletitle;
    }

    public void setArcticletitle(String articletitle) {
        this.articletitle = articletitle;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Copies seven fields from the article; title, position and activityvss stay unset. A null
     * argument throws NullPointerException at the first getter call.
     */
    public static ZoneEntity convertArticle(Article ar) {
        ZoneEntity z = new ZoneEntity();
        z.setUrl(ar.getUrl());
        z.setContent(ar.getArticleintroduce());
        z.setIcon(ar.getImgurl());
        z.setArcticletitle(ar.getArticletitle());
        z.setShortUrl(ar.getShortUrl());
        z.setId(ar.getArticleid());
        z.setClassName(ar.getClassname());
        return z;
    }

    /**
     * Sets no id or className, so getId and getClassName return null for ad-built entities.
     */
    public static ZoneEntity convertArticleAD(ArticleAD ar) {
        ZoneEntity z = new ZoneEntity();
        z.setUrl(ar.getLink());
        z.setContent(ar.getContext());
        z.setIcon(ar.getImageUrl());
        z.setArcticletitle(ar.getTitle());
        z.setShortUrl(ar.getShortUrl());
        return z;
    }

    /**
     * url and imageUrl come from BaseBanner; the source title goes to articletitle, and content is
     * left null.
     */
    public static ZoneEntity convertArticleAD(StrategyActivityBean ar) {
        ZoneEntity z = new ZoneEntity();
        z.setUrl(ar.url);
        z.setIcon(ar.imageUrl);
        z.setArcticletitle(ar.title);
        z.setShortUrl(ar.shorturl);
        return z;
    }

    /**
     * Copies only url and icon; every other field keeps its default, and getShortUrl returns url.
     */
    public static ZoneEntity convertArticleAD(HomeBannerBean ar) {
        ZoneEntity z = new ZoneEntity();
        z.setUrl(ar.url);
        z.setIcon(ar.imageUrl);
        return z;
    }

}
