/*
 * Serializable series entry; the constructor fills only id and name, so isSelected starts false
 * and the other strings null.
 */
package com.calbedor.ucbrand.bean;

import java.io.Serializable;

public class SeriesBean implements Serializable {

    public int sid;
    public String sname;

    public boolean isSelected;
    public String py;//拼音
    public String pricerange;//指导价
    public String icon;


    public SeriesBean(int id,String name){
        sid=id;sname=name;
    }


}
