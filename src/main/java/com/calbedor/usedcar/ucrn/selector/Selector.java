/*
 * Contract for asking the main app to pick a city or a brand. A select call starts the picker with
 * optional extras and remembers a callback, and the matching onEvent call delivers the chosen bean
 * to that callback.
 */
package com.calbedor.usedcar.ucrn.selector;

import android.os.Bundle;

import com.calbedor.ahcity.bean.SelectCityBean;
import com.calbedor.ucbrand.bean.BrandBean;

/**
 *  主包 品牌、城市选择
 */
public interface Selector {

    void selectCity(Bundle extral, CityCallback cityCallback);

    void onEventSelectCity(SelectCityBean bean);

    void selectBrand(Bundle extral, BrandCallback brandCallback);

    void onEventSelectBrand(BrandBean bean);

    interface BrandCallback {
        void onBrandSelected(BrandBean brand);
    }

    interface CityCallback {
        void onCitySelected(SelectCityBean selectCityBean);
    }
}
