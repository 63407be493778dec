/*
 * Spec entry whose two flags start false under both constructors; the empty one also leaves sid 0
 * and name null.
 */
package com.calbedor.ucbrand.bean;

import java.io.Serializable;

public class SpecBean implements Serializable {

    public int sid;
    public String name;
    public boolean isSelected;
    public boolean isAll;

    public SpecBean(){

    }

    public SpecBean(int sId,String name){
        sid=sId;this.name=name;
    }
}
