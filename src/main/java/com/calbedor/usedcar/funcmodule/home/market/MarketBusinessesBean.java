/*
 * Holds a market's dealer count and car count as a Serializable bean, readable only through
 * getters.
 */
package com.calbedor.usedcar.funcmodule.home.market;

import java.io.Serializable;

public class MarketBusinessesBean implements Serializable {

    /**经销商数量*/
    private int dealercount;

    /**车源数量*/
    private int carcount;

    public int getDealercount() {
        return dealercount;
    }

    public int getCarcount() {
        return carcount;
    }
}
