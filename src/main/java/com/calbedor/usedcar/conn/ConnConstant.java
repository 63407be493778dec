/*
 * Gathers the network constants the app's request code shares: endpoint addresses, JSON response
 * key names, a request timeout and numeric status codes from the server or set locally. Endpoints
 * come in two forms: full addresses that carry their own host, and host-less paths beginning with
 * a slash. The host-less paths must be joined to a host prefix such as SERVER_ADRESS_APP or
 * SERVER_ADRESS_APPS, the way RECOMMENDED_APPLICATIONS_URL is built. Each path carries its own
 * version segment, so endpoints that look alike can point at different API versions. The class
 * holds only static final fields and no methods or mutable state, so callers read values directly
 * and no call order applies.
 */
package com.calbedor.usedcar.conn;

/**
 * @description: 网络请求json常量
 *
 */
public class ConnConstant 
{
	
	//分享经纪人 获取二维码图片连接
	public static final String CODE_URL = "http://m.app.melrilio.com/dealershare/list/?dealerid=";
	
	
	// 获取列表数据来源
	public static final String GET_SEARCH = "/phone/v52/cars/search.ashx";
	/**
	 * Host-less like GET_SEARCH above it but on an older version segment (v35 against v52), so the
	 * two cannot share one versioned prefix.
	 */
	public static final String GET_SALELIST = "/phone/v35/dealerseller/getList.ashx";
	
	/**
	 * Unlike its host-less neighbours, this address already includes its host, so prefixing a host
	 * to it would give a broken address.
	 */
	public static final String GET_SEARCH_HOT_KEYWORK = "http://app.api.melrilio.com/phone/v48/Car/SearchPerception.ashx";//热门搜索联想词

	/**
	 * Host-less path with no version segment, under the activity area; the ad addresses that
	 * follow are absolute instead.
	 */
	public static final String GET_AD = "/activity/ad40.ashx";

	public static final String GET_HOTBRAND = "/phone/v37/OfferNews/GetHotBrand.ashx";

	/**
	 * This and the two ad addresses after it already carry the host that SERVER_ADRESS_APPS names,
	 * so they are used as they stand, without a prefix.
	 */
	public static final String GET_ADFRONT = "http://apps.api.melrilio.com/activity/adfront.ashx";

	public static final String ADDELIVER = "http://apps.api.melrilio.com/activity/addeliver.ashx";

	public static final String Activity_adFocus = "http://apps.api.melrilio.com/Activity/adFocus.ashx";
	// 举报参数
	public static final String GET_CARTIPOFF = "/phone/v37/report/cartipoff.ashx";

	public static final String GET_CHECKDEALERINFO = "/phone/v35/dealer/checkdealerinfo.ashx";

	// 车源详情
	public static final String GET_SetCarPV = "/phone/v40/car/setcarpv.ashx"; // 设置车源已读
	/**
	 * Host-less koubei list path on v37; the spec praise address declared after it is absolute and
	 * ends with a slash, so a segment appended to it must not begin with another slash.
	 */
	public static final String GET_GETKBLIST = "/phone/v37/KouBei/GetkbList.ashx";
	// 车款口碑列表
	public static final String CAR_DETAIL_PRAISE_LIST = "http://apps.api.melrilio.com/m/koubei/android/spec/";

	// 询底价
	public static final String POST_SELLERADD = "/phone/v35/dealerseller/selleradd.ashx";

	// 距上次获取时间
	public static final String UPDATE_CarsLastDate = "/phone/v38/Cars/GetCarPv.ashx";

	// 记住登录信息
	public static final String POST_DEALERREGISTER = "/phone/v35/dealer/dealerregister.ashx"; // 经纪人
	/**
	 * Personal login sits on v40, while the dealer registration above stays on v35; the login-code
	 * constant below is a separate endpoint in the same v40 ucenter area.
	 */
	public static final String POST_PERSON_LOGIN = "/phone/v40/ucenter/login.ashx"; // 个人
	public static final String POST_PERSON_LOGIN_CODE = "/phone/v40/ucenter/createLoginCode.ashx"; // 个人

	// 移动认证码
	public static final String CHECKCODE = "/phone/v40/mobilecar/checkcode.ashx";
	public static final String SENDCHECKCODE = "/phone/v40/mobilecar/sendcheckcode.ashx";

	// 分享经纪人获取分享经纪人数据
	public static final String GETSHAREHISOTRY = "/phone/v41/dealer/getsharehistory.ashx";
	public static final String GETSHARECARLIST = "/phone/v41/dealer/getsharecarlist.ashx";

	/**
	 * The five IM addresses share the app host and the v40 segment but mix the casing of the IM
	 * path part, so keep each string exactly as written when editing.
	 */
	public static final String IM_REGISTERIM = "http://app.api.melrilio.com/phone/v40/im/registerim.ashx"; // IM注册接口
	public static final String IM_GETSERVICE = "http://app.api.melrilio.com/phone/v40/im/GetService.ashx"; // 取AppId和Timestamp的接口
	public static final String IM_ADDLINKER = "http://app.api.melrilio.com/phone/v40/IM/AddLinker.ashx"; // 加连接人（经纪人）
	public static final String IM_GETIMLINKERLIST = "http://app.api.melrilio.com/phone/v40/im/getimlinkerlist.ashx"; // IM会话列表取人信息
	public static final String IM_GETLINKERINFO = "http://app.api.melrilio.com/phone/v40/im/getlinkerinfo.ashx"; // 取联系人信息

	// 服务器地址
	private static final String SERVER_ADDRESS_MANAGE = "/phone/v34";// 二手车商 登陆 出售

	/**
	 * Host prefix with no trailing slash; the host-less paths in this class each begin with a
	 * slash, so plain concatenation, e.g. this value plus GET_SEARCH, yields exactly one
	 * separator.
	 */
	public static final String SERVER_ADRESS_APP = "http://app.api.melrilio.com";// 取服务器app下的接口
	/**
	 * Second host prefix; nothing beside a host-less path records which of the two hosts it
	 * belongs to, so the caller joining them must choose.
	 */
	public static final String SERVER_ADRESS_APPS = "http://apps.api.melrilio.com";// 服务器apps.下的接口
	/**
	 * Built by concatenating the apps host with a RemApps path; since both parts are constants
	 * this is a compile-time constant expression inlined into readers, so a change needs those
	 * readers recompiled.
	 */
	public static final String RECOMMENDED_APPLICATIONS_URL = SERVER_ADRESS_APPS + "/Phone/V40/RemApps/apps_android.ashx"; // 推荐应用地址

	/**
	 * 60 * 1000 = 60000, which is one minute when read as milliseconds; as an int compile-time
	 * constant it is also inlined into callers.
	 */
	public static final int REQUESR_TIME_OUT = 60 * 1000;

	public static final String CALLSTATISTICS = "/phone/v48/statistics/callstatistics.ashx";
	/**
	 * Host-less form of the concern-sync path; NEW_GET_PERSONCONCERNSYNC below is the same v47
	 * path already joined to the app host, so both give one address once this is prefixed with
	 * SERVER_ADRESS_APP.
	 */
	public static final String PERSONCONCERNSYNC = "/phone/v47/ucenter/PersonConcernSync.ashx";
	public static final String NEW_GET_PERSONCONCERNSYNC = "http://app.api.melrilio.com/phone/v47/ucenter/PersonConcernSync.ashx";
	public static final String PERSONCOLLECTADDSYNC = "/phone/v40/ucenter/personcollectaddsync.ashx";

	public static final String SYNCARTOMEMBERID = "/phone/v40/ucenter/syncartomemberid.ashx";

	public static final String POST_ADDSHARE = "http://app.api.melrilio.com/phone/v41/dealer/addshare.ashx";

	public static final String POST_UPDATE = "http://app.api.melrilio.com/phone/v41/dealer/UpdateShare.ashx";

	public static final String POST_CARSALESTATUS = "http://app.api.melrilio.com/phone/v48/Car/GetCarSaleStatus.ashx";// 询底价

	/**
	 * Absolute v50 delete address; POST_MERCHANT_DELETECAR_INTERFACE further down is a host-less
	 * v40 path with the same file name, so the two constants target different versions.
	 */
	public static final String DELETECAR = "http://app.api.melrilio.com/phone/v50/car/deletecar.ashx";// 删除车源

	/**
	 * Absolute v50 list address; POST_MERCHANT_CARINFOLIST_INTERFACE below names the same file
	 * name as a host-less v44 path.
	 */
	public static final String GETCARINFOLIST_NEW = "http://app.api.melrilio.com/phone/v50/car/getcarinfolist_new.ashx";// 车源列表

	public static final String APPTOOLS = "http://apps.api.melrilio.com/phone/v44/config/AppTools.ashx"; // APP配置


	// 商家关注车源上报接口
	public static final String GET_USERATTENTION_CAR = "/phone/v34/salesleads/userattentioncar.ashx";
	/**
	 * Host-less form of the v47 concern count path; the NEW_ constant after it holds the same path
	 * already joined to the app host.
	 */
	public static final String GET_GetConcernCount = "/phone/v47/Push/GetConcernCount.ashx"; // 获取关心车源总数
	public static final String NEW_GET_GETCONCERNCOUNT = "http://app.api.melrilio.com/phone/v47/Push/GetConcernCount.ashx"; // 获取关心车源总数

	// 二手车估价
	public static final String GET_CAR_RECOMMEN_DATA = "http://api.assess.melrilio.com/api/AssessMileageYear.ashx"; // 获取推荐估价

	/**
	 * 公用部分
	 */
	// 公用车库车款款型参数
	public static final String GET_PUBLIC_CARINFODETAIL_INTERFACE = "/phone/v48/cars/getcarinfodetail.ashx";

	// 车源估价
	public static final String GET_PUBLIC_EVALUATE_INTERFACE = "/phone/v44/cars/evaluate.ashx";

	// 个人车库车款款型参数
	public static final String GET_PERSON_CARINFOLIST_INTERFACE = "/phone/v34/tourist/persongetcarinfolist.ashx";

	// 个人发布车源
	public static final String POST_PERSON_RELEASECAR_INTERFACE = "/phone/v34/tourist/personreleasecarinfo.ashx";

	// 个人修改车源
	public static final String POST_PERSON_EDITCAR_INTERFACE = "/phone/v34/tourist/personupdatecarinfo.ashx";

	// 上传图片
	public static final String POST_PERSON_UPLOADIMAGE_INTERFACE = "/phone/v35/uploadimage.ashx";

	// 商家登录
	public static final String POST_MERCHANT_USERLOGIN_INTERFACE = "/phone/v40/dealer/userlogin.ashx";

	// 商家用户信息
	public static final String POST_MERCHANT_USERINFO_INTERFACE = "/phone/v46/car/getuserinfo_new.ashx";

	// 商家车源列表
	public static final String POST_MERCHANT_CARINFOLIST_INTERFACE = "/phone/v44/car/getcarinfolist_new.ashx";

	// 商家发布车源
	public static final String POST_MERCHENT_RELEASECAR_INTERFACE = "/phone/v41/car/releasecarinfo.ashx";

	// 商家编辑车源
	public static final String POST_MERCHANT_EDITCAR_INTERFACE = "/phone/v41/car/editCar.ashx";

	// 商家更新车源
	public static final String POST_MERCHANT_UPDATECAR_INTERFACE = "/phone/v40/car/updatecar.ashx";

	// 商家删除车源
	public static final String POST_MERCHANT_DELETECAR_INTERFACE = "/phone/v40/car/deletecar.ashx";

	// 商家设为已售
	public static final String POST_MERCHANT_SETCARSALED_INTERFACE = "/phone/v40/car/setcarsaled.ashx";

	// 汽车之家认证商家
	public static final String GET_PUBLIC_MERCHANTINFO_INTERFACE = "/phone/v40/dealer/getmerchantinfo.ashx";

	// 汽车之家推荐商家
	public static final String GET_PUBLIC_RECOMMENDMERCHANT_INTERFACE = "/phone/v45/dealer/recommendmerchant.ashx";

	// 车款参考价（车款参数界面）PunishPrice的（车款对比参考价）
	public static final String GET_PUBLIC_REFERENCEPRICE_INTERFACE_CARDETAIL = "/phone/v40/cars/detailpagereferenceprice.ashx";
	// 车款参考价（询底价参考价）
	public static final String GET_PUBLIC_REFERENCEPRICE_INTERFACE_SALECAR = "/phone/v40/cars/referenceprice.ashx";

	// 新增商家手机号码
	public static final String GET_PUBLIC_PHONECODE = "/phone/v34/salesleads/phonecode.ashx";

	// 新增报价
	public static final String POST_PUBLIC_ADDCAROFFER = "/phone/v40/salesleads/addcaroffer.ashx";

	// 添加备注
	public static final String POST_ADD_MARK = "/phone/v34/salesleads/addremark.ashx";

	// 商家留言
	public static final String POST_PUBLIC_COLLECTOFFERMESSAGE = "/phone/v35/salesleads/collectoffermessage.ashx";

	// 公用车访问列表
	public static final String GET_PUBLIC_CAROFFERBYDEALERID = "/phone/v34/salesleads/carofferbydealerid.ashx";

	// 报价列表
	public static final String GET_PUBLIC_GETOFFERLISTBYCARID = "/phone/v34/salesleads/getofferlistbycarid.ashx";

	// 订阅后是否开通车贷
	public static final String GET_PUBLIC_USEREXIT = "/phone/V44/car/userexit.ashx";

	// 汽车之家商家提交保证金信息
	public static final String GET_PUBLIC_MERCHANTINFO_BAIL_INTERFACE = "/phone/v40/dealer/GetBailDealerInfo.ashx";
	// 是否已经缴纳保证金
	public static final String GET_PUBLIC_MERCHANTINFO_BAIL_COUNT = "/phone/v40/dealer/getbailcount.ashx";
	// 保证金管理（新增一个管理保证金的接口，提交初始和更改数据都走这个接口，还有后面入账列表、保证金详细列表也走这个接口）
	public static final String GET_PUBLIC_MERCHANTINFO_BAIL_MANAGE = "/phone/v40/dealer/BailMoneyManage.ashx";
	// 设置保证金内已看
	public static final String Set_Bail_Read = "/phone/v40/dealer/setbailread.ashx";

	// 公用汽车报价数
	public static final String GET_PUBLIC_GETOFFERCOUNT = "/phone/v34/salesleads/getoffercount.ashx";

	// 公用汽车提车数量
	public static final String GET_PUBLIC_GETOFFERCOUNTBYDEALER = "/phone/v34/salesleads/getoffercountbydealer.ashx";

	// 获取汽车之家article具体内容
	public static final String GET_PUBLIC_ARTICLE_INTERFACE = "/phone/v34/article/getarticle.ashx";

	// 汽车之家文章接口
	public static final String GET_PUBLIC_ARTICLELIST_INTERFACE = "/phone/v34/article/getarticlelist.ashx";

	// 公用车源获取品牌更新
	public static final String GET_PUBLIC_BRANDSUPDATE_INTERFACE = "/phone/v34/product/getnewcars.ashx";

	// 上报udid
	public static final String POST_PUBLIC_REGUSER_INTERFACE = "/phone/v34/Push/regUser.ashx";

	// 设置已看关注车源
	public static final String GET_DeleteConcern = "/phone/V40/Push/DeleteConcernCars.ashx";

	// 注销udid
	public static final String POST_PUBLIC_UNREGPUSH_INTERFACE = "/phone/v34/Push/UnRegPush.ashx";

	// 提交预设值
	public static final String POST_PUBLIC_REGPUSH_INTERFACE = "/phone/v41/Push/regPush.ashx";

	// 关注退订时调用
	public static final String POST_PUBLIC_DELETECONCERNCARS_INTERFACE = "/phone/v38/Push/DeleteConcernCars.ashx";

	// 提交推送时间
	public static final String POST_PUBLIC_SETPUSHTIME_INTERFACE = "/phone/v41/Push/setpushtime.ashx";

	// 提交手机端关注车源最后更新时间
	public static final String POST_PUBLIC_UPDATECARSLASTDATE = "/phone/v47/push/updatecarsLastdate.ashx";

	/**
	 * Absolute counterpart of POST_PUBLIC_UPDATECARSLASTDATE, but its path spells Push with a
	 * capital P while the host-less one uses lowercase push, so the two strings still differ after
	 * the app host is joined.
	 */
	public static final String NEW_POST_UPDATECARSLASTDATE = "http://app.api.melrilio.com/phone/v47/Push/updatecarsLastdate.ashx"; // 提交手机端关注车源最后更新时间

	public static final String HTMLConfigGet = "http://apps.api.melrilio.com/phone/v49/HTMLConfigGet.ashx";

	// 车贷列表
	public static final String GETARTICLELISTBYIDS = "http://apps.api.melrilio.com/phone/v41/article/GetArticleListByIds.ashx";

	// 预约看车记录
	public static final String APPOINTMENT_RECORD = "http://app.api.melrilio.com/n/phone/v50/SalesLeads/GetCarOfferOrderLog.ashx";

	// 订单数量
	public static final String GET_ORDERCOUNT = "http://app.api.melrilio.com/n/phone/v49/Order/GetOrderCount.ashx";

	/**
	 * A third host, separate from both SERVER_ADRESS prefixes, holding no path and no trailing
	 * slash, so any path joined to it must supply its own leading slash.
	 */
	public static final String PUSH_ADRESS = "http://push.app.calbedor.com.cn";

	public static final String SENDCODE = "/phone/v40/ucenter/SentCode.ashx";

	public static final String UREGISTER = "/phone/v40/ucenter/uregister.ashx";

	/**
	 * Absolute address outside the phone/version tree, so unlike SENDCODE and UREGISTER around it,
	 * it takes no host prefix.
	 */
	public static final String GETMOBILECODE = "http://app.api.melrilio.com/public/GetMobileCode.ashx";

	/**
	 * Absolute v41 article list; GET_PUBLIC_ARTICLELIST_INTERFACE is a host-less v34 path with the
	 * same file name, so the two reach different versions.
	 */
	public static final String GETARTICLELIST = "http://apps.api.melrilio.com/phone/v41/article/getarticlelist.ashx";

	/**
	 * Absolute v41 counterpart of the host-less v34 GET_PUBLIC_ARTICLE_INTERFACE, so the two
	 * constants are not interchangeable.
	 */
	public static final String GETARTICLE = "http://apps.api.melrilio.com/phone/v41/article/getarticle.ashx";

	// 收藏地址
	public static final String PERSONCOLLECTADD = "/phone/v40/ucenter/personcollectadd.ashx";

	public static final String PERSONCOLLECTISFAVORITE = "/phone/v40/ucenter/PersonCollectIsFavorite.ashx";

	public static final String PERSONCOLLECTDELETE = "/phone/v40/ucenter/personcollectdelete.ashx";

	/**
	 * The collect group mixes versions: add, favourite check and delete sit on v40, while this
	 * list path is on v49.
	 */
	public static final String PERSONCOLLECTGETLIST = "/phone/v49/ucenter/PersonCollectGetList.ashx";
	// 限行
	public static final String GET_LIMIT_EMISSION = "http://m.app.melrilio.com/guobiao/arealist/";

	public static final String GET_LIMIT_AREA = "http://apps.api.melrilio.com/phone/v40/norm/getnorm.ashx";

	/**
	 * Ends with "?cid=", so the caller appends the id directly; an empty id leaves the cid
	 * parameter with no value.
	 */
	public static final String GET_LIMIT_AREA_RESULT = "http://m.app.melrilio.com/guobiao/searchresult/?cid=";
	// 获取经纪人上架车刊
	public static final String Dealer_Claim = "/phone/v40/dealer/dealerclaim.ashx";

	public static final String POST_CHANGE_OFFERSTATUS_DEALEREID = "/phone/v34/salesleads/ChangeOfferStatusByDealerId.ashx";
	// 热门车系
	public static final String GET_FOR_AUTO_HOT_SERIES = "http://app.api.melrilio.com/n/auto/V48/search/ForAutoHotSeries.ashx";

	// 车源关心状态修改
	public static final String NEW_POST_SETCONCERNCARS = "http://app.api.melrilio.com/phone/v47/Push/SetConcernCars.ashx";

	public static final String NEW_POST_UPDATECONCERNCARS = "http://app.api.melrilio.com/phone/v47/Push/UpdateConcernCars.ashx";

	/**
	 * Within this app-host concern-car group, set, update and delete use v47, but this read path
	 * uses v50.
	 */
	public static final String NEW_GET_GETCONCERNCARS = "http://app.api.melrilio.com/phone/v50/Push/GetConcernCars.ashx";

	/**
	 * The same DeleteConcernCars file name also appears host-less under V40 (GET_DeleteConcern)
	 * and v38 (POST_PUBLIC_DELETECONCERNCARS_INTERFACE), so three constants point at three
	 * versions.
	 */
	public static final String NEW_POST_DELETECONCERNCARS = "http://app.api.melrilio.com/phone/v47/Push/DeleteConcernCars.ashx";

	// throber 返回提交数据

	public static final String MESSAGE_HTTP_EXCHANGER = "message";

	/**
	 * Key names, not addresses: with MESSAGE_HTTP_EXCHANGER above and the two below, these name
	 * JSON fields, and key lookups are case-sensitive, so each must match the server's spelling
	 * exactly.
	 */
	public static final String MODEL_HTTP_EXCHANGER = "model";

	public static final String RESULT_HTTP_EXCHANGER = "result";

	public static final String RETURNCODE_HTTP_EXCHANGER = "returncode";

	/**
	 * Absolute v50 address on the app host, the same host and version as DELETECAR.
	 */
	public static final String SUBMITDELETECARREASON = "http://app.api.melrilio.com/phone/v50/car/submitdeletecarreason.ashx";

	// 百度经纬度转换接口
	public static final String BAIDU_GEO_CODING = "http://api.map.baidu.com/geocoder/v2/";

	// 百度搜索建议
	public static final String BAIDU_POI_SUGGESTION = "http://api.map.baidu.com/place/v2/suggestion";

	// 百度搜索周边建议
	public static final String BAIDU_POI_PLACE = "http://api.map.baidu.com/place/v2/search";

	/**
	 * The four shop-collection paths are host-less and all on v50 ucenter, so one host prefix
	 * serves the whole group.
	 */
	public static final String SHOP_COLLECTION_ADD = "/phone/v50/ucenter/collectshop.ashx";

	public static final String SHOP_COLLECTION_LIST = "/phone/v50/ucenter/GetCollectShopList.ashx";

	public static final String SHOP_COLLECTION_DELETE = "/phone/v50/ucenter/CancelCollectShop.ashx";

	public static final String SHOP_COLLECTION_STATE = "/phone/v50/ucenter/GetShopCollectStatus.ashx";

	/**
	 * 车型改错推送 udid接口错误
	 */
	// 非法手机udid
	public static final int UDID_MESSAGEVERIFYERROR_STATUS = 2049026;
	// 每天最多提交5次
	public static final int UDID_PHONECOUNTLIMT_STATUS = 2049023;
	// 手机udid格式有误
	public static final int UDID_PHONEFORMATERROR_STATUS = 2049021;
	// 手机udid数量超过
	public static final int UDID_PHONEUPPERLIMIT_STATUS = 2049022;
	// 服务器超时
	public static final int UDID_TIMEOUTNET_STATUS = 2049999;
	// 文件写入失败
	public static final int UDID_STATUS_2049011 = 2049011;
	// 请先安装SD卡
	public static final int UDID_STATUS_2049005 = 2049005;
	//短信发送失败
	public static final int UDID_PHONVERUFYERROR_STATUS = 2049024;
	// 描述：“关注失败，请稍后再试”
	public static final int UDID_CONCERNCAR_PUB_STATUS = 2049507;
	// 描述：“请打开SD卡”
	public static final int AUTH_INVALID_PUB_STATUS = 2049005;
	// 描述：“请填写32位手机识别码”
	public static final int UDID_DEVIDEID_PUB_STATUS = 2049501;
	// 描述：“操作系统版本未填写”
	public static final int UDID_DEVISYS_PUB_STATUS = 2049502;
	// 描述：“车源城市id参数数未填写”
	public static final int UDID_CITY_PUB_STATUS = 2049500;
	// 描述：“注册失败，请重新启动车商惠”
	public static final int UDID_REGITERROR_PUB_STATUS = 2049506;
	// 描述：“手机名称未填写”
	public static final int UDID_SOFTNAME_PUB_STATUS = 2049504;
	// 描述：“手机系统名称未填写”
	public static final int UDID_SYSTEMVERSION_PUB_STATUS = 2049503;
	// 描述：“用户不存在”
	public static final int UDID_UNEXITUSER_PUB_STATUS = 2049510;
	// 描述：“车源数量未达到”
	public static final int UDID_AREADYCAR_PUB_STATUS = 2049515;
	// 描述：“推送信息未提交设置接口，请先提交”
	public static final int UDID_PUSHSETERROR_PUB_STATUS = 2049511;
	// 描述：“用户未登录”
	public static final int UDID_SELECTSET_PUB_STATUS = 2049512;
	// 描述：“没有设置关注车源，请重新关注车源”
	public static final int UDID_WITHOUTLIST_STATUS = 2049509;
	// 描述：“用户需要登录才能退出"
	public static final int UDID_EXITTENCAR_STATUS = 2049517;
	// 描述：“你的手机没有设置关注车源，无需注销”
	public static final int UDID_LOGOUTPUSHERROR_PUB_STATUS = 2049514;
	// 描述：“用户需要登录才能退出"
	public static final int UDID_WITHOWCAR_PUB_STATUS = 2049516;

	/**
	 * 本地的状态
	 */
	// 连接超时
	public static final int LOCAL_CONNECT_TIMEOUT_STATUS = 1000000;
	// 服务器错误
	public static final int LOCAL_SERVER_ERROR_STATUS = 500;

	/**
	 * 400 错误提示
	 */
	// 必须Post请求
	public static final int HTTP_REQUEST_NOT_POST_PUB_STATUS = 112;
	// 缺少应用ID
	public static final int LACK_APPID_PUB_STATUS = 103;
	// 应用ID不存在
	public static final int NONEXISTENT_APPID_PUB_STATUS = 104;
	// 缺少不支持参数 需要参数
	public static final int LACK_REQUEST_PARAM_STATUS = 101;
	// 响应参数为空 缺少签名
	public static final int LACK_SIGN_PUB_STATUS = 106;
	// 签名有误
	public static final int SIGN_ERROR_PUB_STATUS = 107;

	/**
	 * 本地错误返回
	 */

	public static final int SERVER_ERROR_PUB_STATUS = 500;

	/**
	 * Security-code failure and invalid codes share the 2049xxx range with the UDID codes but hold
	 * their own values, 2049037 and 2049038.
	 */
	public static final int AUTH_SECURITY_CODE_FAIL_PUB_STATUS = 2049037;

	public static final int AUTH_SECURITY_CODE_INVALID_PUB_STATUS = 2049038;

	/**
	 * Two success values exist, 0 here and 1 in SERVER_OK_M_PUB_STATUS, so a success test against
	 * only one of them treats replies using the other as failures.
	 */
	public static final int SERVER_OK_PUB_STATUS = 0;

	public static final int SERVER_OK_M_PUB_STATUS = 1;

	// 服务器版本号
	private static final String SERVER_ADDRESS_PUBLIC = "/phone/v34";

	/**
	 * From here the SERVER_ERROR_ names only restate their values, and several repeat earlier
	 * ones: 2049011 as UDID_STATUS_2049011, 2049021 and 2049022 as the udid format and count
	 * codes, and 2049510 as UDID_UNEXITUSER_PUB_STATUS. Above, 2049005 and 500 are also each
	 * declared twice, so a Java switch can never list both constants of such a pair as case
	 * labels.
	 */
	public static final int SERVER_ERROR_2049000 = 2049000;

	public static final int SERVER_ERROR_2049001 = 2049001;

	public static final int SERVER_ERROR_2049002 = 2049002;

	public static final int SERVER_ERROR_2049010 = 2049010;

	public static final int SERVER_ERROR_2049011 = 2049011;

	public static final int SERVER_ERROR_2049012 = 2049012;

	public static final int SERVER_ERROR_2049013 = 2049013;

	public static final int SERVER_ERROR_2049014 = 2049014;

	public static final int SERVER_ERROR_2049015 = 2049015;

	public static final int SERVER_ERROR_2049016 = 2049016;

	public static final int SERVER_ERROR_2049020 = 2049020;

	public static final int SERVER_ERROR_2049021 = 2049021;

	public static final int SERVER_ERROR_2049022 = 2049022;

	public static final int SERVER_ERROR_2049025 = 2049025;

	public static final int SERVER_ERROR_2049041 = 2049041;

	public static final int SERVER_ERROR_2049510 = 2049510;

	// IM服务器返回

	public static final int SERVER_ERROR_2010202 = 2010202;

	/**
	 * IM codes use a 2010xxx range apart from the 2049xxx codes, so a check for the 2049 prefix,
	 * e.g. value / 1000 == 2049, is false for both of them.
	 */
	public static final int SERVER_ERROR_2010105 = 2010105;

	// 汽车部分版本号35

	private static final String SERVER_ADDRESS_PUBLIC_V36 = "/phone/v35";

	// 版本号37

	private static final String SERVER_ADDRESS_PUBLIC_V37 = "/phone/v37";

	// 版本号38

	private static final String SERVER_ADDRESS_PUBLIC_V38 = "/phone/v38";

	// 版本号40

	private static final String SERVER_ADDRESS_PUBLIC_V40 = "/phone/v40";

	// 版本号41

	private static final String SERVER_ADDRESS_PUBLIC_V41 = "/phone/v41";

	// 44版本

	private static final String SERVER_ADDRESS_PUBLIC_V44 = "/phone/v44";

	// 45版本

	private static final String SERVER_ADDRESS_PUBLIC_V45 = "/phone/v45";

	// 46

	private static final String SERVER_ADDRESS_PUBLIC_V46 = "/phone/v46";

	// 47

	private static final String SERVER_ADDRESS_PUBLIC_V47 = "/phone/v47";

	// 48

	private static final String SERVER_ADDRESS_PUBLIC_V48 = "/phone/v48";

	/**
	 * Private, and the path constants spell their version out literally instead of joining these
	 * prefixes, so editing any of them changes no endpoint in this class.
	 */
	private static final String SERVER_ADDRESS_PUBLIC_V49 = "/phone/v49";

	private static final String SERVER_ADDRESS_PUBLIC_V50 = "/phone/v50";

	private static final String SERVER_ADDRESS_PUBLIC_V51 = "/phone/v51";

	private static final String SERVER_ADDRESS_PUBLIC_V52 = "/phone/v52";

	// M版地址
	public static final String SERVER_ADRESS_M = "http://sp.calbedor.com.cn";

	// 车源对板参考价（酷车）

	public static final String GET_PUBLIC_SPECCOMPARE_INTERFACE = "http://baojiac.qichecdn.com/v3.1.0/cars/speccompare-a3-pm2-v3.1.0-t1-s";

	/**
	 * Host-less personal set-sold path on v40 under tourist, separate from the dealer
	 * POST_MERCHANT_SETCARSALED_INTERFACE under car.
	 */
	public static final String POST_PERSON_SETCARSALED_INTERFACE = "/phone/v40/tourist/personsetcarsaled.ashx";// 设为已售

	public static final String GET_PERSON_USERCARS_INTERFACE = "/phone/v34/tourist/getusercars.ashx";// 个人经纪人获取记住车接口

	// M站所有域名如下：

	public static final String M_SERVER = "http://m.app.melrilio.com/";

	// 经纪人帮助页
	public static final String HELP_DEALER_INDEX = "http://m.app.melrilio.com/help/dealer/index.html";

	// 好车相关地址和图标
	public static final String HAO_M_PAGE_DOMAIN = "http://m.hao.calbedor.com.cn/";

	/**
	 * Points at a .png image rather than an .ashx endpoint, on a host that matches none of the
	 * prefixes in this class, so it is used as a complete address.
	 */
	public static final String HAO_ICON = "http://img.autoimg.cn/2scapp/common/jjhcicon.png";

	/**
	 * Also a full image address, on the same host as HAO_ICON but a different path, needing no
	 * prefix.
	 */
	public static final String HAO_AUTH_ICON = "http://img.autoimg.cn/2scimg/m/website/20150807/jrz.png";

}
