/*
 * Lets a host receive the final brand, series and spec choice, and filter results tied to a text
 * view.
 */
package com.calbedor.ucbrand;

import android.widget.TextView;

import com.calbedor.ucbrand.bean.BrandBean;

public interface BrandCallback {
    void onSelectedBrand(BrandBean brandBean);

    void onFilterResult(BrandBean brandBean, TextView tv);
}
