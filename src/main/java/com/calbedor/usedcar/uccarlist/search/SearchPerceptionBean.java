/*
 * Holds one search-perception reply: the query keyword, its matching keywords, dealers, brands and
 * price entries, dealer counts, price bounds and a URL. The nested beans set Type in their
 * constructors so the Type checks in CarSearchView's openBeanWithSource match them: 1 for a
 * keyword, 2 for a dealer and 4 for a price entry; Type 5 brand entries have no branch there.
 */
package com.calbedor.usedcar.uccarlist.search;

import com.calbedor.usedcar.funcmodule.search.BaseSearchBean;
import com.calbedor.usedcar.uccarlist.bean.HotKeyworkBean;
import com.calbedor.usedcar.uchomepage.bean.ShopRecommendBean;

import java.io.Serializable;
import java.util.List;

public class SearchPerceptionBean implements Serializable {
    public String keyword;
    public List<ListBean> list;
    public List<DealerlistBean> dealerlist;
    public List<BrandItemBean> brandlist;
    public int dealercount;
    public int dealerPricecount;
    public List<PricelistBean> pricelist;
    public String url;
    public int maxprice;
    public int minprice;

    public static class ListBean extends HotKeyworkBean {
        public ListBean() {
            Type = 1;
        }
    }

    public static class DealerlistBean extends ShopRecommendBean {
        public DealerlistBean() {
            Type = 2;
        }
    }

    /**
     * url is what gets opened through the router when this entry is picked.
     */
    public static class PricelistBean extends BaseSearchBean{
        public String title;
        public String subtitle;
        public String url;
        public int num;
        public PricelistBean() {
            Type = 4;
        }
    }

    public static class BrandItemBean extends BaseSearchBean {
        public String brandname;
        public int brandid;
        public String weburl;
        public String picurl;
        public BrandItemBean() {
            Type = 5;
        }
    }


}
