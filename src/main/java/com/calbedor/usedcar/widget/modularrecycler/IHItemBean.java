package com.calbedor.usedcar.widget.modularrecycler;

/**
 * HViewAdapter should use this interface, then implement OnItemListener.
 * if u have some position data relation viewtype data, u can use bean extend IHItemBean, and IHItemBean add view lable field
 */
public interface IHItemBean {

    //u can extend data type here
}
