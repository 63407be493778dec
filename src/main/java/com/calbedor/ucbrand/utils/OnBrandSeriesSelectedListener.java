/*
 * Callback for brand and series item clicks, where a series click also carries a map of series
 * lists, plus refresh requests by page number.
 */
package com.calbedor.ucbrand.utils;

import com.calbedor.ucbrand.bean.BrandBean;
import com.calbedor.ucbrand.bean.SeriesBean;

import java.util.List;
import java.util.Map;

public interface OnBrandSeriesSelectedListener {

    public void onBrandItemClick(BrandBean data);

    public void onSeriesItemClick(SeriesBean data, Map<String, List<SeriesBean>> map);

    public void onRefresh(int pageNum);
}
