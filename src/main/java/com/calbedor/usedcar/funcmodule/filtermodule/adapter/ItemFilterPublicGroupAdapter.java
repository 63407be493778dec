/*
 * Renders the group header row for entries whose TypeId is -100, using a fixed layout with no
 * per-item text. Binding only attaches the entry to the holder as its tag, so everything shown
 * comes from the layout itself.
 */
package com.calbedor.usedcar.funcmodule.filtermodule.adapter;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.funcmodule.filtermodule.bean.FilterPublic;
import com.calbedor.usedcar.widget.modularrecycler.HViewHolder;
import com.calbedor.usedcar.widget.modularrecycler.impl.HItemAdapter;

import java.util.List;

/**
 * value_分组，item_自定义控件，分组标题
 */
public class ItemFilterPublicGroupAdapter extends HItemAdapter<List<? extends FilterPublic>> {

    public ItemFilterPublicGroupAdapter(int layoutId) {
        super(layoutId);
    }

    @Override
    public boolean isForViewType(@NonNull List<? extends FilterPublic> data, int position) {
        // -100 is the only TypeId claimed here. Null entries are rejected, while data.get throws
        // if position is out of range.
        return data != null && data.get(position) != null
                && data.get(position).TypeId == -100;
    }

    @NonNull
    @Override
    public HViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.a_item_filter_public_group, parent, false) ;
        return new HViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull List<? extends FilterPublic> data, int position, @NonNull HViewHolder holder) {
        // The tag is the only per-item state; no view content changes between binds.
        holder.setTag(data.get(position));
    }
}
