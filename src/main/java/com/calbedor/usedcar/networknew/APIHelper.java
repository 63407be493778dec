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
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static final APIHelper sInstance = new APIHelper();

    /**
     * Private, so the instance returned by getInstance is the only one.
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
        // A missing or finishing Activity ends the call before any dialog is shown or request is
        // sent.
        if (mContext == null || mContext.isFinishing()) {
            return;
        }
        // No progress text means no dialog. Every error toast below also needs the dialog, so an
        // empty processStr makes failures silent.
        final CustomProgressDialog dialog = !TextUtils.isEmpty(processStr) ? new CustomProgressDialog(
                mContext) : null;
        if (dialog != null) {
            dialog.setMessage(processStr);
            dialog.show();
        }
        // A device id of 0 means none is registered yet. Registration runs first so that exit
        // always gets a non-zero id.
        int deviceId = DeviceIdNew.getInstance().getDeviceId();
        if (deviceId != 0) {
            exit(mContext, type, deviceId, dialog);
        } else {
            // regUser only builds the request; the start() call at the end sends it.
            getInstance().regUser(mContext)
                    .setHttpRequestListener(new HttpRequestListener<String>() {
                        @Override
                        public void onSuccess(String data) {
                            DeviceIdBean deviceIdBean = JsonParser.fromJson(data,
                                    DeviceIdBean.class);
                            if (deviceIdBean != null) {
                                // Only returncode 0 carries a usable result. The new id is saved
                                // before exit so later calls skip registration.
                                if (deviceIdBean.returncode == 0) {
                                    int deviceId = deviceIdBean.result.deviceid;
                                    // A zero id from the server is neither saved nor passed to
                                    // exit.
                                    if (deviceId != 0) {
                                        DeviceIdNew deviceIdNew = DeviceIdNew.getInstance();
                                        deviceIdNew.save(deviceId);
                                        exit(mContext, type, deviceId, dialog);
                                    }
                                } else {
                                    if (dialog != null) {
                                        CustomToast.showToast(mContext, deviceIdBean.message,
                                                R.drawable.icon_dialog_fail);
                                    }
                                }
                            } else {
                                if (dialog != null) {
                                    CustomToast.showToast(mContext, mContext.getString(R.string.connect_error_toast),
                                            R.drawable.icon_dialog_fail);
                                }
                            }
                        }

                        @Override
                        public void onError(HttpError error) {
                            // On a network failure the dialog is dismissed and a generic error is
                            // shown. Without a dialog nothing is shown.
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
     * Sends the exit request and closes the Activity when the server returns code 0. Type 0 also
     * signs the user out locally.
     */
    private void exit(final Activity context, final int type, int deviceId,
                      final CustomProgressDialog dialog) {
        // The user id and key are read when this runs, after any registration round trip, not when
        // userExitf was called.
        long uid = PersonCenterUtil.getUserId();
        String userkey = PersonCenterUtil.getUserKey();
        Map<String, String> params = ConnPackParam.userExit(context,deviceId,uid, userkey, type);
        new HttpContextWrapper(context);
        HttpRequest request = new HttpRequest(1,
                "https://appapi.melrilio.com/phone/V44/car/userexit.ashx", params, null);
        request.setHttpRequestListener(new HttpRequestListener<String>() {

            @Override
            public void onSuccess(String data) {
                // Dismissed before parsing, so it closes on every successful response whatever the
                // returncode.
                if (dialog != null) {
                    dialog.dismiss();
                }
                BaseBean bean = JsonParser.fromJson(data, BaseBean.class);
                if (bean != null) {
                    if (bean.returncode == 0) {
                        if (type == 0) {
                            // Sign-out happens before finish, so account state is already cleared
                            // when the Activity closes.
                            PersonCenterUtil.signOut();
                            // The Activity may already be finishing after the request was sent;
                            // finishing again is skipped.
                            if(!context.isFinishing()){
                                context.finish();
                                // Enter animation 0 means none, so only the exit animation plays.
                                context.overridePendingTransition(0, R.anim.activity_exit_left_right);
                            }
                        } else {
                            if (!context.isFinishing()) {
                                context.finish();
                                context.overridePendingTransition(0, R.anim.activity_exit_left_right);
                            }
                        }
                    } else {
                        if (dialog != null) {
                            // A non-zero returncode shows the server's own message, but only when
                            // a dialog was shown.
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
        // Like most builders in this class, this returns an unstarted request; the caller sets a
        // listener and calls start().
        Map<String, String> params = ConnPackParam.updateShare(shareId, channelType, context);
        HttpRequest request = new HttpRequest(1,
                "https://appapi.melrilio.com/phone/v41/dealer/UpdateShare.ashx", params, null);
        return request;
    }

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
        // Only null falls back to the nationwide keyword; an empty string is passed on unchanged.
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
        Map<String, String> params = ConnPackParam.postPushMap(context, String.valueOf(deviceId));
        HttpRequest request = new HttpRequest(1,
                "https://appapi.melrilio.com/phone/v54/Push/regPush.ashx", params, null);
        return request;
    }

    public HttpRequest callstatisticsMap(Context context, int deviceId,
            long userId, String userKey, String carid, String type,
            String dealerId, int carType, int callTime) {
        Map<String, String> params = ConnPackParam.callstatisticsMap(context,deviceId,userId,userKey,carid,type,dealerId,carType,callTime);
        // The session id is put into the packed map, so it is sent with the other fields.
        params.put("sessionid", Log.getSessionId());//一次呼叫会话Id
        HttpRequest request = new HttpRequest(0, "https://appapi.melrilio.com/phone/v48/statistics/callstatistics.ashx",
                params, null);
        // Unlike most builders here, this one starts the request itself, so the returned request
        // is already running.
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
     * Used by userExitf when no device id is stored; the response is parsed as DeviceIdBean.
     */
    public HttpRequest regUser(Context context) {
        Map<String, String> params = ConnPackParam.regUserMap(context);
        HttpRequest request = new HttpRequest(1,
                "https://appapi.melrilio.com/phone/v54/Push/regUser.ashx", params, null);
        return request;
    }

    /**
     * Fills defaults and normalizes car-list filter flags in place, so the caller's map is
     * changed. A null map throws.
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
            // Runs only when cid holds a value that isCityOrBrandNeedValue accepts and fromtype
            // mentions 50 or 55.
            if(StringFormat.isCityOrBrandNeedValue(cid) && fromType != null
                    && !TextUtils.isEmpty(fromType)
                    && (fromType.contains("50") || fromType.contains("55"))){
                boolean isAuthCar = FilterUtils.checkIsExistAuthCar(cid);
                boolean isHaoCar = FilterUtils.checkIsExistHaoCar(cid);
                if (!isHaoCar) {
                    fromType = fromType.replace("50", "");
                }
                if (!isAuthCar) {
                    fromType = fromType.replace("55", "");
                }
                // One trailing comma is trimmed: "10,50" with 50 removed gives "10," and then
                // "10".
                if(!TextUtils.isEmpty(fromType)
                        && fromType.length() > 1
                        && fromType.endsWith(",")){
                    fromType = fromType.substring(0, fromType.length() - 1);
                }
                // One leading comma is trimmed: "50,10" gives ",10" and then "10". Only one comma
                // is removed at each end.
                if(!TextUtils.isEmpty(fromType)
                        && fromType.length() > 1
                        && fromType.startsWith(",")){
                    fromType = fromType.substring(1, fromType.length());
                }
                // If nothing is left, the original fromtype stays in the map.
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

    public HttpRequest postAddOrEditSubscription(Context context, HashMap<String,String> map) {
        // Copies into a TreeMap, so the caller's map is untouched and keys come out sorted. A null
        // map throws here.
        TreeMap<String, String> treeMap = new TreeMap<String, String>(map);
        if (treeMap != null) {
            // ispic and dealertype are never sent with a subscription, even when handleCarListMap
            // has set them.
            treeMap.remove("ispic");
            treeMap.remove("dealertype");

            // An id of "0" is treated as unset and left out rather than sent.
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
        // An id key means the subscription already exists, so the update endpoint is used;
        // otherwise a new one is created.
        HttpRequest request = new HttpRequest(1, 
                treeMap.containsKey("id") ? "https://appapi.melrilio.com/phone/v47/Push/UpdateConcernCars.ashx"
                        : "https://appapi.melrilio.com/phone/v47/Push/SetConcernCars.ashx",
                params, null,context2);
        return request;

    }

    public HttpRequest getSubscriptionList(Context context, String lastdate) {
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        Map<String, String> params = ConnPackParam.getSubscription(treeMap,context);
        // A null or empty lastdate is left out. It is put directly into the packed params, not
        // into treeMap.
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
        // The id to delete goes through the same packing as add and edit.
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
        // Same id-only packing as delete; only the endpoint differs.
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
        // With both numbers empty nothing is sent, and the listener is never called.
        if (TextUtils.isEmpty(phone) && TextUtils.isEmpty(called)) {
            return;
        }
        Map<String, String> params = ConnPackParam.makePhoneCall(context, phone, called, carInfo);
        HttpRequest request = new HttpRequest(0, "https://appapi.melrilio.com/n/phone/v53/car/getcarinfo.ashx",
                params, null);
        // The listener is attached before start, so callbacks go to it.
        request.setHttpRequestListener(listener);
        request.start();

    }

    /**
     * The tools tab's list: asks the app-tools config for the current city and keeps the answer
     * (the JSON as sent) in the "usedcar_pre" preferences under "apptool", where the tools tab
     * builds its list from. A failed request keeps the list from the last time.
     */
    public void getAppTools(final Context context) {
        Map<String, String> params = new TreeMap<String, String>();
        params.put("ratio", String.valueOf(context.getResources().getDisplayMetrics().widthPixels));
        com.calbedor.usedcar.bean.SelectCityBean city = com.calbedor.usedcar.data.SharedPreferencesData.getApplicationGeoInfo();
        params.put("pid", city != null ? String.valueOf(city.getPI()) : "0");
        params.put("cid", city != null ? String.valueOf(city.getCI()) : "0");
        HttpRequest request = new HttpRequest(0, "https://appsapi.carmarket.example/phone/v55/config/AppTools.ashx",
                params, null, new HttpContextWrapper(context));
        request.setHttpRequestListener(new HttpRequestListener<String>() {
            @Override
            public void onSuccess(String data) {
                BaseBean bean = JsonParser.fromJson(data, BaseBean.class);
                if (bean != null && bean.returncode == 0) {
                    context.getSharedPreferences("usedcar_pre", Context.MODE_PRIVATE).edit()
                            .putString("apptool", data).apply();
                }
            }

            @Override
            public void onError(HttpError error) {
                android.util.Log.w("APIHelper", "app tools not refreshed: " + error);
            }
        });
        request.start();
    }
}
