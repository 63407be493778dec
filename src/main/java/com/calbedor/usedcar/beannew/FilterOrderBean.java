/*
 * Single-choice option list: choosing one entry marks this group selected and exactly that option.
 */
package com.calbedor.usedcar.beannew;

import com.calbedor.usedcar.bean.FilterItemBean;

import java.util.ArrayList;

public class FilterOrderBean extends FilterItemBean {

    private ArrayList<FilterItemBean> items;

    public ArrayList<FilterItemBean> getItems() {
        return items;
    }

    public void setItems(ArrayList<FilterItemBean> items) {
        this.items = items;
    }

    public void updateItemData(int itemTwoPosition) {
        setSelected("1");

        // Clears every option before setting the chosen one, so only one stays "1"; an
        // out-of-range position throws after clearing.
        for(FilterItemBean filterItemTwoBean :getItems()){
            filterItemTwoBean.setSelected("0");
        }
        getItems().get(itemTwoPosition).setSelected("1");
    }
}
