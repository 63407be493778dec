/*
 * Sets up the filter menu list the same way: radio, checkbox, group and custom item adapters are
 * registered under view types 0 to 3, and then the items are set. Only the custom adapter is kept,
 * so setCustomListener can hand it a listener after construction.
 */
package com.calbedor.usedcar.funcmodule.filtermodule.adapter;

import com.calbedor.usedcar.funcmodule.filtermodule.bean.FilterPublic;
import com.calbedor.usedcar.widget.modularrecycler.impl.HListAdapter;

import java.util.List;

public class FilterMenuAdapter extends HListAdapter<List<? extends FilterPublic>> {
    private ItemFilterMenuCustomAdapter menuCustomAdapter;

    public FilterMenuAdapter(List<? extends FilterPublic> items) {
        adapterManager.add(new ItemFilterMenuRadioAdapter(0));
        adapterManager.add(new ItemFilterMenuCheckBoxAdapter(1));
        adapterManager.add(new ItemFilterPublicGroupAdapter(2));

        menuCustomAdapter = new ItemFilterMenuCustomAdapter(3);
        adapterManager.add(menuCustomAdapter);
        setItems(items);
    }

    /**
     * Replaces any listener set before; the constructor always assigns the field.
     */
    public void setCustomListener(ItemFilterMenuCustomAdapter.FilterMenuCustomListener customListener) {
        if (null != menuCustomAdapter) {
            menuCustomAdapter.setMenuCustomListener(customListener);
        }
    }

}
