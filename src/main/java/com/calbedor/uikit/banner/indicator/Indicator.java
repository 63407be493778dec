/*
 * Contract between the banner and its indicator: on top of the scroll callbacks it supplies the
 * view to add, the config the banner reads, a data-change callback and a reset.
 */
package com.calbedor.uikit.banner.indicator;

import android.view.View;

import androidx.annotation.NonNull;

import com.calbedor.uikit.banner.config.IndicatorConfig;
import com.calbedor.uikit.banner.listener.OnBannerChangeListener;

public interface Indicator extends OnBannerChangeListener {

    /**
     * 获取指示器view
     *
     * @return 指示器view
     */
    @NonNull
    View getIndicatorView();

    /**
     * 获取指示器配置
     *
     * @return 返回的配置信息应为内部包含的配置信息实例
     */
    IndicatorConfig getIndicatorConfig();

    /**
     * banner设置数据源时调用
     *
     * @param bannerSize      设置数据源的长度
     * @param currentPosition 当前选中的位置
     */
    void onBannerChanged(int bannerSize, int currentPosition);

    /**
     * BaseIndicator implements this by rebuilding its paint, reapplying layout params and
     * redrawing.
     */
    void reset();

}
