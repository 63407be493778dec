/*
 * No-op FilterDataSource: every load method and toParamMap return null, and showBrandPicker never
 * calls the BrandListener.
 */
package com.calbedor.ucfilter.api.impl;

import android.content.Context;

import com.calbedor.ucfilter.FilterBuilder;
import com.calbedor.ucfilter.api.FilterDataSource;
import com.calbedor.ucfilter.bean.FilterMBrands;
import com.calbedor.ucfilter.bean.FilterMSeries;
import com.calbedor.ucfilter.bean.FilterMSpec;

import java.util.HashMap;
import java.util.List;

public class EmptyFilterDataSource implements FilterDataSource {

    public EmptyFilterDataSource() {}

    @Override
    public FilterMBrands loadBrands(int id) {
        return null;
    }

    @Override
    public FilterMSeries loadSeries(int brandId) {
        return null;
    }

    @Override
    public List<FilterMSpec> loadSpecs(int[] ids) {
        return null;
    }

    /**
     * Returns null rather than an empty map, so callers that iterate the result must check for
     * null first.
     */
    @Override
    public HashMap<String, String> toParamMap(String conditions) {
        return null;
    }

    /**
     * Ignores all arguments, so neither onBrandSelected nor onBrandCleared ever fires.
     */
    @Override
    public void showBrandPicker(Context context,FilterBuilder builder,BrandListener listener){

    }
}
