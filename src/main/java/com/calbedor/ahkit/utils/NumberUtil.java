package com.calbedor.ahkit.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Float values as shown: at most two decimal places, trailing zeros dropped (12.50 → "12.5"). */
public class NumberUtil {

    public static String formatFloat(float value) {
        BigDecimal d = new BigDecimal(String.valueOf(value)).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
        return d.scale() < 0 ? d.setScale(0).toPlainString() : d.toPlainString();
    }
}
