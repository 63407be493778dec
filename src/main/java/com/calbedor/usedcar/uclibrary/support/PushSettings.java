/*
 * Reads and writes the personalized push setting kept by ApiParams, mapping it to a boolean.
 */
package com.calbedor.usedcar.uclibrary.support;

import android.content.Context;

import com.calbedor.ahkit.ApiParams;

public class PushSettings {
    /**
     * 推送是否开启 个性化推送
     */
    public static boolean isPushEnabled(Context context) {
        // Only a stored 1 counts as enabled; any other value reads as off.
        return ApiParams.getPersonalizedPush(context) == 1;
    }


    /**
     * 设置是否开启 个性化推送
     */
    public static void setPushEnabled(Context context, boolean enabled) {
        ApiParams.setPersonalizedPush(context, enabled ? 1 : 0);
    }

}
