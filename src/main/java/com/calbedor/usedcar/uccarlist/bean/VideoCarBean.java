/*
 * Serializable video entry for a car: listing id, car type, video image, dealer, title and jump
 * URL.
 */
package com.calbedor.usedcar.uccarlist.bean;

import java.io.Serializable;

public class VideoCarBean implements Serializable {

    public long infoid;
    public int cartype;
    public String videoimg;
    public long dealerid;
    public String dealername;
    public String videotitle;
    public String jumpurl;
}
