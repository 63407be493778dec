/*
 * Adapts the app's brand picker and car catalog database to the filter module's FilterDataSource
 * interface. showBrandPicker registers a static callback on BrandSelectActivity and then starts
 * it, passing the builder's current brand, series and specs plus the selected city's province as
 * extras. When the picker reports back, the callback converts the BrandBean through FilterConfig.
 * It then either hands the result to the listener, or writes it into the shared FilterBuilder and
 * refreshes a car count. The load methods and toParamMap read from the CarCatalogDao singleton
 * bound to the application context.
 */
package com.calbedor.usedcar.ucfilter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.calbedor.ahcity.bean.SelectCityBean;
import com.calbedor.ucbrand.BrandCallback;
import com.calbedor.ucbrand.BrandSelectActivity;
import com.calbedor.ucbrand.bean.BrandBean;
import com.calbedor.ucbrand.db.CarCatalogDao;
import com.calbedor.ucfilter.FilterBuilder;
import com.calbedor.ucfilter.api.FilterDataSource;
import com.calbedor.ucfilter.bean.FilterBrandBean;
import com.calbedor.ucfilter.bean.FilterMBrands;
import com.calbedor.ucfilter.bean.FilterMSeries;
import com.calbedor.ucfilter.bean.FilterMSpec;
import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.search.CarCountHelper;
import com.calbedor.usedcar.util.SelectedCityHelper;

import java.util.HashMap;
import java.util.List;

public class BrandFilterProvider implements FilterDataSource {

    @Override
    public void showBrandPicker(final Context context, final FilterBuilder filterBuilder, final BrandListener listener) {
        // The callback is registered before startActivity so it is already in place when the
        // picker delivers a selection.
        BrandSelectActivity.setCallback(new BrandCallback() {
            @Override
            public void onSelectedBrand(BrandBean brand) {
                // A null listener is tolerated here; the selection is then simply dropped.
                if (listener != null) {
                    listener.onBrandSelected(FilterConfig.toFilterBrandBean(brand));
                }
            }

            @Override
            public void onFilterResult(final BrandBean brand, final TextView view) {
                // The listener is told through onBrandCleared first; the builder is updated only
                // when conversion yields a non-null bean.
                FilterBrandBean brandBean = FilterConfig.toFilterBrandBean(brand);
                if (listener != null) {
                    listener.onBrandCleared(brandBean);
                }
                // With a null bean the builder keeps its old models, but the count below is still
                // reloaded.
                if (brandBean != null) {
                    filterBuilder.setFilterModels(brandBean.mBrands, brandBean.mSeries, brandBean.mSpecList);
                }
                // The count is loaded after setFilterModels because CarCountHelper reads the
                // builder, so it must see the new brand, series and specs; the resulting text
                // replaces the TextView's content.
                CarCountHelper.loadCarCount(context, filterBuilder, new CarCountHelper.TextCallback() {
                    @Override
                    public void showText(String content) {
                        view.setText(content);
                    }
                });
            }
        });
        Intent intent = new Intent(context, BrandSelectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShowAll", true);
        bundle.putBoolean("multiple", true);
        SelectCityBean cityBean = SelectedCityHelper.getSelectedCity(context);
        // With no stored city the provinceId extra is left out entirely.
        if (cityBean != null) {
            bundle.putLong("provinceId", cityBean.getPI());
        }
        // The current selection is rebuilt from the builder and converted back to a BrandBean, so
        // the picker receives the filter state as a serializable "filter" extra.
        FilterBrandBean currentBean = new FilterBrandBean();
        currentBean.setBrandInfo(filterBuilder.getBrand(), filterBuilder.getSeries(), filterBuilder.getSpecs());
        bundle.putSerializable("filter", FilterConfig.toBrandBean(currentBean));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public FilterMBrands loadBrands(int id) {
        // The brand, series and spec loaders look up rows by id in the catalog DAO and convert
        // them with the matching FilterConfig method.
        return FilterConfig.toFilterMBrands(CarCatalogDao.getInstance(UsedCarApplication.getContext()).getBrand(id));
    }

    @Override
    public FilterMSeries loadSeries(int id) {
        return FilterConfig.toFilterMSeries(CarCatalogDao.getInstance(UsedCarApplication.getContext()).getSeries(id));
    }

    @Override
    public List<FilterMSpec> loadSpecs(int[] ids) {
        return FilterConfig.toFilterMSpecs(CarCatalogDao.getInstance(UsedCarApplication.getContext()).getSpecsByIds(ids));
    }

    @Override
    public HashMap<String, String> toParamMap(String url) {
        // The string is passed straight to findByName, and the DAO's map is returned unchanged.
        return CarCatalogDao.getInstance(UsedCarApplication.getContext()).findByName(url);
    }
}
