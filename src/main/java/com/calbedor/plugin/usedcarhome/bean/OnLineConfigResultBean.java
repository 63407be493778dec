/*
 * Extends the CitiesAggrBean city id lists with config entries, business entry modules and a list
 * of activities, each of which carries its own city lists.
 */
package com.calbedor.plugin.usedcarhome.bean;

import com.calbedor.plugin.merge.bean.BusinessEntryBean;
import com.calbedor.plugin.merge.bean.OnLineConfigBean;

import java.util.ArrayList;
import java.util.List;

public class OnLineConfigResultBean extends CitiesAggrBean {

	public List<OnLineConfigBean> onlines;


    public ArrayList<BusinessEntryBean> modulars;

    public ArrayList<OnLineActivityBean> acitivetylistmodel;

}
