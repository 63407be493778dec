/*
 * Plain holder of three public String price values, with no behaviour or validation.
 */
package com.calbedor.usedcar.funcmodule.user.carmanager;

public class AssessPrice {
    public String dealer;
    public String personal;
    public String replace;
}
