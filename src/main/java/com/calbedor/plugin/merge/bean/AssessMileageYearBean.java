/*
 * Serializable form data saving the purchase date and mileage as strings, e.g. "2013-03" and "23".
 */
package com.calbedor.plugin.merge.bean;

import java.io.Serializable;

/**
 * 估值页表单保存mileageyear
 */
public class AssessMileageYearBean implements Serializable{

    /**
     * buydate : 2013-03
     * mileage : 23
     */
    public String buydate;
    public String mileage;
}
