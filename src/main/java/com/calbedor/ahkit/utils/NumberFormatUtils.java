package com.calbedor.ahkit.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Numbers as shown: one decimal place, a trailing ".0" dropped (4.50 → "4.5", 5.0 → "5"). */
public class NumberFormatUtils {

    public static String format(double value) {
        BigDecimal d = new BigDecimal(String.valueOf(value)).setScale(1, RoundingMode.HALF_UP).stripTrailingZeros();
        return d.scale() < 0 ? d.setScale(0).toPlainString() : d.toPlainString();
    }
}
