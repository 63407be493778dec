/*
 * Reads remote switches from OnlineConfigManage by key and turns each one into a boolean. The
 * three DNS switches return false on beta or debug builds, and otherwise are on only when the
 * value is exactly "1". The activity lifecycle, JavaScript bridge and activity entry switches
 * compare with "1" on every build. The statistics switch is judged by CommonUtil.checkDebugSwitch,
 * with no beta check.
 */
package com.calbedor.usedcar.util;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.usedcar.funcmodule.appglobal.OnlineConfigManage;

/** 获取配置参数的辅助类
 * 
 * @Description: 获取配置参数的辅助类 */
public class OnlineConfigAgentParamsUtils {

    /**
     * 统计的开关
     */
    public static final String AGENT_ON_OFF = "onStopCollectAgent";

    /**
     * 活动入口
     * 
     * @1显示
     * 
     *     其它不显示
     */
    public static final String KEY_ACTIVITYPREFECTURE = "activityPrefectureVisibility";

    /**
     * 是否接入新的httpdns
     * 
     * @1 使用新的httpdns
     * @其他 不使用新的httpdns
     */
    private static final String KEY_ISOPEN_HTTP_DNS = "isOpenHttpDns";

    /**
     * html中是否使用新的httpdns
     * 
     * @1使用新的htmlDns
     * @其他-
     */
    private static final String KEY_ISOPEN_HTML_DNS = "isOpenHtmlDns";

    /**
     * 是否打开dns的ping
     */
    private static final String KEY_ISOPEN_DNS_PING = "isOpenDnsPing";

    /** 生命周期 **/
    private static final String KEY_ACTIVITY_LIFECYCLE = "activitylifecycle";

    /** javascriptbridge **/
    private static final String KEY_JAVASCRIPTBRIDGE_OPTIMIZE = "javascriptbridgeOptimize";

    /**
     * @Title: isBeta
     * @Description: 判断是否是beta版本
     * @param mContext
     * @return */
    public static boolean isBeta(Context mContext) {

        String mVersionName = CommonUtil.getAppVersionName(mContext);

        // Beta means the lowercased version name contains "be_ta" or "debug"; a null or empty name
        // never counts as beta.
        if ((!TextUtils.isEmpty(mVersionName) && mVersionName.toLowerCase().contains("be_ta"))
                || (!TextUtils.isEmpty(mVersionName) && mVersionName.toLowerCase().contains("debug"))) {
            return true;
        }

        return false;
    }

    /**
     * Beta版返回false，正式版才进行配置
     * 
     * @param mContext
     * @param config
     * @return */
    private static boolean isOpen(Context mContext, String config) {
        if (isBeta(mContext)) { // 如果是beta版，那么返回false
            return false;
        }
        // Any value other than exactly "1", including null, "01" or "1 ", counts as off.
        return "1".equals(config);
    }

    /**
     * @Title: isOpenAgent
     * @Description: 统计是否开启
     * @return */
    public static boolean isOpenAgent(Context context) {
        String value = OnlineConfigManage.getInstance().getConfigParams(context, AGENT_ON_OFF);
        return CommonUtil.checkDebugSwitch(value);
    }

    /**
     * @Title: isOpenHttpDns
     * @Description: 获取http层是否使用新的httpDns
     * @return */
    public static boolean isOpenHttpDns(Context context) {
        if (isBeta(context)) { // 如果是beta版，那么返回false
            // Beta builds return here before the config lookup, and isOpen checks the build again
            // afterwards.
            return false;
        }

        String isOpenHttpDnsOrNot = OnlineConfigManage.getInstance().getConfigParams(context, KEY_ISOPEN_HTTP_DNS);
        return isOpen(context, isOpenHttpDnsOrNot);
    }
    /**
     * @Title: isOpenHtmlDns
     * @Description: html5中http层是否使用新的httpDns
     * @param context
     * @return */
    public static boolean isOpenHtmlDns(Context context) {
        if (isBeta(context)) { // 如果是beta版，那么返回false
            // Same rule as isOpenHttpDns, read from the isOpenHtmlDns key.
            return false;
        }
        
        String isOpenHtmlDnsOrNot = OnlineConfigManage.getInstance().getConfigParams(context, KEY_ISOPEN_HTML_DNS);
        return isOpen(context, isOpenHtmlDnsOrNot);
    }

    /**
     * @Title: isOpenDnsPing
     * @Description: 是否请求dns时，进行http请求的ping
     * @return */
    public static boolean isOpenDnsPing(Context context) {
        if (isBeta(context)) { // 如果是beta版，那么返回false
            // Same beta rule and "1" test, for the DNS ping key.
            return false;
        }

        String isOpenDnsPigOrNot = OnlineConfigManage.getInstance().getConfigParams(context, KEY_ISOPEN_DNS_PING);
        return isOpen(context, isOpenDnsPigOrNot);
    }

    /**
     * @Title: isOpenActivityLifecycle
     * @Description: 生命周期是否使用
     * @param context
     * @return */
    public static boolean isOpenActivityLifecycle(Context context) {
        String value = OnlineConfigManage.getInstance().getConfigParams(context, KEY_ACTIVITY_LIFECYCLE);
        // Only the value is compared, so beta and debug builds follow the remote setting too.
        return "1".equals(value);
    }

    /**
     * @Title: isOpenJavaScriptBridgeOptimize
     * @Description: javascriptbridge是否优化使用
     * @param context
     * @return */
    public static boolean isOpenJavaScriptBridgeOptimize(Context context) {
        String value = OnlineConfigManage.getInstance().getConfigParams(context, KEY_JAVASCRIPTBRIDGE_OPTIMIZE);
        // Same plain "1" test, with no beta check.
        return "1".equals(value);
    }

    /**
     * @Title: isShowActivityPrefecture
     * @Description: 活动入口是否显示
     * @param context
     * @return */
    public static boolean isShowActivityPrefecture(Context context) {
        String value = OnlineConfigManage.getInstance().getConfigParams(context, KEY_ACTIVITYPREFECTURE);
        // Same plain "1" test; this key is public as KEY_ACTIVITYPREFECTURE.
        return "1".equals(value);
    }
}
