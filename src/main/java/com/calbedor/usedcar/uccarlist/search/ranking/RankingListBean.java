package com.calbedor.usedcar.uccarlist.search.ranking;

import java.util.List;

/**
 * One ranking list. isMore marks a list whose shown part starts at the sixth entry.
 */
public class RankingListBean {
    public List<RankingItemBean> list;
    public boolean isMore;
}
