/*
 * Holds one user's counts of favorites, concerns, offers, browses and videos as public int fields,
 * each 0 until assigned.
 */
package com.calbedor.usedcar.uccontent.bean;

import java.io.Serializable;

public class MyCenter implements Serializable {

    /**
     * favoritecount : 0
     * concerncount : 232
     * offercount : 324
     * browsecount :
     * videocount : 0
     */

    public int favoritecount;
    public int concerncount;
    public int offercount;
    public int browsecount;
    public int videocount;
}
