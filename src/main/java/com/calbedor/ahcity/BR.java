/*
 * Holds one binding id constant, _all, fixed at zero.
 */
package com.calbedor.ahcity;

public class BR {

    public static final int _all = 0;

}
