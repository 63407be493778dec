/*
 * Callback for a long press on a car row; CarViewHolder returns its result, so true marks the
 * press as handled.
 */
package com.calbedor.usedcar.uccarlist.adapter.viewholder;

import android.view.View;

import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;

/**
 * RecyclerView子项长按事件
 */
public interface OnItemLongClickListener<VH extends AbsCarViewHolder> {

    boolean onItemLongClick(View view, CarInfoBean info, int position);

}
