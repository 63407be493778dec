package com.calbedor.usedcar.bean;


/**
 * A zone (an article, activity or ad entry shown in lists) as the bean package's callers build it:
 * the fields and accessors are uccontent.bean.ZoneEntity's (the one the current lists take); this
 * keeps the older title accessor name and the converters from articles, ads and banners.
 */
public class ZoneEntity extends com.calbedor.usedcar.uccontent.bean.ZoneEntity {

    public String getArcticletitle() {
        return getArticleTitle();
    }

    public void setArcticletitle(String articletitle) {
        setArticleTitle(articletitle);
    }

    /**
     * The only converter that sets id and className; ar must not be null.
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
     * Leaves id, className, title and position unset; ar must not be null.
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
     * url and imageUrl come through BaseBanner; replycount, type, articleid and the other bean
     * fields are not copied.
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
     * Sets only url and icon, so getArcticletitle returns null and getShortUrl falls back to url.
     */
    public static ZoneEntity convertArticleAD(HomeBannerBean ar) {
        ZoneEntity z = new ZoneEntity();
        z.setUrl(ar.url);
        z.setIcon(ar.imageUrl);
        return z;
    }

}
