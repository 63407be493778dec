/*
 * Serializable pair of public, uninitialised SelectCityBean lists, read and written directly
 * without accessors.
 */
package com.calbedor.ahcity.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AroundHotBean implements Serializable {
    public ArrayList<SelectCityBean> hotcities;
    public ArrayList<SelectCityBean> arountcities;
}
