/*
 * Wraps the server calls for managing a user's car listings: deleting, updating, marking sold,
 * repricing, listing, detail, auction list, sell channels and evaluation, plus building share
 * content. Each request method fills a TreeMap of parameters from its arguments or a bean and
 * passes it through ApiParams.signParams, or signParamsOptional with false for the assess-price
 * and detail calls. It then hands the map to the inherited request with the HTTP method, an
 * endpoint constant and a TypeToken for ResponseBean of the result type. updatePersonalCar instead
 * takes its parameters from buildCarParams and reads the reply itself. share does no network work:
 * it builds per-platform maps through buildShareParams and answers at once through ShareCallback.
 */
package com.calbedor.usedcar.uccontent.carmanager;

import com.calbedor.usedcar.funcmodule.user.carmanager.SellCarManagerBean;
import com.calbedor.usedcar.funcmodule.user.carmanager.AssessPrice;
import android.content.Context;
import android.text.TextUtils;

import com.calbedor.ahkit.ApiParams;
import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahsnshelper.ShareConfig;
import com.calbedor.usedcar.uccarlist.CarListApi;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.uccarlist.bean.CarInfoListBean;
import com.calbedor.usedcar.uccontent.mysalecar.bean.AuctionCarListBean;
import com.calbedor.usedcar.uccontent.mysalecar.bean.DevaluatedPriceBean;
import com.calbedor.usedcar.uccontent.mysalecar.bean.SellChannelBean;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的车源管理 api调用
 */

public class CarManagerApi extends BaseRequest{

    //车源删除 参数carid
    public static final String DELETE_CAR_URL = "https://appapi.usedcar.example/phone/v50/car/deletecar.ashx";
    //提交车源删除原因
    public static final String SUBMIT_DELETE_REASON_URL = "https://appapi.usedcar.example/phone/v50/car/submitdeletecarreason.ashx";
    //车源修改 卖出
    public static final String SET_CAR_SALED_URL = "https://appapi.usedcar.example/phone/v40/car/setcarsaled.ashx";
    //车源更新
    public static final String UPDATE_CAR_URL = "https://appapi.usedcar.example/phone/v40/car/updatecar.ashx";

    //卖车记录
    private static final String CAR_OFFER_ORDER_LOG_URL = "https://appapi.usedcar.example/phone/v53/ucenter/GetCarOfferOrderLog.ashx";
    //车辆评估价格
    private static final String ASSESS_PRICE_URL = "https://appsapi.usedcar.example/phone/v53/Assess/GetAssessPrice.ashx";
    //修改价格
    private static final String UPDATE_CAR_PRICE_URL = "https://appapi.usedcar.example/phone/v54/car/upateCarPrice.ashx";
    //车源列表
    private static final String CAR_INFO_LIST_URL = "https://appapi.usedcar.example/phone/v53/car/getcarinfolist_new.ashx";
    //送拍车源
    private static final String AUCTION_CAR_LIST_URL = "https://appapi.usedcar.example/phone/v58/ucenter/AuctionCarList.ashx";
    //修改车源
    private static final String UPDATE_PERSONAL_CAR_URL = "https://appapi.usedcar.example/phone/v55/car/updateforpersonal.ashx";
    //车源详情
    private static final String CAR_INFO_DETAIL_URL = "https://appsapi.usedcar.example/phone/v54/Cars/getcarinfodetail.ashx";
    //评估车辆
    private static final String ADD_EVALUATION_URL = "https://appapi.usedcar.example/phone/v57/ucenter/AddCaluaction.ashx";
    //获取当前车辆评估价格
    private static final String DEVALUATED_QUARTER_URL = "https://appapi.usedcar.example/phone/v58/ucenter/GetDevaluatedQuarter.ashx?";
    //获取卖车渠道
    private static final String SELL_CHANNEL_URL = "https://appapi.usedcar.example/phone/v58/ucenter/GetSellChannel.ashx?";

    /**
     * 获取当前车辆卖车渠道
     *
     * @param context
     */
    public static void requestSellChannel(Context context, AuctionCarListBean.AuctionCarBean bean,
                                          ResponseCallback<SellChannelBean> callback) {
        // A missing context or bean sends no request and reports failure with both arguments null.
        if (context == null || bean == null) {
            callback.onFailure(null, null);
            return;
        }
        // cid, cclid and specid are sent as text; String.valueOf never yields null, so these three
        // keys always carry a value.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("cid", String.valueOf(bean.cid));
        map.put("cclid", String.valueOf(bean.cclid));
        map.put("specid", String.valueOf(bean.specid));

        request(context, "GET", SELL_CHANNEL_URL, ApiParams.signParams(context, map),
                new TypeToken<ResponseBean<SellChannelBean>>(){}, callback);
    }

    /**
     * 获取当前车辆评估价格
     *
     * @param context
     */
    public static void requestDevaluatedPrice(Context context, AuctionCarListBean.AuctionCarBean bean,
                                              ResponseCallback<DevaluatedPriceBean> callback) {
        if (context == null || bean == null) {
            callback.onFailure(null, null);
            return;
        }

        TreeMap<String, String> map = new TreeMap<>();
        map.put("pid", String.valueOf(bean.pid));
        map.put("cid", String.valueOf(bean.cid));
        map.put("cclid", String.valueOf(bean.cclid));
        // mobile is put as the bean holds it, so it may be null.
        map.put("mobile", bean.mobile);
        map.put("specid", String.valueOf(bean.specid));
        map.put("mileage", String.valueOf(bean.mileage));
        // The bean's registrationtime goes out under the server's key firstregtime.
        map.put("firstregtime", bean.registrationtime);

        request(context, "GET", DEVALUATED_QUARTER_URL, ApiParams.signParams(context, map),
                new TypeToken<ResponseBean<DevaluatedPriceBean>>(){}, callback);
    }

    /**
     * 评估车辆
     *
     * @param context
     * @param bean
     * @param callback
     */
    public static void addEvaluation(Context context, AuctionCarListBean.AuctionCarBean bean, String quartScoreID,
                                     ResponseCallback callback) {
        // Unlike the two methods above, invalid input returns without calling the callback, so the
        // caller gets no reply at all. TextUtils.isEmpty treats both null and "" as empty.
        if (context == null || bean == null || TextUtils.isEmpty(quartScoreID)) {
            return;
        }

        TreeMap<String, String> map = new TreeMap<>();
        map.put("pid", String.valueOf(bean.pid));
        map.put("cid", String.valueOf(bean.cid));
        map.put("mobile", bean.mobile);
        map.put("brandid", String.valueOf(bean.brandid));
        map.put("seriesid", String.valueOf(bean.seriesid));
        map.put("specid", String.valueOf(bean.specid));
        map.put("mileage", String.valueOf(bean.mileage));
        // The score id is sent under the key typeid.
        map.put("typeid", quartScoreID);
        map.put("cclid", String.valueOf(bean.cclid));

        // The reply is typed as ResponseBean of Object, so callers can rely only on the envelope
        // fields, not on a typed result.
        request(context, "POST", ADD_EVALUATION_URL, ApiParams.signParams(context, map),
                new TypeToken<ResponseBean<Object>>(){}, callback);
    }

    /**
     * 获取车源列表
     *
     * @param context
     * @param liststate 车源状态
     */
    public static void requestCarList(Context context, final int liststate, int page, int pageSize,
                                      ResponseCallback<CarInfoListBean> callback) {

        // There is no null check here; liststate selects which listing state the server returns.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("liststate", String.valueOf(liststate));

        // The paging keys and their format are added by CarListApi.putPageParams, not in this
        // class.
        CarListApi.putPageParams(map, page, pageSize);

        request(context, "GET", CAR_INFO_LIST_URL, ApiParams.signParams(context, map),
                new TypeToken<ResponseBean<CarInfoListBean>>(){}, callback);

    }

    /**
     * 获取送拍列表
     *
     * @param context
     */
    public static void requestAuctionCarList(Context context, ResponseCallback<AuctionCarListBean> callback) {

        // The request has no parameters, but an empty map is still passed through signParams.
        request(context, "GET", AUCTION_CAR_LIST_URL, ApiParams.signParams(context, new TreeMap<String, String>()),
                new TypeToken<ResponseBean<AuctionCarListBean>>(){}, callback);
    }

    /**
     * 修改车源
     *
     * @param context
     * @param carInfo
     */
    public static void updatePersonalCar(Context context, CarInfoBean carInfo, final ResponseCallback<String> callback) {
        // A string callback is used so the "result" object is passed on as JSON text rather than
        // parsed into a type. The caller gets a null bean for an empty body. A parse error also
        // gives a null bean. A missing returncode reads as 0, and
        // a missing result stays null.
        request(context, "POST", UPDATE_PERSONAL_CAR_URL, ApiParams.signParams(context, CarManagerApi.buildCarParams(carInfo)),
                new StringCallback() {

                    @Override
                    public void onSuccess(HttpRequest httpRequest, String s) {
                        ResponseBean bean = null;
                        if (!TextUtils.isEmpty(s)) {
                            bean = new ResponseBean<>();
                            try {
                                JSONObject json = new JSONObject(s);
                                bean.returncode = json.optInt("returncode");
                                bean.message = json.optString("message");
                                // optJSONObject also yields null when result is an array or a
                                // plain value, so only an object result is forwarded.
                                JSONObject result = json.optJSONObject("result");
                                if (result != null) {
                                    // The object is re-serialised with toString, so the caller
                                    // gets compact JSON text and must parse it itself.
                                    bean.result = result.toString();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Resetting to null stops the caller from seeing a bean whose
                                // fields were only partly filled before the parse failed.
                                bean = null;
                            }
                        }
                        // A null callback is allowed; the reply is then parsed and dropped.
                        if (callback != null) {
                            callback.onSuccess(httpRequest, bean);
                        }
                    }

                    @Override
                    public void onFailure(HttpRequest httpRequest, HttpRequest.HttpError httpError) {
                        // Network failures are passed on unchanged, with no parsing.
                        if (callback != null) {
                            callback.onFailure(httpRequest, httpError);
                        }
                    }
                });
    }

    /**
     * 删除车源
     *
     * @param context
     * @param carId   车源id
     */
    public static void deleteCar(Context context, long carId, ResponseCallback callback) {
        TreeMap<String, String> map = new TreeMap<>();
        // Only carid is sent; the reason for deletion goes through submitDeleteReason as a
        // separate request.
        map.put("carid", String.valueOf(carId));

        request(context, "POST", DELETE_CAR_URL, ApiParams.signParams(context, map),
                new TypeToken<ResponseBean<Object>>(){}, callback);
    }

    /**
     * 提交车源删除的原因
     *
     * @param context
     * @param carId
     * @param type
     * @param callback
     */
    public static void submitDeleteReason(Context context, long carId, int type, ResponseCallback callback) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("carid", String.valueOf(carId));
        // type is the numeric reason code and is sent as decimal text.
        map.put("type", String.valueOf(type));

        request(context, "POST", SUBMIT_DELETE_REASON_URL, ApiParams.signParams(context, map),
                new TypeToken<ResponseBean<Object>>(){}, callback);
    }

    /**
     * 更新车源
     *
     * @param context
     * @param carId   车源id
     */
    public static void updateCar(Context context, long carId, ResponseCallback callback) {
        TreeMap<String, String> map = new TreeMap<>();
        // Like deleteCar, this sends only carid to its own endpoint.
        map.put("carid", String.valueOf(carId));

        request(context, "POST", UPDATE_CAR_URL, ApiParams.signParams(context, map),
                new TypeToken<ResponseBean<Object>>(){}, callback);
    }

    /**
     * 车源变卖出
     *
     * @param context
     * @param carInfo
     */
    public static void setCarSold(Context context, CarInfoBean carInfo, ResponseCallback callback) {

        TreeMap<String, String> map = new TreeMap<>();
        // carsourcetype is always "1". If carInfo is null, carid is left out but the request is
        // still sent.
        map.put("carsourcetype", "1");
        if (carInfo != null) {
            map.put("carid", String.valueOf(carInfo.getCarid()));
        }

        request(context, "POST", SET_CAR_SALED_URL, ApiParams.signParams(context, map),
                new TypeToken<ResponseBean<Object>>(){}, callback);
    }

    /**
     * Pages the sell-record log for one car: pageSize and pageIndex go out as pagesize and
     * pageindex, and carId goes out as infoid.
     */
    public static void requestCarOfferOrderLog(Context context, int pageSize, final int pageIndex, long carId,
                                               ResponseCallback<SellCarManagerBean> callback) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("pagesize", String.valueOf(pageSize));
        map.put("pageindex", String.valueOf(pageIndex));
        map.put("infoid", String.valueOf(carId));

        request(context, "GET", CAR_OFFER_ORDER_LOG_URL, ApiParams.signParams(context, map),
                new TypeToken<ResponseBean<SellCarManagerBean>>(){}, callback);
    }

    /**
     * 获取当前车辆评估价格
     */
    public static void requestAssessPrice(Context context, long carId, ResponseCallback<AssessPrice> callback) {
        TreeMap<String, String> map = new TreeMap<>();
        // carId is a long, so its text has no spaces.
        map.put("carid", String.valueOf(carId).trim());

        // This uses signParamsOptional with false, the same as requestCarDetail, unlike the other
        // calls here.
        request(context, "GET", ASSESS_PRICE_URL, ApiParams.signParamsOptional(context, false, map),
                new TypeToken<ResponseBean<AssessPrice>>(){}, callback);
    }

    /**
     * 修改车源价格
     */
    public static void updateCarPrice(Context context, long carId, String price, String phone, String purchasePrice,
                                      ResponseCallback callback) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("carid", String.valueOf(carId));
        // String.valueOf on a String gives the text "null" for a null price or purchasePrice.
        // phone is put as is, so it may be null.
        map.put("price", String.valueOf(price));
        map.put("mobile", phone);
        // The purchasePrice argument is sent under the key assessprice.
        map.put("assessprice", String.valueOf(purchasePrice));

        request(context, "POST", UPDATE_CAR_PRICE_URL, ApiParams.signParams(context, map),
                new TypeToken<ResponseBean<Object>>(){}, callback);
    }

    /**
     * 请求车源详情
     *
     * @param context
     * @param carId
     * @param callback
     */
    public static void requestCarDetail(Context context, String carId, ResponseCallback<CarInfoBean> callback) {

        TreeMap<String, String> map = new TreeMap<>();
        // carId is already a String here; a null id is sent as the text "null".
        map.put("carid", String.valueOf(carId));

        request(context, "GET", CAR_INFO_DETAIL_URL, ApiParams.signParamsOptional(context, false, map),
                new TypeToken<ResponseBean<CarInfoBean>>(){}, callback);
    }

    /**
     * Runs synchronously on the calling thread. For a non-null callback and car, exactly one of
     * onSuccess or onError is called.
     */
    public static void share(CarInfoBean carInfo, ShareCallback callback) {
        if (callback == null || carInfo == null) {
            return;
        }

            try {
                // The two flags pick the content style: (false,false) gives the default text,
                // (true,false) the chat-friend text and (false,true) the weibo text.
                HashMap<String, String> defaultMap = buildShareParams(carInfo, false, false);
                HashMap<String, String> weichatMap = buildShareParams(carInfo, true, false);
                HashMap<String, String> weiboMap = buildShareParams(carInfo, false, true);

                // All three maps go into one ShareConfig under the platform keys default,
                // weichatfriend and weibo.
                ShareConfig config = new ShareConfig(null);
                config.putPlatform("default", defaultMap);
                config.putPlatform("weichatfriend", weichatMap);
                config.putPlatform("weibo", weiboMap);
                callback.onSuccess(config);

            } catch (Exception e) {
                e.printStackTrace();
                // Any exception while building the maps ends in onError, and no partial config is
                // passed on.
                callback.onError();
            }

    }

    // 生成各分享平台的分享参数
    private static HashMap<String, String> buildShareParams(CarInfoBean carInfo, boolean isWeichatFriend, boolean isWeibo) throws Exception {
        HashMap<String, String> map = new HashMap<>();

        // The car id drives the share link, so every platform shares the same url.
        String carId = String.valueOf(carInfo.getCarid());
        String picUrl = carInfo.getPicUrl();

        // Price is shown in 万. For example, price "12.5" and carname "X" give the title "12.5万,X".
        String title = carInfo.price + "万," + carInfo.carname;

        // 二手车分享连接
        String shareUrl = "https://m.usedcar.example/personal/" + carId + ".html";

        if (!TextUtils.isEmpty(picUrl)) {
            // picUrl may list several images separated by commas; only the first is kept.
            // String.replace then changes every "www" in it to "img". For example, "p1,p2" becomes
            // "p1".
            picUrl = picUrl.split(",")[0];
            picUrl = picUrl.replace("www", "img");
        } else {
            // A fixed placeholder image is used when the car has no picture, so imageurl is never
            // empty.
            picUrl = "https://img.carimg.example/2scapp/image/display_load.png";
        }

        String content = "#好车集市#";
        // Weibo gets title, tag and link in one text. The chat-friend text is three lines (price,
        // registration, mileage) with no tag or title. All other platforms get the title followed
        // by the tag.
        if (isWeibo) {
            content = title + content + shareUrl;
        } else if (isWeichatFriend) {
            content = "价格：" + carInfo.price + "万\n" + "上牌：" + carInfo.firstregtime + "\n"
                    + "里程：" + carInfo.mileage + "万公里";
        } else {
            content = title + content;
        }

        // title, imageurl and url are the same for every platform; only content differs.
        map.put("title", title);
        map.put("content", content);
        map.put("imageurl", picUrl);
        map.put("url", shareUrl);

        return map;
    }


    /**
     * Builds the form for updatePersonalCar from a CarInfoBean. A null bean gives an empty map.
     */
    public static TreeMap<String, String> buildCarParams(CarInfoBean carInfo) {
        TreeMap<String, String> carParams = new TreeMap<>();
        if (carInfo == null)
            return carParams;
        // A negative car id is sent as "0"; a non-negative id is sent as is.
        if (carInfo.getCarid() < 0) {
            carParams.put("carid", "0");
        } else {
            carParams.put("carid", String.valueOf(carInfo.getCarid()));
        }

        carParams.put("carname", carInfo.carname);
        carParams.put("brandid", String.valueOf(carInfo.brandid));
        carParams.put("brandname", carInfo.brandname);
        carParams.put("seriesid", String.valueOf(carInfo.seriesid));
        carParams.put("seriesname", carInfo.seriesname);
        carParams.put("specid", String.valueOf(carInfo.specid));
        carParams.put("specname", carInfo.specname);
        // Boolean flags are encoded as "1" or "0".
        carParams.put("isfixprice", carInfo.isfixprice ? "1" : "0");

        carParams.put("vincode", carInfo.vincode);
        carParams.put("transfercount", carInfo.transfercount);
        carParams.put("gearbox", carInfo.gearbox);
        carParams.put("displacement", carInfo.displacement);
        carParams.put("price", carInfo.price);
        // Values built with String.valueOf are never null, so keys such as this one survive the
        // empty-value pass below.
        carParams.put("isincludetransferfee", String.valueOf(carInfo.isincludetransferfee));

        carParams.put("mileage", carInfo.mileage);
        carParams.put("pid", String.valueOf(carInfo.pid));
        carParams.put("cid", String.valueOf(carInfo.cid));
        carParams.put("purposeid", String.valueOf(carInfo.purposeid));
        carParams.put("colorid", String.valueOf(carInfo.colorid));
        carParams.put("firstregtime", carInfo.firstregtime);
        carParams.put("verifytime", carInfo.verifytime);
        carParams.put("veticaltaxtime", carInfo.veticaltaxtime);
        carParams.put("insurancedate", carInfo.insurancedate);

        carParams.put("usercomment", carInfo.usercomment);
        carParams.put("imgurls", carInfo.imgurls);
        carParams.put("qualityassdate", String.valueOf(carInfo.qualityassdate));
        carParams.put("qualityassmile", String.valueOf(carInfo.qualityassmile));

        carParams.put("caraddress", carInfo.caraddress);
        carParams.put("longitude", carInfo.longitude);
        carParams.put("latitude", carInfo.latitude);
        // isvalidvincode is sent only when it equals 1; otherwise the key is left out rather than
        // sent as 0.
        if (carInfo.isvalidvincode == 1) {
            carParams.put("isvalidvincode", "1");
        }
        // 验证图片 行驶证、登记证、购车发票
        carParams.put("drivingpermitimage", carInfo.drivingpermitimage);
        carParams.put("registrationimage", carInfo.registrationimage);
        carParams.put("invoiceimage", carInfo.invoiceimage);


        // 去掉值为空的参数
        List<String> needToRemove = new ArrayList<>();
        // Keys are collected first and removed afterwards, because removing from a TreeMap while
        // iterating its entry set would break the iterator. Every key whose value is null or "" is
        // dropped, so an unset field is not sent at all.
        Iterator<Map.Entry<String, String>> it = carParams.entrySet().iterator();

        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            if (TextUtils.isEmpty(entry.getValue())) {
                needToRemove.add(entry.getKey());
            }
        }

        for (int i = 0; i < needToRemove.size(); i++) {
            carParams.remove(needToRemove.get(i));
        }

        return carParams;
    }

    /**
     * Package-private callback for share: onSuccess receives the finished ShareConfig, and onError
     * takes no details.
     */
    interface ShareCallback {
        public void onSuccess(ShareConfig shareConfig);

        public void onError();
    }
}
