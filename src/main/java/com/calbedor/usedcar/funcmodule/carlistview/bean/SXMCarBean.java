/*
 * Serializable car entry with a countdown: endtime holds the remaining seconds as received, and
 * updateEndTime turns that into a deadline in seconds since boot.
 */
package com.calbedor.usedcar.funcmodule.carlistview.bean;

import android.os.SystemClock;

import java.io.Serializable;

public class SXMCarBean implements Serializable {
    // 电话
    public String phonenum;
    public String imurl;
    public long endtime;
    public int isconsignment;
    // 结束时刻（开机时间，秒）
    public long elapsedRealtime;
    public String serviceurl;
    public String tagcontent;

    // 由剩余秒数 endtime 计算结束时刻
    public void updateEndTime() {
        if (endtime > 0) {
            // For example, endtime 120 at 5000 s since boot gives a deadline of 5120, and 30 s
            // later getRemainingSeconds returns 90. An unset or passed deadline yields 0.
            elapsedRealtime = endtime + SystemClock.elapsedRealtime() / 1000;
        }
    }

    public long getRemainingSeconds() {
        long remainingSeconds = elapsedRealtime > 0 ? elapsedRealtime - SystemClock.elapsedRealtime() / 1000 : 0;
        return remainingSeconds > 0 ? remainingSeconds : 0;
    }
}
