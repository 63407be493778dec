/*
 * Serializable pair of a double newcarprice and an int specid.
 */
package com.calbedor.usedcar.uccarlist.bean;

import java.io.Serializable;

public class NewCarPriceBean implements Serializable {
    public double newcarprice ;
    public int specid ;
}
