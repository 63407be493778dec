package com.calbedor.plugin.usedcarhome.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 带有活动url和标题的公共部分
 */
public class CitiesAggrBean implements Serializable {

    /**
     * 有车优惠城市aggr
     */
    public List<Integer> youxincities;
    /**
     * 限时促销城市aggr
     */
    public List<Integer> cxcities;
    /**
     * 赛事专区城市aggr
     */
    public List<Integer> sssscites;
    /**
     * 租车专区城市ID
     */
    public List<Integer> rentalcites;
    /**
     * c2b城市id
     */
    public List<Integer> c2bcites;

    /**
     * 厂拍动iD城市
     */
    public List<Integer> cplcities;
    /**
     * 818城市
     */
    public List<Integer> activity818cities;
    /**
     * 双11活动
     */
    public List<Integer> double11cities;

    /**
     * 双12下活动
     */
    public List<Integer> double12cities;

    /**
     * 常住异地
     */
    public List<Integer> czycites;
}
