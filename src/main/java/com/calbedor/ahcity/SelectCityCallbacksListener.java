package com.calbedor.ahcity;

import com.calbedor.ahcity.bean.SelectCityBean;

/**
 * Provide a convenient way for upper-level callbacks.
 */

public interface SelectCityCallbacksListener {

    /**
     * Delivers the chosen city; the activity forwards it and then closes.
     */
    void finish(SelectCityBean result);

    /**
     * Requests leaving without a result.
     */
    void onBack();
}
