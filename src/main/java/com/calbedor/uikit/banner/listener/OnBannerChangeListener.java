package com.calbedor.uikit.banner.listener;

import androidx.annotation.Px;

/**
 * Page callbacks the banner forwards to an indicator. BaseIndicator leaves scrolled and
 * scroll-state empty and redraws only on selection.
 */
public interface OnBannerChangeListener {
    /**
     * 页面滚动时回调
     *
     * @param position             当前页面
     * @param positionOffset       偏移百分比
     * @param positionOffsetPixels 偏移像素
     */
    void onBannerScrolled(int position, float positionOffset, @Px int positionOffsetPixels);

    /**
     * 页面被选中时回调
     *
     * @param currentPosition 当前页面
     */
    void onBannerSelected(int currentPosition);

    /**
     * 页面滚动状态改变时回调
     *
     * @param state 滚动状态
     */
    void onBannerScrollStateChanged(int state);
}
