/*
 * Callback that hands a tapped quick-search entry and its filter key onward.
 */
package com.calbedor.usedcar.funcmodule.buycar;

import com.calbedor.usedcar.funcmodule.home.HomeQuickGetCarModel;

public interface OnItemQuickGetCarListener {
    void onItemClickListener(HomeQuickGetCarModel.HomeQuickGetCarBean info, String key);
}
