package com.calbedor.usedcar.ucarticle.bean;

import java.util.List;

/**
 * The focus-image ads of the article list (StrategyArticles.loadFocusAds).
 */
public class ArticleADListBean {
    public List<ArticleAD> adlist;
}
