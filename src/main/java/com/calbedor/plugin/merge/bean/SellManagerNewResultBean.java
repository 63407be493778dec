/*
 * Holds havecar with a slot for each of the two car models and an untyped data field.
 */
package com.calbedor.plugin.merge.bean;

import java.io.Serializable;

public class SellManagerNewResultBean implements Serializable {


    public int havecar;
    public SellManagerNewHasCarBean hasCarBean;
    public SellManagerNewNoCarBean noCarBean;
    public Object data;


}
