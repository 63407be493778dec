package com.calbedor.usedcar.uccarlist.search;

import com.calbedor.usedcar.funcmodule.search.BaseSearchBean;

/**
 * Suggestion row (Type 3) "cars on sale: count" for the typed keyword; a click opens url, the
 * sell-car guide.
 */
public class SearchSellDealerCarCountBean extends BaseSearchBean {
    public int count;
    public String url;
}
