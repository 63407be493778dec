package com.calbedor.ahkit.utils;

/** Prices in 万 as shown: two decimal places at most, trailing zeros dropped; "" for no price. */
public class PriceUtils {

    public static String formatPrice(float price) {
        if (price <= 0) {
            return "";
        }
        return NumberUtil.formatFloat(price);
    }
}
