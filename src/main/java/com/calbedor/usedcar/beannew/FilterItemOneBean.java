/*
 * Models a first-level filter group in a three-level tree: this group, its FilterItemTwoBean
 * children, and their FilterItemBean leaves. updateItemData keeps the "1"/"0" selected flags on
 * all three levels consistent after the leaf at (itemTwoPosition, itemThreePosition) is tapped.
 * Group types "1" and "5" behave as single choice, types "2" and "4" as multi-choice, and any
 * other type leaves the tree unchanged.
 */
package com.calbedor.usedcar.beannew;

import com.calbedor.usedcar.bean.FilterItemBean;

import android.text.TextUtils;

import java.util.ArrayList;

public class FilterItemOneBean extends FilterItemBean {

    private ArrayList<FilterItemTwoBean> items;

    /**
     * Callers must set items and pass positions inside both lists, or the lookups throw.
     */
    public void updateItemData(int itemTwoPosition, int itemThreePosition) {
        // Single choice: at most one leaf and its parent end up selected.
        if ("1".equals(getType()) || "5".equals(getType())) {
            // A type "6" leaf selects only itself and its parent; other type "6" leaves keep their
            // subtitle and value here, unlike the non-empty-value branch below.
            if ("6".equals((items.get(itemTwoPosition).getItems().get(itemThreePosition).getType()))) {
                setSelected("1");
                for (int j = 0; j < getItems().size(); j++) {
                    if (j == itemTwoPosition) {
                        getItems().get(j).setSelected("1");
                    } else {
                        getItems().get(j).setSelected("0");
                    }
                    for (int i = 0; i < getItems().get(j).getItems().size(); i++) {
                        if (j == itemTwoPosition && i == itemThreePosition) {
                            getItems().get(j).getItems().get(i).setSelected("1");
                        } else {
                            getItems().get(j).getItems().get(i).setSelected("0");
                        }
                    }
                }
            } else {
                // A leaf with an empty value acts as a reset: every flag is cleared and every type
                // "6" leaf loses its subtitle and value.
                if (TextUtils.isEmpty(items.get(itemTwoPosition).getItems().get(itemThreePosition).getValue())) {
                    setSelected("0");
                    for(FilterItemTwoBean filterItemTwoBean :getItems()){
                        for (FilterItemBean item:filterItemTwoBean.getItems()){
                            item.setSelected("0");
                            if("6".equals((item.getType()))){
                                item.setSubtitle(null);
                                item.setValue(null);
                            }
                        }
                        filterItemTwoBean.setSelected("0");
                    }
                } else {
                    // A valued leaf is selected alone; the loop also clears the subtitle and value
                    // of every other type "6" leaf, so a previously entered value is dropped.
                    setSelected("1");
                    for (int j = 0; j < getItems().size(); j++) {
                        if (j == itemTwoPosition) {
                            getItems().get(j).setSelected("1");
                        } else {
                            getItems().get(j).setSelected("0");
                        }
                        for (int i = 0; i < getItems().get(j).getItems().size(); i++) {
                            if (j == itemTwoPosition && i == itemThreePosition) {
                                getItems().get(j).getItems().get(i).setSelected("1");
                            } else {
                                if ("6".equals((getItems().get(j).getItems().get(i).getType()))) {
                                    getItems().get(j).getItems().get(i).setSubtitle(null);
                                    getItems().get(j).getItems().get(i).setValue(null);
                                }
                                getItems().get(j).getItems().get(i).setSelected("0");
                            }
                        }
                    }
                }
            }
        } else if ("2".equals(getType()) || "4".equals(getType())) {
            // Multi-choice: the tapped leaf is toggled; turning it off also deselects every leaf
            // whose value is empty.
            if ("1".equals(items.get(itemTwoPosition).getItems().get(itemThreePosition).getSelected())) {
                items.get(itemTwoPosition).getItems().get(itemThreePosition).setSelected("0");

                for(FilterItemTwoBean filterItemTwoBean :getItems()){
                    for (FilterItemBean item:filterItemTwoBean.getItems()){
                        if(TextUtils.isEmpty(item.getValue())){
                            item.setSelected("0");
                        }
                    }
                }
            } else {
                items.get(itemTwoPosition).getItems().get(itemThreePosition).setSelected("1");
            }

            // A leaf with an empty value acts on the whole tree: selected means every leaf, child
            // and this group become "1", deselected means all become "0".
            if (TextUtils.isEmpty(items.get(itemTwoPosition).getItems().get(itemThreePosition).getValue())) {
                if ("1".equals(items.get(itemTwoPosition).getItems().get(itemThreePosition).getSelected())) {
                    for (FilterItemTwoBean filterItemTwoBean :getItems()){
                        for (FilterItemBean item:filterItemTwoBean.getItems()){
                            item.setSelected("1");
                        }
                        filterItemTwoBean.setSelected("1");
                    }
                    setSelected("1");
                } else {
                    for (FilterItemTwoBean filterItemTwoBean:getItems()){
                        for (FilterItemBean item:filterItemTwoBean.getItems()){
                            item.setSelected("0");
                        }
                        filterItemTwoBean.setSelected("0");
                    }
                    setSelected("0");
                }
            } else {
                // For a valued leaf, the parent is selected if any of its leaves is, then this
                // group if any child is; e.g. turning off B in a child whose leaves are [A on, B
                // on] leaves the child and group selected because A is still on.
                boolean isChecked = false;
                for(FilterItemBean filterItemBean:items.get(itemTwoPosition).getItems()){
                    if("1".equals(filterItemBean.getSelected())){
                        isChecked = true;
                        break;
                    }
                }
                if(isChecked){
                    getItems().get(itemTwoPosition).setSelected("1");
                }else{
                    getItems().get(itemTwoPosition).setSelected("0");
                }
                isChecked = false;

                for(FilterItemTwoBean filterItemTwoBean:items){
                    if("1".equals(filterItemTwoBean.getSelected())){
                        isChecked = true;
                        break;
                    }
                }
                if(isChecked){
                    setSelected("1");
                }else{
                    setSelected("0");
                }

            }
        }
    }

    public ArrayList<FilterItemTwoBean> getItems() {
        return items;
    }

    public void setItems(ArrayList<FilterItemTwoBean> items) {
        this.items = items;
    }

}
