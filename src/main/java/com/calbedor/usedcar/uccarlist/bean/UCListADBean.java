/*
 * Serializable record of a list position with an image URL and a jump URL.
 */
package com.calbedor.usedcar.uccarlist.bean;

import java.io.Serializable;

public class UCListADBean implements Serializable {
    public int position ;
    public String imgurl ;
    public String jumpurl ;
}
