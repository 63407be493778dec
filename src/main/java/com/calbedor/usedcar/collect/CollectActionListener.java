/*
 * Callback contract through which CollectView hands user actions to CollectFragment: refresh,
 * load-more, clicks, long presses, edit toggles, deleting selections and clearing invalid entries.
 */
package com.calbedor.usedcar.collect;

import android.view.View;

import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;

import java.util.ArrayList;

/**
 * 回调
 */
public interface CollectActionListener {


    void onRefresh();

    /**
     * 首页
     */
    void onHomeClick(View v);

    /**
     * 点击车辆 - 跳转详情
     */
    void onCarClick(CarInfoBean info, int position);

    /**
     * 删除选中的车辆
     */
    void onDeleteSelected(ArrayList<CarInfoBean> carItems);

    /**
     * 编辑状态改变
     */
    void onEditModeChanged(boolean isEditing);

    /**
     * 长按条目
     */
    boolean onCarLongClick(View v, CarInfoBean carInfo, int position);

    void onLoadMore();

    void onClearInvalid();
}
