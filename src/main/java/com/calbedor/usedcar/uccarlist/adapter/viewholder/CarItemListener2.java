package com.calbedor.usedcar.uccarlist.adapter.viewholder;

import android.widget.ImageView;

import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;

/**
 * RecyclerView子项中图标或按钮的点击
 */
public interface CarItemListener2 {

    /**
     * RecyclerView子项图标的点击，带点击的图标和位置
     */
    void onImageClick(CarInfoBean info, ImageView actionImage, int position);

    /**
     * RecyclerView子项操作按钮的点击
     */
    void onFavoriteClick(CarInfoBean info);

}
