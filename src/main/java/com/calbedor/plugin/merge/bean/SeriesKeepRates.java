/*
 * One value-retention point: a year count and its rate, e.g. 0.7354 after 1 year.
 */
package com.calbedor.plugin.merge.bean;

import java.io.Serializable;

/**
 * 车系保值率bean
 */

public class SeriesKeepRates implements Serializable{

    /**
     * year : 1
     * keeprate : 0.7354
     */

    public int year;
    public double keeprate;
}
