/*
 * Top-level sell-car manager payload holding a havecar flag and a list of cards, each with a tab
 * number, its own flag and its title data.
 */
package com.calbedor.plugin.merge.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SellCarManagerListBean implements Serializable{

    /**
     * havecar : 0
     * cards : [{"tab":1,"havecar":0,"data":{"title":"专属定制估值","subtitle":"全车系交易参考，30分钟出结果"}},{"tab":2,"havecar":0,"data":{"title":"买车顾问","subtitle":"靠谱是第一要素"}},{"tab":3,"havecar":0,"data":{"title":"特卖车源","subtitle":"稀少车源抢占时机"}},{"tab":4,"havecar":0,"data":{"title":"广告","subtitle":""}},{"tab":5,"havecar":0,"data":{"title":"即将上线","subtitle":""}}]
     */

    public int havecar;
    /**
     * Null when absent; the example lists tabs 1 to 5.
     */
    public ArrayList<SellCarManagerTypeBean> cards;

}
