/*
 * Opens the city or brand picker activity and later hands the picked bean, arriving through
 * onEventSelectCity or onEventSelectBrand, to the callback stored by the matching select call.
 * Each kind has a waiting flag, set when the picker starts and cleared just before the callback
 * runs, so each request is answered at most once and unrequested events are ignored. Static
 * listeners are installed on the picker activities before each launch.
 */
package com.calbedor.usedcar.ucrn.selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.calbedor.ahcity.CitySelectedListener;
import com.calbedor.ahcity.SelectCityActivity;
import com.calbedor.ahcity.SelectCityAdapter;
import com.calbedor.ahcity.bean.SelectCityBean;
import com.calbedor.ucbrand.BrandSelectActivity;
import com.calbedor.ucbrand.bean.BrandBean;
import com.calbedor.usedcar.util.CitySelectHelper;

/**
 *  主包 品牌、城市选择
 */
public class SelectorImpl implements Selector {

    /**
     * True from selectCity until the first non-null city event. A second selectCity replaces the
     * callback, so only the latest requester is answered.
     */
    private boolean cityWaiting;

    private CityCallback cityCallback;

    private boolean brandWaiting;

    private BrandCallback brandCallback;

    private Activity activity;

    public SelectorImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void selectCity(Bundle extral, CityCallback cityCallback) {
        if (activity == null) {
            return;
        }
        this.cityCallback = cityCallback;
        cityWaiting = true;

        // Installed statically on SelectCityActivity before the launch. Only the location hook
        // acts; the selection hooks do nothing because results reach the caller through
        // onEventSelectCity.
        SelectCityActivity.setCitySelecedListener(new CitySelectedListener() {
            @Override
            public void setLocationCity(SelectCityAdapter adapter) {
                CitySelectHelper.locateCity(activity, adapter);
            }

            @Override
            public void onSelectedCity(SelectCityBean bean) {

            }

            @Override
            public void onHotItemClick(SelectCityBean bean) {

            }

            @Override
            public void onRecordItemClick(SelectCityBean bean) {

            }
        });

        Intent intent = new Intent(activity, SelectCityActivity .class);
        // Extras are copied onto the intent as given; null adds none.
        if (extral != null) {
            intent.putExtras(extral);
        }
        activity.startActivity(intent);
    }

    @Override
    public void onEventSelectCity(SelectCityBean bean) {
        if (bean == null) {
            return;
        }
        if (!cityWaiting)
            return;
        // With no callback stored the flag stays set, so a later city event can still be
        // delivered.
        if (cityCallback != null) {
            cityWaiting = false;
            cityCallback.onCitySelected(bean);
        }
    }

    @Override
    public void selectBrand(Bundle extral, BrandCallback brandCallback) {
        if (activity == null) {
            return;
        }
        this.brandCallback = brandCallback;
        brandWaiting = true;

        BrandSelectActivity.setCallback(new com.calbedor.ucbrand.BrandCallback() {
            @Override
            public void onSelectedBrand(BrandBean bean) {

            }

            @Override
            public void onFilterResult(BrandBean bean, TextView tvConfirm) {
                if (tvConfirm != null) {
                    // Sets the picker's confirm button text to 确定 ("OK") each time a filter result
                    // arrives.
                    tvConfirm.setText("确定");
                }
            }
        });
        Intent intent = new Intent(activity, BrandSelectActivity.class);

        if (extral != null) {
            intent.putExtras(extral);
        }
        activity.startActivity(intent);
    }

    @Override
    public void onEventSelectBrand(BrandBean bean) {
        if (bean == null) {
            return;
        }
        if (!brandWaiting)
            return;
        // Same rule as the city path: the flag is cleared before the callback, so a second brand
        // event for the same request is dropped.
        if (brandCallback != null) {
            brandWaiting = false;
            brandCallback.onBrandSelected(bean);
        }
    }

}
