package com.calbedor.plugin.usedcarhome.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Also a CitiesAggrBean, so it carries the city lists besides its own lists.
 */
public class OnLineConfigResultBean extends CitiesAggrBean {

	public List<OnLineConfigBean> onlines;


    public ArrayList<BusinessEntryBean> modulars;

    public ArrayList<OnLineActivityBean> acitivetylistmodel;

}
