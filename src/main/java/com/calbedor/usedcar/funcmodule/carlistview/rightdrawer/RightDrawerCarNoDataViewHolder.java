/*
 * ViewHolder for the no-data placeholder row that the adapter creates for viewType 102. It
 * inflates item_right_drawer_car_nodata through data binding and keeps the context and binding,
 * and it has no bind step because the row shows fixed content.
 */
package com.calbedor.usedcar.funcmodule.carlistview.rightdrawer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.databinding.ItemRightDrawerCarNodataBinding;

public class RightDrawerCarNoDataViewHolder extends RecyclerView.ViewHolder {

    private Context context;

    private ItemRightDrawerCarNodataBinding binding;

    public RightDrawerCarNoDataViewHolder(Context context, ItemRightDrawerCarNodataBinding binding) {
        super(binding.getRoot());
        this.context = context;
        this.binding = binding;
    }

    /**
     * Inflated with attachToParent false because RecyclerView attaches the row itself.
     */
    public static RightDrawerCarNoDataViewHolder create(Context context, ViewGroup parent) {
        ItemRightDrawerCarNodataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_right_drawer_car_nodata, parent, false);
        return new RightDrawerCarNoDataViewHolder(context, binding);
    }
}
