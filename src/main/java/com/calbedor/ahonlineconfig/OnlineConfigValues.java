/*
 * Typed accessors over the config that `OnlineConfigManager` stores. Each one reads a string by
 * key through `getPref` and turns it into a boolean, int, list or string. Most boolean flags are
 * on only when the stored value is exactly "1", and several accessors treat the stored text "null"
 * as empty. The DNS and network-hook switches are forced off whenever the build flavor contains
 * "debug". `getAskPriceAbResolved` maps the AB-test value to a group, splitting devices by the
 * last character of their device id when that value is "2".
 */
package com.calbedor.ahonlineconfig;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.ahkit.utils.AppInfoUtil;
import com.calbedor.ahkit.utils.DeviceUtil;

import java.util.ArrayList;

/**
 * 获取在线配置项的值
 */
public class OnlineConfigValues {

    // 关闭事件统计
    public static final String stopCollectAgentKey = "onStopCollectAgent";

    // 城市专区活动
    public static final String prefectureVisibilityKey = "activityPrefectureVisibility";

    // 钱包
    public final static String walletMarkKey = "walletMark";

    // 降低首付模块排序
    public final static String lowPaymentPosKey = "lowPaymentPosOnCarlist";

    // 意向城市
    public final static String intentionCitysKey = "intentioncitys";

    // 车形列表投放广告
    public final static String carlistAudiadKey = "carlistaudiad";

    // 是否显示 im 询价
    public final static String showImAskPriceKey = "showIMAskPrice";


	//筛选项的图片大小
	public static final String listFilterItemImgSizeKey = "listFilterItemImgSize";
	//筛选项的默认图片
    public static final String listFilterItemDefaultImgKey = "listFilterItemDefaultImg";
	//筛选项选中后的图片
    public static final String listFilterItemSelectedImgKey = "listFilterItemSelectedImg";
    //筛选项的服务文案
    public static final String filterServiceItemTextKey = "filterServiceItemText";
    //筛选项的筛选值
	public static final String listFilterItemValueKey = "listFilterItemValue";
    //是否有列表头部背景
	public static final String listHeaderBgKey = "listHeaderBg";
    //首页列表活动部分Tab文案+副标题
    public static final String homeSubTabTitleKey = "homeSubTabActivityTitle";
    //首页列表活动部分Tab文案+跳转链接
    public static final String homeSubTabHeaderUrlKey = "homeSubTabActivityHeaderUrl";
    //首页列表活动部分Tab文案-副标题+跳转链接
    public static final String homeSubTabHeaderLinkKey = "homeSubTabActivityHeaderLink";

    //列表页车辆操作按钮
    public final static String carListOperatingButtonKey = "carListOperatingButton";
    //询价AB测试
    public static final String askPriceAbTestKey = "askPriceABTest";
    // 询价C实验
    public static final String askPriceCTestKey = "askPriceCTest";

    /**
     * These keys are private, so their values are reached only through the gated `isOpen…`
     * accessors below.
     */
    private final static String isOpenHttpDnsKey = "isOpenHttpDns";
    private final static String isOpenHtmlDnsKey = "isOpenHtmlDns";
    private final static String isOpenDnsPingKey = "isOpenDnsPing";
    // Activity 生命周期日志开关
    private final static String activityLifecycleKey = "activitylifecycle";
    //JSbridge 优化开关
    private final static String javascriptBridgeOptimizeKey = "javascriptbridgeOptimize";
    //网络监听能力开关
    private final static String isOpenNetWorkAopKey = "isOpenNetWorkAOP";

    /*
     * ask price test
     */
    public static String getAskPriceAbTest(Context context) {
        // The raw value is returned; `getAskPriceAbResolved` turns it into a group.
        return OnlineConfigManager.getInstance().getPref(context, askPriceAbTestKey);
    }
    public static String getAskPriceCTest(Context context) {
        return OnlineConfigManager.getInstance().getPref(context, askPriceCTestKey);
    }

    /**
     * An unset value resolves to "0". Any value other than "2" is returned unchanged, so "1" or
     * "3" pass straight through.
     */
    public static String getAskPriceAbResolved(Context context) {
        String resolved = "0";
        // 取值为 2 时按设备号末位字符分组
        String abTestTrial = "2";
        String abTest = getAskPriceAbTest(context);
        if(!TextUtils.isEmpty(abTest)) {
            resolved = abTest;
            if(abTest.equals(abTestTrial)) {
                String deviceId = DeviceUtil.getDeviceId(context);
                // This needs a non-empty device id, because an empty one makes `charAt(-1)` throw.
                // The last character's code is raised by one before the range test, as in these
                // traces. '3' becomes '4' and lands in group "1". '4' becomes '5' and lands in
                // group "0". 'l' becomes 'm' ('a'+12) and lands in group "1". 'm' becomes 'n' and
                // lands in group "0". '9' becomes ':' and lands in group "0".
                int last = deviceId.charAt(deviceId.length() -1) + 1;
                // 末位字符加一后落在 0-4、a-m 或 A-M 范围内的分到 1 组
                if(last >= '0' && last <= '0' + 4) {
                    resolved = "1";
                } else if(last >= 'a' && last <= 'a' + 12) {
                    resolved = "1";
                } else if(last >= 'A' && last <= 'A' + 12) {
                    resolved = "1";
                } else {
                    resolved = "0";
                }
            }
        }
        return resolved;
    }

    /**
     * 列表页车辆操作按钮
     */
    public static boolean isCarListOperatingButton(Context context) {
        // Only the exact text "1" enables this; "0", "true" or a missing key all give false.
        return "1".equals(OnlineConfigManager.getInstance().getPref(context, carListOperatingButtonKey));
    }

    /*
     * 首页列表活动部分Tab文案+副标题
     */
    public static String getHomeSubTabTitle(Context context) {
        return OnlineConfigManager.getInstance().getPref(context, homeSubTabTitleKey);
    }

    /*
     * 首页列表活动部分Tab文案+跳转链接
     */
    public static String getHomeSubTabHeaderUrl(Context context) {
        return OnlineConfigManager.getInstance().getPref(context, homeSubTabHeaderUrlKey);
    }

    /*
     *   首页列表活动部分Tab文案-副标题+跳转链接
     */
    public static String getHomeSubTabHeaderLink(Context context) {
        return OnlineConfigManager.getInstance().getPref(context, homeSubTabHeaderLinkKey);
    }

    //是否有列表头部背景
    public static boolean hasListHeaderBg(Context context) {
        // Any non-empty stored value counts, including "0" or "null".
        return !TextUtils.isEmpty(getListHeaderBg(context));
    }

    public static String getListHeaderBg(Context context) {
        String key = OnlineConfigManager.getInstance().getPref(context, listHeaderBgKey);
        return key;
    }

    //筛选项的图片大小
    public static String getListFilterItemImgSize(Context context) {
        String size = OnlineConfigManager.getInstance().getPref(context, listFilterItemImgSizeKey);
        return size;
    }

    //筛选项的默认图片
    public static String getListFilterItemDefaultImg(Context context) {
        String img = OnlineConfigManager.getInstance().getPref(context, listFilterItemDefaultImgKey);
        return img;
    }

    //筛选项选中后的图片
    public static String getListFilterItemSelectedImg(Context context) {
        String img = OnlineConfigManager.getInstance().getPref(context, listFilterItemSelectedImgKey);
        return img;
    }

    //筛选项的筛选值
    public static String getListFilterItemValue(Context context) {
        String value = OnlineConfigManager.getInstance().getPref(context, listFilterItemValueKey);
        return value;
    }

    //筛选项的服务文案
    public static String getFilterServiceItemText(Context context) {
        String value = OnlineConfigManager.getInstance().getPref(context, filterServiceItemTextKey);
        return value;
    }

    //车形列表投放广告
    public static boolean isCarlistAudiad(Context context) {
        return "1".equals(OnlineConfigManager.getInstance().getPref(context, carlistAudiadKey));
    }

    /**
     * The match ignores case, so a flavor such as "releaseDebug" also counts as debug. An empty or
     * null flavor does not.
     */
    public static boolean isDebugBuild(Context context) {
        String flavors = AppInfoUtil.getBuildFlavor(context);
        return !TextUtils.isEmpty(flavors) && flavors.toLowerCase().contains("debug");
    }

    /**
     * The second argument receives the stored value, not a key. The result is true only for
     * exactly "1", and only outside debug builds.
     */
    private static boolean isFlagOn(Context context, String originKey) {
        if(isDebugBuild(context)) {
            return false;
        }
        return "1".equals(originKey);
    }

    /**
     * 是否关闭事件统计
     */
    public static boolean isOnStopCollectAgent(Context context) {
        // The stored value is passed to `AppInfoUtil.matchesConfig` together with the context,
        // which makes the decision; "1" has no special meaning here.
        return AppInfoUtil.matchesConfig(context, OnlineConfigManager.getInstance().getPref(context, stopCollectAgentKey));
    }

    /**
     * 是否开启网络监听能力
     */
    public static boolean isOpenNetWorkAop(Context context) {
        // Debug builds return false before the preference is read, whatever the server sent.
        if(isDebugBuild(context)) {
            return false;
        }
        return isFlagOn(context, OnlineConfigManager.getInstance().getPref(context, isOpenNetWorkAopKey));
    }

    /**
     * 是否开启 httpDns
     */
    public static boolean isOpenHttpDns(Context context) {
        if(isDebugBuild(context)) {
            return false;
        }
        return isFlagOn(context, OnlineConfigManager.getInstance().getPref(context, isOpenHttpDnsKey));
    }

    /**
     * 是否开启 htmlDns
     */
    public static boolean isOpenHtmlDns(Context context) {
        if(isDebugBuild(context)) {
            return false;
        }
        return isFlagOn(context, OnlineConfigManager.getInstance().getPref(context, isOpenHtmlDnsKey));
    }
    /**
     * 是否收集dns ping数据
     */
    public static boolean isOpenDnsPing(Context context) {
        if(isDebugBuild(context)) {
            return false;
        }
        return isFlagOn(context, OnlineConfigManager.getInstance().getPref(context, isOpenDnsPingKey));
    }

    /**
     * 是否开启Activity lifecycle Log
     */
    public static boolean isActivityLifecycleOn(Context context) {
        // Unlike the DNS and network switches, this flag is not forced off in debug builds.
        return "1".equals(OnlineConfigManager.getInstance().getPref(context, activityLifecycleKey));
    }

    /**
     * JSbridge优化开关
     */
    public static boolean isJavascriptBridgeOptimize(Context context) {
        return "1".equals(OnlineConfigManager.getInstance().getPref(context, javascriptBridgeOptimizeKey));
    }

    /**
     * 城市专区活动是否可见
     */
    public static boolean isActivityPrefectureVisible(Context context) {
        return "1".equals(OnlineConfigManager.getInstance().getPref(context, prefectureVisibilityKey));
    }

    /**
     * 获取 CPC 标识
     */
    public static String getCpcMark(Context context) {
        // The key is written inline rather than as a constant. A stored "null" text is turned into
        // "", so callers never see the literal word.
        String pref = OnlineConfigManager.getInstance().getPref(context, "CPCMark");
        if("null".equals(pref)) {
            pref = "";
        }
        return pref;
    }

    /**
     * 钱包标识
     */
    public static String getWalletMark(Context context) {
        String pref = OnlineConfigManager.getInstance().getPref(context, walletMarkKey);

        if("null".equals(pref)) {
            pref = "";
        }

        return pref;
    }

    /**
     * 降低首付配置
     */
    public static int getLowPaymentPosOnCarlist(Context context) {
        //降低首付入口位置，未配置或无法解析时为 0
        String pref = OnlineConfigManager.getInstance().getPref(context, lowPaymentPosKey);
        // Turning "null" into "" lets the empty check below keep the default 0.
        if("null".equals(pref)) {
            pref = "";
        }

        int lowPayPos = 0;
        if(!TextUtils.isEmpty(pref)) {
            try {
                // "3" gives 3 and "-1" gives -1. Text such as "abc" or " 3" makes `parseInt`
                // throw, which is swallowed, so the result stays 0.
                lowPayPos = Integer.parseInt(pref);
            } catch (Exception e) {
            }
        }

        return lowPayPos;
    }

    /**
     * 意向城市
     */
    public static ArrayList<Integer> getIntentionCitys(Context context) {
        String value = OnlineConfigManager.getInstance().getPref(context, intentionCitysKey);
        // An unset value returns null rather than an empty list, so callers must check for null.
        if(TextUtils.isEmpty(value) || "null".equals(value)) {
            return null;
        }

        String[] ids = value.split(",");
        if(ids == null) {
            return null;
        }

        ArrayList<Integer> list = new ArrayList<Integer>();
        for(int i=0; i<ids.length; i++) {
            String id = ids[i];
            if(!TextUtils.isEmpty(id)) {
                // Empty items are skipped, so "110,120,,130" gives [110, 120, 130]. An item with
                // spaces or letters, such as " 120", makes `Integer.valueOf` throw
                // `NumberFormatException`, which is not caught here.
                list.add(Integer.valueOf(id));
            }
        }

        return list;
    }
    
    /**
     * 是否显示 im 询价
     */
    public static boolean isShowImAskPrice(Context context) {
        String pref = OnlineConfigManager.getInstance().getPref(context, showImAskPriceKey);
        if("null".equals(pref)) {
            pref = "";
        }
        
        // The "null" normalisation has no effect on the result, since only "1" returns true.
        return "1".equals(pref);
    }

    /** The filter item's select icon size ("widthxheight" in dp): the list filter item image size. */
    public static String getSelectIconSize(Context context) {
        // The three `getSelectIcon…` methods are aliases that return the filter-image values
        // unchanged.
        return getListFilterItemImgSize(context);
    }

    /** The filter item's icon when not selected: the list filter item default image. */
    public static String getSelectIconNormalUrl(Context context) {
        return getListFilterItemDefaultImg(context);
    }

    /** The filter item's icon when selected: the list filter item selected image. */
    public static String getSelectIconSelectedUrl(Context context) {
        return getListFilterItemSelectedImg(context);
    }
}
