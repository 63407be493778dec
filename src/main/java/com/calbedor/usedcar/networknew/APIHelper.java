/*
 * Builds HTTP requests for the used-car module's server endpoints and for a map search service.
 * Each call's parameters are packed through ConnPackParam or the local signed helper, which adds
 * the shared public parameters to sorted key/value fields. Most methods return an HttpRequest that
 * has not been started, so the caller attaches a listener and calls start. userExitf,
 * callstatisticsMap, makePhoneCall, getAppTools, updateSaleCulePhone and synPersonConcern start
 * their own requests. Results that outlast a call go into the "usedcar_pre" preferences and the
 * DeviceIdNew store, which userExitf fills before exit sends a device number.
 */
package com.calbedor.usedcar.networknew;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.calbedor.ahkit.network.HttpContextWrapper;
import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.ahkit.network.HttpRequest.HttpError;
import com.calbedor.ahkit.network.HttpRequest.HttpRequestListener;
import com.calbedor.analytics.utils.Log;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.BaiduPoi;
import com.calbedor.usedcar.bean.BaseBean;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.bean.DeviceIdBean;
import com.calbedor.usedcar.conn.ConnPackParam;
import com.calbedor.usedcar.funcmodule.filtermodule.FilterUtils;
import com.calbedor.usedcar.funcmodule.service.DeviceIdNew;
import com.calbedor.usedcar.funcmodule.service.PersonCenterUtil;
import com.calbedor.usedcar.util.StringFormat;
import com.calbedor.usedcar.widget.CustomProgressDialog;
import com.calbedor.usedcar.widget.CustomToast;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * HTTP访问接口的处理器。
 *
 */
public final class APIHelper {
    /**
     * The single instance is created when the class loads, and the class has no other fields.
     * Every caller shares it, and no state passes from one call to the next.
     */
    private static final APIHelper sInstance = new APIHelper();

    /**
     * Private, so getInstance is the only way to obtain the helper.
     */
    private APIHelper() {

    }

    public static APIHelper getInstance() {
        return sInstance;
    }

    /**
     * 用户退出二手车模块，没有设备号时先注册设备号
     *
     * @param mContext   需要退出的 Activity
     * @param processStr 注册设备号的进度条提示
     * @param type       退出类型，0 时同时退出帐号
     */
    public void userExitf(final Activity mContext, String processStr,
                                 final int type) {
        // A null or finishing activity ends the call before any dialog or request is made, because
        // the callbacks below finish this activity and show toasts on it.
        if (mContext == null || mContext.isFinishing()) {
            return;
        }
        // The dialog exists only when a message is given, and it also decides error feedback.
        // Every failure branch below shows a toast only when dialog is non-null, so with an empty
        // message a failure gives the user no message at all.
        final CustomProgressDialog dialog = !TextUtils.isEmpty(processStr) ? new CustomProgressDialog(
                mContext) : null;
        if (dialog != null) {
            dialog.setMessage(processStr);
            dialog.show();
        }
        // A stored device number of 0 counts as unregistered. A nonzero number goes straight to
        // exit; otherwise a device number is registered first, and exit runs from that response.
        int deviceId = DeviceIdNew.getInstance().getDeviceId();
        if (deviceId != 0) {
            // The dialog is handed on so that exit can dismiss it when its own request ends.
            exit(mContext, type, deviceId, dialog);
        } else {
            getInstance().regUser(mContext)
                    .setHttpRequestListener(new HttpRequestListener<String>() {
                        @Override
                        public void onSuccess(String data) {
                            // The response is parsed as DeviceIdBean. JsonParser returns null for
                            // text it cannot parse, and that case is handled like a network error
                            // below.
                            DeviceIdBean deviceIdBean = JsonParser.fromJson(data,
                                    DeviceIdBean.class);
                            if (deviceIdBean != null) {
                                if (deviceIdBean.returncode == 0) {
                                    int deviceId = deviceIdBean.result.deviceid;
                                    // Only a nonzero device number is saved and used; a zero
                                    // result counts as a failure.
                                    if (deviceId != 0) {
                                        DeviceIdNew deviceIdNew = DeviceIdNew.getInstance();
                                        // The number is saved before exit runs, so later calls to
                                        // userExitf find it and skip the registration step.
                                        deviceIdNew.save(deviceId);
                                        exit(mContext, type, deviceId, dialog);
                                    } else if (dialog != null) {
                                        dialog.dismiss();
                                        CustomToast.showToast(mContext, mContext.getString(R.string.connect_error_toast),
                                                R.drawable.icon_dialog_fail);
                                    }
                                } else {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                        // A nonzero return code shows the server's own message
                                        // instead of the generic connection text.
                                        CustomToast.showToast(mContext, deviceIdBean.message,
                                                R.drawable.icon_dialog_fail);
                                    }
                                }
                            } else {
                                if (dialog != null) {
                                    dialog.dismiss();
                                    CustomToast.showToast(mContext, mContext.getString(R.string.connect_error_toast),
                                            R.drawable.icon_dialog_fail);
                                }
                            }
                        }

                        @Override
                        public void onError(HttpError error) {
                            // A failed registration never reaches exit, so the activity stays
                            // open.
                            if (dialog != null) {
                                dialog.dismiss();
                                CustomToast.showToast(mContext, mContext.getString(R.string.connect_error_toast),
                                        R.drawable.icon_dialog_fail);
                            }
                        }
                    }).start();
        }
    }

    /**
     * Sends the exit request and, on success, finishes the activity. It is reached only from
     * userExitf, after the device number is known to be nonzero.
     */
    private void exit(final Activity context, final int type, int deviceId,
                      final CustomProgressDialog dialog) {
        long uid = PersonCenterUtil.getUserId();
        String userkey = PersonCenterUtil.getUserKey();
        // uid and userkey are read when exit runs, which comes after any registration round trip.
        Map<String, String> params = ConnPackParam.userExit(context,deviceId,uid, userkey, type);
        new HttpContextWrapper(context);
        HttpRequest request = new HttpRequest(1,
                "https://appapi.melrilio.com/phone/V44/car/userexit.ashx", params, null);
        request.setHttpRequestListener(new HttpRequestListener<String>() {

            @Override
            public void onSuccess(String data) {
                // The dialog is dismissed before parsing, so the branches below only show toasts
                // and never dismiss it again.
                if (dialog != null) {
                    dialog.dismiss();
                }
                BaseBean bean = JsonParser.fromJson(data, BaseBean.class);
                if (bean != null) {
                    if (bean.returncode == 0) {
                        // Type 0 also signs the account out before closing; any other type only
                        // closes. In both cases finish is skipped when the activity is already
                        // finishing. The exit animation is set right after finish so that it
                        // applies to this close.
                        if (type == 0) {
                            PersonCenterUtil.signOut();
                            if(!context.isFinishing()){
                                context.finish();
                                context.overridePendingTransition(0, R.anim.activity_exit_left_right);
                            }
                        } else {
                            if (!context.isFinishing()) {
                                context.finish();
                                context.overridePendingTransition(0, R.anim.activity_exit_left_right);
                            }
                        }
                    } else {
                        // A nonzero return code leaves the activity open and shows the server's
                        // message.
                        if (dialog != null) {
                            CustomToast.showToast(context, bean.message,
                                    R.drawable.icon_dialog_fail);
                        }
                    }
                } else {
                    if (dialog != null) {
                        CustomToast.showToast(context,
                                context.getString(R.string.connect_error_toast),
                                R.drawable.icon_dialog_fail);
                    }
                }
            }

            @Override
            public void onError(HttpError error) {
                // On a network error the activity stays open; the dialog is dismissed and the
                // generic connection toast is shown.
                if (dialog != null) {
                    dialog.dismiss();
                    CustomToast.showToast(context,
                            context.getString(R.string.connect_error_toast),
                            R.drawable.icon_dialog_fail);
                }
            }

        });
        request.start();
    }

    /**
     * 向服务器提交分享记录
     */
    public HttpRequest shareUpdate(Context context, int shareId,
            int channelType) {
        // Returns a request that has not been started; the caller sets the listener and starts it,
        // as with most builders here.
        Map<String, String> params = ConnPackParam.updateShare(shareId, channelType, context);
        HttpRequest request = new HttpRequest(1,
                "https://appapi.melrilio.com/phone/v41/dealer/UpdateShare.ashx", params, null);
        return request;
    }

    /**
     * Asks the map service for suggestions. keyword and city go to ConnPackParam as given, with no
     * default for a missing city, unlike getBaiduPOI.
     */
    public HttpRequest getBaiduPOISuggestion(Context context, String keyword,
                                             String city) {
        Map<String, String> params = ConnPackParam.getBaiduPOISuggestion(
               context, keyword, city);
        HttpContextWrapper context2 = new HttpContextWrapper(context);
        HttpRequest request = new HttpRequest(0,
                "http://api.map.baidu.com/place/v2/suggestion", params, null,context2);
        return request;
    }

    /**
     * 百度地图请求POI，未指定城市时按全国检索
     */
    public HttpRequest getBaiduPOI(Context context, String keyword, String city) {
        // Only null is replaced; an empty city string is passed on unchanged.
        String city_ = city == null ? "全国" : city;
        Map<String, String> params = ConnPackParam.getBaiduPlace(context, keyword, city_);
        HttpContextWrapper context2 = new HttpContextWrapper(context);

        HttpRequest request = new HttpRequest(0,"http://api.map.baidu.com/place/v2/search", params, null,context2);
        return request;
    }

    /**
     * 经纬度转poi点
     */
    public HttpRequest getBaiduGEOCoding(Context context, BaiduPoi poi, String output) {
        // output is handed to ConnPackParam together with the point, and ConnPackParam builds the
        // rest of the query.
        Map<String, String> params = ConnPackParam.getBaiduGEOCODING(context, poi, output);
        HttpContextWrapper context2 = new HttpContextWrapper(context);
        HttpRequest request = new HttpRequest(0,
                "http://api.map.baidu.com/geocoder/v2/", params, null,context2);
        return request;
    }



    /**
     * 申请投放车源信息
     */
    public HttpRequest getAddeliver(Context context) {
        Map<String, String> params = ConnPackParam.getAddeliver(context);
        HttpContextWrapper context2 = new HttpContextWrapper(context);
        HttpRequest request = new HttpRequest(0, "https://appsapi.melrilio.com/activity/addeliver.ashx",params, null,context2);
        return request;
    }

    /**
     * 车系更新
     */
    public HttpRequest updateBrands(Context context ,String maxCarId) {
        Map<String, String> params = ConnPackParam.updateBrands(context, maxCarId);
        HttpRequest request = new HttpRequest(0, "https://appsapi.melrilio.com/phone/v34/product/getnewcars.ashx", params, null);
        return request;
    }

    // 资讯列表
    public HttpRequest getArticleList(Context context, int pageindex, int pagesize, int charactersnum, int classid) {
        Map<String, String> params = ConnPackParam.getArticleList(context, pageindex, pagesize, charactersnum, classid);
        HttpContextWrapper context2 = new HttpContextWrapper(context);
        HttpRequest request = new HttpRequest(0, "https://appsapi.melrilio.com/phone/v41/article/getarticlelist.ashx", params, null,context2);
        return request;
    }

    // 活动焦点广告
    public HttpRequest getActivityAD(Context context) {
        Map<String, String> params = ConnPackParam.getActivityAD(context);
        HttpContextWrapper context2 = new HttpContextWrapper(context);
        HttpRequest request = new HttpRequest(0, "https://appsapi.melrilio.com/Activity/adFocus.ashx", params, null,context2);
        return request;
    }

    // 单篇资讯
    public HttpRequest getArticle(Context context,String articleId) {
        Map<String, String> params = ConnPackParam.getArticle(context,articleId);
        HttpContextWrapper context2 = new HttpContextWrapper(context);
        HttpRequest request = new HttpRequest(0, "https://appsapi.melrilio.com/phone/v41/article/getarticle.ashx", params, null,context2);
        return request;
    }

    // 按id获取资讯列表
    public HttpRequest getArticleListByIds(Context context,int charactersnum,String articleids) {
        Map<String, String> params = ConnPackParam.getArticleListByIds(context,charactersnum,articleids);
        HttpContextWrapper context2 = new HttpContextWrapper(context);
        HttpRequest request = new HttpRequest(0, "https://appsapi.melrilio.com/phone/v41/article/GetArticleListByIds.ashx", params, null,context2);
        return request;
    }

    // 优质推荐接口
    public HttpRequest recommendmerChant(Context context, String pid, String cid,int type,String minprice,String maxprice) {
        Map<String, String> params = ConnPackParam.ecommendmerChant(context, pid, cid,type,minprice,maxprice);

        HttpContextWrapper context2 = new HttpContextWrapper(context);

        HttpRequest request = new HttpRequest(0,
                "https://appsapi.melrilio.com/phone/v45/dealer/recommendmerchant.ashx", params, null,context2);
        return request;
    }

    /**
     * 二手车估价请求
     */
    public HttpRequest evaluateDetail(Context context, int pid,
            int cid, float mileage, String firstregtime, int specid,
            int dir) {
        // evaluateDetail and evaluteRecordAdd pack the same seven values through different
        // ConnPackParam builders. A caller that wants both the valuation and the record must send
        // both requests.
        Map<String, String> params = ConnPackParam.evaluateDetail(context,pid,cid,mileage,firstregtime,specid,dir);
        HttpContextWrapper context2 = new HttpContextWrapper(context);
        HttpRequest request = new HttpRequest(0,
                "https://appsapi.melrilio.com/phone/v44/cars/evaluate.ashx", params, null,context2);
        return request;
    }

    /**
     * 添加估价记录
     */
    public HttpRequest evaluteRecordAdd(Context context, int pid,
            int cid, float mileage, String firstregtime, int specid,
            int dir) {
        Map<String, String> params = ConnPackParam.evaluteRecordAdd(context,pid,cid,mileage,firstregtime,specid,dir);
        HttpContextWrapper context2 = new HttpContextWrapper(context);
        HttpRequest request = new HttpRequest(1,
                "https://appapi.melrilio.com/phone/v50/evaluate/AddRecord.ashx", params, null,context2);
        return request;
    }

    // 车源举报
    public HttpRequest reportCar(Context context, String uname, int type,
            long brandId, long seriesId, long productId, String content,
            String mobile, long carId) {
        Map<String, String> params = ConnPackParam.cartipoffMap(context, uname,type,brandId,seriesId,productId,content,mobile,carId);
        HttpContextWrapper context2 = new HttpContextWrapper(context);
        HttpRequest request = new HttpRequest(1,
                "https://appapi.melrilio.com/phone/v37/report/cartipoff.ashx", params, null,context2);
        return request;
    }

    // 注册推送服务
    public HttpRequest registerPushService(Context context, int deviceId) {
        // The device number is turned into a decimal string for the push packer, so 0 is sent as
        // "0".
        Map<String, String> params = ConnPackParam.postPushMap(context, String.valueOf(deviceId));
        HttpRequest request = new HttpRequest(1,
                "https://appapi.melrilio.com/phone/v54/Push/regPush.ashx", params, null);
        return request;
    }

    public HttpRequest callstatisticsMap(Context context, int deviceId,
            long userId, String userKey, String carid, String type,
            String dealerId, int carType, int callTime) {
        Map<String, String> params = ConnPackParam.callstatisticsMap(context,deviceId,userId,userKey,carid,type,dealerId,carType,callTime);
        // The analytics session id is added after ConnPackParam builds the map, and it overwrites
        // any "sessionid" that map already holds.
        params.put("sessionid", Log.getSessionId());//一次呼叫会话Id
        HttpRequest request = new HttpRequest(0, "https://appapi.melrilio.com/phone/v48/statistics/callstatistics.ashx",
                params, null);
        // Unlike most builders, this one starts the request itself without setting a listener, and
        // it returns the request already started.
        request.start();
        return request;
    }

    public HttpRequest getHotBrand(Context context, long provinceId) {
        Map<String, String> params = ConnPackParam.hotBrandMap(context, provinceId);
        HttpRequest request = new HttpRequest(0,
                "https://appsapi.melrilio.com/phone/v37/OfferNews/GetHotBrand.ashx", params, null);
        return request;
    }

    /**
     * Registers this device. userExitf parses the answer as DeviceIdBean and saves result.deviceid
     * through DeviceIdNew.
     */
    public HttpRequest regUser(Context context) {
        Map<String, String> params = ConnPackParam.regUserMap(context);
        HttpRequest request = new HttpRequest(1,
                "https://appapi.melrilio.com/phone/v54/Push/regUser.ashx", params, null);
        return request;
    }

    /**
     * Normalizes car-list filters in place. ispic keeps "0" and becomes "1" otherwise; dealertype
     * keeps "0" and becomes "9" otherwise; isloan keeps "1" and becomes "0" otherwise; orderby
     * defaults to "0". For example, {ispic:"2"} ends as {ispic:"1", dealertype:"9", isloan:"0",
     * orderby:"0"}. The map must be mutable, and getBuyCarList passes in its own copy.
     */
    public static void handleCarListMap(Map<String, String> treeMap) {

        // 图文
        if (treeMap.containsKey("ispic")) {
            String value = treeMap.get("ispic");
            if ("0".equals(value)) {
                treeMap.put("ispic", "0");
            } else {
                treeMap.put("ispic", "1");
            }
        } else {
            treeMap.put("ispic", "1");
        }

        // 车类型
        if (treeMap.containsKey("dealertype")) {
            String value = treeMap.get("dealertype");
            if ("0".equals(value)) {
                treeMap.put("dealertype", "0");
            } else {
                treeMap.put("dealertype", "9");
            }
        } else {
            treeMap.put("dealertype", "9");
        }

        // 是否有金融服务
        if (treeMap.containsKey("isloan")) {
            String value = treeMap.get("isloan");
            if ("1".equals(value)) {
                treeMap.put("isloan", "1");
            } else {
                treeMap.put("isloan", "0");
            }
        } else {
            treeMap.put("isloan", "0");
        }

        // 当前城市没有对应车源时，从fromtype中去掉该车源类型
        if (treeMap.containsKey("cid") && treeMap.containsKey("fromtype")) {
            String cid = treeMap.get("cid");
            String fromType = treeMap.get("fromtype");
            // contains matches substrings, so a list such as "150" also qualifies here. removeType
            // drops only exact entries "50" and "55", so "150" stays in place.
            if(StringFormat.isCityOrBrandNeedValue(cid) && fromType != null
                    && !TextUtils.isEmpty(fromType)
                    && (fromType.contains("50") || fromType.contains("55"))){
                boolean isAuthCar = FilterUtils.checkIsExistAuthCar(cid);
                boolean isHaoCar = FilterUtils.checkIsExistHaoCar(cid);
                // "50" is dropped when checkIsExistHaoCar is false, and "55" when
                // checkIsExistAuthCar is false. For example, "10,50,55" with both checks false
                // becomes "10", and with only the AuthCar check false becomes "10,50".
                if (!isHaoCar) {
                    fromType = removeType(fromType, "50");
                }
                if (!isAuthCar) {
                    fromType = removeType(fromType, "55");
                }
                // One trailing comma is trimmed: "10," gives "10".
                if(!TextUtils.isEmpty(fromType)
                        && fromType.length() > 1
                        && fromType.endsWith(",")){
                    fromType = fromType.substring(0, fromType.length() - 1);
                }
                // One leading comma is trimmed: ",10" gives "10". Only one comma
                // is removed at each end.
                if(!TextUtils.isEmpty(fromType)
                        && fromType.length() > 1
                        && fromType.startsWith(",")){
                    fromType = fromType.substring(1, fromType.length());
                }
                // If every entry was removed, the result is empty and fromtype keeps its original
                // value, so a list of just "50" is still sent as "50".
                if (!TextUtils.isEmpty(fromType)) {
                    treeMap.put("fromtype", fromType);
                }
            }
        }

        // 排序方式
        if (!treeMap.containsKey("orderby")) {
            treeMap.put("orderby", "0");
        }
    }

    /**
     * Removes every entry equal to type from a comma-separated list, keeping the other entries.
     */
    private static String removeType(String list, String type) {
        // split drops trailing empty strings. An empty leading entry adds nothing, because a comma
        // is added only once the builder already holds text. removeType("10,50,55", "50") gives
        // "10,55", and removeType("50", "50") gives "".
        StringBuilder sb = new StringBuilder();
        for (String s : list.split(",")) {
            if (!type.equals(s)) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(s);
            }
        }
        return sb.toString();
    }

    /**
     * Copies the caller's map into a sorted TreeMap, so the caller's HashMap is not changed. ispic
     * and dealertype are removed, and a brand, series or spec id of "0" is dropped instead of
     * being sent.
     */
    public HttpRequest postAddOrEditSubscription(Context context, HashMap<String,String> map) {
        TreeMap<String, String> treeMap = new TreeMap<String, String>(map);
        if (treeMap != null) {
            treeMap.remove("ispic");
            treeMap.remove("dealertype");

            if (treeMap.containsKey("brandid") && "0".equals(treeMap.get("brandid"))) {
                treeMap.remove("brandid");
            }

            if (treeMap.containsKey("seriesid") && "0".equals(treeMap.get("seriesid"))) {
                treeMap.remove("seriesid");
            }

            if (treeMap.containsKey("specid") && "0".equals(treeMap.get("specid"))) {
                treeMap.remove("specid");
            }

        }

        Map<String, String> params = ConnPackParam.getSubscription(treeMap,context);
        HttpContextWrapper context2 = new HttpContextWrapper(context);
        // Whether an "id" key is present picks the endpoint: with an id the update URL is used,
        // without one the set URL.
        HttpRequest request = new HttpRequest(1, 
                treeMap.containsKey("id") ? "https://appapi.melrilio.com/phone/v47/Push/UpdateConcernCars.ashx"
                        : "https://appapi.melrilio.com/phone/v47/Push/SetConcernCars.ashx",
                params, null,context2);
        return request;

    }

    public HttpRequest getSubscriptionList(Context context, String lastdate) {
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        Map<String, String> params = ConnPackParam.getSubscription(treeMap,context);
        // lastdate goes into the map that has already been packed, and it is left out when null or
        // empty.
        if(!TextUtils.isEmpty(lastdate)){
            params.put("lastdate", lastdate);
        }
        HttpContextWrapper context2 = new HttpContextWrapper(context);
        HttpRequest request = new HttpRequest(0,
                "https://appapi.melrilio.com/phone/v56/Push/GetConcernCars.ashx", params, null,context2);
        return request;
    }

    public HttpRequest postDelSubscription(Context context, String concenCarId) {
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        // The subscription id is the only field given here; everything else comes from
        // ConnPackParam.getSubscription, as for the other subscription calls.
        treeMap.put("id", concenCarId);
        Map<String, String> params = ConnPackParam.getSubscription(treeMap,context);
        HttpContextWrapper context2 = new HttpContextWrapper(context);
        HttpRequest request = new HttpRequest(1,
                "https://appapi.melrilio.com/phone/v47/Push/DeleteConcernCars.ashx", params, null,context2);
        return request;
    }

    /*
     * 更新订阅车源的最后日期
     */
    public HttpRequest updateCarsLastDate(Context context, String carId) {
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        // carId is stored under "id", the same key that postDelSubscription uses.
        treeMap.put("id", carId);
        Map<String, String> params = ConnPackParam.getSubscription(treeMap,context);
        HttpRequest request = new HttpRequest(1,
                "https://appapi.melrilio.com/phone/v47/Push/updatecarsLastdate.ashx", params, null);
        return request;
    }

    /*
     * 搜索联想词
     */
    public HttpRequest getSearchKeywork(Context context, String pid, String key){
        Map<String,String> params = ConnPackParam.getSearchKeywork(context, pid, key);
        HttpRequest request = new HttpRequest(0,
                "https://appapi.melrilio.com/phone/v48/Car/SearchPerception.ashx", params, null);
        return request;
    }

    //获取热门车系列表
    public HttpRequest getHotSerieslist(Context context){
        Map<String,String> params = ConnPackParam.getHotSerieslist(context);
        HttpRequest request = new HttpRequest(0,
                "https://appsapi.melrilio.com/phone/v50/cars/GetHotSeriesList.ashx", params, null);
        return request;
    }
    //按省市获取热门车系
    public HttpRequest getForAutoHotSeries(Context context, String pid, String areaid){
        Map<String,String> params = ConnPackParam.getForAutoHotSeries(context, pid, areaid);
        HttpRequest request = new HttpRequest(0,
                "https://appapi.melrilio.com/n/auto/V48/search/ForAutoHotSeries.ashx", params, null);
        return request;
    }

    //获取开机广告页面图片
    public HttpRequest getAdfront(Context context,String areaid){
        Map<String,String> params = ConnPackParam.getAdfrontParams(context,areaid);
        HttpRequest request = new HttpRequest(0,
                "https://appsapi.melrilio.com/activity/adfront.ashx", params, null);
        return request;
    }



    // 获取车源销售状态
    public HttpRequest getCarSaleStatus(Context context, String infoids) {
        Map<String, String> params = ConnPackParam.getCarSaleStatus(context, infoids);
        HttpContextWrapper context2 = new HttpContextWrapper(context);

        HttpRequest request = new HttpRequest(1, "https://appapi.melrilio.com/phone/v48/Car/GetCarSaleStatus.ashx", params, null,context2);
        return request;
    }

    // 获取预约记录
    public HttpRequest getAppointmentRecord(Context context, int pageIndex, int pageSize) {
        Map<String, String> params = ConnPackParam.getAppointmentRecord(context, pageIndex, pageSize);
        HttpContextWrapper context2 = new HttpContextWrapper(context);

        HttpRequest request = new HttpRequest(0, "https://appapi.melrilio.com/n/phone/v50/SalesLeads/GetCarOfferOrderLog.ashx", params, null,context2);
        return request;
    }

    // 获取关注商家列表
    public HttpRequest getShopCollect(Context context, int pageIndex, int pageSize) {
        Map<String, String> params = ConnPackParam.getCollectShopList(context, pageIndex, pageSize);
        HttpContextWrapper context2 = new HttpContextWrapper(context);

        HttpRequest request = new HttpRequest(0, "https://appapi.melrilio.com/phone/v50/ucenter/GetCollectShopList.ashx", params, null,context2);
        return request;
    }
    // 取消关注商家
    public HttpRequest deleteShopCollect(Context context, String userKey,String carId) {
        Map<String, String> params = ConnPackParam.getShopCollect(context, userKey, carId);
        HttpContextWrapper context2 = new HttpContextWrapper(context);

        HttpRequest request = new HttpRequest(1, "https://appapi.melrilio.com/phone/v50/ucenter/CancelCollectShop.ashx", params, null,context2);
        return request;
    }
    // 关注商家
    public HttpRequest addShopCollect(Context context, String userKey,String carId) {
        Map<String, String> params = ConnPackParam.getShopCollect(context, userKey, carId);
        HttpContextWrapper context2 = new HttpContextWrapper(context);

        HttpRequest request = new HttpRequest(1, "https://appapi.melrilio.com/phone/v50/ucenter/collectshop.ashx", params, null,context2);
        return request;
    }

    /**
     * 获取商家的关注状态
     */
    public HttpRequest getShopCollectState(Context context, String userKey,String delearId) {
        Map<String, String> params = ConnPackParam.getShopCollect(context, userKey, delearId);
        HttpContextWrapper context2 = new HttpContextWrapper(context);
        HttpRequest request = new HttpRequest(0, "https://appapi.melrilio.com/phone/v50/ucenter/GetShopCollectStatus.ashx", params, null,context2);
        return request;
    }

    //获取首页活动页面连接
    public HttpRequest getHomeActivity(Context context){
        Map<String, String> params = ConnPackParam.getHomeActivity(context);
        HttpRequest request = new HttpRequest(0, "https://appsapi.melrilio.com/Activity/GetFocusImgListForAppV2.ashx", params, null);
        return request;
    }

    public void makePhoneCall(final Context context, String phone, String called,
                              CarInfoBean carInfo,
                              HttpRequestListener<String> listener) {
        // When both phone and called are empty, nothing is sent and the listener is never called;
        // one of the two is enough to send.
        if (TextUtils.isEmpty(phone) && TextUtils.isEmpty(called)) {
            return;
        }
        // The request starts at once with the caller's listener, so the response goes straight to
        // that listener.
        Map<String, String> params = ConnPackParam.makePhoneCall(context, phone, called, carInfo);
        HttpRequest request = new HttpRequest(0, "https://appapi.melrilio.com/n/phone/v53/car/getcarinfo.ashx",
                params, null);
        request.setHttpRequestListener(listener);
        request.start();

    }

    /**
     * The tools tab's list: asks the app-tools config for the current city and keeps the answer
     * (the JSON as sent) in the "usedcar_pre" preferences under "apptool", where the tools tab
     * builds its list from. A failed request keeps the list from the last time.
     */
    public void getAppTools(final Context context) {
        // A TreeMap keeps the fields in key order.
        Map<String, String> params = new TreeMap<String, String>();
        // ratio is the screen width in pixels, e.g. "1080" on a display 1080 pixels wide.
        params.put("ratio", String.valueOf(context.getResources().getDisplayMetrics().widthPixels));
        com.calbedor.usedcar.bean.SelectCityBean city = com.calbedor.usedcar.data.SharedPreferencesData.getApplicationGeoInfo();
        // Without a stored location, pid and cid are both sent as "0". getActivityVss reads the
        // selected city instead of this location.
        params.put("pid", city != null ? String.valueOf(city.getPI()) : "0");
        params.put("cid", city != null ? String.valueOf(city.getCI()) : "0");
        HttpRequest request = new HttpRequest(0, "https://appsapi.carmarket.example/phone/v55/config/AppTools.ashx",
                params, null, new HttpContextWrapper(context));
        request.setHttpRequestListener(new HttpRequestListener<String>() {
            @Override
            public void onSuccess(String data) {
                BaseBean bean = JsonParser.fromJson(data, BaseBean.class);
                // Only a parsed answer with return code 0 replaces the saved value, and the raw
                // response text is stored rather than the parsed bean.
                if (bean != null && bean.returncode == 0) {
                    context.getSharedPreferences("usedcar_pre", Context.MODE_PRIVATE).edit()
                            .putString("apptool", data).apply();
                }
            }

            @Override
            public void onError(HttpError error) {
                // Failures are only logged; nothing is written and no caller is told.
                android.util.Log.w("APIHelper", "app tools not refreshed: " + error);
            }
        });
        request.start();
    }

    /**
     * The public parameters, the user key when signed in, the given fields (key, value pairs)
     * and the signature.
     */
    private static Map<String, String> signed(Context context, String... fields) {
        // Fields are read in pairs: an odd last element is ignored, and a pair with a null value
        // is left out. For example, signed(ctx, "pid", null, "key", "bmw") passes {key=bmw} to
        // getPublicParam1, and signed(ctx) passes an empty map.
        Map<String, String> map = new TreeMap<String, String>();
        for (int i = 0; i + 1 < fields.length; i += 2) {
            if (fields[i + 1] != null) {
                map.put(fields[i], fields[i + 1]);
            }
        }
        return ConnPackParam.getPublicParam1(context, map);
    }

    /**
     * 上传卖车线索里保存的联系电话。成功后本地保存的号码删除，失败时下次启动再传。
     */
    public HttpRequest updateSaleCulePhone(final Context context, final String phone) {
        // The device number is read when the request is built. The request is started here, so the
        // returned object is already running.
        HttpRequest request = new HttpRequest(1,
                "https://appapi.melrilio.com/phone/v50/salesleads/updatesalecluephone.ashx",
                signed(context, "mobile", phone,
                        "deviceid", String.valueOf(DeviceIdNew.getInstance().getDeviceId())), null);
        request.setHttpRequestListener(new HttpRequestListener<String>() {
            @Override
            public void onSuccess(String data) {
                // An answer that cannot be parsed, or a nonzero return code, keeps the saved
                // number so that a later call can send it again.
                BaseBean bean = JsonParser.fromJson(data, BaseBean.class);
                android.content.SharedPreferences pre = context.getSharedPreferences("usedcar_pre", Context.MODE_PRIVATE);
                // Only the number that was sent is removed; one saved meanwhile stays for later.
                if (bean != null && bean.returncode == 0 && phone.equals(pre.getString("contactnum", ""))) {
                    pre.edit().remove("contactnum").apply();
                }
            }

            @Override
            public void onError(HttpError error) {
                android.util.Log.w("APIHelper", "sale clue phone not sent: " + error);
            }
        });
        request.start();
        return request;
    }

    /** 我的订单数（认证车订单和自主订单）。 */
    public HttpRequest getOrderCount(Context context) {
        // No extra fields are given, so only what getPublicParam1 adds to an empty map is sent.
        return new HttpRequest(0, "https://appapi.melrilio.com/phone/v50/ucenter/getordercount.ashx",
                signed(context), null, new HttpContextWrapper(context));
    }

    /** 把本设备发布的车源同步到登录的帐号下。 */
    public HttpRequest synCarInfo(Context context) {
        // Uses the stored device number; while none is stored, the value sent is "0".
        return new HttpRequest(1, "https://appapi.melrilio.com/phone/v50/ucenter/syncarinfo.ashx",
                signed(context, "deviceid", String.valueOf(DeviceIdNew.getInstance().getDeviceId())),
                null, new HttpContextWrapper(context));
    }

    /**
     * 把本设备的订阅同步到登录的帐号下，结果记在 "synConcernFail"：失败时下次不再同步；同步结束（应答或错误）后转告 listener。
     */
    public HttpRequest synPersonConcern(final Context context, final HttpRequestListener<String> listener) {
        // Follows the same started-here pattern as updateSaleCulePhone, except that the caller's
        // listener receives every outcome.
        HttpRequest request = new HttpRequest(1, "https://appapi.melrilio.com/phone/v50/ucenter/synconcern.ashx",
                signed(context, "deviceid", String.valueOf(DeviceIdNew.getInstance().getDeviceId())),
                null, new HttpContextWrapper(context));
        request.setHttpRequestListener(new HttpRequestListener<String>() {
            @Override
            public void onSuccess(String data) {
                BaseBean bean = JsonParser.fromJson(data, BaseBean.class);
                // The flag is written only when the answer parses: true for a nonzero return code,
                // false for 0. An answer that cannot be parsed, or a network error, leaves the
                // last flag unchanged.
                if (bean != null) {
                    context.getSharedPreferences("usedcar_pre", Context.MODE_PRIVATE).edit()
                            .putBoolean("synConcernFail", bean.returncode != 0).apply();
                }
                // The listener is called after the flag is saved. It gets the raw text even when
                // parsing failed or the return code is nonzero, so it must check the result
                // itself.
                listener.onSuccess(data);
            }

            @Override
            public void onError(HttpError error) {
                android.util.Log.w("APIHelper", "subscriptions not synced: " + error);
                // A network error is passed on as it is. listener must be non-null, since both
                // paths call it.
                listener.onError(error);
            }
        });
        request.start();
        return request;
    }

    /** 订阅数（SubscribeCountbean）。 */
    public HttpRequest doOrderData(Context context, int deviceId, long userId, String userKey) {
        // Unlike most signed calls here, the device number comes from the argument and not from
        // DeviceIdNew.
        return new HttpRequest(0, "https://appapi.melrilio.com/phone/v47/push/getconcerncount.ashx",
                signed(context, "deviceid", String.valueOf(deviceId), "userid", String.valueOf(userId),
                        "userkey", userKey), null, new HttpContextWrapper(context));
    }

    /** 登录用户的资料（个人或商家）。 */
    public HttpRequest doSellCarData(Context context, long userId, String userKey, long deviceId) {
        return new HttpRequest(0, "https://appapi.melrilio.com/phone/v46/car/getuserinfo_new.ashx",
                signed(context, "userid", String.valueOf(userId), "userkey", userKey,
                        "deviceid", String.valueOf(deviceId)), null, new HttpContextWrapper(context));
    }

    /** 把本地收藏的车源（逗号分隔的 id）加到帐号的收藏里。 */
    public HttpRequest synPersonCollect(Context context, String userKey, String carIds) {
        // carIds is sent as one field; a null list is dropped by signed, leaving only the public
        // parameters.
        return new HttpRequest(1, "https://appapi.melrilio.com/phone/v50/ucenter/personcollectsync.ashx",
                signed(context, "userkey", userKey, "carids", carIds), null, new HttpContextWrapper(context));
    }

    /** 收藏车源。 */
    public HttpRequest addCollect(Context context, String userKey, String carId) {
        return new HttpRequest(1, "https://appapi.melrilio.com/phone/v50/ucenter/personcollectadd.ashx",
                signed(context, "userkey", userKey, "carid", carId), null, new HttpContextWrapper(context));
    }

    /** 取消收藏车源。 */
    public HttpRequest deleteCollect(Context context, String userKey, String carId) {
        return new HttpRequest(1, "https://appapi.melrilio.com/phone/v50/ucenter/personcollectdelete.ashx",
                signed(context, "userkey", userKey, "carid", carId), null, new HttpContextWrapper(context));
    }

    /** 收藏的车源列表，分页。 */
    public HttpRequest getCollect(Context context, String userKey, int pageIndex, int pageSize) {
        return new HttpRequest(0, "https://appapi.melrilio.com/phone/v56/ucenter/personcollectgetlist.ashx",
                signed(context, "userkey", userKey, "pageindex", String.valueOf(pageIndex),
                        "pagesize", String.valueOf(pageSize)), null, new HttpContextWrapper(context));
    }

    /** 车源是否已收藏（PersonFavorBean）。 */
    public HttpRequest getCollectFavorite(Context context, String userKey, long carId) {
        return new HttpRequest(0, "https://appapi.melrilio.com/phone/v50/ucenter/personcollectstatus.ashx",
                signed(context, "userkey", userKey, "carid", String.valueOf(carId)), null,
                new HttpContextWrapper(context));
    }

    /** 注册：手机号、设备号、用户名、密码和短信验证码。 */
    public HttpRequest register(Context context, String mobile, int deviceId, String userName,
                                String password, String validCode) {
        // The password passes through SecurityUtil.encodeMD5 before it joins the fields, so the
        // map holds the encoded value and not the text as typed.
        return new HttpRequest(1, "https://appapi.melrilio.com/phone/v50/user/register.ashx",
                signed(context, "mobile", mobile, "deviceid", String.valueOf(deviceId), "username", userName,
                        "password", com.calbedor.usedcar.util.SecurityUtil.encodeMD5(password), "validcode", validCode),
                null, new HttpContextWrapper(context));
    }

    /** 发送注册验证码；type 为验证码的用途。 */
    public HttpRequest sendCode(Context context, String mobile, int deviceId, String userName, String type) {
        // sendCode and sendCheckCode use the same endpoint. This one adds the device number, user
        // name and type, while sendCheckCode sends the mobile number alone.
        return new HttpRequest(1, "https://appapi.melrilio.com/phone/v55/user/createregloginmobilecode.ashx",
                signed(context, "mobile", mobile, "deviceid", String.valueOf(deviceId), "username", userName,
                        "type", type), null, new HttpContextWrapper(context));
    }

    /** 发送手机登录验证码。 */
    public HttpRequest sendCheckCode(Context context, String mobile) {
        return new HttpRequest(1, "https://appapi.melrilio.com/phone/v55/user/createregloginmobilecode.ashx",
                signed(context, "mobile", mobile), null, new HttpContextWrapper(context));
    }

    /** 推送开关和时段。 */
    public HttpRequest setPushTime(Context context, int deviceId, String state, String startTime, String endTime,
                                   String allowPerson, String allowSystem, long userId, String userKey, String type) {
        // signed drops any null string argument, so only the settings that were given are sent;
        // the numeric ids are always included.
        return new HttpRequest(1, "https://appapi.melrilio.com/phone/v41/Push/setpushtime.ashx",
                signed(context, "deviceid", String.valueOf(deviceId), "state", state, "starttime", startTime,
                        "endtime", endTime, "allowperson", allowPerson, "allowsystem", allowSystem,
                        "userid", String.valueOf(userId), "userkey", userKey, "type", type),
                null, new HttpContextWrapper(context));
    }

    /** 本设备和帐号的估价记录（EvaluteHistoryListBean）。 */
    public HttpRequest evaluteGetHistoryList(Context context) {
        return new HttpRequest(0, "https://appapi.melrilio.com/phone/v50/evaluate/GetRecordList.ashx",
                signed(context, "deviceid", String.valueOf(DeviceIdNew.getInstance().getDeviceId())),
                null, new HttpContextWrapper(context));
    }

    /** 按车源推荐估价用的上牌时间和里程。 */
    public HttpRequest getCarRecommendData(Context context, long carId) {
        return new HttpRequest(0, "https://appapi.melrilio.com/phone/v50/evaluate/getcarrecommend.ashx",
                signed(context, "carid", String.valueOf(carId)), null, new HttpContextWrapper(context));
    }

    /** 城市的外迁标准（LimitMoveBean）。 */
    public HttpRequest asyncLimitArea(Context context, long pid, long cid) {
        return new HttpRequest(0, "https://appsapi.melrilio.com/phone/v50/tool/getlimitmove.ashx",
                signed(context, "pid", String.valueOf(pid), "cid", String.valueOf(cid)),
                null, new HttpContextWrapper(context));
    }

    /** 车源列表：筛选条件按 handleCarListMap 补齐，分页。 */
    public HttpRequest getBuyCarList(Context context, Map<String, String> searchMap, int pageSize, int pageIndex) {
        // The search map is copied before handleCarListMap changes it, so the caller's map keeps
        // its values. pagesize and pageindex are written last and override any the caller put in.
        TreeMap<String, String> map = new TreeMap<String, String>(searchMap);
        handleCarListMap(map);
        map.put("pagesize", String.valueOf(pageSize));
        map.put("pageindex", String.valueOf(pageIndex));
        // The map goes to getPublicParam1 directly instead of through signed, so null values from
        // the caller's map are not filtered out.
        return new HttpRequest(0, "https://appapi.melrilio.com/phone/v65/cars/search.ashx",
                ConnPackParam.getPublicParam1(context, map), null, new HttpContextWrapper(context));
    }

    /** 我发布的车源，按状态分页。 */
    public HttpRequest getMySaleCarlist(Context context, int state, int pageIndex, int pageSize) {
        return new HttpRequest(0, "https://appapi.melrilio.com/phone/v53/car/getcarinfolist_new.ashx",
                signed(context, "liststate", String.valueOf(state), "pageindex", String.valueOf(pageIndex),
                        "pagesize", String.valueOf(pageSize)), null, new HttpContextWrapper(context));
    }

    /** 删除我发布的车源。 */
    public HttpRequest getMySaleCarDel(Context context, long carId) {
        return new HttpRequest(1, "https://appapi.melrilio.com/phone/v53/car/deletecarinfo.ashx",
                signed(context, "carid", String.valueOf(carId)), null, new HttpContextWrapper(context));
    }

    /** 提交车源下架的原因。 */
    public HttpRequest getMySaleCarDelReason(Context context, long carId, int type) {
        return new HttpRequest(1, "https://appapi.melrilio.com/phone/v53/car/deletecarreason.ashx",
                signed(context, "carid", String.valueOf(carId), "type", String.valueOf(type)),
                null, new HttpContextWrapper(context));
    }

    /** 修改车源状态（from 为操作：已售、刷新等）。 */
    public HttpRequest merchantModifyCarInfo(int from, com.calbedor.usedcar.bean.CarInfo carInfo, Context context) {
        // carInfo must be non-null, because its id is read while the fields are built.
        return new HttpRequest(1, "https://appapi.melrilio.com/phone/v53/car/modifycarstate.ashx",
                signed(context, "carid", String.valueOf(carInfo.getCarId()), "from", String.valueOf(from)),
                null, new HttpContextWrapper(context));
    }

    /** 预约看车：车源、称呼和手机号作为一条销售线索提交（约看记录里看得到）。 */
    public HttpRequest addCarOffer(Context context, long carId, String name, String mobile) {
        // name and mobile are sent as plain fields; a null one is left out.
        return new HttpRequest(1, "https://appapi.melrilio.com/phone/v40/salesleads/addcaroffer.ashx",
                signed(context, "carid", String.valueOf(carId), "name", name, "mobile", mobile),
                null, new HttpContextWrapper(context));
    }

    /** 搜索热词；给了关键词时是联想词。 */
    public HttpRequest getSearchHotKeywork(Context context, String pid, String keyword) {
        // pid and keyword may be null; signed then leaves them out.
        return new HttpRequest(0, "https://appapi.melrilio.com/phone/v48/car/searchhotkeyword.ashx",
                signed(context, "pid", pid, "key", keyword), null, new HttpContextWrapper(context));
    }

    /** 车源列表头部的专题活动（ZoneEntity 列表）。 */
    public HttpRequest getActivityVss(Context context) {
        // The selected city is read here, whereas getAppTools uses the application's located city.
        // Without a city, pid and cid are "0".
        com.calbedor.usedcar.bean.SelectCityBean city = com.calbedor.usedcar.data.SharedPreferencesData.getSelectedCity();
        return new HttpRequest(0, "https://appsapi.melrilio.com/activity/getactivityvss.ashx",
                signed(context, "pid", city != null ? String.valueOf(city.getPI()) : "0",
                        "cid", city != null ? String.valueOf(city.getCI()) : "0"), null, new HttpContextWrapper(context));
    }

    /** 个人登录的图片验证码，按设备号取。 */
    public HttpRequest doLoginPersonCode(Context context, int deviceId) {
        return new HttpRequest(0, "https://appapi.melrilio.com/phone/v50/user/getlogincode.ashx",
                signed(context, "deviceid", String.valueOf(deviceId)), null, new HttpContextWrapper(context));
    }
}
