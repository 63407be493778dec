/*
 * Shows a filter as one summary row: a title, the chosen values or 不限 (no limit), an optional
 * subtitle, and either an arrow or a count of chosen values. isForViewType claims TypeIds 1, 2,
 * 11, 12, 20, 21 and 100, and onBindViewHolder reads the selection from the Filter's selected
 * titles.
 */
package com.calbedor.usedcar.funcmodule.filtermodule.adapter;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.funcmodule.filtermodule.FilterUtils;
import com.calbedor.usedcar.funcmodule.filtermodule.bean.Filter;
import com.calbedor.usedcar.funcmodule.filtermodule.bean.FilterPublic;
import com.calbedor.usedcar.widget.modularrecycler.HViewHolder;
import com.calbedor.usedcar.widget.modularrecycler.impl.HItemAdapter;

import java.util.List;

public class ItemFilterItemAdapter extends HItemAdapter<List<? extends FilterPublic>> {
    public ItemFilterItemAdapter(int viewType) {
        super(viewType);
    }

    @Override
    public boolean isForViewType(@NonNull List<? extends FilterPublic> items, int position) {
        if ((items == null) || (null == items.get(position))) {
            return false;
        } else {
            int typeId = items.get(position).TypeId;
            return (typeId == 1 || typeId == 12 || typeId == 11
                    || typeId == 2 || typeId == 20 || typeId == 21
                    || typeId == 100);
        }
    }

    @NonNull
    @Override
    public HViewHolder onCreateViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.a_item_filter, parent, false);
        return new HViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull List<? extends FilterPublic> items, int position, @NonNull HViewHolder holder) {
        // Matched entries are cast to Filter, so they must be Filter instances.
        final Filter filter = ((Filter) items.get(position));
        holder.setTag(filter);
        holder.helper.setText(R.id.tv_title, filter.Title);

        String selTitles = filter.getSelTitlesStr();
        // With a selection, the formatted titles show in blue and the subtitle is blanked; without
        // one, 不限 shows in gray and the Filter's SubTitle, if any, fills the subtitle.
        if (!TextUtils.isEmpty(selTitles)) {
            holder.helper.setText(R.id.tv_content, FilterUtils.formatCustom(selTitles));
            holder.helper.setTextColorRes(R.id.tv_content, R.color.aColorBlue);
            holder.helper.setText(R.id.tv_subtitle, "");
        } else {
            holder.helper.setText(R.id.tv_content, "不限");
            holder.helper.setTextColorRes(R.id.tv_content, R.color.aColorGray4);

            if (!TextUtils.isEmpty(filter.SubTitle)) {
                holder.helper.setText(R.id.tv_subtitle, filter.SubTitle);
            } else {
                holder.helper.setText(R.id.tv_subtitle, "");
            }
        }

        holder.helper.getView(R.id.tv_content).invalidate();
        // Only TypeIds 2, 11 and 21 swap the arrow for a count, and only with more than one
        // selected title: three titles show 3 with the arrow hidden, while one title keeps the
        // arrow.
        if ((filter.TypeId == 2 || filter.TypeId == 11 || filter.TypeId == 21)
                && filter.getSelTitles() != null
                && filter.getSelTitles().size() > 1) {
            holder.helper.setVisible(R.id.iv_arrow, false);
            holder.helper.setVisible(R.id.tv_count, true);
            holder.helper.setText(R.id.tv_count, String.valueOf(filter.getSelTitles().size()));
        } else {
            // Both branches set both views because a recycled row may come from either case.
            holder.helper.setVisible(R.id.iv_arrow, true);
            holder.helper.setVisible(R.id.tv_count, false);
        }
    }
}
