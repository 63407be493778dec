/*
 * Serializable holder of one dealer's public fields: phones, name, logo, address, latitude and
 * longtitude as strings, description and an int kindid.
 */
package com.calbedor.usedcar.uccarlist.bean;

import java.io.Serializable;

public class CarInfoNewDealerBean implements Serializable{
   public String isbailcar;
   public int kindid;
   public String phone400;
   public String phone;
   public String username;
   public String logo;
   public String pname;
   public String cname;
   public String address;
   /**
    * Coordinates are kept as strings, so converting them to numbers is left to the code that reads
    * them.
    */
   public String latitude;
   public String longtitude;
   public String description;
}
