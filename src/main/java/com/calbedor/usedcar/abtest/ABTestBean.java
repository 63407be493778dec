/*
 * Serializable holder with an integer id and two string fields, all public and read directly.
 */
package com.calbedor.usedcar.abtest;

import java.io.Serializable;

public class ABTestBean implements Serializable {
    public int id;
    public String aba;
    public String abb;
}
