package com.calbedor.usedcar.funcmodule.ads;

import java.io.Serializable;

/**
 * One ad of the adfront endpoints (AdsModel): its image, target page and the list position
 * (adnum) a car list puts it at. ishavead is "1" when the slot holds a real ad.
 */
public class AdfrontBean implements Serializable {
    public int adnum;
    public String type;
    public String imgpath;
    public String url;
    public String ishavead;
}
