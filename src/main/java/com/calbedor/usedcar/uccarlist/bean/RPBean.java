/*
 * Plain bean of price strings: new-car price, reference price, three condition values and a URL.
 */
package com.calbedor.usedcar.uccarlist.bean;

import com.calbedor.usedcar.IKeepBean;

public class RPBean implements IKeepBean {
    public String newcarprice;
    public String referenceprice;
    public String conditiona;
    public String conditionb;
    public String conditionc;
    public String url;
}
