/*
 * Sends purchase-inquiry leads for a car to three endpoints: a dealer lead built from a
 * CarInfoBean and the logged-in session, a dealer lead for an explicit mobile number, and a
 * personal-seller offer. Each sender checks the context, then fills a TreeMap with listing, user,
 * session, device and city parameters and adds visit info and the GPS city id. It then signs the
 * map with ApiParams and POSTs it through BaseRequest, which parses the reply as a ResponseBean
 * for the caller's ResponseCallback. addVisitInfo is also used by BindingNumberApi.
 */
package com.calbedor.usedcar.uccarlist;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.ahanalytics.storage.LogBeanFactory;
import com.calbedor.ahcity.bean.SelectCityBean;
import com.calbedor.ahkit.ApiParams;
import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahkit.utils.DeviceUtil;
import com.calbedor.ums.UmsAgent;
import com.calbedor.ums.common.CommonUtil;
import com.calbedor.usedcar.config.AppPreferences;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.uclogin.UserSessionManager;
import com.calbedor.usedcar.util.SelectedCityHelper;
import com.google.gson.reflect.TypeToken;

import java.util.TreeMap;

public class CarOfferApi extends BaseRequest {

    private static final String DEALER_OFFER_URL = "https://appsapi.melrilio.com/phone/v61/salesleads/AddCarOfferDealer.ashx";
    private static final String DEALER_OFFER_API_URL = "https://api2scdt.melrilio.com/v1/salesleads/AddCarOfferDealer.ashx";
    private static final String PERSONAL_OFFER_URL = "https://appsapi.melrilio.com/phone/v60/salesleads/AddCarOfferPersonal.ashx";

    public static void submitDealerOffer(Context context, CarInfoBean car, final int sourceId, final ResponseCallback callback) {
        // Shorthand for a plain dealer lead: every flag is 0, price is 0.0, and the empty strings
        // leave out reids, queryid and appointment. cartype 0 turns into 70 in the detailed
        // method; only sourceId comes from the caller and is sent as sourceid.
        submitDealerOfferDetailed(context, car, 0, 0, 0, "", 0, "", 0, 0, "", sourceId, "", 0, 0, 0d, "",
                callback);
    }

    public static void submitDealerOfferDetailed(Context context, CarInfoBean car,
                                                 int wishloan, int issell, int iscarflow,
                                                 String detailpageurl, int fpo, String reids,
                                                 int carstatus,    //车源状态 0 在售（默认） 3 已售
                                                 int isbuynewcar,       //是否在看新车 1在看新车 0不在看
                                                 String detailpageref, int origin, String queryid,
                                                 int cartype,
                                                 int isprotecttelno, double price, String appointment,
                                                 ResponseCallback callback) {
        // A null context returns without a request and without calling the callback; car is
        // dereferenced just below, so it must not be null.
        if (context == null) {
            return;
        }
        TreeMap<String, String> params = new TreeMap<>();
        params.put("infoid", String.valueOf(car.getCarid()));
        // Mobile, member id and user name come from the current UserSessionManager session, not
        // from arguments.
        params.put("mobile", UserSessionManager.getMobile());
        params.put("deviceid", DeviceUtil.getDeviceId(context));
        params.put("memberid", String.valueOf(UserSessionManager.getUserId()));
        params.put("username", String.valueOf(UserSessionManager.getUsername()));
        // wishloan is sent under the key isloan here, while the other two senders use wishloan;
        // fpo is sent as isresale in all three.
        params.put("isloan", String.valueOf(wishloan));
        params.put("issell", String.valueOf(issell));
        params.put("cid", String.valueOf(car.cid));
        params.put("pid", String.valueOf(car.pid));
        params.put("iscarflow", String.valueOf(iscarflow));
        params.put("detailpageurl", detailpageurl);
        params.put("isresale", String.valueOf(fpo));
        if (!TextUtils.isEmpty(reids)) {
            params.put("reids", reids);
        }

        params.put("carstatus", String.valueOf(carstatus));
        params.put("isbuynewcar", String.valueOf(isbuynewcar));
        params.put("detailpageref", detailpageref);
        params.put("sourceid", String.valueOf(origin));
        if (!TextUtils.isEmpty(queryid)) {
            params.put("queryid", queryid);
        }

        // 0 means no type was given and is sent as 70, the value BindingNumberApi and
        // submitDealerOfferByMobile use for an empty cartype.
        if (cartype == 0) {
            cartype = 70;
        }

        params.put("cartype", String.valueOf(cartype));
        params.put("isprotecttelno", String.valueOf(isprotecttelno));
        // String.valueOf on the double gives its decimal form, for example 0.0 from the shorthand
        // call or 15.8 for 15.8.
        params.put("price", String.valueOf(price));
        addVisitInfo(params);

        SelectCityBean city = AppPreferences.getCity();
        // gpscid comes from the city stored in AppPreferences with 0 as fallback; usercid below
        // comes from the selected city and is left out unless isValidId accepts its id.
        params.put("gpscid", city != null && city.getCI() > 0 ? String.valueOf(city.getCI()) : "0");

        if (!TextUtils.isEmpty(appointment)) {
            params.put("appointment", appointment);
        }
        SelectCityBean selectedCity = SelectedCityHelper.getSelectedCity(context);
        if (selectedCity != null && SelectedCityHelper.isValidId(selectedCity.getCI())) {
            params.put("usercid", String.valueOf(selectedCity.getCI()));
        }
        params.put("sessionid", LogBeanFactory.getSessionMd5());

        // This sender posts to DEALER_OFFER_API_URL, while submitDealerOfferByMobile uses
        // DEALER_OFFER_URL.
        String url = DEALER_OFFER_API_URL;
        request(context, "POST", url, ApiParams.signParams(context, params),
                new TypeToken<ResponseBean<Object>>() {
                }, callback);
    }

    /**
     * 追加 visit_info 参数（有值时）
     *
     * @param params 请求参数集合
     */
    public static void addVisitInfo(TreeMap<String, String> params) {
        // A null map is ignored, and when the debug info is empty the visit_info key is not added,
        // so callers never send an empty value.
        if (params == null) {
            return;
        }
        String vv = UmsAgent.getDebugInfo();
        if (!TextUtils.isEmpty(vv)) {
            params.put("visit_info", vv);
        }
    }

    /**
     * Unlike the other senders this is an instance method, and the mobile number is passed in
     * rather than read from the session.
     */
    public void submitDealerOfferByMobile(Context context, String mobile, long carid,
                                          int carstatus, boolean iscarflow, boolean sell, boolean wishloan,
                                          boolean fpo, String reids, String carstatusText, boolean is_buy_new,
                                          String queryid, String cartype, int is_plus_one,
                                          String origin, ResponseCallback callback) {
        if (context == null) {
            return;
        }
        TreeMap<String, String> params = new TreeMap<>();
        params.put("usermobile", mobile);
        SelectCityBean selectedCity = SelectedCityHelper.getSelectedCity(context);
        if (selectedCity != null && SelectedCityHelper.isValidId(selectedCity.getCI())) {
            params.put("usercid", String.valueOf(selectedCity.getCI()));
        }
        params.put("carid", String.valueOf(carid));
        params.put("sessionid", LogBeanFactory.getSessionMd5());
        // Any positive carstatus is sent as 3 whatever the text says; otherwise carstatusText is
        // sent when non-empty and the key is left out when empty. Examples: (2, "0") sends 3, (0,
        // "0") sends 0, (0, "") sends nothing.
        if (carstatus > 0) {
            params.put("carstatus", "3");
        } else {
            if (!TextUtils.isEmpty(carstatusText)) {
                params.put("carstatus", carstatusText);
            }
        }
        // Booleans are encoded as 1 or 0.
        params.put("iscarflow", iscarflow ? "1" : "0");
        params.put("issell", sell ? "1" : "0");
        params.put("wishloan", wishloan ? "1" : "0");
        params.put("isresale", fpo ? "1" : "0");
        if (!TextUtils.isEmpty(reids)) {
            params.put("reids", reids);
        }

        params.put("isbuynewcar", is_buy_new ? "1" : "0");

        if (!TextUtils.isEmpty(queryid)) {
            params.put("queryid", queryid);
        }
        if (TextUtils.isEmpty(cartype)) {
            params.put("cartype", "70");
        } else {
            params.put("cartype", cartype);
        }

        // auto_deviceid comes from CommonUtil, not from the DeviceUtil id that
        // submitDealerOfferDetailed sends as deviceid.
        params.put("auto_deviceid", CommonUtil.getDeviceId(context));
        if (!TextUtils.isEmpty(origin)) {
            params.put("sourceid", origin);
        }
        addVisitInfo(params);
        SelectCityBean city = AppPreferences.getCity();
        params.put("gpscid", city != null && city.getCI() > 0 ? String.valueOf(city.getCI()) : "0");

        request(context, "POST", DEALER_OFFER_URL, ApiParams.signParams(context, params),
                new TypeToken<ResponseBean<Object>>() {
                }, callback);
    }

    public static void submitPersonalOffer(Context context, long carid, String price,
                                           String phone, boolean sell, boolean wishloan,
                                           boolean fpo, String reids, String carstatus,
                                           boolean is_buy_new, String queryid,
                                           int is_plus_one, String origin, final ResponseCallback<String> callback) {
        if (context == null) {
            return;
        }
        TreeMap<String, String> params = new TreeMap<>();
        SelectCityBean selectedCity = SelectedCityHelper.getSelectedCity(context);
        if (selectedCity != null && SelectedCityHelper.isValidId(selectedCity.getCI())) {
            params.put("usercid", String.valueOf(selectedCity.getCI()));
        }
        // price and phone are sent as the caller's strings, without formatting or checks.
        params.put("price", price);
        params.put("phone", phone);
        params.put("issell", sell ? "1" : "0");
        params.put("carid", String.valueOf(carid));
        params.put("sessionid", LogBeanFactory.getSessionMd5());
        params.put("wishloan", wishloan ? "1" : "0");
        params.put("isresale", fpo ? "1" : "0");

        if (!TextUtils.isEmpty(reids)) {
            params.put("reids", reids);
        }

        // Unlike the mobile variant, a missing carstatus is sent as 0 rather than left out.
        if (!TextUtils.isEmpty(carstatus)) {
            params.put("carstatus", carstatus);
        } else {
            params.put("carstatus", "0");
        }

        params.put("isbuynewcar", is_buy_new ? "1" : "0");
        if (!TextUtils.isEmpty(queryid)) {
            params.put("queryid", queryid);
        }
        params.put("auto_deviceid", CommonUtil.getDeviceId(context));
        if (!TextUtils.isEmpty(origin)) {
            params.put("sourceid", origin);
        }
        addVisitInfo(params);
        SelectCityBean city = AppPreferences.getCity();
        params.put("gpscid", city != null && city.getCI() > 0 ? String.valueOf(city.getCI()) : "0");

        // The response data is read as a String, matching the ResponseCallback<String> parameter.
        request(context, "POST", PERSONAL_OFFER_URL, ApiParams.signParams(context, params),
                new TypeToken<ResponseBean<String>>() {
                }, callback);
    }
}
