package com.calbedor.usedcar.uccarlist.search.ranking;

/**
 * One series on a ranking list: its ids and name, the lowest price, how many cars are on sale,
 * and the link a click opens.
 */
public class RankingItemBean {
    public long seriesid;
    public String seriesname;
    public String minprice;
    public int onsell;
    public String jumpurl;
}
