/*
 * Date helpers that share one SimpleDateFormat with the pattern yyyy-MM-dd HH:mm:ss, so the
 * current time formatted here can be parsed back with the same layout and compared in whole days.
 */
package com.calbedor.permission;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);

    /**
     * 获取当前时间
     */
    public static String getCurrentTime() {
        Date d = new Date(System.currentTimeMillis());
        return dateFormat.format(d);
    }

    /**
     * 将时间字符串转换成Date
     */
    public static Date parseDate(String date) {
        // Empty or unparsable input yields null, so callers must check the result.
        if (TextUtils.isEmpty(date))
            return null;
        try {
            return dateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 计算两个时间的间隔天数
     */
    public static int daysBetween(Date smdate, Date bdate) {
        // Integer division truncates toward zero: a 47-hour gap gives 1 day and 48 hours gives 2;
        // a bdate earlier than smdate gives a negative count.
        long between_days = (bdate.getTime() - smdate.getTime()) / (1000 * 3600 * 24);
        return (int) between_days;
    }

}
