/*
 * Computes due dates from a car's registration year and month relative to the current month,
 * returning them as year-month strings. Both calculators read the current month through
 * getCurrentSystemTime and parse it with getYeah and getMonth.
 */
package com.calbedor.usedcar.funcmodule.service;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间关联 service
 */

public class TimeLinkageService {

    /**
     * Years since registration decide the result: under 6 and even adds 2 once the registration
     * month has passed this year (or in the registration month of the registration year), else
     * keeps this year; under 6 and odd adds 1; 6 or more adds 1 once the month has passed.
     * Example: registration month 3, now month 5, two years later gives the current year plus 2
     * with month 3. The month is unpadded.
     */
    public static String getValidateTime(int regtimeYeah, int regtimeMonth) {
        String result, time = getCurrentSystemTime();
        int validateYeah = -1, yeah = getYeah(time), months = getMonth(time), validateMonth = regtimeMonth,
                difference_time = yeah - regtimeYeah;
        if (difference_time < 6) {
            if (difference_time % 2 == 0) {    // 年差值为 0，2，4
                if (months > regtimeMonth) {
                    validateYeah = yeah + 2;
                } else if (yeah == regtimeYeah && months == regtimeMonth) {
                    validateYeah = yeah + 2;
                } else {
                    validateYeah = yeah;
                }
            } else {    // 年差值 1，3，5
                validateYeah = yeah + 1;
            }
        } else if (difference_time == 6) {    //  年差值为6
            if (months > regtimeMonth) {
                validateYeah = yeah + 1;
            } else {
                validateYeah = yeah;
            }
        } else if (difference_time > 6) {    // 大于 6年
            if (months > regtimeMonth) {
                validateYeah = yeah + 1;
            } else {
                validateYeah = yeah;
            }
        }
        result = validateYeah + "-" + validateMonth;
        return result;
    }

    /**
     * Yearly due date: next year once the registration month has passed, or in the registration
     * month of the registration year; otherwise this year.
     */
    public static String getInsuranceAndTravelTaxTime(int regtimeYeah, int regtimeMonth) {
        String result, time = getCurrentSystemTime();
        int insuranceAndTravelTaxYeah = -1, insuranceAndTravelTaxMonth = regtimeMonth,
                yeah = getYeah(time), months = getMonth(time);
        if (months > regtimeMonth) {
            insuranceAndTravelTaxYeah = yeah + 1;
        } else if (yeah == regtimeYeah && months == regtimeMonth) {
            insuranceAndTravelTaxYeah = yeah + 1;
        } else {
            insuranceAndTravelTaxYeah = yeah;
        }
        result = insuranceAndTravelTaxYeah + "-" + insuranceAndTravelTaxMonth;
        return result;
    }

    public static String getCurrentSystemTime() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM");
        return df.format(new Date());
    }

    public static int getYeah(String time) {
        String[] split = time.split("-");
        return Integer.parseInt(split[0]);
    }

    public static int getMonth(String time) {
        String[] split = time.split("-");
        return Integer.parseInt(split[1]);
    }
}
