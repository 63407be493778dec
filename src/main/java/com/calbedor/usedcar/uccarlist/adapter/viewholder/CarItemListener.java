/*
 * Callback a list screen implements to receive a tap on a car row, with its holder, entry and
 * position.
 */
package com.calbedor.usedcar.uccarlist.adapter.viewholder;

import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;

public interface CarItemListener<VH extends AbsCarViewHolder> {

    /**
     * RecyclerView子项标准点击
     */
    void onItemClick2(VH holder, CarInfoBean info, int position);

}
