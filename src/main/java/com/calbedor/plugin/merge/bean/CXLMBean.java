/*
 * Plain data holder for one listing card: image, name, registration year, mileage, price, ids and
 * link.
 */
package com.calbedor.plugin.merge.bean;

public class CXLMBean {
    public String imgurl;
    public String carname;
    public String registeyear;
    public String mileage;
    public String price;
    public long dealerid;
    public long infoid;
    public String carurl;
}
