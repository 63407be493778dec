/*
 * Base for every filter bean. TypeId picks the filter kind from the constants below, which Filter
 * and FilterItem switch on. The class is Serializable and an IHItemBean for the recycler.
 */
package com.calbedor.usedcar.funcmodule.filtermodule.bean;

import com.calbedor.usedcar.widget.modularrecycler.IHItemBean;

import java.io.Serializable;

public class FilterPublic implements IHItemBean, Serializable {
    public int TypeId;

    public final static int TYPE_RADIO = 1;
    public final static int TYPE_CHECKBOX = 2;
    public final static int TYPE_SWITCH = 3;
    public final static int TYPE_INPUT = 4;
    public final static int TYPE_CARSOURCE = 11;
    public final static int TYPE_WARRANTY = 12;
    public final static int TYPE_LOCATION = 20;
    public final static int TYPE_BRAND = 21;

    public final static int TYPE_OTHER = 100;
    public final static int TYPE_GROUP = -100;
}
