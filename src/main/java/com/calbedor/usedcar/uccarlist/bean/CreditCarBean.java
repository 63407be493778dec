package com.calbedor.usedcar.uccarlist.bean;

import java.io.Serializable;

/**
 * One car of the credit (integrity) cars strip: its id and dealer, picture, name, mileage,
 * first registration, price and how many people looked at it.
 */
public class CreditCarBean implements Serializable {
    public long infoid;
    public long dealerid;
    public String imageurl;
    public String carname;
    public String mileage;
    public String regdate;
    public String price;
    public int followcount;
}
