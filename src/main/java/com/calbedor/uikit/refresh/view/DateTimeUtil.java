/*
 * Formats times as text: the current or a given time in a caller-supplied SimpleDateFormat
 * pattern, and the gap between two dates as a short Chinese relative phrase, falling back to an
 * absolute date once the gap is large.
 */
package com.calbedor.uikit.refresh.view;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeUtil {

    public static String getCurrentTime(String dateFormat) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
        Date date = new Date();
        String time = simpleDateFormat.format(date);
        return time;
    }

    public static String twoDateDistance(Date startDate, Date endDate) {
        if (startDate == null || endDate == null) {
            return null;
        }
        // A negative gap (start after end) falls into the first branch and gives the just-now
        // text.
        long timeLong = endDate.getTime() - startDate.getTime();
        if (timeLong < 60 * 1000) {
            if (timeLong < 1000)
                return "刚刚";
            // Truncates to whole seconds, e.g. 45,300 ms gives 45.
            return timeLong / 1000 + "秒前";
        } else if (timeLong < 60 * 60 * 1000) {
            // For example, 150,000 ms becomes 2, because integer division drops the remainder.
            timeLong = timeLong / 1000 / 60;
            return timeLong + "分钟前";
        } else if (timeLong < 24 * 60 * 60 * 1000) {
            timeLong = timeLong / 1000 / 60 / 60;
            return timeLong + "小时前";
        } else if (timeLong < 28L * 24 * 60 * 60 * 1000) {
            timeLong = timeLong / 1000 / 60 / 60 / 24;
            return timeLong + "天前";
        } else {
            // Past 28 days it shows startDate itself as month, day and time, not the gap.
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
            return sdf.format(startDate);
        }
    }

    /**
     * 公告列表专用
     */
    public static String twoDateDistanceForBulletin(Date startDate, Date endDate) {
        if (startDate == null || endDate == null) {
            return null;
        }
        long timeLong = endDate.getTime() - startDate.getTime();
        // Unlike twoDateDistance, gaps under 10 s count as just now, days stop at 7 (604,800,000
        // ms, which still fits in int), and older dates show year-month-day.
        if (timeLong < 60 * 1000) {
            if (timeLong < 10000)
                return "刚刚";
            return timeLong / 1000 + "秒前";
        } else if (timeLong < 60 * 60 * 1000) {
            timeLong = timeLong / 1000 / 60;
            return timeLong + "分钟前";
        } else if (timeLong < 24 * 60 * 60 * 1000) {
            timeLong = timeLong / 1000 / 60 / 60;
            return timeLong + "小时前";
        } else if (timeLong < 7 * 24 * 60 * 60 * 1000) {
            timeLong = timeLong / 1000 / 60 / 60 / 24;
            return timeLong + "天前";
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            return sdf.format(startDate);
        }
    }

    /**
     * 按指定格式输出给定时间
     */
    public static String getCurrentTime(long timeInMillis, String dateFormat) {
        return new SimpleDateFormat(dateFormat).format(new Date(timeInMillis));
    }

}
