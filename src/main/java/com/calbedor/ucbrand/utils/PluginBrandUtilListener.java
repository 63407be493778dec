/*
 * Implemented by the caller and registered with PluginBrandUtil.setPluginBrandListener to receive
 * the brand, series and spec selection.
 */
package com.calbedor.ucbrand.utils;

import com.calbedor.ucbrand.bean.BrandBean;
import com.calbedor.ucbrand.bean.SeriesBean;
import com.calbedor.ucbrand.bean.SpecSelectedResultBean;

public interface PluginBrandUtilListener {
    void onBrandSeriesSpecBack(BrandBean brandBean, SeriesBean seriesBean, SpecSelectedResultBean specSelectedResultBean);
}
