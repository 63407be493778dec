/*
 * One option inside a list-type Filter. It carries its own Key and Value or, depending on
 * ChildTypeId, a typed custom value or a lazily loaded list of FilterItemChild rows. isSel,
 * getSelKeyValue and getSelTitles derive its selection from those children or custom fields, and
 * Filter calls the latter two for selected items whose Value is empty.
 */
package com.calbedor.usedcar.funcmodule.filtermodule.bean;

import android.text.TextUtils;

import com.calbedor.usedcar.funcmodule.filtermodule.FilterDb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterItem extends FilterPublic {
    public int ID;
    public String Title;
    public String SubTitle;
    public String Key;
    public String Value;
    public int FilterId;
    public int GroupIndex;
    public String GroupTitle;
    public String CustomTitle;
    public String CustomValue;

    public static final int CHILDTYPE_CUSTOMIZE = 1;
    public static final int CHILDTYPE_CHILD = 2;
    public int ChildTypeId;// 1，输入  2，子项目类型

    /**
     * Stored flag; for child-list items with loaded children, isSel() overwrites it from the
     * children.
     */
    private boolean isSel = false;

    private List<FilterItemChild> items;

    /**
     * Children are fetched from FilterDb by this item's ID and TypeId, only for the child type and
     * only while items is still null.
     */
    public List<FilterItemChild> getItems() {
        if (items == null) {
            if (ChildTypeId == CHILDTYPE_CHILD) {
                items = FilterDb.getInstance().getFilterItemChilds(ID, TypeId);
            }
        }
        return items;
    }

    public void setSel(boolean isSel) {
        this.isSel = isSel;
    }

    /**
     * Custom items, and child items without loaded children, keep the flag set through setSel.
     * Child items with children are selected exactly when at least one child is.
     */
    public boolean isSel() {
        switch (ChildTypeId) {
            case CHILDTYPE_CUSTOMIZE:
                break;
            case CHILDTYPE_CHILD:
                if (getItems() != null && !getItems().isEmpty()) {
                    isSel = false;
                    for (FilterItemChild item : getItems()) {
                        if (item.isSel) {
                            isSel = true;
                            break;
                        }
                    }
                }
                break;
        }
        return isSel;
    }

    /**
     * A custom item yields Key mapped to CustomValue. A child item joins selected children's
     * values per key with commas, e.g. two selected children with key gear and values 1 and 2 give
     * gear=1,2. no_value children are skipped, and radio or warranty items keep only the first
     * match.
     */
    public Map<String, String> getSelKeyValue() {
        Map<String, String> map = null;
        if (isSel()) {
            map = new HashMap<>();
            switch (ChildTypeId) {
                case CHILDTYPE_CUSTOMIZE:
                    if (!TextUtils.isEmpty(CustomValue)) {
                        map.put(Key, CustomValue);
                    }
                    break;
                case CHILDTYPE_CHILD:
                    if (getItems() != null && !getItems().isEmpty()) {
                        for (FilterItemChild item : getItems()) {
                            if (item.isSel && !"no_value".equals(item.Value)) {
                                // A key stored with a null value is overwritten rather than
                                // joined, so the result never starts with "null,".
                                if (map.containsKey(item.Key) && map.get(item.Key) != null) {
                                    String value = map.get(item.Key);
                                    value += "," + item.Value;
                                    map.put(item.Key, value);
                                } else {
                                    map.put(item.Key, item.Value);
                                }

                                if (TypeId == TYPE_RADIO || TypeId == TYPE_WARRANTY) {
                                    break;
                                }
                            }
                        }
                    }
                    break;
            }

            if (map.isEmpty()) {
                map = null;
            }
        }
        return map;
    }

    /**
     * Same walk as getSelKeyValue, yielding CustomTitle or child Titles. An untitled child adds
     * nothing but still counts as the single choice for radio and warranty.
     */
    public List<String> getSelTitles() {
        List<String> list = null;
        if (isSel()) {
            list = new ArrayList<>();
            switch (ChildTypeId) {
                case CHILDTYPE_CUSTOMIZE:
                    if (!TextUtils.isEmpty(CustomTitle)) {
                        list.add(CustomTitle);
                    }
                    break;
                case CHILDTYPE_CHILD:
                    if (getItems() != null && !getItems().isEmpty()) {
                        for (FilterItemChild item : getItems()) {
                            if (item.isSel && !"no_value".equals(item.Value)) {
                                if (!TextUtils.isEmpty(item.Title)) {
                                    list.add(item.Title);
                                }
                                if (TypeId == TYPE_RADIO || TypeId == TYPE_WARRANTY) {
                                    break;
                                }
                            }
                        }
                    }
                    break;
            }

            if (list.isEmpty()) {
                list = null;
            }
        }
        return list;
    }

    /**
     * Joins the titles with commas and returns null when there are none.
     */
    public String getSelTitlesStr() {
        List<String> list = getSelTitles();
        String result = null;
        if (list != null && !list.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            int size = list.size();
            for (int i = 0; i < size; i++) {
                if (i != 0) {
                    builder.append(",");
                }
                builder.append(list.get(i));
            }
            if (builder.length() > 0) {
                result = builder.toString();
            }
        }
        return result;
    }
}
