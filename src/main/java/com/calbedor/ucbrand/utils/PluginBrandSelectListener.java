/*
 * Receives the brand, series and spec selection together; PluginBrandUtil implements it to forward
 * the result to its registered listener.
 */
package com.calbedor.ucbrand.utils;

import com.calbedor.ucbrand.bean.BrandBean;
import com.calbedor.ucbrand.bean.SeriesBean;
import com.calbedor.ucbrand.bean.SpecSelectedResultBean;

public interface PluginBrandSelectListener {
    void onBrandSeriesSpecBack(BrandBean brandBean, SeriesBean seriesBean, SpecSelectedResultBean specSelectedResultBean);
}
