/*
 * Car row holder built on AbsCarViewHolder. create inflates item_right_drawer_car and attaches the
 * click listener, and bind records the car and its position before filling the image, status,
 * title, detail and price through the base class helpers. A click goes to the listener, or opens
 * the car detail directly when no listener is set.
 */
package com.calbedor.usedcar.funcmodule.carlistview.rightdrawer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.databinding.ItemRightDrawerCarBinding;
import com.calbedor.usedcar.uccardetail.CarDetailRouter;
import com.calbedor.usedcar.uccarlist.adapter.viewholder.AbsCarViewHolder;
import com.calbedor.usedcar.uccarlist.adapter.viewholder.CarItemListener;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;

/**
 * category 右边筛选详情车源
 */

public class RightDrawerCarViewHolder extends AbsCarViewHolder {

    public RightDrawerCarViewHolder(Context context, ViewDataBinding binding) {
        super(context, binding);
    }

    @Override
    public void onItemClick(View v) {
        // The listener gets the holder, the bound car and its position, and these come from the
        // last bind call.
        if (clickListener != null) {
            clickListener.onItemClick2(this, carInfo, position);
        } else {
            CarDetailRouter.openCarDetail(context, carInfo);
        }
    }

    /**
     * Takes a raw CarItemListener; the adapter passes the fragment here.
     */
    public static RightDrawerCarViewHolder create(Context context, ViewGroup parent, CarItemListener viewHolderListener) {
        ItemRightDrawerCarBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.item_right_drawer_car, parent, false);
        RightDrawerCarViewHolder holder = new RightDrawerCarViewHolder(context, binding);
        holder.setClickListener(viewHolderListener);
        return holder;
    }

    public static void bind(@NonNull RightDrawerCarViewHolder viewHolder, @NonNull CarInfoBean carInfo,
                            boolean isFromAdvert, int position) {
        // Despite the NonNull annotations, null holders, null cars and a holder without a context
        // are checked and skipped.
        if (carInfo == null || viewHolder == null || viewHolder.context == null) {
            return;
        }
        // carInfo and position are stored first because onItemClick reads them later.
        viewHolder.setCarInfo(carInfo);
        viewHolder.setPosition(position);

        Context context = viewHolder.context;

        // A binding of any other type still receives carInfo and position, but no views are
        // filled.
        if (viewHolder.binding instanceof ItemRightDrawerCarBinding) {
            ItemRightDrawerCarBinding binding = (ItemRightDrawerCarBinding) viewHolder.binding;

            loadDraweeImage(context, binding.ivCar, carInfo);
            setStatusText(binding.tvStatus, carInfo);
            bindCarTitle(binding.tvTitle, carInfo);
            setDetailText(binding.tvDetail, carInfo, isFromAdvert);
            setPriceSimple(binding.tvPrice, carInfo);
        }
    }

}
