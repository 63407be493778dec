// Stand-in for Umeng share's platform keys (com.umeng.socialize.PlatformConfig), which no registry
// serves: the app id/key and secret of each share platform, kept by platform name.
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {
    private static final Map<String, String[]> CONFIGS = new HashMap<>();

    public static void setWeixin(String appId, String appSecret) {
        CONFIGS.put("weixin", new String[]{appId, appSecret});
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
        CONFIGS.put("sina", new String[]{appKey, appSecret, redirectUrl});
    }

    public static void setQQZone(String appId, String appKey) {
        CONFIGS.put("qzone", new String[]{appId, appKey});
    }

    /** The keys set for a platform ("weixin", "sina", "qzone"), null when none were. */
    public static String[] get(String platform) {
        return CONFIGS.get(platform);
    }
}
