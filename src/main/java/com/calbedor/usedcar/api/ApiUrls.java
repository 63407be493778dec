/*
 * Holds endpoint addresses as string constants: relative request paths, a set of versioned
 * prefixes that some paths are built from, and a few absolute web and map service URLs. Because it
 * extends AssetsConfig, callers can reach the protocol links and the asset-manager accessor
 * through this class name too. Every field is a static final String or int built only from
 * literals, so the compiler inlines each value at its use sites, and reading one does not
 * initialize this class.
 */
package com.calbedor.usedcar.api;

/**
 * 所有接口路径请放置于此
 */
public class ApiUrls extends AssetsConfig {

    /**********   二手车服务接口    *************/
    public static final String BASE_PATH_V40 = "/phone/v40";
    /**
     * Each BASE_PATH_V* value is a bare /phone/vNN prefix with no trailing slash. The composite
     * paths below append a segment that starts with a slash, so joining them gives exactly one
     * separator.
     */
    public static final String BASE_PATH_V46 = "/phone/v46";
    public static final String BASE_PATH_V48 = "/phone/v48";
    public static final String BASE_PATH_V50 = "/phone/v50";
    public static final String BASE_PATH_V53 = "/phone/v53";
    public static final String BASE_PATH_V54 = "/phone/v54";
    public static final String BASE_PATH_V55 = "/phone/v55";
    public static final String BASE_PATH_V56 = "/phone/v56";

    //https配置访问
    public static final String HTTPS_CONFIG_PATH = "/app/httpsconfig.ashx";

    //开启页广告
    public static final String AD_FRONT_PATH = "/activity/adfront.ashx";

    //取相同车源车辆
    public static final String SEARCH_FACT_PATH = "/cars/searchfact.ashx";

    //获取关注车源
    public static final String CONCERN_GROUP_CARS_PATH = "/Push/GetConcernGropCars.ashx";

    //获取车源的在售状态
    public static final String CAR_SALE_STATUS_PATH = "/Car/GetCarSaleStatus.ashx";

    //获取车辆图片
    public static final String CAR_PICS_PATH = "/v1/car/getcarpics";

    //开屏4.0广告
    public static final String AD40_PATH = "/activity/ad40.ashx";

    //消息中心列表
    public static final String PUSH_RECORD_LIST_PATH = "/messagecenter/getpushrecordlist.ashx";

    //消息中心，是否有新消息
    public static final String HAS_NEW_MESSAGE_PATH = "/messagecenter/HasNewMessage.ashx";

    //消息中心，设置全部为已读
    public static final String SET_ALL_MESSAGE_READ_PATH = "/messagecenter/SetAllMessageRead.ashx";

    //消息中心，设置某条消息为已读
    public static final String SET_MESSAGE_READ_PATH = "/messagecenter/SetMessageRead.ashx";

    /**
     * This is the relative form of the order-log endpoint. GET_CAR_OFFER_ORDER_LOG_URL further
     * down is a separate absolute URL under a different directory, so the two are not
     * interchangeable.
     */
    public static final String UCENTER_ORDER_LOG_PATH = "/ucenter/GetCarOfferOrderLog.ashx";

    /**
     * From here through CHECK_IMAGE_CODE_PATH, paths carry no BASE_PATH_V* prefix. Directory
     * casing differs between entries, for example /Cars/ in GET_CAR_INFO_DETAIL_PATH and /cars/ in
     * SEARCH_CARS_PATH, and each is kept exactly as written.
     */
    public static final String ASSESS_PRICE_PATH = "/Assess/GetAssessPrice.ashx";
    public static final String UPDATE_CAR_PRICE_PATH = "/car/upateCarPrice.ashx";
    public static final String CAR_INFO_LIST_PATH = "/car/getcarinfolist_new.ashx";
    public static final String AUCTION_CAR_LIST_PATH = "/ucenter/AuctionCarList.ashx";
    public static final String UPDATE_FOR_PERSONAL_PATH = "/car/updateforpersonal.ashx";
    public static final String DELETE_CAR_PATH = "/car/deletecar.ashx";
    public static final String SUBMIT_DELETE_CAR_REASON_PATH = "/car/submitdeletecarreason.ashx";
    public static final String SET_CAR_SOLD_PATH = "/car/setcarsaled.ashx";
    public static final String UPDATE_CAR_PATH = "/car/updatecar.ashx";
    public static final String GET_CAR_INFO_DETAIL_PATH = "/Cars/getcarinfodetail.ashx";
    public static final String LOGIN_PATH = "/ucenter/login.ashx";
    public static final String GET_USER_INFO_PATH = "/car/getuserinfo_new.ashx";
    public static final String REG_OR_LOGIN_BY_MOBILE_CODE_PATH = "/user/RegOrLoginByMobileCode.ashx";
    public static final String CREATE_REG_LOGIN_MOBILE_CODE_PATH = "/user/CreateRegLoginMobileCode.ashx";
    public static final String CHECK_VALID_CODE_PATH = "/user/checkvalidcode.ashx";
    public static final String VERIFY_MOBILE_PHONE_PATH = "/user/verifymobilephone.ashx";
    public static final String CHANGE_MOBILE_PATH = "/user/changemobile.ashx";
    public static final String SYNC_INFO_TO_ACCOUNT_PATH = "/ucenter/SyncInfoToAccount.ashx";
    public static final String SEARCH_CARS_PATH = "/cars/search.ashx";
    public static final String PERSON_COLLECT_DELETE_PATH = "/ucenter/personcollectdelete.ashx";
    public static final String PERSON_COLLECT_GET_LIST_PATH = "/ucenter/PersonCollectGetList.ashx";
    public static final String PERSON_COLLECT_ADD_PATH = "/ucenter/personcollectadd.ashx";
    public static final String PERSON_COLLECT_IS_FAVORITE_PATH = "/ucenter/PersonCollectIsFavorite.ashx";
    public static final String FAVORITE_RECOMMEND_PATH = "/ucenter/FavoriteRecommend.ashx";
    /**
     * These image-code paths, like CAR_PICS_PATH, have no .ashx extension, unlike most of their
     * neighbours.
     */
    public static final String CREATE_IMG_LOGIN_CODE_PATH = "/userapi/CreateImgLoginCode";
    public static final String CREATE_IMG_CODE_PATH = "/userapi/CreateImgCode";
    public static final String CHECK_IMAGE_CODE_PATH = "/v1/user/checkimagecode";
    /**
     * This path embeds its own version segment in the literal instead of using a BASE_PATH_V*
     * constant.
     */
    public static final String GET_NEW_CARS_PATH = "/czg/v15/product/getnewcars.ashx";
    /**
     * Joining two constants is itself a compile-time constant, so this resolves to
     * /phone/v54/Push/regUser.ashx and is inlined wherever it is used. Changing BASE_PATH_V54
     * therefore needs the referencing classes recompiled.
     */
    public static final String PUSH_REG_USER_PATH =BASE_PATH_V54 + "/Push/regUser.ashx";
    public static final String PUSH_REG_PUSH_PATH =BASE_PATH_V54 + "/Push/regPush.ashx";
    /**
     * This uses the v48 prefix, while the push paths above use v54, so each endpoint picks its own
     * version.
     */
    public static final String CALL_STATISTICS_PATH = BASE_PATH_V48 + "/statistics/callstatistics.ashx";

    //文章详情
    public static final String GET_ARTICLE_URL = "https://appsapi.carsite.example/phone/v41/article/getarticle.ashx";

    /**
     * desc:报价订单列表
     */
    public static final String GET_CAR_OFFER_ORDER_LOG_URL = "https://appapi.carsite.example/phone/v50/SalesLeads/GetCarOfferOrderLog.ashx";


    // 收藏、取消收藏店铺
    public static final String GET_SHOP_COLLECT_STATUS_PATH = BASE_PATH_V50 + "/ucenter/GetShopCollectStatus.ashx";
    /**
     * All four shop-collection paths share BASE_PATH_V50, for example
     * /phone/v50/ucenter/collectshop.ashx.
     */
    public static final String COLLECT_SHOP_PATH = BASE_PATH_V50 + "/ucenter/collectshop.ashx";
    public static final String CANCEL_COLLECT_SHOP_PATH = BASE_PATH_V50 + "/ucenter/CancelCollectShop.ashx";
    public static final String GET_COLLECT_SHOP_LIST_PATH = BASE_PATH_V50 + "/ucenter/GetCollectShopList.ashx";

    /**
     * This path is unprefixed, like the car and user paths above, even though it sits after the
     * v50 group.
     */
    public static final String DEALERS_RECOMMEND_PATH = "/dealer/DealersRecommand.ashx";


    /**********   调用百度地图接口   ***********/
    public static final String BAIDU_SUGGESTION_URL = "http://api.map.baidu.com/place/v2/suggestion";
    /**
     * These are absolute map service endpoints on plain http, unlike the relative paths. The
     * geocoder URL ends with a slash and the other two do not.
     */
    public static final String BAIDU_PLACE_SEARCH_URL = "http://api.map.baidu.com/place/v2/search";
    public static final String BAIDU_GEOCODER_URL = "http://api.map.baidu.com/geocoder/v2/";

    /**
     * 隐私协议
     */
    public static final String DECLARATION_URL = "https://m.carsite.example/html/declaration.html";

    /**
     * 含业务来源的隐私协议
     */
    public static final String DECLARATION_WITH_AREA_URL = "https://m.carsite.example/html/declaration.html?pvareaid=104060";
    //反馈
    public static final String FEEDBACK_URL = "https://activitym.carsite.example/2021/FeedbackApp/feedindex";

    /**
     * This is the only non-string constant in the class.
     */
    public static final int DEFAULT_ZERO = 0;
}
