/*
 * A list view holder for a "more" text item. Each bind attaches a click handler that opens the
 * scheme address stored in the item's tag through the router.
 */
package com.calbedor.usedcar.funcmodule.carlistview.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.plugin.merge.utils.RouterUtil;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.databinding.ItemCarPreemptiveMoreBinding;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;

public class CarPreemptiveMoreViewHolder extends RecyclerView.ViewHolder {

    private Context context;
    private ItemCarPreemptiveMoreBinding binding;

    public CarPreemptiveMoreViewHolder(Context context, ItemCarPreemptiveMoreBinding binding) {
        super(binding.getRoot());
        this.context = context;
        this.binding = binding;
    }

    public static CarPreemptiveMoreViewHolder create(Context context, ViewGroup parent) {
        ItemCarPreemptiveMoreBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_car_preemptive_more, parent, false);
        CarPreemptiveMoreViewHolder viewHolder = new CarPreemptiveMoreViewHolder(context, binding);
        return viewHolder;
    }

    public static void bind(@NonNull final CarPreemptiveMoreViewHolder viewHolder, @NonNull final CarInfoBean info, int position) {
        // A null info, holder, binding or context returns early without attaching a click handler.
        if (info == null || viewHolder == null || viewHolder.binding == null || viewHolder.context == null) {
            return;
        }
        // A new listener is attached on each bind and captures the current info, so a recycled
        // holder opens the latest item's address.
        viewHolder.binding.preMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 标签中保存的是跳转的scheme地址
                if (info.getTag() != null && info.getTag() instanceof String) {
                    // A null tag also fails the instanceof check. A tag that is null or not a
                    // String makes the click do nothing.
                    String url = (String) info.getTag();
                    RouterUtil.openSchemeActivity(viewHolder.context, url);
                }
            }
        });
    }
}
