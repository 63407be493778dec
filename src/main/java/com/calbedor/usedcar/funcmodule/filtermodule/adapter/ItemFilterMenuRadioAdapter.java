/*
 * Renders one row of an option list, showing a title, an optional subtitle and a trailing icon. It
 * handles filter items with TypeId 1 or 12 whose ChildTypeId is not 1, and the other entries of
 * those types. Binding branches on the entry class. A FilterItem shows a list arrow when its
 * ChildTypeId is 1 or 2, and otherwise a radio mark only when selected. A FilterItemChild shows
 * the radio mark only when selected.
 */
package com.calbedor.usedcar.funcmodule.filtermodule.adapter;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.funcmodule.filtermodule.bean.FilterItem;
import com.calbedor.usedcar.funcmodule.filtermodule.bean.FilterItemChild;
import com.calbedor.usedcar.funcmodule.filtermodule.bean.FilterPublic;
import com.calbedor.usedcar.widget.modularrecycler.HViewHolder;
import com.calbedor.usedcar.widget.modularrecycler.impl.HItemAdapter;

import java.util.List;

/**
 * c_栏目，选项adapter
 */
public class ItemFilterMenuRadioAdapter extends HItemAdapter<List<? extends FilterPublic>> {

    public ItemFilterMenuRadioAdapter(int layoutId) {
        super(layoutId);
    }

    @Override
    public boolean isForViewType(@NonNull List<? extends FilterPublic> data, int position) {
        // Non-FilterItem entries with TypeId 1 or 12 are claimed outright. A FilterItem is claimed
        // only when ChildTypeId is not 1, which leaves ChildTypeId 1 to
        // ItemFilterMenuCustomAdapter.
        if (data != null && data.get(position) != null) {
            int tmpType = data.get(position).TypeId;
            if (tmpType == 1
                    || tmpType == 12) {
                if (!(data.get(position) instanceof FilterItem))
                    return true;
                if (((FilterItem) data.get(position)).ChildTypeId != 1) {
                    return true;
                }
            }
        }
        return false;
    }

    @NonNull
    @Override
    public HViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.a_item_filter_menu_radio, parent, false) ;
        return new HViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull List<? extends FilterPublic> data, int position, @NonNull HViewHolder holder) {
        if (data.get(position) instanceof FilterItem) {
            FilterItem dto = (FilterItem) data.get(position);

            holder.setTag(dto);
            holder.helper.setText(R.id.tv_title, dto.Title);

            // Set on every bind, so a recycled row never keeps the previous item's selected state
            // on its title.
            holder.helper.getView(R.id.tv_title).setSelected(dto.isSel());
            // Visibility is set both ways on every bind, because the holder may have shown another
            // item's subtitle.
            if (TextUtils.isEmpty(dto.SubTitle)) {
                holder.helper.setVisible(R.id.tv_subtitle, false);
            } else {
                holder.helper.setVisible(R.id.tv_subtitle, true);
                holder.helper.setText(R.id.tv_subtitle, dto.SubTitle);
            }

            ImageView iv_arrow = (ImageView) holder.helper.getView(R.id.iv_arrow);
            // ChildTypeId 1 or 2 always shows the list arrow, whatever the selection. Otherwise
            // the radio mark appears only when the item is selected, and INVISIBLE keeps the
            // icon's space in the layout.
            if (2 == dto.ChildTypeId || 1 == dto.ChildTypeId) {
                iv_arrow.setImageResource(R.drawable.list_arrow);
                iv_arrow.setVisibility(View.VISIBLE);
            } else {
                if (dto.isSel()) {
                    iv_arrow.setImageResource(R.drawable.screening_radio);
                    iv_arrow.setVisibility(View.VISIBLE);
                } else {
                    iv_arrow.setVisibility(View.INVISIBLE);
                }
            }
        }
        // A FilterItemChild reads its isSel field directly, and its title's selected state is not
        // set.
        if (data.get(position) instanceof FilterItemChild) {
            FilterItemChild dto = (FilterItemChild) data.get(position);

            holder.setTag(dto);
            holder.helper.setText(R.id.tv_title, dto.Title);

            if (TextUtils.isEmpty(dto.SubTitle)) {
                holder.helper.setVisible(R.id.tv_subtitle, false);
            } else {
                holder.helper.setVisible(R.id.tv_subtitle, true);
                holder.helper.setText(R.id.tv_subtitle, dto.SubTitle);
            }

            ImageView iv_arrow = (ImageView) holder.helper.getView(R.id.iv_arrow);
            if (dto.isSel) {
                iv_arrow.setImageResource(R.drawable.screening_radio);
                iv_arrow.setVisibility(View.VISIBLE);
            } else {
                iv_arrow.setVisibility(View.INVISIBLE);
            }
        }

    }

}
