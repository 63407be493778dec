package com.calbedor.usedcar.uccarlist.search.ranking;

/**
 * A page of the ranking pager: its tab title and the list loaded for it (null until loaded).
 */
public class RankingListPageBean {
    public String title;
    public RankingListBean itemPage;

    public RankingListPageBean(String title, RankingListBean itemPage) {
        this.title = title;
        this.itemPage = itemPage;
    }
}
