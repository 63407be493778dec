/*
 * Serializable top-level filter container holding the list of first-level filter groups, each a
 * FilterItemOneBean with nested options.
 */
package com.calbedor.usedcar.beannew;

import java.io.Serializable;
import java.util.ArrayList;

public class FilterBean implements Serializable {

    private ArrayList<FilterItemOneBean> items;

    public ArrayList<FilterItemOneBean> getItems() {
        return items;
    }

    public void setItems(ArrayList<FilterItemOneBean> items) {
        this.items = items;
    }

}
