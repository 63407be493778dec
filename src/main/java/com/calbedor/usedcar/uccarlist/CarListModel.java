package com.calbedor.usedcar.uccarlist;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.ahkit.ApiParams;
import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahkit.utils.DeviceUtil;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.uccarlist.bean.RPBean;
import com.calbedor.usedcar.uccontent.bean.BargainRecommendListBean;
import com.calbedor.usedcar.uccontent.bean.IntentionSeriesList;
import com.google.gson.reflect.TypeToken;

import java.util.TreeMap;

/**
 * The price-request (bargain) dialog's requests that CarOfferApi does not make: the reference
 * price range, whether the loan (sale-car) offer shows, the recommended cars and intention series
 * shown under the form, and the two leads sent beside the offer (chosen series, rental).
 */
public class CarListModel extends BaseRequest {

    /** "车款参考价（询底价参考价）": conn.ConnConstant.GET_PUBLIC_REFERENCEPRICE_INTERFACE_SALECAR. */
    private static final String REFERENCE_PRICE_URL = "https://appsapi.melrilio.com/phone/v40/cars/referenceprice.ashx";
    private static final String SALE_CAR_URL = "https://appsapi.melrilio.com/phone/v61/salesleads/getsalecarconfig.ashx";
    private static final String BARGAIN_RECOMMEND_URL = "https://appsapi.melrilio.com/phone/v61/salesleads/getbargainrecommend.ashx";
    private static final String INTENTION_SERIES_URL = "https://appsapi.melrilio.com/phone/v61/salesleads/getintentionseries.ashx";
    private static final String RECOMMEND_SERIES_URL = "https://appsapi.melrilio.com/phone/v61/salesleads/addseriesclue.ashx";
    private static final String RENTAL_URL = "https://appsapi.melrilio.com/phone/v61/salesleads/addrentalclue.ashx";

    /** Whether the loan offer row shows, and whether its boxes start checked. */
    public interface SaleCarCallback {
        void onResult(boolean isShowSalecar, boolean isDefaultChecked);
    }

    /** The sale-car answer: 1 or 0 each. */
    static class SaleCarBean {
        public int isshowsalecar;
        public int isdefaultchecked;
    }

    /** The reference price range ("min-max", in 万) of a spec registered then, at that mileage, in that city. */
    public static HttpRequest requestReferencePrice(Context context, long pid, long cid, String mileage,
                                                    String firstregtime, long specid, ResponseCallback<RPBean> callback) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("pid", String.valueOf(pid));
        params.put("cid", String.valueOf(cid));
        params.put("mileage", mileage);
        params.put("firstregtime", firstregtime);
        params.put("specid", String.valueOf(specid));
        return request(context, "GET", REFERENCE_PRICE_URL, ApiParams.signParams(context, params),
                new TypeToken<ResponseBean<RPBean>>() {
                }, callback);
    }

    /** Asks whether the car gets the loan offer row; a failed or refused request keeps it hidden. */
    public static void requestSaleCar(Context context, long carid, final SaleCarCallback callback) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("infoid", String.valueOf(carid));
        request(context, "GET", SALE_CAR_URL, ApiParams.signParams(context, params),
                new TypeToken<ResponseBean<SaleCarBean>>() {
                }, new ResponseCallback<SaleCarBean>() {
                    @Override
                    public void onSuccess(HttpRequest request, ResponseBean<SaleCarBean> responseBean) {
                        boolean ok = responseBean != null && responseBean.isSuccess() && responseBean.result != null;
                        if (callback != null) {
                            callback.onResult(ok && responseBean.result.isshowsalecar == 1, ok && responseBean.result.isdefaultchecked == 1);
                        }
                    }

                    @Override
                    public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                        if (callback != null) {
                            callback.onResult(false, false);
                        }
                    }
                });
    }

    /** Cars like this one that the same offer may also go to. */
    public static void requestBargainRecommend(Context context, long infoId, ResponseCallback<BargainRecommendListBean> callback) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("infoid", String.valueOf(infoId));
        request(context, "GET", BARGAIN_RECOMMEND_URL, ApiParams.signParams(context, params),
                new TypeToken<ResponseBean<BargainRecommendListBean>>() {
                }, callback);
    }

    /** Up to num series a buyer of this car may also want, with a title for the list. */
    public static void requestIntentionSeries(Context context, CarInfoBean carInfo, int num, ResponseCallback<IntentionSeriesList> callback) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("infoid", String.valueOf(carInfo.getCarid()));
        params.put("seriesid", String.valueOf(carInfo.seriesid));
        params.put("cid", String.valueOf(carInfo.cid));
        params.put("size", String.valueOf(num));
        request(context, "GET", INTENTION_SERIES_URL, ApiParams.signParams(context, params),
                new TypeToken<ResponseBean<IntentionSeriesList>>() {
                }, callback);
    }

    /** A lead for the series ticked under the form (and the "intention" box), sent with the offer. */
    public static void submitRecommendSeries(Context context, CarInfoBean carInfo, String phone, boolean intention, String seriesIds) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("infoid", String.valueOf(carInfo.getCarid()));
        params.put("mobile", phone);
        params.put("isintention", intention ? "1" : "0");
        if (!TextUtils.isEmpty(seriesIds)) {
            params.put("seriesids", seriesIds);
        }
        params.put("cid", String.valueOf(carInfo.cid));
        params.put("deviceid", DeviceUtil.getDeviceId(context));
        request(context, "POST", RECOMMEND_SERIES_URL, ApiParams.signParams(context, params),
                new TypeToken<ResponseBean<Object>>() {
                }, null);
    }

    /** A rental lead for this car (the rental box under the form), sent with the offer. */
    public static void submitRental(Context context, CarInfoBean carInfo, String phone) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("infoid", String.valueOf(carInfo.getCarid()));
        params.put("mobile", phone);
        params.put("cid", String.valueOf(carInfo.cid));
        params.put("deviceid", DeviceUtil.getDeviceId(context));
        request(context, "POST", RENTAL_URL, ApiParams.signParams(context, params),
                new TypeToken<ResponseBean<Object>>() {
                }, null);
    }
}
