/*
 * Serializable holder for filter configuration: a loosely typed color entry plus three
 * FilterWheelBean ranges for price, mileage and the third custom range.
 */
package com.calbedor.usedcar.beannew;

import com.calbedor.usedcar.bean.FilterWheelBean;

import java.io.Serializable;

public class FilterConfigBean implements Serializable {
    /**
     * Typed as Object, so it can hold whatever shape was parsed; Java serialization of this bean
     * fails if the value stored here is not Serializable.
     */
    private Object color;

    public Object getColor() {
        return color;
    }

    public void setColor(Object color) {
        this.color = color;
    }

    /**
     * The FilterWheelBean fields must also be Serializable at runtime for this bean to serialize.
     */
    private FilterWheelBean CustomPrices;

    public FilterWheelBean getCustomPrices() {
        return CustomPrices;
    }

    public void setCustomPrices(FilterWheelBean customPrices) {
        CustomPrices = customPrices;
    }

    private FilterWheelBean CustomMileages;

    public FilterWheelBean getCustomMileages() {
        return CustomMileages;
    }

    public void setCustomMileages(FilterWheelBean customMileages) {
        CustomMileages = customMileages;
    }

    private FilterWheelBean CustomRegisteageregions;

    public FilterWheelBean getCustomRegisteageregions() {
        return CustomRegisteageregions;
    }

    public void setCustomRegisteageregions(FilterWheelBean customRegisteageregions) {
        CustomRegisteageregions = customRegisteageregions;
    }
}
