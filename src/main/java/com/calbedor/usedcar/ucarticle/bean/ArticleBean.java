package com.calbedor.usedcar.ucarticle.bean;

import java.util.List;

/**
 * One page of the buying-guide article list (StrategyArticles.requestArticleList): the number of
 * pages there are and the articles of this page.
 */
public class ArticleBean {
    public int pageindex;
    public int pagecount;
    public int rowcount;
    public List<Article> articlelist;
}
