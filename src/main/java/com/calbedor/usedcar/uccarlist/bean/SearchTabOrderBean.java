/*
 * One search tab: its id, name, subtitle, select value, the cars listed under it and a count.
 */
package com.calbedor.usedcar.uccarlist.bean;

import com.calbedor.usedcar.IKeepBean;

import java.util.List;

public class SearchTabOrderBean implements IKeepBean {

    public int tabid;
    public String tabname;
    public String subtitle;
    public int select;
    public List<CarInfoBean> list;
    public int count;
}
