/*
 * Declares the data side of brand filtering: brand, series and spec lookups by integer id,
 * conversion of a string into a parameter map, and a brand picker that reports back through
 * BrandListener.
 */
package com.calbedor.ucfilter.api;

import android.content.Context;

import com.calbedor.ucfilter.FilterBuilder;
import com.calbedor.ucfilter.bean.FilterBrandBean;
import com.calbedor.ucfilter.bean.FilterMBrands;
import com.calbedor.ucfilter.bean.FilterMSeries;
import com.calbedor.ucfilter.bean.FilterMSpec;

import java.util.HashMap;
import java.util.List;

public interface FilterDataSource {
    void showBrandPicker(Context context,FilterBuilder builder,BrandListener listener);

    FilterMBrands loadBrands(int id);
    FilterMSeries loadSeries(int brandId);
    List<FilterMSpec> loadSpecs(int[] ids);
    HashMap<String,String> toParamMap(String defaultValue);

    /**
     * showBrandPicker calls back here with either a selection or a clear, and each carries the
     * brand bean.
     */
    interface BrandListener{
        void onBrandSelected(FilterBrandBean brandBean);

        void onBrandCleared(FilterBrandBean brandBean);
    }
}
