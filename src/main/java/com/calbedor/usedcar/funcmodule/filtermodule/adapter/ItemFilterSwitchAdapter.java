/*
 * Renders an on/off filter row for entries whose TypeId is 3 and reports each toggle through
 * FilterMenuListener. Binding restores the switch from the entry's selection state with the change
 * listener detached, then attaches a listener that updates the entry and calls finish. A "new"
 * badge appears only on the item keyed isloan, until the shared-preference flag isClickLoan is
 * set; the first toggle of that item sets it.
 */
package com.calbedor.usedcar.funcmodule.filtermodule.adapter;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.funcmodule.filtermodule.FilterMenuListener;
import com.calbedor.usedcar.funcmodule.filtermodule.bean.Filter;
import com.calbedor.usedcar.funcmodule.filtermodule.bean.FilterPublic;
import com.calbedor.ucfilter.view.UISwitchButton;
import com.calbedor.usedcar.widget.modularrecycler.HViewHolder;
import com.calbedor.usedcar.widget.modularrecycler.impl.HItemAdapter;

import java.util.List;

/**
 * c_栏目，value_分组，item_自定义控件，开关
 */
public class ItemFilterSwitchAdapter extends HItemAdapter<List<? extends FilterPublic>> {

    /**
     * Without a listener, a toggle only changes the switch's look; the entry's selection is
     * neither updated nor reported.
     */
    private FilterMenuListener filterListener;

    public void setFilterListener(FilterMenuListener listener) {
        filterListener = listener;
    }

    public ItemFilterSwitchAdapter(int layoutId) {
        super(layoutId);
    }

    @Override
    public boolean isForViewType(@NonNull List<? extends FilterPublic> data, int position) {
        // Every entry with TypeId 3 is claimed, and onBindViewHolder casts it to Filter, so all
        // such entries must be Filter instances.
        return data != null && data.get(position) != null
                && data.get(position).TypeId == 3;
    }

    @NonNull
    @Override
    public HViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.a_item_filter_switch, parent, false) ;
        return new HViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull List<? extends FilterPublic> data, int position, @NonNull HViewHolder holder) {
        final Filter dto = (Filter) data.get(position);

        holder.setTag(dto);
        holder.helper.getItemView().setTag(dto);
        holder.helper.setText(R.id.tv_title, dto.Title);
        final ImageView imgNew = (ImageView) holder.helper.getView(R.id.img_item_switch_new);
        //贷款选项的新标记
        if (isClickItemLoan()) {
            imgNew.setVisibility(View.GONE);
        } else {
            if ("isloan".equals(dto.Key)) {
                imgNew.setVisibility(View.VISIBLE);
            } else {
                imgNew.setVisibility(View.GONE);
            }
        }

        /**
         * 切换按钮
         */
        final UISwitchButton mSwitchBtn = (UISwitchButton) holder.helper.getView(R.id.switch_button_selling);
        mSwitchBtn.setTag(dto);
        mSwitchBtn.setEnabled(true);
        mSwitchBtn.setVisibility(View.VISIBLE);

        // The old listener is removed first, so setChecked while restoring the state does not fire
        // a callback for a previous item of this recycled row.
        mSwitchBtn.setOnCheckedChangeListener(null);
        mSwitchBtn.setChecked(dto.isSel());
        mSwitchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton carSellingButton, boolean isChecked) {
                // The entry is read from the switch's tag, which this bind set, so it always
                // matches the item now shown.
                if (filterListener != null && carSellingButton.getTag() != null && carSellingButton.getTag() instanceof Filter) {
                    Filter dto = (Filter) carSellingButton.getTag();
                    dto.setSel(isChecked);
                    if (!isClickItemLoan() && "isloan".equals(dto.Key)) {
                        //记录是否点过贷款
                        SharedPreferencesData.saveBoolean("isClickLoan", true);
                        imgNew.setVisibility(View.GONE);
                    }
                    // Called on every change in either direction, after the entry's selection has
                    // been updated.
                    filterListener.finish(dto);
                }
            }
        });
    }

    /**
     * 是否点过贷款
     */
    private boolean isClickItemLoan() {
        // Defaults to false when the flag was never stored, so the badge shows until the first
        // toggle.
        return SharedPreferencesData.getBoolean("isClickLoan", false);
    }
}
