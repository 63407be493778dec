/*
 * Serializable root of the filter tree: a top-level list of FilterItemOneBean groups, each holding
 * its own nested items.
 */
package com.calbedor.usedcar.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 筛选BEAN
 */
public class FilterBean implements Serializable {

    private ArrayList<FilterItemOneBean> items;

    public ArrayList<FilterItemOneBean> getItems() {
        return items;
    }

    public void setItems(ArrayList<FilterItemOneBean> items) {
        this.items = items;
    }
}
