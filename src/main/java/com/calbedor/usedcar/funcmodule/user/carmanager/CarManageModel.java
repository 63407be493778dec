/*
 * Builds the parameters for the seller's car-source requests and sends them through BaseModel's
 * shared request helper. Each request method puts its fields into a TreeMap, signs it with
 * APIHelper and passes a ResponseBean TypeToken, so the reply is parsed into the right bean and
 * handed to an OnModelRequestCallback. editCar is the exception: it builds its own HttpRequest and
 * parses the JSON reply by hand into a ResponseBean<String>. carInfoToMap and getValuateDetailData
 * are shared map builders, and getShareData builds share content locally without any network call.
 * The class holds no state, and every method is static.
 */
package com.calbedor.usedcar.funcmodule.user.carmanager;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.ahkit.bean.ShareData;
import com.calbedor.ahkit.network.HttpContextWrapper;
import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.bean.CarInfoListBean;
import com.calbedor.usedcar.bean.Evaluate;
import com.calbedor.usedcar.bean.EvaluteBean;
import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.funcmodule.APIHelper;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车源管理 model
 */

public class CarManageModel extends BaseModel {
    /**
     * 获取车源列表。
     *
     * @param context
     * @param onModelRequestCallback
     */
    public static void getMySaleCarlist(Context context, int listState, int pageIndex, int pageSize,
                                        final OnModelRequestCallback<CarInfoListBean> onModelRequestCallback) {
        // A TreeMap keeps its keys in sorted order whatever order they are put in.
        // APIHelper.appendPageNumData adds the paging fields to this same map before it is signed.
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("liststate", String.valueOf(listState));
        APIHelper.appendPageNumData(treeMap, pageIndex, pageSize);
        // The generic type inside the TypeToken is what tells the parser to read the reply's
        // result as a CarInfoListBean.
        request(context, 0, URL_GET_CAR_LIST, APIHelper.toSigndMap(context, treeMap),
                new TypeToken<ResponseBean<CarInfoListBean>>() {
                }, onModelRequestCallback);
    }

    /**
     * 编辑车源
     *
     * @param context
     * @param carInfoBean
     * @param onModelRequestCallback
     */
    public static void editCar(final Context context,
                               CarInfoBean carInfoBean, final OnModelRequestCallback<String> onModelRequestCallback) {
        // Reuses carInfoToMap, so null or empty fields are dropped and a negative car id is sent
        // as "0". A null carInfoBean yields an empty map.
        TreeMap<String, String> map = carInfoToMap(carInfoBean);
        // request is final so the anonymous listener below can hand this same HttpRequest back to
        // the caller in both onSuccess and onError.
        final HttpRequest request = new HttpRequest(1, URL_POST_EDIT_CAR,
                APIHelper.toSigndMap(context, map), null, new HttpContextWrapper(context));
        request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {
            @Override
            public void onSuccess(String s) {
                // result stays null when the body is null or empty, and the callback then receives
                // null instead of a ResponseBean, so callers must check for it.
                ResponseBean<String> result = null;
                if (!TextUtils.isEmpty(s)) {
                    result = new ResponseBean<>();
                    try {
                        // If the body is not valid JSON, the constructor throws here and the
                        // exception is only printed. The callback still gets a ResponseBean, but
                        // none of its fields are set below.
                        JSONObject obj = new JSONObject(s);
                        // optInt and optString fall back to 0 and an empty string when a key is
                        // missing, so a reply without returncode reads as code 0.
                        result.returncode = obj.optInt("returncode");
                        result.message = obj.optString("message");
                        // Only a JSON object under result is kept, turned back into its text. An
                        // array, a plain value or a missing result leaves result.result unset.
                        JSONObject resultjson = obj.optJSONObject("result");
                        if (resultjson != null) {
                            result.result = resultjson.toString();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Reached for parsed, unparsed and empty bodies alike, so success here only means
                // the HTTP call returned; the caller must still inspect returncode.
                onModelRequestCallback.onSuccess(request, result);
            }

            @Override
            public void onError(HttpRequest.HttpError httpError) {
                onModelRequestCallback.onFailure(request, httpError);
            }
        });
        // The listener is set before start, so it is in place whenever the reply arrives.
        request.start();
    }

    private static final String URL_GET_CAR_LIST = "https://appapi.usedcarhub.example/phone/v53/car/getcarinfolist_new.ashx";
    private static final String URL_POST_EDIT_CAR = "https://appapi.usedcarhub.example/phone/v54/car/editCar.ashx";


    /**
     * Sends only the car id. The raw ResponseBean type means the reply's result is not read into
     * any particular bean.
     */
    public static void deleteCar(Context context, long infoId, final OnModelRequestCallback onModelRequestCallback) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("carid", String.valueOf(infoId));
        request(context, 1, URL_POST_DELETE_CAR, APIHelper.toSigndMap(context, params),
                new TypeToken<ResponseBean>() {
                }, onModelRequestCallback);
    }

    /**
     * Same shape as deleteCar but sent to the reason endpoint, with the chosen reason index sent
     * unchanged as type. For example, car id 88 and index 2 send carid=88 and type=2.
     */
    public static void deleteCarReason(Context context, long infoId, int selectReasonIndex, final OnModelRequestCallback onModelRequestCallback) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("carid", String.valueOf(infoId));
        params.put("type", String.valueOf(selectReasonIndex));
        request(context, 1, URL_POST_DELETE_CAR_REASON, APIHelper.toSigndMap(context, params),
                new TypeToken<ResponseBean>() {
                }, onModelRequestCallback);
    }

    public static final String URL_POST_DELETE_CAR = "https://appapi.usedcarhub.example/phone/v50/car/deletecar.ashx";
    public static final String URL_POST_DELETE_CAR_REASON = "https://appapi.usedcarhub.example/phone/v50/car/submitdeletecarreason.ashx";

    /**
     * 重新上架车辆
     */
    public static void againSellCar(Context context, long infoId, final OnModelRequestCallback onModelRequestCallback) {
        // Takes the same single carid parameter as deleteCar; only the endpoint differs.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("carid", String.valueOf(infoId));
        request(context, 1, URL_POST_AGAIN_SELL_CAR, APIHelper.toSigndMap(context, params),
                new TypeToken<ResponseBean>() {
                }, onModelRequestCallback);
    }
    public static final String URL_POST_AGAIN_SELL_CAR = "https://appapi.usedcarhub.example/phone/v40/car/updatecar.ashx";

    /**
     * 设置车辆为已售
     */
    public static void setCarSaled(Context context, CarInfoBean carInfoBean, final OnModelRequestCallback onModelRequestCallback) {
        // carsourcetype is always "1". With a null carInfoBean only that key is sent. usermobile
        // is added only when a sales person exists and has a non-empty phone.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("carsourcetype", "1");
        if (carInfoBean != null) {
            params.put("carid", String.valueOf(carInfoBean.getCarId()));
            if (carInfoBean.getSalesPerson() != null && !TextUtils.isEmpty(carInfoBean.getSalesPerson().getSalesPhone())) {
                params.put("usermobile", carInfoBean.getSalesPerson().getSalesPhone());
            }
        }

        request(context, 1, URL_POST_SET_CAR_SALED, APIHelper.toSigndMap(context, params),
                new TypeToken<ResponseBean>() {
                }, onModelRequestCallback);

    }

    public static final String URL_POST_SET_CAR_SALED = "https://appapi.usedcarhub.example/phone/v40/car/setcarsaled.ashx";

    /**
     * 《URL请求》：获取售车历史,
     *
     * @param context
     * @param pageSize
     * @param pageIndex
     * @param infoId
     * @param onModelRequestCallback
     */
    public static void requestSellCarManager(Context context, int pageSize, int pageIndex, long infoId, final OnModelRequestCallback<SellCarManagerBean> onModelRequestCallback) {
        // Unlike getMySaleCarlist, the paging keys are written here by hand as pagesize and
        // pageindex, and the car is identified as infoid rather than carid.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("pagesize", String.valueOf(pageSize));
        params.put("pageindex", String.valueOf(pageIndex));
        params.put("infoid", String.valueOf(infoId));
        request(context, 0, URL_GET_SELL_CAR_MANAGER, APIHelper.toSigndMap(context, params),
                new TypeToken<ResponseBean<SellCarManagerBean>>() {
                }, onModelRequestCallback);
    }

    private static final String URL_GET_SELL_CAR_MANAGER = "https://appapi.usedcarhub.example/phone/v53/ucenter/GetCarOfferOrderLog.ashx";


    /**
     * 获取价格信息
     *
     * @param context
     * @param carid
     * @param onModelRequestCallback
     */
    public static void requestAssessPrice(final Context context, long carid, final OnModelRequestCallback<AssessPrice> onModelRequestCallback) {
        // Signed with toSignedMap(false, ...) instead of toSigndMap(context, ...), the same
        // pairing used by requesteValuateDetail and requestCarInfoBean, which also read from the
        // appsapi host.
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("carid", String.valueOf(carid).trim());
        request(context, 0, URL_GET_ASSESS_PRICE, APIHelper.toSignedMap(false, treeMap),
                new TypeToken<ResponseBean<AssessPrice>>() {
                }, onModelRequestCallback);
    }

    private static final String URL_GET_ASSESS_PRICE = "https://appsapi.usedcarhub.example/phone/v53/Assess/GetAssessPrice.ashx";

    /**
     * 请求修改价格接口
     *
     * @param context
     * @param carid
     * @param price
     * @param onModelRequestCallback
     */
    public static void requestModifyCarPrice(final Context context, long carid, String price, String mobile,
                                             String assessprice, final OnModelRequestCallback onModelRequestCallback) {
        // No empty values are removed here, unlike carInfoToMap, so all four keys are passed on as
        // given.
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("carid", String.valueOf(carid));
        treeMap.put("price", String.valueOf(price));
        treeMap.put("mobile", mobile);
        treeMap.put("assessprice", String.valueOf(assessprice));
        request(context, 1, URL_POST_UPDATE_CAR_PRICE, APIHelper.toSigndMap(context, treeMap),
                new TypeToken<ResponseBean>() {
                }, onModelRequestCallback);
    }

    private static final String URL_POST_UPDATE_CAR_PRICE = "https://appapi.usedcarhub.example/phone/v54/car/upateCarPrice.ashx";


    /**
     * 《URL请求》：估值详情
     */
    public static void requesteValuateDetail(final Context context, int tag,
                                             EvaluteBean evaluteBean, final OnModelRequestCallback<Evaluate> onModelRequestCallback) {
        // This detail read and requestEvaluteRecordAdd build identical parameters through
        // getValuateDetailData, where tag is sent as dir.
        TreeMap<String, String> params = getValuateDetailData(tag, evaluteBean);
        request(context, 0, URL_GET_EVALUATE_DETAIL, APIHelper.toSignedMap(false, params),
                new TypeToken<ResponseBean<Evaluate>>() {
                }, onModelRequestCallback);
    }

    private static final String URL_GET_EVALUATE_DETAIL = "https://appsapi.usedcarhub.example/phone/v44/cars/evaluate.ashx";

    /**
     * 《URL请求》：添加估值详情,
     * 只是记录，不用管数据返回
     */
    public static void requestEvaluteRecordAdd(final Context context, int tag,
                                               EvaluteBean evaluteBean) {
        // Same parameters as requesteValuateDetail, but signed with toSigndMap(context, ...) and
        // sent to the record endpoint.
        TreeMap<String, String> params = getValuateDetailData(tag, evaluteBean);

        // The inline callback ignores both outcomes, so the caller learns nothing of whether the
        // record was stored.
        request(context, 1, URL_POST_EVALUATE_ADD_RECORD, APIHelper.toSigndMap(context, params),
                new TypeToken<ResponseBean>() {
                }, new OnModelRequestCallback() {
                    @Override
                    public void onSuccess(HttpRequest request, ResponseBean responseBean) {

                    }

                    @Override
                    public void onFailure(HttpRequest request, HttpRequest.HttpError error) {

                    }
                });
    }

    private static final String URL_POST_EVALUATE_ADD_RECORD = "https://appapi.usedcarhub.example/phone/v50/evaluate/AddRecord.ashx";

    /**
     * 根据车源id，获取车源详情信息
     *
     * @param context
     * @param carid
     * @param onModelRequestCallback
     */
    public static void requestCarInfoBean(Context context, String carid, final OnModelRequestCallback<CarInfoBean> onModelRequestCallback) {
        // carid is already a String and passes through unchanged, but a null id becomes the text
        // "null" through String.valueOf(Object).
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("carid", String.valueOf(carid));
        request(context, 0, REQUEST_CARINFOBEAN, APIHelper.toSignedMap(false, treeMap),
                new TypeToken<ResponseBean<CarInfoBean>>() {
                }, onModelRequestCallback);
    }

    private static final String REQUEST_CARINFOBEAN = "https://appsapi.usedcarhub.example/phone/v54/Cars/getcarinfodetail.ashx";


    /**
     * For each getShareData call, exactly one of these methods is called, or neither when the
     * listener or the car bean is null.
     */
    interface OnGetShareDataListener {
        void getShareDataSuccess(ShareData shareData);

        void getShareDataFailure();
    }

    /**
     * Builds the three share variants in turn. If any of them throws, no ShareData is delivered
     * and getShareDataFailure is called instead. The keys default, weichatfriend and weibo name
     * which variant each map holds.
     */
    public static void getShareData(CarInfoBean carInfoBean, OnGetShareDataListener listener) {
        if (listener == null || carInfoBean == null) {
            return;
        }
        try {
            HashMap<String, String> hashMap = getShareDataToMap(carInfoBean, false, false);
            HashMap<String, String> hashMap_wx = getShareDataToMap(carInfoBean, true, false);
            HashMap<String, String> hashMap_weibo = getShareDataToMap(carInfoBean, false, true);

            ShareData shareData = new ShareData(null);
            shareData.put("default", hashMap);
            shareData.put("weichatfriend", hashMap_wx);
            shareData.put("weibo", hashMap_weibo);
            listener.getShareDataSuccess(shareData);
        } catch (Exception e) {
            e.printStackTrace();
            listener.getShareDataFailure();
        }
    }

    /**
     * 获取详情共享内容
     *
     * @param carInfoBean
     * @param isWx        获取是否分享到微信的内容
     * @param isWeiBo     获取是否分享到微博的内容
     * @return
     * @throws Exception
     */
    private static HashMap<String, String> getShareDataToMap(CarInfoBean carInfoBean, boolean isWx, boolean isWeiBo) throws Exception {
        // All three variants share the same title, image and url and differ only in content. For
        // example, book price "12.5" and name "Sedan X" give the title "12.5万,Sedan X", and car id
        // 1001 gives a url ending in /personal/1001.html.
        HashMap<String, String> map = new HashMap<>();
        long carId = carInfoBean.getCarId();
        String title = carInfoBean.getBookPrice() + "万,"
                + carInfoBean.getCarName();
        String content = "";
        String imageurl = "";
        String url = "https://m.usedcarhub.example/personal/" + carId + ".html";

        String ImageUrls = carInfoBean.getThumbImageUrls();

        String defaultImgHttp = "https://img.carphotos.example/2scapp/image/display_load.png";
        if (TextUtils.isEmpty(ImageUrls)) {
            imageurl = defaultImgHttp;
        } else {
            String[] tmp = ImageUrls.split(",");
            imageurl = tmp[0];
            imageurl = imageurl.replace("www", "img");
        }
        // isWx is checked first, so if both flags were true the WeChat text wins. WeChat content
        // lists price, first registration and mileage on three lines. Weibo content is the title
        // and hashtag followed by the url. The default is the title and hashtag alone.
        if (isWx) {
            content = "价格：" + carInfoBean.getBookPrice()
                    + "万\n上牌：" + carInfoBean.getFirstRegtime()
                    + "\n里程：" + carInfoBean.getDriveMileage()
                    + "万公里";
        } else if (isWeiBo) {
            content = title + "#二手车之家#" + url;

        } else {
            content = title + "#二手车之家#";
        }
        map.put("title", title);
        map.put("content", content);
        map.put("imageurl", imageurl);
        map.put("url", url);
        return map;
    }

    /**
     * 获取估值的数据参数
     *
     * @param tag
     * @param evaluteBean
     * @return
     */
    private static TreeMap<String, String> getValuateDetailData(int tag, EvaluteBean evaluteBean) {
        // evaluteBean must not be null, since its fields are read directly. firstregtime is put as
        // it is, the other bean fields go through String.valueOf, and tag is sent under dir.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("pid", String.valueOf(evaluteBean.pid));
        params.put("cid", String.valueOf(evaluteBean.cid));
        params.put("mileage", String.valueOf(evaluteBean.mileage));
        params.put("firstregtime", evaluteBean.firstregtime);
        params.put("specid", String.valueOf(evaluteBean.specid));
        params.put("dir", String.valueOf(tag));
        return params;
    }


    /**
     * 车源对象转map，去除空值
     */
    public static TreeMap<String, String> carInfoToMap(CarInfoBean mCar) {
        // A null car returns an empty map. A negative car id is sent as "0", so -1 becomes "0"
        // while 0 and 57 pass unchanged.
        TreeMap<String, String> treeMap = new TreeMap<>();
        if (mCar != null) {
            if (mCar.getCarId() < 0) {
                treeMap.put("carid", "0");
            } else {
                treeMap.put("carid", String.valueOf(mCar.getCarId()));
            }
            // 车款信息
            treeMap.put("carname", mCar.getCarName());
            treeMap.put("brandid", String.valueOf(mCar.getBrandId()));
            treeMap.put("brandname", mCar.getBrandName());
            treeMap.put("seriesid", String.valueOf(mCar.getSeriesId()));
            treeMap.put("seriesname", mCar.getSeriesName());
            treeMap.put("specid", String.valueOf(mCar.getSpecId()));
            treeMap.put("specname", mCar.getSpecName());
            // isfixprice is always sent as "1" or "0", so it never counts as empty in the cleanup
            // below.
            treeMap.put("isfixprice", mCar.isFixPrice() ? "1" : "0");
            treeMap.put("vincode", mCar.getVin());
            treeMap.put("transfercount", mCar.getTransfercount());
            treeMap.put("gearbox", mCar.getGearbox());
            treeMap.put("displacement", mCar.getDisplacement());
            // 销售人员
            if (mCar.getSalesPerson() != null) {
                treeMap.put("salesname", mCar.getSalesPerson().getSalesName());
                treeMap.put("salesphone", mCar.getSalesPerson().getSalesPhone());
                treeMap.put("ishidephone", String.valueOf(mCar.getSalesPerson().getIshidephone()));
                treeMap.put("salesqq", mCar.getSalesPerson().getSalesQQ());
                treeMap.put("wechatcode", mCar.getSalesPerson().getWechatcode());
                treeMap.put("wechatpic", mCar.getSalesPerson().getWechatPic());
            }
            // 基本信息
            treeMap.put("price", mCar.getBookPrice());
            treeMap.put("isincludetransferfee",
                    String.valueOf(mCar.isIncludeTransferfee()));
            treeMap.put("mileage", mCar.getDriveMileage());
            treeMap.put("pid", String.valueOf(mCar.getProvinceId()));
            treeMap.put("cid", String.valueOf(mCar.getCid()));
            treeMap.put("purposeid", String.valueOf(mCar.getPurposeId()));
            treeMap.put("colorid", String.valueOf(mCar.getColorId()));
            treeMap.put("firstregtime", mCar.getFirstRegtime());
            treeMap.put("verifytime", mCar.getVerifyTime());
            treeMap.put("veticaltaxtime", mCar.getVeticaltaxtime());
            treeMap.put("insurancedate", mCar.getInsuranceDate());
            treeMap.put("usercomment", mCar.getUserComment());
            treeMap.put("imgurls", mCar.getImgurls());
            treeMap.put("qualityassdate", String.valueOf(mCar.getQualitYassDate()));
            treeMap.put("qualityassmile", String.valueOf(mCar.getQualitYassMile()));
            treeMap.put("caraddress", mCar.getCaraddress());
            treeMap.put("longitude", mCar.getLongitude());
            treeMap.put("latitude", mCar.getLatitude());

            // 车辆合法性认定
            if (mCar.isVinCheck()) {
                treeMap.put("isvalidvincode", "1");
            }

            // 牌照信息
            treeMap.put("drivingpermitimage", mCar.getDriveLicenseBigImg());
            treeMap.put("registrationimage", mCar.getRegisterCarBigImg());
            treeMap.put("invoiceimage", mCar.getInvoiceimage());

            /** 去除空键值           */
            List<String> delList = new ArrayList<>();
            // Keys are gathered first and removed in a second loop, because removing from a
            // TreeMap while iterating its entrySet throws ConcurrentModificationException.
            // TextUtils.isEmpty treats null and "" alike, so both are dropped, while number-based
            // values such as "0" are never empty and always stay.
            for (Map.Entry<String, String> entry : treeMap.entrySet()) {
                if (TextUtils.isEmpty(entry.getValue())) {
                    delList.add(entry.getKey());
                }
            }
            for (int i = 0; i < delList.size(); i++) {
                treeMap.remove(delList.get(i));
            }
        }
        return treeMap;
    }
}
