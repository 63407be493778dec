/*
 * Serializable holder for filter settings. Price, mileage and registration time are each a
 * FilterWheelBean, while color is kept as a plain Object. Each setter stores the reference it is
 * given and does not copy it.
 */
package com.calbedor.usedcar.bean;

import java.io.Serializable;

/**
 * 筛选BEAN
 */
public class FilterConfigBean implements Serializable {

    /**
     * 颜色
     */
    private Object color;
    /**
     * 价格
     */
    private FilterWheelBean CustomPrices;
    /**
     * 里程
     */
    private FilterWheelBean CustomMileages;
    /**
     * 注册时间
     */
    private FilterWheelBean CustomRegisteageregions;

    /**
     * Callers must cast the result, since color is declared as Object.
     */
    public Object getColor() {
        return color;
    }

    public void setColor(Object color) {
        this.color = color;
    }

    public FilterWheelBean getCustomPrices() {
        return CustomPrices;
    }

    public void setCustomPrices(FilterWheelBean customPrices) {
        CustomPrices = customPrices;
    }

    public FilterWheelBean getCustomMileages() {
        return CustomMileages;
    }

    public void setCustomMileages(FilterWheelBean customMileages) {
        CustomMileages = customMileages;
    }

    public FilterWheelBean getCustomRegisteageregions() {
        return CustomRegisteageregions;
    }

    public void setCustomRegisteageregions(FilterWheelBean customRegisteageregions) {
        CustomRegisteageregions = customRegisteageregions;
    }
}
