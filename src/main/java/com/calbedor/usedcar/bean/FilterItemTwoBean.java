/*
 * Middle level of the filter tree: a section that inherits FilterItemBean's fields and holds its
 * leaf items.
 */
package com.calbedor.usedcar.bean;

import java.util.ArrayList;

/**
 * 筛选BEAN
 */
public class FilterItemTwoBean extends FilterItemBean{


    private ArrayList<FilterItemBean> items;

    public ArrayList<FilterItemBean> getItems() {
        return items;
    }

    public void setItems(ArrayList<FilterItemBean> items) {
        this.items = items;
    }



}
