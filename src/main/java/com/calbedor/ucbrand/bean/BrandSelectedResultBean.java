/*
 * Carries one chosen brand id plus a series id and name, all set by the constructor.
 */
package com.calbedor.ucbrand.bean;

import java.io.Serializable;

public class BrandSelectedResultBean implements Serializable {

    public int bid;
    public int sid;
    public String sname;

    public BrandSelectedResultBean(int bId,int sId,String sName){

        bid=bId;sid=sId;sname=sName;
    }
}
