/*
 * Second-level filter entry whose own selected flag sits above a list of FilterItemBean leaf
 * options.
 */
package com.calbedor.usedcar.beannew;

import com.calbedor.usedcar.bean.FilterItemBean;

import java.util.ArrayList;

public class FilterItemTwoBean extends FilterItemBean {
    private ArrayList<FilterItemBean> items;

    public ArrayList<FilterItemBean> getItems() {
        return items;
    }

    public void setItems(ArrayList<FilterItemBean> items) {
        this.items = items;
    }

}
