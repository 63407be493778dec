/*
 * Opens the native brand, series and model selector from JavaScript and returns the choice through
 * a callback. nativeSelectCarList turns configs into Bundle flags and an optional preselected
 * brand or series filter, then hands them to RNFragment.selectBrand. When the selector calls back,
 * the BrandBean is converted into a map of mBrand, mSeries and models, which is passed to
 * resultSuccess or resultFail. Nothing happens, not even a callback, without a callback, a current
 * activity, or a current fragment that is an RNFragment. The lifecycle and activity-result
 * callbacks are empty.
 */
package com.calbedor.usedcar.ucrn.module;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.calbedor.rnkitnative.module.AHBaseJavaModule;
import com.calbedor.ucbrand.bean.BrandBean;
import com.calbedor.ucbrand.bean.MBrands;
import com.calbedor.ucbrand.bean.MSeries;
import com.calbedor.ucbrand.bean.MSpec;
import com.calbedor.usedcar.ucrn.RNFragment;
import com.calbedor.usedcar.ucrn.selector.Selector;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AHRNSelectCarModule extends AHBaseJavaModule implements ActivityEventListener, LifecycleEventListener {

    public Handler handler = new Handler(Looper.getMainLooper());

    public AHRNSelectCarModule(ReactApplicationContext reactContext, Fragment fragment) {
        super(reactContext, null, fragment);
    }

    @Override public void onHostResume() {

    }

    @Override public void onHostPause() {

    }

    @Override public void onHostDestroy() {

    }

    @Override public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override public void onNewIntent(Intent intent) {

    }

    @Override
    public String getName() {
        return "AHRNSelectCarModule";
    }

    @ReactMethod
    public void nativeSelectCarList(String pageid, ReadableMap configs, final Callback result) {
        if (result == null) {
            return;
        }

        if (getCurrentActivity() == null) {
            return;
        }

        // Without an RNFragment as the current fragment, the method returns silently and the
        // callback is never invoked.
        if (getCurrentFragment() != null && getCurrentFragment() instanceof RNFragment) {

            RNFragment baseFragment = (RNFragment) getCurrentFragment();
            // When configs is null, the bundle stays null and is passed to selectBrand as null.
            Bundle bundle = null;
            if (configs != null) {
                bundle = new Bundle();
                // The flags are applied in order, and later ones overwrite isShowAll and multiple.
                // For example, selectCarTypeFlag true with selectCarLimitModelFlag false first
                // sets isShowAll true and multiple false, then ends with isShowAll false and
                // multiple true.
                if (configs.hasKey("selectCarTypeFlag")) {
                    bundle.putBoolean("isShowAll", true);
                    bundle.putBoolean("multiple", !(configs.getBoolean("selectCarTypeFlag")));
                }
                if (configs.hasKey("selectCarLimitSeriesFlag")) {
                    bundle.putBoolean("isShowAll", false);
                    bundle.putBoolean("singleSeries", configs.getBoolean("selectCarLimitSeriesFlag"));
                }
                if (configs.hasKey("selectCarLimitModelFlag")) {
                    bundle.putBoolean("isShowAll", false);
                    bundle.putBoolean("multiple", !(configs.getBoolean("selectCarLimitModelFlag")));
                }

                // Ids arrive as strings and are parsed with Integer.parseInt. Any exception, such
                // as a non-numeric id, is swallowed before putSerializable runs, so no filter is
                // set even if the brand parsed correctly.
                if (configs.hasKey("selecteCar")) {

                    ReadableMap selecteCar = configs.getMap("selecteCar");
                    try {
                        MBrands filterBrand = null;
                        if (selecteCar != null && selecteCar.getMap("mBrand") != null) {

                            ReadableMap mBrand = selecteCar.getMap("mBrand");
                            MBrands brand = new MBrands();
                            brand.setBrandId(Integer.parseInt(mBrand.getString("BrandId")));
                            brand.setBrandName(mBrand.getString("Name"));
                            filterBrand = brand;
                        }
                        MSeries filterSeries = null;
                        if (selecteCar != null && selecteCar.getMap("mSeries") != null) {
                            ReadableMap mSeries = selecteCar.getMap("mSeries");
                            MSeries series = new MSeries();
                            series.setSeriesId(Integer.parseInt(mSeries.getString("SeriesId")));
                            series.setSeriesName(mSeries.getString("Name"));
                            filterSeries = series;
                        }

                        // The filter is added only when at least one of brand or series is
                        // present. The spec part is passed as null.
                        if (filterBrand != null || filterSeries != null) {
                            BrandBean brandBean = new BrandBean();
                            brandBean.setFilter(filterBrand, filterSeries, null);
                            bundle.putSerializable("filter", brandBean);
                        }

                    } catch (Exception e) {
                    }
                }
            }
            baseFragment.selectBrand(bundle, new Selector.BrandCallback() {

                @Override
                public void onBrandSelected(BrandBean brand) {

                    if (result == null) {
                        return;
                    }

                    if (brand != null) {

                        // The result has the shape {mBrand:{id,name}, mSeries:{id,name},
                        // models:[{id,name}]}, with ids as strings. The brand or series map stays
                        // empty when the selection has none.
                        Map data = new HashMap<>();

                        Map brandMap = new HashMap<>();
                        Map seriesMap = new HashMap<>();
                        //品牌
                        if (brand.mBrands != null) {
                            brandMap.put("id", String.valueOf(brand.mBrands.getBrandId()));
                            brandMap.put("name", brand.mBrands.getBrandName());
                        }
                        //车系
                        if (brand.mSeries != null) {
                            seriesMap.put("id", String.valueOf(brand.mSeries.getSeriesId()));
                            seriesMap.put("name", brand.mSeries.getSeriesName());
                        }
                        //车型
                        List models = new ArrayList();

                        if (brand.mSpecList != null) {
                            // Null specs are skipped, so models may be shorter than mSpecList.
                            for (MSpec spec : brand.mSpecList) {
                                if (spec != null) {
                                    Map modelMap = new HashMap();
                                    modelMap.put("id", String.valueOf(spec.getSpecId()));
                                    modelMap.put("name", spec.getSpecName());
                                    models.add(modelMap);
                                }
                            }
                        }
                        data.put("mBrand", brandMap);
                        data.put("mSeries", seriesMap);
                        data.put("models", models);
                        result.invoke(resultSuccess(data));
                    } else {
                        // A null selection reports failure with no data.
                        result.invoke(resultFail("选品牌失败", null));
                    }
                }
            });
        }
    }

}
