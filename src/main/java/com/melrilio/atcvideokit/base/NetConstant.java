/*
 * Builds a tab-separated user-agent string once at class load, using the client version set at
 * that time.
 */
package com.melrilio.atcvideokit.base;

import android.os.Build;

public class NetConstant {
    public static final String USER_AGENT = "Android" + "\t" + Build.VERSION.RELEASE + "\t"
            + "usedcar" + "\t" + AHClientConfig.getInstance().getAhClientVersion() + "\t" + "Android";
}
