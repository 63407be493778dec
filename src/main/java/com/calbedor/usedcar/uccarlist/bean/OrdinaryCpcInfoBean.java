/*
 * Serializable holder of int platform, adid, cpctype and position fields plus an encryptinfo
 * string.
 */
package com.calbedor.usedcar.uccarlist.bean;

import java.io.Serializable;

public class OrdinaryCpcInfoBean implements Serializable {
    public int platform ;
    public int adid ;
    public int cpctype ;
    public String encryptinfo ;
    public int position ;
}
