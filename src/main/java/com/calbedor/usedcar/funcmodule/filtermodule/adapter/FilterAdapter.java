/*
 * Sets up the filter page list: the constructor registers four item adapters under view types 0 to
 * 3 and then sets the items. The adapters for types 1 and 3 are kept in fields, so a
 * FilterMenuListener supplied later through setFilterListener reaches both of them.
 */
package com.calbedor.usedcar.funcmodule.filtermodule.adapter;

import com.calbedor.usedcar.funcmodule.filtermodule.FilterMenuListener;
import com.calbedor.usedcar.funcmodule.filtermodule.bean.FilterPublic;
import com.calbedor.usedcar.widget.modularrecycler.impl.HListAdapter;

import java.util.List;

public class FilterAdapter extends HListAdapter<List<? extends FilterPublic>> {

    private ItemFilterSwitchAdapter switchAdapter = null;
    private ItemFilterEditAdapter editAdapter = null;

    public FilterAdapter(List<? extends FilterPublic> items) {
        adapterManager.add(new ItemFilterItemAdapter(0));

        switchAdapter = new ItemFilterSwitchAdapter(1);
        adapterManager.add(switchAdapter);

        adapterManager.add(new ItemFilterPublicGroupAdapter(2));

        editAdapter = new ItemFilterEditAdapter(3);
        adapterManager.add(editAdapter);

        // Items are set only after all four item adapters have been registered.
        setItems(items);

    }

    public void setFilterListener(FilterMenuListener filterListener) {
        if (null != switchAdapter) {
            switchAdapter.setFilterListener(filterListener);
        }

        if (null != editAdapter) {
            editAdapter.setFilterListener(filterListener);
        }
    }

}
