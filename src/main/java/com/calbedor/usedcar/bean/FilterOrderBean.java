/*
 * Filter item with a flat list of child options, where updateItemData picks exactly one.
 */
package com.calbedor.usedcar.bean;

import java.util.ArrayList;

/**
 * 筛选BEAN
 */
public class FilterOrderBean extends FilterItemBean {

    private ArrayList<FilterItemBean> items;

    public ArrayList<FilterItemBean> getItems() {
        return items;
    }

    public void setItems(ArrayList<FilterItemBean> items) {
        this.items = items;
    }

    public void updateItemData(int mPostion) {
        setSelected("1");
        for(FilterItemBean bean:getItems()){
            bean.setSelected("0");
        }
        // Selected after all items are cleared. An invalid index throws only after every item has
        // already been cleared.
        getItems().get(mPostion).setSelected("1");
    }
}
