/*
 * Formats numeric strings for display with BigDecimal, giving fixed decimal places, 万/亿 or k
 * units, percentages and trimmed zeros. Most helpers are thin wrappers over formatDecimalFull,
 * which truncates by default and rounds half up only when asked. Empty input to the BigDecimal
 * formatters gives null, and text BigDecimal can't parse throws NumberFormatException.
 */
package com.calbedor.usedcar.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.ParseException;

/**
 * 数字工具类
 */

public class NumberUtils {
    /**
     * True only when beJudged is strictly larger; equal values give false. judge must be a valid
     * decimal string.
     */
    public static boolean isGreaterThan(BigDecimal beJudged, String judge) {
        return beJudged.compareTo(new BigDecimal(judge)) == 1;
    }

    /**
     * 保留小数点后2位
     */
    public static final String formatDouble(double number) {
        // Truncates to two places: 3.456 gives "3.45" and 3.0 gives "3.00".
        return formatDecimal(String.valueOf(number), false, false, 2);
    }

    public static final String formatString(String number) {
        return formatDecimal(number, false, false, 2);
    }

    /**
     * 格式化万,小数点后位数多于2时进行截取
     *
     * @return 格式后的字符串
     * @deprecated 建议使用| {@link #formatDecimal(String, boolean, boolean, int)}
     */
    @Deprecated
    public static final String formatWan(String input, boolean unit, boolean deleteZeroDecimals) {
        if (TextUtils.isEmpty(input)) {
            return null;
        }
        String chinese = "万";
        BigDecimal bigDecimal = new BigDecimal(input);
        if (unit) {
            // Values up to 99999999 are divided by 10^4, truncated to 2 decimals, with suffix 万,
            // e.g. "50000" gives "5.00万". Larger values up to 9999999999999 are divided by 10^8
            // and get 亿, e.g. "123456789" gives "1.23亿". Anything larger is left unscaled with 万.
            if (!isGreaterThan(bigDecimal, "99999999")) {
                bigDecimal = bigDecimal.divide(new BigDecimal("10000"), 2, BigDecimal.ROUND_DOWN);
                chinese = "万";
            } else if (isGreaterThan(bigDecimal, "99999999") && !isGreaterThan(bigDecimal, "9999999999999")) {
                bigDecimal = bigDecimal.divide(new BigDecimal("100000000"), 2, BigDecimal.ROUND_DOWN);
                chinese = "亿";
            }
        } else {
            bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_DOWN);
            chinese = "";
        }
        if (deleteZeroDecimals) {
            BigDecimal removeDecimals = bigDecimal.setScale(0, BigDecimal.ROUND_DOWN);
            if (bigDecimal.compareTo(removeDecimals) == 0) {
                bigDecimal = removeDecimals;
            }
        }
        return bigDecimal.toString() + chinese;
    }

    /**
     * 按指定位数格式化，不四舍五入
     */
    public static final String formatDecimal(String input, boolean unit, boolean deleteZeroDecimals, int newScale) {
        return formatDecimalFull(input, unit, deleteZeroDecimals, newScale, false);
    }

    /**
     * 格式化管家价
     *
     * @param isGuanJia 不带单位时是否四舍五入
     */
    public static final String formatDecimalFull(String input, boolean unit, boolean deleteZeroDecimals, int newScale, boolean isGuanJia) {
        if (TextUtils.isEmpty(input)) {
            return null;
        }
        String chinese = "";
        int instant = BigDecimal.ROUND_DOWN;
        if (isGuanJia) {
            instant = BigDecimal.ROUND_HALF_UP;
        }
        BigDecimal bigDecimal = new BigDecimal(input);
        // With units, values up to 9999 are cut to an integer with no suffix, so 9999.9 gives
        // "9999". Values up to 99999999 are divided by 10000 to newScale places, rounding half up,
        // with 万: 123456 gives "12.35万" at scale 2. Values up to 9999999999999 are divided by 10^8
        // with 亿, and larger values keep their scale with no suffix.
        if (unit) {
            if (!isGreaterThan(bigDecimal, "9999")) {
                bigDecimal = bigDecimal.setScale(0, BigDecimal.ROUND_DOWN);
            } else if (!isGreaterThan(bigDecimal, "99999999")) {
                bigDecimal = bigDecimal.divide(new BigDecimal("10000"), newScale, BigDecimal.ROUND_HALF_UP);
                // Rounding can push a 万 value past 9999.9; it then moves to 亿 and keeps its scale.
                // For example, 99999999 becomes 10000.00 and then "1.00亿".
                if (isGreaterThan(bigDecimal, "9999.9")) {
                    bigDecimal = bigDecimal.divide(new BigDecimal("10000"), BigDecimal.ROUND_HALF_UP);
                    chinese = "亿";
                } else {
                    chinese = "万";
                }
            } else if (isGreaterThan(bigDecimal, "99999999") && !isGreaterThan(bigDecimal, "9999999999999")) {
                bigDecimal = bigDecimal.divide(new BigDecimal("100000000"), newScale, BigDecimal.ROUND_HALF_UP);
                chinese = "亿";
            }
        } else {
            // Without units, only the scale changes: truncated by default, rounded half up when
            // isGuanJia. At scale 2, "2.345" gives "2.34" or "2.35".
            bigDecimal = bigDecimal.setScale(newScale, instant);
        }
        // Whole numbers lose their decimals and other values their trailing zeros: "12.50" gives
        // "12.5" and "12.00" gives "12". toPlainString prevents exponent form, so 100.00 prints as
        // "100", not 1E+2.
        if (deleteZeroDecimals) {
            BigDecimal removeDecimals = bigDecimal.setScale(0, BigDecimal.ROUND_DOWN);
            if (bigDecimal.compareTo(removeDecimals) == 0) {
                bigDecimal = removeDecimals;
            }
            bigDecimal = bigDecimal.stripTrailingZeros();
        }
        return bigDecimal.toPlainString() + chinese;
    }


    /**
     * Parses with the default locale's percent format, which divides by 100, then multiplies by 10
     * and truncates to one place. For example, "12.5%" parses to 0.125 and gives "1.2". Input the
     * format can't parse is returned unchanged.
     */
    public static final String formatPercent(String input) {
        NumberFormat numberFormat = NumberFormat.getPercentInstance();
        numberFormat.setMaximumFractionDigits(1);
        Number percent = null;
        try {
            percent = numberFormat.parse(input);
            double before = percent.doubleValue();
            BigDecimal bigDecimal = BigDecimal.valueOf(before).multiply(BigDecimal.TEN);
            bigDecimal = bigDecimal.setScale(1, BigDecimal.ROUND_DOWN);
            return bigDecimal.toString();
        } catch (ParseException e) {
            e.printStackTrace();
            return input;
        }
    }

    /**
     * 格式化毫秒转秒
     */
    public static String formatMillis(long millis) {
        return formatDouble(millis / 1000.0);
    }

    /**
     * Values up to 999 are cut to an integer with no unit. Larger values are divided by 1000,
     * truncated to one place and given "k", with a zero decimal dropped: 1250 gives "1.2k" and
     * 2000 gives "2k".
     */
    public static final String formatThousand(String input) {
        if (TextUtils.isEmpty(input)) {
            return null;
        }
        String unit = "";
        BigDecimal bigDecimal = new BigDecimal(input);
        if (!NumberUtils.isGreaterThan(bigDecimal, "999")) {
            bigDecimal = bigDecimal.setScale(0, BigDecimal.ROUND_DOWN);
            unit = "";
        } else {
            bigDecimal = bigDecimal.divide(new BigDecimal("1000"), 1, BigDecimal.ROUND_DOWN);
            unit = "k";
        }
        BigDecimal removeDecimals = bigDecimal.setScale(0, BigDecimal.ROUND_DOWN);
        if (bigDecimal.compareTo(removeDecimals) == 0) {
            bigDecimal = removeDecimals;
        }
        bigDecimal = bigDecimal.stripTrailingZeros();
        return bigDecimal.toPlainString() + unit;
    }

    /**
     * 小数位去零,不四舍五入
     */
    public static String formatTrimmed(double value) {
        return formatDecimal(String.valueOf(value), false, true, 2);
    }

    /**
     * 小数位去零,不四舍五入
     */
    public static String formatTrimmed(String value) {
        return formatDecimal(value, false, true, 2);
    }

    /**
     * 小数位去零,四舍五入
     */
    public static String formatTrimmedRound(double value) {
        // Rounds half up where formatTrimmed truncates: 3.456 gives "3.46" here and "3.45" there,
        // and 3.0 gives "3".
        return formatDecimalFull(String.valueOf(value), false, true, 2, true);
    }

    /**
     * 小数位去零,四舍五入
     */
    public static String formatTrimmedRound(String value) {
        return formatDecimalFull(value, false, true, 2, true);
    }

    /**
     * 精确计算
     */
    public static Double addDecimal(Double a, Double b) {
        // Going through toString makes the sum exact in decimal, so 0.1 + 0.2 gives 0.3 rather
        // than 0.30000000000000004. A null argument throws NullPointerException.
        BigDecimal decimal1 = new BigDecimal(a.toString());
        BigDecimal decimal2 = new BigDecimal(b.toString());
        return decimal1.add(decimal2).doubleValue();
    }

    public static Double subtractDecimal(Double a, Double b) {
        BigDecimal decimal1 = new BigDecimal(a.toString());
        BigDecimal decimal2 = new BigDecimal(b.toString());
        return decimal1.subtract(decimal2).doubleValue();
    }
}
