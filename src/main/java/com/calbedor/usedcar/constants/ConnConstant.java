/*
 * Defines the request paths, full URLs and numeric status codes that the app's network code uses.
 * Most entries are bare paths with no host, so whatever sends the request must join them to a
 * server root such as those in Constant; the rest are absolute URLs used as written. Several paths
 * are built by joining a /phone/vNN prefix constant to an endpoint, so the prefixes decide where
 * those paths point. Because the class extends Constant, first touching it initializes Constant,
 * whose static fields read the application context's cache directory.
 */
package com.calbedor.usedcar.constants;

/**
 * Extends Constant only to share its static members; every member here is a static constant and
 * the class adds no behavior.
 */
public class ConnConstant extends Constant {
    /**
     * 本地服务器错误代码
     */
    public static final int LOCAL_SERVER_ERROR_STATUS = 500;
    /**
     * Version prefixes for the /phone/vNN path family; changing one moves every path joined from
     * it, while absolute URLs that spell a version inline stay as they are.
     */
    public static final String SERVER_ADDRESS_PUBLIC = "/phone/v34";
    public static final String SERVER_ADDRESS_PUBLIC_V40 = "/phone/v40";
    public static final String SERVER_ADDRESS_PUBLIC_V44 = "/phone/v44";
    public static final String SERVER_ADDRESS_PUBLIC_V48 = "/phone/v48";
    public static final String SERVER_ADDRESS_PUBLIC_V50 = "/phone/v50";
    public static final String SERVER_ADDRESS_PUBLIC_V53 = "/phone/v53";
    public static final String SERVER_ADDRESS_PUBLIC_V54 = "/phone/v54";
    public static final String SERVER_ADDRESS_PUBLIC_V55 = "/phone/v55";
    public static final String SERVER_ADDRESS_PUBLIC_V41 = "/phone/v41";
    public static final String SERVER_ADDRESS_PUBLIC_V56 = "/phone/v56";
    public static final String SERVER_ADDRESS_PUBLIC_V57 = "/phone/v57";
    public static final String SERVER_ADDRESS_PUBLIC_V46 = "/phone/v46";
    /**
     * These four prefixes are private, so they only serve to assemble the public paths in this
     * class and cannot be referenced from other classes.
     */
    private static final String SERVER_ADDRESS_PUBLIC_V47 = "/phone/v47";
    private static final String SERVER_ADDRESS_PUBLIC_V36 = "/phone/v35";
    private static final String SERVER_ADDRESS_PUBLIC_V37 = "/phone/v37";
    private static final String SERVER_ADDRESS_PUBLIC_V45 = "/phone/v45";
    
    /**
     * Status for a connection timeout; its value differs from 500 and from every server status
     * code defined in this class, so the two kinds cannot collide.
     */
    public static final int LOCAL_CONNECT_TIMEOUT_STATUS = 1000000;
    /**
     * 公共的接口的一些状态码
     */
    public static final int SERVER_OK_PUB_STATUS = 0;                  // 返回正确
    /**
     * 0 is the only success value; the codes from here on are non-zero server errors, mostly in
     * the 2049xxx block, with one more at 2010202 further down.
     */
    public static final int AUTH_INVALID_PUB_STATUS   = 2049005;       // 用户信息失效
    public static final int AUTH_SECURITY_CODE_FAIL_PUB_STATUS   = 2049037;         //安全码验证错误
    public static final int AUTH_SECURITY_CODE_INVALID_PUB_STATUS   = 2049038;      //安全码失效
    
    /**
     * Worked example: SERVER_ADDRESS_PUBLIC joined with the endpoint gives
     * /phone/v34/product/getnewcars.ashx, which still needs a host in front of it.
     */
    public static final String GET_PUBLIC_BRANDSUPDATE_INTERFACE = SERVER_ADDRESS_PUBLIC+"/product/getnewcars.ashx";
    public static final String POST_PUBLIC_COLLECTOFFERMESSAGE = SERVER_ADDRESS_PUBLIC_V36+"/salesleads/collectoffermessage.ashx";
    /**
     * GET_EVALUATE_DETAIL further down holds the same /cars/evaluate.ashx tail without this
     * /phone/v44 prefix, so the two constants name different paths.
     */
    public static final String GET_PUBLIC_EVALUATE_INTERFACE = SERVER_ADDRESS_PUBLIC_V44+"/cars/evaluate.ashx";
    public static final String GET_PUBLIC_RECOMMENDMERCHANT_INTERFACE = SERVER_ADDRESS_PUBLIC_V45+"/dealer/recommendmerchant.ashx";
    /**
     * Spells its version segment inline instead of using SERVER_ADDRESS_PUBLIC_V44, so changing
     * that constant leaves this path unchanged.
     */
    public static final String GET_PUBLIC_USEREXIT = "/phone/V44/car/userexit.ashx";
    /**
     * Carries no version prefix, unlike the two push registration paths that follow.
     */
    public static final String POST_PUBLIC_SETPUSHTIME_INTERFACE = "/Push/setpushtime.ashx";
    /**
     * Both push registration paths share the V54 prefix and differ only in their file name, so
     * they move together whenever that prefix changes.
     */
    public static final String POST_PUBLIC_REGPUSH_INTERFACE = SERVER_ADDRESS_PUBLIC_V54+"/Push/regPush.ashx";//标签push
    public static final String POST_PUBLIC_REGUSER_INTERFACE = SERVER_ADDRESS_PUBLIC_V54+"/Push/regUser.ashx";//信鸽push
    /**
     * 公共的接口的一些状态码定义
     */
    
    //F码失效(重盟搜索等接口）
    public static final int SERVER_ERROR_2010202 = 2010202;
    //一定要做动态密码的 请先设置手机号（用户绑定） 
    public static final int SERVER_ERROR_2049010 = 2049010;
    //请输入正确的动态密码（用户绑定）
    public static final int SERVER_ERROR_2049011 = 2049011;
    //手机未注册
    public static final int SERVER_ERROR_2049012 = 2049012;
    //暂不提供/请注册成为正式店
    public static final int SERVER_ERROR_2049020 = 2049020;

    public static final String POST_CHECKCODE = "/mobilecar/checkcode.ashx";//动态密码验证
    public static final String POST_SEND_CODE = "/mobilecar/sendcheckcode.ashx";//发送动态密码
    public static final String REQUEST_CARINFOBEAN = "/Cars/getcarinfodetail.ashx";// 请求车辆信息
    /**
     * This and the next URL carry their own host and /phone/v41 segment, so changing
     * SERVER_ADDRESS_PUBLIC_V41 does not affect them.
     */
    public static final String GETARTICLE = "https://appsapi.usedcar.example/phone/v41/article/getarticle.ashx";// 获取文章详情
    public static final String GETARTICLELIST = "https://appsapi.usedcar.example/phone/v41/article/getarticlelist.ashx";// 获取文章列表
    public static final String POST_OAUTH_REMOVE = "/user/revokeauth.ashx";// 用户授权移除
    public static final String GET_LOGIN_OR_REGISTER = "/user/RegOrLoginByMobileCode.ashx"; // 账号注册或登录接口
    public static final String GET_VERIFICATION_CODE = "/ucenter/createLoginCode.ashx"; // 获取验证码
    public static final String GET_LOGIN_OR_REGISTER_VERIFICATION_CODE = "/user/CreateRegLoginMobileCode.ashx"; // 获取手机验证码验证码接口
    public static final String GET_IS_EXISTS_BIND = "/user/IsExistsBind.ashx"; // 当用户使用用户名和手机号登录后查询用户是否已经绑定手机
    public static final String POST_OAUTH_LOGIN = "/user/OAuthLogin.ashx"; // 第三方登录
    public static final String POST_OAUTH_REGISTER = "/user/OAuthRegisterUser.ashx"; // 第三方注册

    public static final String GET_ASSESS_PRICE = "/Assess/GetAssessPrice.ashx";
    // 估价接口
    public static final String POST_EVALUATE_ADD_RECORD = "/evaluate/AddRecord.ashx";

    public static final String POST_LOGIN_OR_REGISTER_VERIFICATION_CODE_VERIFY = "/user/checkvalidcode.ashx"; // 验证码校验接口
    public static final String POST_LOGIN_OR_REGISTER_MOBILE_PHONE_VERIFY = "/user/verifymobilephone.ashx"; // 动态验证码验证接口
    public static final String POST_LOGIN_OR_REGISTER_MOBILE_PHONE_BIND = "/user/changemobile.ashx"; // 更换绑定手机接口
    /**
     * This absolute URL uses the same host as SERVER_ADRESS_APP in Constant, whereas the article
     * URLs above use the host of SERVER_ADRESS_APPS.
     */
    public static final String POST_UPDATE = "https://appapi.usedcar.example/phone/v41/dealer/UpdateShare.ashx";// 上传图片分享
    public static final String POST_REQUEST_VERIFICATION_CODE = "/public/GetMobileCode.ashx"; // 获取手机验证码
    public static final String POST_CHECK_VERIFICATION_CODE = "/public/validmobilecode.ashx"; // 验证手机验证码
    public static final String POST_SEND_UCENTER_CODE = "/ucenter/SentCode.ashx"; // 用户中心重置密码验证码发送接口
    public static final String POST_LOGIN = "/ucenter/login.ashx"; // 用户中心登录
    public static final String POST_UCENTER_REGISTER = "/ucenter/uregister.ashx"; // 用户中心注册
    public static final String POST_SUBMIT_PRICE = "/salesleads/addcarofferbatch.ashx"; // 卖车批量提交
    public static final String POST_DELETE_CAR_REASON = "/car/submitdeletecarreason.ashx"; // 删除原因提交
    public static final String GET_SEARCH = "/cars/search.ashx"; // 我要买车列表接口
    public static final String CAR_LIST_SHARE = "/cars/GetSearchShareUrl.ashx"; // 车辆列表分享链接
    public static final String GET_SEARCH_MARKET = "/market/SearchMarket.ashx"; // 车市列表接口

    /**
     * Follows its own /n/auto/V48 layout rather than the /phone/vNN family, so none of the version
     * prefix constants above affect it.
     */
    public static final String GET_FOR_AUTO_HOT_SERIES = "https://appapi.usedcar.example/n/auto/V48/search/ForAutoHotSeries.ashx"; // 热门搜索
    public static final String GET_MARKET_CAR_COUNT = "/market/SearchCarCount.ashx"; // 车市-车辆数接口
    public static final String GET_RECOMMEND_CONTROL = "/app/RecommendControl.ashx";
    // 获取APP关键配置
    public static final String CALLSTATISTICS = SERVER_ADDRESS_PUBLIC_V48 + "/statistics/callstatistics.ashx";
    // 一键来电_统计用
    public static final String SHOP_COLLECTION_ADD = SERVER_ADDRESS_PUBLIC_V50 + "/ucenter/collectshop.ashx";
    // 关注商家添加
    public static final String SHOP_COLLECTION_STATE = SERVER_ADDRESS_PUBLIC_V50 + "/ucenter/GetShopCollectStatus.ashx";
    // 商家是否关注
    public static final String SHOP_COLLECTION_LIST  = SERVER_ADDRESS_PUBLIC_V50 + "/ucenter/GetCollectShopList.ashx";
    // 关注商家列表
    public static final String SHOP_COLLECTION_DELETE = SERVER_ADDRESS_PUBLIC_V50 + "/ucenter/CancelCollectShop.ashx";
    // 取消关注商家
    public static final String GET_CARTIPOFF = SERVER_ADDRESS_PUBLIC_V37 + "/report/cartipoff.ashx"; // 图片车辆举报
    /**
     * These three endpoints belong to an external map service rather than the app's own hosts, so
     * the server roots and version prefixes defined here do not apply to them.
     */
    public static final String BAIDU_POI_SUGGESTION = "http://api.map.baidu.com/place/v2/suggestion"; // 百度地图POI检索，根据城市关键词，获得POI点
    public static final String BAIDU_POI_PLACE = "http://api.map.baidu.com/place/v2/search"; // 百度地图POI检索
    public static final String BAIDU_GEO_CODING = "http://api.map.baidu.com/geocoder/v2/"; // 百度地图地址转换为坐标
    public static final String DEALERSRECOMMAND = "/dealer/DealersRecommand.ashx"; // 推荐店接口
    public static final String POST_INVITEFRIEND_ADD = "/invitefriend/Add.ashx"; //邀请提交

    /**
     * Absolute URL with no version segment, on the same host as SERVER_ADRESS_APPS in Constant.
     */
    public static final String Activity_adFocus = "https://appsapi.usedcar.example/Activity/adFocus.ashx";

    public static final String GET_ACTIVITY = "/activity/ad40.ashx";//获取开屏广告
    /**
     * GET_ADFRONT and GET_ADFRONTV share one description but point at different files, adfront and
     * adfrontv2, so each caller decides which one it reaches.
     */
    public static final String GET_ADFRONT = "/activity/adfront.ashx";	// 获取APP首页活动广告
    public static final String GET_ADFRONTV = "/activity/adfrontv2.ashx";	// 获取APP首页活动广告
    public static final String HOME_BANNER = "/Activity/GetFocusImgListForAppV2.ashx";	// 首页焦点图
    public static final String GET_APPTOOLS = "/config/AppTools.ashx";	// 获取首页和卖车显示的入口条目
    public static final String GET_HASNEWACTIVITY = "/invitefriend/hasnewactivity.ashx";// 是否有新活动
    public static final String GET_HASNEWMESSAGE = "/messagecenter/HasNewMessage.ashx";

    /**
     * A page URL rather than an API endpoint; its host is the one held by M_SERVER in Constant.
     */
    public static final String HELP_DEALER_INDEX = "https://app.usedcar.example/help/dealer/index.html";// 商家服务大厅

    public static final String POST_SETALLMESSAGEREAD = "/messagecenter/SetAllMessageRead.ashx";// 设置消息已读
    public static final String POST_SETMESSAGEREAD = "/messagecenter/SetMessageRead.ashx";
    /**
     * 我的关注
     */
    public static final String NEW_POST_UPDATECONCERNCARS = "https://appapi.usedcar.example/phone/v47/Push/UpdateConcernCars.ashx";// 我的关注的关注与取消关注
    /**
     * This and the writes around it are pinned to v47 inside the URL itself, while the list fetch
     * NEW_GET_GETCONCERNCARS uses v56; none of them follow the prefix constants above.
     */
    public static final String NEW_POST_SETCONCERNCARS = "https://appapi.usedcar.example/phone/v47/Push/SetConcernCars.ashx";// 我的关注添加车辆
    public static final String NEW_POST_UPDATECARSLASTDATE = "https://appapi.usedcar.example/phone/v47/Push/updatecarsLastdate.ashx";// 我的关注关注车辆清零未读
    public static final String NEW_POST_DELETECONCERNCARS = "https://appapi.usedcar.example/phone/v47/Push/DeleteConcernCars.ashx";// 删除我的关注车辆
    public static final String NEW_GET_GETCONCERNCARS = "https://appapi.usedcar.example/phone/v56/Push/GetConcernCars.ashx"; // 我的关注车辆
    public static final String GET_RECOMMEND_CARS = "/ucenter/ThousandFacesRecommend.ashx";
    // 为您推荐
    public static final String GET_GUESS_YOU_LIKE_HOME = "/ucenter/GuessYourLikeCarTop.ashx";
    // 用户猜你喜欢首页数据
    public static final String GET_GUESS_YOU_LIKE_MORE = "/ucenter/GuessYourLikeCarList.ashx";
    // 用户猜你喜欢更多
    public static final String GET_QUICK_CAR_BRAND = "/OfferNews/GetHotBrandbySalesLeadsMonth.ashx";
    // 配置热门品牌

    public static final String GET_SEARCHFACTBRANDID = "/cars/SearchFact.ashx";
    // 品牌对内ID转换
    public static final String GET_SEARCH_HOT_KEYWORK = "https://appapi.usedcar.example/phone/v48/Car/SearchPerception.ashx";
    // 热搜关键词
    public static final String GET_HOTBRAND = SERVER_ADDRESS_PUBLIC_V37 + "/OfferNews/GetHotBrand.ashx";
    // 热销品牌
    public static final String GET_RECOMMANDCARFORCAROFFER = "/cars/RecommandCarForCarOffer.ashx";
    // 热销推荐车
    /**
     * 热销品牌排行榜更多车辆
     */
    public static final String GET_HOTSERIESLIST = "https://appsapi.usedcar.example/phone/v50/cars/GetHotSeriesList.ashx";

    /**
     * 车辆详情口碑列表
     */
    public static final String CAR_DETAIL_PRAISE_LIST = "https://app.usedcar.example/2sc/web/koubei/android/spec/";
    /**
     * 关注
     */
    public static final String GET_CONCERNREPORT = "/Push/ConcernReport.ashx";
    public static final String GET_CONCERN_GROUP_CARS = "/Push/GetConcernGropCars.ashx";
    /**
     * Shares its GetConcernCars.ashx tail with the absolute NEW_GET_GETCONCERNCARS but has no host
     * or version, so the two resolve to different addresses.
     */
    public static final String GET_GETCONCERNCARS = "/Push/GetConcernCars.ashx";
    /**
     * 评价详情分页
     */
    public static final String GET_EVALUATE_DETAIL = "/cars/evaluate.ashx";

    /**
     * 寻找附近市区
     */
    public static final String GET_AROUND_CITY = "/cars/getaroundcity.ashx";
    /**
     * 批量获取文章详情
     */
    public static final String GETARTICLELISTBYIDS = "https://appsapi.usedcar.example/phone/v41/article/GetArticleListByIds.ashx";

    public static final String RECOMMENDED_APPLICATIONS_URL = "https://appsapi.usedcar.example/Phone/V53/RemApps/GetAppsUrl.ashx"; // 去应用市场推荐应用
    public static final String GET_HTTPSCONFIG              = "/app/httpsconfig.ashx";

    public static final String ADDELIVER                    = "https://appsapi.usedcar.example/activity/addeliver.ashx"; // 广告下发接口
    /**
     * Absolute form of the AddRecord endpoint pinned to v50, while POST_EVALUATE_ADD_RECORD keeps
     * the bare /evaluate/AddRecord.ashx path; the two constants are separate and must be updated
     * separately.
     */
    public static final String EVALUATE_ADDRECORD           = "https://appapi.usedcar.example/phone/v50/evaluate/AddRecord.ashx"; // 车辆估价落单
    public static final String GET_ONLINE_CONFIG             = "/app/onlineconfig.ashx"; // 统一分发配置接口
    public static final String GET_GUESSYOURLIKESERIESLIST   = "/car/GuessYourLikeSeriesList.ashx"; // 猜你喜欢车系
    public static final String GET_REPORTBAR                 = "/app/reportbar.ashx";

    /**
     * 预约记录列表接口
     */
    public static final String APPOINTMENT_RECORD = "https://appapi.usedcar.example/n/phone/v50/SalesLeads/GetCarOfferOrderLog.ashx";
    /**
     * Ends with a slash, as CAR_DETAIL_PRAISE_LIST does, so a segment appended to it must not
     * begin with one or the URL gains a double slash.
     */
    public static final String GET_LIMIT_EMISSION = "https://app.usedcar.example/guobiao/arealist/";

    public static final String GET_USER_INFO = "/car/getuserinfo_new.ashx";
    public static final String POST_CARSALESTATUS = "/Car/GetCarSaleStatus.ashx";// 查询车辆售卖的状态
    public static final String POST_DELETE_CAR = "/car/deletecar.ashx"; // 车辆删除
    public static final String POST_BARGAIN       = "/car/AddCarOfferPersonal.ashx"; // 免费砍价
    public static final String POST_AGAIN_SELL_CAR = "/car/updatecar.ashx"; // 重新售卖
    public static final String POST_EDIT_CAR = "/car/editCar.ashx"; // 编辑车辆
    /**
     * 商家推送列表
     */
    public static final String GET_PUSHRECORDLIST             = "/messagecenter/getpushrecordlist.ashx";
    /**
     * Ends in the same GetCarOfferOrderLog.ashx file name as the absolute APPOINTMENT_RECORD but
     * sits under a different folder, so the two are not interchangeable.
     */
    public static final String GET_SELL_CAR_MANAGER = "/ucenter/GetCarOfferOrderLog.ashx"; // 卖车订单记录
    /**
     * 获取车辆列表
     */
    public static final String GET_CAR_LIST = "/car/getcarinfolist_new.ashx";
    public static final String GET_NEWCARS = "/cars/newcars.ashx";
    public static final String POST_UPDATE_CAR_PRICE = "/car/upateCarPrice.ashx";
    public static final String GET_SYNCINFOTOACCOUNT = "/ucenter/SyncInfoToAccount.ashx";
    public static final String POST_SET_CAR_SALED = "/car/setcarsaled.ashx";// 标记为已售

    public static final String GET_PERSONCOLLECTDELETE = "/ucenter/personcollectdelete.ashx";// 个人中心收藏相关接口

    /**
     * 校验token有效性
     */
    public static final String GET_TOKEN_VALIDITY = "/user/TokenValidityCheck.ashx";

    /**
     * Like POST_PUBLIC_COLLECTOFFERMESSAGE, it takes its prefix from the private
     * SERVER_ADDRESS_PUBLIC_V36, so both move if that constant changes.
     */
    public static final String POST_PERSON_UPLOADIMAGE_INTERFACE = SERVER_ADDRESS_PUBLIC_V36 + "/uploadimage.ashx";
    /**
     * Same Push/regUser.ashx tail as POST_PUBLIC_REGUSER_INTERFACE but without the V54 prefix, so
     * the two constants resolve to different paths.
     */
    public static final String POST_DEVICE_ID = "/Push/regUser.ashx";
    public static final String GET_UPDATE_URL = "/app/getappparam.ashx";
    /**
     * The PersonCollect paths here and GET_PERSONCOLLECTDELETE above form one group of favourites
     * endpoints under /ucenter.
     */
    public static final String GET_PERSONCOLLECTISFAVORITE = "/ucenter/PersonCollectIsFavorite.ashx";// 个人中心收藏相关接口
    public static final String GET_PERSONCOLLECTADD = "/ucenter/personcollectadd.ashx";// 个人中心收藏相关接口
    public static final String GET_PERSONCOLLECTGETLIST = "/ucenter/PersonCollectGetList.ashx";// 个人中心收藏相关接口
    public static final String POST_INSERT_OPEN_PLANT_PELATION = "/user/InsertOpenPlantRelation.ashx";
}
