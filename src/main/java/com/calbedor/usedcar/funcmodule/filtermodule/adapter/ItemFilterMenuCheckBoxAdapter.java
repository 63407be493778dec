/*
 * Draws checkbox rows for TypeIds 2 and 11 in the filter menu, binding either a parent FilterItem
 * or a FilterItemChild into the same layout. The checkbox only mirrors the item's selection.
 * onBindViewHolder resets every view it uses on each bind, because a recycled holder can move
 * between parent and child rows.
 */
package com.calbedor.usedcar.funcmodule.filtermodule.adapter;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.funcmodule.filtermodule.bean.FilterItem;
import com.calbedor.usedcar.funcmodule.filtermodule.bean.FilterItemChild;
import com.calbedor.usedcar.funcmodule.filtermodule.bean.FilterPublic;
import com.calbedor.usedcar.widget.modularrecycler.HViewHolder;
import com.calbedor.usedcar.widget.modularrecycler.impl.HItemAdapter;

import java.util.List;

public class ItemFilterMenuCheckBoxAdapter extends HItemAdapter<List<? extends FilterPublic>> {
    public ItemFilterMenuCheckBoxAdapter(int viewType) {
        super(viewType);
    }

    @Override
    public boolean isForViewType(@NonNull List<? extends FilterPublic> items, int position) {
        if ((items == null) || (null == items.get(position))) {
            return false;
        } else {
            int typeId = items.get(position).TypeId;
            // A FilterItemChild or any other non-FilterItem with TypeId 2 or 11 always matches; a
            // FilterItem matches unless its ChildTypeId is 1.
            if (typeId == 2 || typeId == 11) {
                if (!(items.get(position) instanceof FilterItem)) {
                    return true;
                } else {
                    return (((FilterItem) items.get(position)).ChildTypeId != 1);
                }
            } else {
                return false;
            }
        }
    }

    @NonNull
    @Override
    public HViewHolder onCreateViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.a_item_filter_menu_checkbox, parent, false);
        return new HViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull List<? extends FilterPublic> items, int position, @NonNull HViewHolder holder) {
        //父
        if (items.get(position) instanceof FilterItem) {
            final FilterItem item = ((FilterItem) items.get(position));
            holder.setTag(item);
            CheckBox checkBox = (CheckBox) holder.helper.getView(R.id.cb);
            // Not clickable, so the box never flips its own state on touch; its checked state
            // comes only from the item.
            checkBox.setClickable(false);
            checkBox.setChecked(item.isSel());
            holder.helper.setText(R.id.tv_title, item.Title);

            TextView tvTitle = (TextView) holder.helper.getView(R.id.tv_title);
            // Only a Key of fromtype with Value 50 or 55 gets the screen_recommend icon at the
            // right of the title; every other item clears it, so a recycled row drops an earlier
            // icon.
            if("fromtype".equals(item.Key) && ("50".equals(item.Value)||"55".equals(item.Value))) {
                tvTitle.setCompoundDrawablesWithIntrinsicBounds(0,0, R.mipmap.screen_recommend,0);
            } else {
                tvTitle.setCompoundDrawablesWithIntrinsicBounds(0,0, 0,0);
            }

            if (TextUtils.isEmpty(item.SubTitle)) {
                holder.helper.setVisible(R.id.tv_subtitle, false);
            } else {
                holder.helper.setVisible(R.id.tv_subtitle, true);
                holder.helper.setText(R.id.tv_subtitle, item.SubTitle);
            }

            TextView arrowContent = (TextView) holder.helper.getView(R.id.tv_content);

            // For ChildTypeId 1 or 2, the selected titles show in tv_content, capped at 8
            // characters: a 10-character string becomes its first 8 plus ..., 11 in all, and a
            // null or empty one leaves the view blank. Other ChildTypeIds hide the view.
            if (2 == item.ChildTypeId || 1 == item.ChildTypeId) {
                String selTitle = item.getSelTitlesStr();
                if (!TextUtils.isEmpty(selTitle)) {
                    if (selTitle.length() > 8) {
                        selTitle = selTitle.substring(0, 8) + "...";
                    }
                    arrowContent.setText(selTitle);
                } else {
                    arrowContent.setText("");
                }
                arrowContent.setVisibility(View.VISIBLE);
            } else {
                arrowContent.setVisibility(View.GONE);
            }

        }

        // 子
        if ((items.get(position) instanceof FilterItemChild)) {
            // Child rows never show the icon or tv_content, and they read isSel as a field rather
            // than through isSel().
            final FilterItemChild item = ((FilterItemChild) items.get(position));
            holder.setTag(item);
            CheckBox checkBox = (CheckBox) holder.helper.getView(R.id.cb);
            checkBox.setClickable(false);
            checkBox.setChecked(item.isSel);
            holder.helper.setText(R.id.tv_title, item.Title);
            ((TextView) holder.helper.getView(R.id.tv_title)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            // The subtitle is shown only when SubTitle is non-empty, as in the parent branch.
            if (TextUtils.isEmpty(item.SubTitle)) {
                holder.helper.setVisible(R.id.tv_subtitle, false);
            } else {
                holder.helper.setVisible(R.id.tv_subtitle, true);
                holder.helper.setText(R.id.tv_subtitle, item.SubTitle);
            }

            holder.helper.setVisible(R.id.tv_content, false);
        }
    }
}
