/*
 * Pairs a tab title with the fragment shown under it, and CollectAdapter reads both for each pager
 * page.
 */
package com.calbedor.usedcar.uccarlist.collect;

import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.IKeepBean;

public class MyViewPagerData implements IKeepBean {

	public String mTab;
	public BaseFragment mFragment;

    public MyViewPagerData(String tab, BaseFragment fragment) {
	    this.mTab = tab;
	    this.mFragment = fragment;
    }

}
