/*
 * Defines the string keys under which values are put into and read from intents and routes, so
 * sender and receiver must use the same constant.
 */
package com.calbedor.usedcar.uclibrary.router;

public class RouterKeys {
    public static final String IMAGE_TYPE = "imagetype";//图片类型
    public static final String CAR_SOURCE_ID                    = "carSourceid";          // 车源ID
    /**
     * 来源
     * */
    public static final String SOURCE_PUSH                      = "source_push";
    /**
     * Extras under SOURCE_PUSH must be put as strings, because BaseActivity reads them with
     * getStringExtra and counts only "true" as a push launch.
     */
    public static final String SOURCE_LOCAL_PUSH                      = "source_local_push";

    public static final String FORGET_PASSWORD                  = "forget_password";

    public static final String SOURCE_STRATEGY_PUSH="source_strategy_push";
    public static final String SOURCE_COMMENT_LIST="source_commentlist";
    public static final String SOURCE_STRATEGY_BANNER="source_strategy_banner";
    public static final String SOURCE_HOME_AD_PUSH="source_home_ad_push";
    public static final String SOURCE_STRATEGY_HOME_BANNER="source_strategy_home_banner";

    public static final String SOURCE_BUY_CAR_ACTIVITY="source_buy_car_activity";
    public static final String SOURCE_BUY_CAR_AD="source_buy_car_ad";
    public static final String SOURCE_LAUNCH_AD="source_launch_ad";//闪屏页跳转

    public static final String CAR_ID="carid";
    public static final String FOCUS_ID="focusid";
    public static final String FROM="from";
    public static final String INDEX                         = "index";
    public static final String CURRENT_POSITION= "currentPosition";
    /**
     * The two main-router keys use a different naming style from the rest, so their values must be
     * matched exactly, including case.
     */
    public static final String ROUTER_MAIN_MODEL = "KRouterMainModel";
    public static final String ROUTER_MAIN_SOURCE                     = "KRouterMainSource";// 渠道来源
    public static final String CPC_ID                            = "cpcID";
    public static final String TITLE                            = "title";
    public static final String NOTIFICATION_CONCERN_CAR_LIST                            = "nofication_concerncarlist";
    /**
     * Carries the raw push payload under its own key, separate from the push-source flag.
     */
    public static final String PUSH_JSON = "pushJson";                                                   //push数据

    public static final String ARTICLE_IDS                            = "articleids";

}
