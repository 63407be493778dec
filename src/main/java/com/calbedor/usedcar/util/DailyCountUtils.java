/*
 * Limits an action to a number of runs per calendar day. It keeps a count and the date of the last
 * counted run in the uc_preference store under key_count and key_time, then tells the listener
 * whether the limit was already reached.
 */
package com.calbedor.usedcar.util;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.plugin.merge.utils.UCPreferenceHelper;

/**
 * 每天触发次数
 */
public class DailyCountUtils {
    public static void checkOnceADay(Context context, String key, OnDailyCountListener listener) {
        checkDailyCount(context, key, 1, listener);
    }

    public static void checkTwiceADay(Context context, String key, OnDailyCountListener listener) {
        checkDailyCount(context, key, 2, listener);
    }

    public static void checkThriceADay(Context context, String key, OnDailyCountListener listener) {
        checkDailyCount(context, key, 3, listener);
    }

    /**
     * 校验每天触发的次数
     * @param context       上下文
     * @param key           存储数据的key
     * @param dayCount      触发的最大次数
     * @param listener      回调
     */
    public static void checkDailyCount(Context context, String key, int dayCount, OnDailyCountListener listener) {
        // A missing context, key or listener, or a limit below one, returns without calling the
        // listener.
        if (context == null || TextUtils.isEmpty(key) || listener == null || dayCount < 1) {
            return;
        }

        String keyCount = key + "_count";
        String keyTime = key + "_time";
        int todayCount = UCPreferenceHelper.readInt(context, "uc_preference", keyCount, 0);
        String lastDate = UCPreferenceHelper.readString(context, "uc_preference", keyTime);
        String nowDate = DateUtils.todayChineseDate();

        // The limit is reached when the stored date is today and the count is at least dayCount.
        // With checkTwiceADay, the first two calls today store 1 and 2 and call onNoOneDayCount;
        // the third finds 2 and calls onYesOneDayCount without writing anything.
        if (!TextUtils.isEmpty(lastDate) && lastDate.equals(nowDate) && todayCount > dayCount - 1) {
            listener.onYesOneDayCount();
        } else {
            // A different or missing stored date starts today's count from zero, so the first call
            // on a new day stores 1.
            todayCount = nowDate.equals(lastDate)? todayCount: 0;
            UCPreferenceHelper.write(context, "uc_preference", keyCount, todayCount + 1);
            UCPreferenceHelper.write(context, "uc_preference", keyTime, DateUtils.todayChineseDate());
            listener.onNoOneDayCount();
        }
    }

    public interface OnDailyCountListener{
        /**
         * 达到指定次数
         */
        void onYesOneDayCount();

        /**
         * 没达到指定次数
         */
        void onNoOneDayCount();
    }
}
