/*
 * Supplies the app-specific data and requests behind the used-car home plugin by filling in the
 * hooks of the inherited home model. A static block points the inherited endpoint fields at this
 * app's hosts, and the inherited request helper later reads those fields. City, area and
 * coordinate lookups come from local helpers and preferences. The three ad requests go through
 * UCPluginAdModel, and their results are repackaged into the plugin callback type. Two built-in
 * JSON documents describe the home entry grid and the find-car shortcuts without a network call.
 */
package com.calbedor.plugin.usedcarhome;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.advertsdk.common.bean.AdvertResultBean;
import com.calbedor.ahanalytics.storage.LogBeanFactory;
import com.calbedor.ahcity.bean.SelectCityBean;
import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.merge.bean.AssessMileageYearBean;
import com.calbedor.plugin.merge.bean.CaluationBean;
import com.calbedor.plugin.merge.bean.QuickGetCarBean;
import com.calbedor.plugin.merge.bean.UCAdItemBean;
import com.calbedor.plugin.merge.model.APluginHomeModel;
import com.calbedor.plugin.merge.model.PluginBaseModel;
import com.calbedor.plugin.merge.utils.CityUtil;
import com.calbedor.plugin.merge.utils.UCJsonParse;
import com.calbedor.ums.UmsAgent;
import com.calbedor.usedcar.config.AppPreferences;
import com.calbedor.usedcar.uclogin.UserSessionManager;
import com.calbedor.usedcar.util.SelectedCityHelper;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.TreeMap;

public class UCPluginHomeModel extends APluginHomeModel {
    /**
     * JSON text in the same shape as a successful response: returncode 0, a message, and a result
     * array of nine entries, each with title, iconurl and linkurl. The field is protected, static
     * and not final, so subclasses and the package can read or replace it. The linkurl values
     * carry percent-encoded parameters that must stay encoded exactly as written, because callers
     * receive them as link strings.
     */
    protected static String DEFAULT_BUSINESS_ENTRY = "{\"returncode\":0,\"message\":\"成功\",\"result\":[{\"title\":\"我要买车\",\"iconurl\":\"https://img.example/2scimg/app/20190403/ico_wymc_06.png\",\"linkurl\":\"usedcar://scheme.example/rnhomegobuycar\"},{\"title\":\"我要卖车\",\"iconurl\":\"https://img.example/2scimg/app/20190403/ico_wycs_06.png\",\"linkurl\":\"usedcar://scheme.example/web?param=%7B%22url%22%3A%22https%3A%2F%2Fm.example%2Fuser%2Fapp%2Fcar%2Fadd%2Fp2%2F%3Fpid%3D110000%26cid%3D110100%26leadssources%3D2%26sourcetwo%3D4%26sourcethree%3D354%26sourcename%3D2sc%26pvareaid%3D108382%22%7D\"},{\"title\":\"卖车估价\",\"iconurl\":\"http://img2.example/escimg/g29/M05/DC/F6/autohomecar__ChsEfl0dbRWAJVgrAAC6eLO4xgg457.png\",\"linkurl\":\"usedcar://scheme.example/assess?param=%7B%22url%22%3A%22https%3A%2F%2Fm.example%2Fpinggu%2F%3Ffromtype%3D1%26hideheadfoot%3D1%26buymark%3Duaha10043%26sellmark%3Duaha10044%26pvareaid%3D103107%26pid%3D110000%26cid%3D110100%22%7D\"},{\"title\":\"分期购车\",\"iconurl\":\"https://img.example/2scimg/app/20190403/ico_fqgc_06.png\",\"linkurl\":\"usedcar://scheme.example/rnhomegobuycar?param=%7B%22isloan%22%3A%221%22%7D\"},{\"title\":\"诚信联盟\",\"iconurl\":\"https://img.example/2scimg/app/20190403/icon_cxlm.png\",\"linkurl\":\"usedcar://scheme.example/web?param=%7B%22url%22%3A%22https%3A%2F%2Fm.example%2Flianmeng%2Ftopic%2F110100.html%3Fpvareaid%3D108145%22%7D\"},{\"title\":\"视频看车\",\"iconurl\":\"https://img.example/2scimg/app/20190403/icon_spkc.png\",\"linkurl\":\"usedcar://scheme.example/rnhomegobuycar?param=%7B%22isvideo%22%3A%221%22%7D\"},{\"title\":\"一成购新车\",\"iconurl\":\"https://img.example/2scimg/app/20190403/icon_ycgx.png\",\"linkurl\":\"usedcar://scheme.example/web?param=%7B%22url%22%3A%22https%3A%2F%2Fm.example%2Ffinancial%2Fqiangxian%2Fbeijing%2F%3Fpvareaid%3D108505%22%7D\"},{\"title\":\"限时特惠\",\"iconurl\":\"https://img.example/2scimg/app/20190403/icon_xsth.png\",\"linkurl\":\"usedcar://scheme.example/web?param=%7B%22url%22%3A%22https%3A%2F%2Fm.example%2Ftopic%2Fsecondkill%2F110000%2F110100%2Findex.html%3Fpvareaid%3D108011%22%7D\"},{\"title\":\"查看全部\",\"iconurl\":\"https://img.example/2scimg/app/20190403/icon_ckqb.png\",\"linkurl\":\"usedcar://rninsidebrowser?url=rn%3A%2F%2FUsedCar_HomeFuc%2FUsedCar_HomeFuc%3FselectCity%3D%257B%2522citys%2522%253A%257B%2522name%2522%253A%2522%2522%252C%2522id%2522%253A%2522110100%2522%257D%252C%2522provinces%2522%253A%257B%2522name%2522%253A%2522%2522%252C%2522id%2522%253A%2522110000%2522%257D%257D\"}]}";

    // Endpoints of this app, overriding the base model's addresses
    static {
        // Runs once, when the class is first initialised. It overwrites inherited static fields,
        // so after this class loads, every reader of those fields in the base model sees these
        // values. SERVER_ADRESS_APP must be assigned first because each following URL is built by
        // concatenating onto it.
        SERVER_ADRESS_APP = "https://app-api.example";
        GET_URL_GETFINDCARENTRY = SERVER_ADRESS_APP + "/app/v4/getfindcarentry";
        GET_URL_ACTIVITY_DIALOG = SERVER_ADRESS_APP + "/app/v1/gettopic";
        GET_URL_WONDERFUL_VIDEO = SERVER_ADRESS_APP + "/app/v3/getvideos";
        GET_URL_HOTSHOP = SERVER_ADRESS_APP + "/app/v5/getrecommenddealer";
        GET_URL_ONLINECONFIG = SERVER_ADRESS_APP + "/app/v3/getonlineconfig";
        GET_URL_CACHETIMECONFIG = SERVER_ADRESS_APP + "/app/v1/getcachetimeconfig";
        GET_URL_GETHOTMARKET = SERVER_ADRESS_APP + "/app/v5/gethotmarket";
        GET_URL_GETHOTSELLUSEDCARORDERLIST = SERVER_ADRESS_APP + "/app/v4/gethotsellusedcarorderlist";
        GET_URL_GETHOTSELLUSEDCARTABS = SERVER_ADRESS_APP + "/app/v3/gethotsellusedcartabs";
        GET_URL_BANNER = SERVER_ADRESS_APP + "/app/v2/gettopfocusimage";
        GET_URL_BUSINESS = SERVER_ADRESS_APP + "/app/v8/getbusinessmodulars";
        GET_URL_GETRENTALCARLIST = SERVER_ADRESS_APP + "/app/v2/getrentalcarlist";
        GET_URL_OPERATION = SERVER_ADRESS_APP + "/app/v1/getoperat";
        // The valuation endpoint sits on a separate host, so it is written out in full rather than
        // built from SERVER_ADRESS_APP.
        POST_ADD_CALUATION = "https://clue-api.example/v1/clue/addcarcaluation";
    }

    /**
     * Returns the selected city's HI value as text only when a city is selected and HI is
     * positive. For example, HI 110100 gives "110100". A missing city, or an HI of 0 or below,
     * gives null, so callers must handle null.
     */
    @Override
    public String getAreaid(Context context) {
        SelectCityBean selectedCity = SelectedCityHelper.getSelectedCity(context);
        if (selectedCity != null && selectedCity.getHI() > 0) {
            return String.valueOf(selectedCity.getHI());
        }
        return null;
    }

    /**
     * Adds nothing to the base implementation. It forwards every argument unchanged.
     */
    @Override
    public void requestAssessMileageYear(Context context, int bussinessid, PluginBaseModel.OnModelRequestCallback<AssessMileageYearBean> listener) {
        super.requestAssessMileageYear(context, bussinessid, listener);
    }

    /**
     * Gathers city, user, car and session values into one parameter map and sends it to the
     * valuation endpoint through the inherited request helper. The outcome goes to the listener,
     * parsed as ResponseBean<CaluationBean>.
     */
    @Override
    public void requestAddCarCaluation(Context context, int sources, int sourcetwo, int sourcethree, int brandid, int seriesid, int specid, int year, int month, String mileage, PluginBaseModel.OnModelRequestCallback<CaluationBean> listener) {
        // A TreeMap keeps the parameters sorted by key name, so their order does not depend on the
        // order of the put calls below.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("pid", CityUtil.getPId(context));
        params.put("cid", CityUtil.getCId(context));
        params.put("mobile", UserSessionManager.getMobileOrFilled());
        // Numeric arguments are turned into decimal text, so 0 is sent as "0" rather than left
        // out. mileage is passed exactly as given, and TreeMap accepts a null value.
        params.put("sources", String.valueOf(sources));
        params.put("sourcetwo", String.valueOf(sourcetwo));
        params.put("sourcethree", String.valueOf(sourcethree));
        params.put("brandid", String.valueOf(brandid));
        params.put("seriesid", String.valueOf(seriesid));
        params.put("specid", String.valueOf(specid));
        params.put("year", String.valueOf(year));
        params.put("month", String.valueOf(month));
        params.put("mileage", mileage);
        params.put("sessionid", LogBeanFactory.getSessionMd5());
        String sDebugInfo = UmsAgent.getDebugInfo();
        // visit_info is added only when the debug info is non-null and non-empty; otherwise the
        // key is absent from the request.
        if (!TextUtils.isEmpty(sDebugInfo)) {
            params.put("visit_info", sDebugInfo);
        }
        // The anonymous TypeToken subclass keeps the full generic type ResponseBean<CaluationBean>
        // at runtime, so the response can be parsed into that type. The value 1 is passed straight
        // through to the inherited helper.
        request(POST_ADD_CALUATION, 1, params, new TypeToken<ResponseBean<CaluationBean>>() {
                },
                listener);
    }

    /**
     * Returns the stored latitude string from preferences rather than a fresh location fix.
     */
    @Override
    public String getCurrentLatitude() {
        return AppPreferences.getLatitude();
    }

    /**
     * Returns the stored longitude string, read from preferences just like the latitude.
     */
    @Override
    public String getCurrentLongitude() {
        return AppPreferences.getLongitude();
    }

    /**
     * Converts UCPluginAdModel's banner callback into the plugin callback. Errors are reduced to a
     * bare AHError.
     */
    @Override
    public void requestBanner(Context context, final PluginBaseModel.OnModelRequestCallback<ArrayList<UCAdItemBean>> listener) {
        UCPluginAdModel.getBannerData(context, new BaseRequest.ResponseCallback<ArrayList<UCAdItemBean>>() {
            @Override
            public void onSuccess(HttpRequest baseRequest, ResponseBean<ArrayList<UCAdItemBean>> responseBean) {
                // When the success callback brings a null responseBean, neither listener method is
                // called. A null listener is simply skipped.
                if (listener != null && responseBean != null) {
                    // A new ResponseBean is filled with message, returncode and result, so the
                    // listener gets the plugin's bean type. The result list is passed by
                    // reference, not copied.
                    ResponseBean<ArrayList<UCAdItemBean>> bean = new ResponseBean<ArrayList<UCAdItemBean>>();
                    bean.message = responseBean.message;
                    bean.returncode = responseBean.returncode;
                    bean.result = responseBean.result;
                    listener.onSuccess(bean);
                }
            }

            @Override
            public void onFailure(HttpRequest baseRequest, HttpRequest.HttpError httpError) {
                if (listener != null) {
                    // The HTTP error details are dropped. The listener only learns that the
                    // request failed, through a new AHError with no fields set here.
                    listener.onFailure(new AHError());
                }
            }
        });
    }

    /**
     * Same adaptation as requestBanner, for the home brand-authorisation ad. Success copies
     * message, returncode and result into a new bean. Failure becomes a bare AHError, and a null
     * responseBean or null listener produces no callback.
     */
    @Override
    public void requestBrandAuth(Context context, final PluginBaseModel.OnModelRequestCallback<AdvertResultBean> listener) {
        UCPluginAdModel.requestHomeBrandAuthAd(context, new BaseRequest.ResponseCallback<AdvertResultBean>() {
            @Override
            public void onSuccess(HttpRequest baseRequest, ResponseBean<AdvertResultBean> responseBean) {
                if (listener != null && responseBean != null) {
                    ResponseBean<AdvertResultBean> bean = new ResponseBean<AdvertResultBean>();
                    bean.message = responseBean.message;
                    bean.returncode = responseBean.returncode;
                    bean.result = responseBean.result;
                    listener.onSuccess(bean);
                }
            }

            @Override
            public void onFailure(HttpRequest baseRequest, HttpRequest.HttpError httpError) {
                if (listener != null) {
                    listener.onFailure(new AHError());
                }
            }
        });
    }

    /**
     * Same adaptation, for the home platform ad. A null responseBean or null listener produces no
     * callback, and an HTTP error is reduced to a new AHError.
     */
    @Override
    public void requestCooperationPlatform(Context context, final PluginBaseModel.OnModelRequestCallback<AdvertResultBean> listener) {
        UCPluginAdModel.requestHomePlatformAd(context, new BaseRequest.ResponseCallback<AdvertResultBean>() {
            @Override
            public void onSuccess(HttpRequest baseRequest, ResponseBean<AdvertResultBean> responseBean) {
                if (listener != null && responseBean != null) {
                    ResponseBean<AdvertResultBean> bean = new ResponseBean<AdvertResultBean>();
                    bean.message = responseBean.message;
                    bean.returncode = responseBean.returncode;
                    bean.result = responseBean.result;
                    listener.onSuccess(bean);
                }
            }

            @Override
            public void onFailure(HttpRequest baseRequest, HttpRequest.HttpError httpError) {
                if (listener != null) {
                    listener.onFailure(new AHError());
                }
            }
        });
    }

    /**
     * Builds the find-car shortcuts from embedded JSON instead of a request, and context is not
     * used. The JSON holds four groups: hotbrand with five brands, range with five price bands,
     * thirdline with five body types, and fourthline with four themed entries that also carry a
     * subheading. The text is parsed again on every call, so each caller gets its own
     * QuickGetCarBean, and editing any url must keep its percent-encoding intact.
     */
    @Override
    public QuickGetCarBean getFindcarentryDefault(Context context) {
        String findCarEntryInfo = "{\"hotbrand\":[{\"title\":\"宝马\",\"url\":\"usedcar://scheme.example/rnhomegobuycar?param=%7B%22title%22%3A%22%E5%AE%9D%E9%A9%AC%22%2C%22brandid%22%3A%2215%22%7D\",\"logourl\":\"https://img3.example/cardfs/series/g26/M0B/AF/DD/100x100_f40_autohomecar__wKgHHVs9uuSAdz-2AAAtY7ZwY3U416.png\"},{\"title\":\"奥迪\",\"url\":\"usedcar://scheme.example/rnhomegobuycar?param=%7B%22title%22%3A%22%E5%A5%A5%E8%BF%AA%22%2C%22brandid%22%3A%2233%22%7D\",\"logourl\":\"https://img3.example/cardfs/series/g26/M0B/AE/B3/100x100_f40_autohomecar__wKgHEVs9u5WAV441AAAKdxZGE4U148.png\"},{\"title\":\"奔驰\",\"url\":\"usedcar://scheme.example/rnhomegobuycar?param=%7B%22title%22%3A%22%E5%A5%94%E9%A9%B0%22%2C%22brandid%22%3A%2236%22%7D\",\"logourl\":\"https://img3.example/cardfs/series/g26/M00/AF/E7/100x100_f40_autohomecar__wKgHHVs9u6mAaY6mAAA2M840O5c440.png\"},{\"title\":\"大众\",\"url\":\"usedcar://scheme.example/rnhomegobuycar?param=%7B%22title%22%3A%22%E5%A4%A7%E4%BC%97%22%2C%22brandid%22%3A%221%22%7D\",\"logourl\":\"https://img3.example/cardfs/series/g29/M07/AF/BE/100x100_f40_autohomecar__wKgHJFs9vGCABLhjAAAxZhBm1OY195.png\"},{\"title\":\"丰田\",\"url\":\"usedcar://scheme.example/rnhomegobuycar?param=%7B%22title%22%3A%22%E4%B8%B0%E7%94%B0%22%2C%22brandid%22%3A%223%22%7D\",\"logourl\":\"https://img3.example/cardfs/series/g1/M09/D9/44/autohomecar__ChsEj1zaZh6AQGXaAABi-mDmwhY925.png\"}],\"range\":[{\"title\":\"0-5万\",\"url\":\"usedcar://scheme.example/rnhomegobuycar?param=%7B%22title%22%3A%220-5%E4%B8%87%22%2C%22priceregion%22%3A%220-5%22%7D\"},{\"title\":\"5-10万\",\"url\":\"usedcar://scheme.example/rnhomegobuycar?param=%7B%22title%22%3A%225-10%E4%B8%87%22%2C%22priceregion%22%3A%225-10%22%7D\"},{\"title\":\"10-20万\",\"url\":\"usedcar://scheme.example/rnhomegobuycar?param=%7B%22title%22%3A%2210-20%E4%B8%87%22%2C%22priceregion%22%3A%2210-20%22%7D\"},{\"title\":\"20-30万\",\"url\":\"usedcar://scheme.example/rnhomegobuycar?param=%7B%22title%22%3A%2220-30%E4%B8%87%22%2C%22priceregion%22%3A%2220-30%22%7D\"},{\"title\":\"30-50万\",\"url\":\"usedcar://scheme.example/rnhomegobuycar?param=%7B%22title%22%3A%2230-50%E4%B8%87%22%2C%22priceregion%22%3A%2230-50%22%7D\"}],\"thirdline\":[{\"title\":\"两厢轿车\",\"url\":\"usedcar://scheme.example/rnhomegobuycar?param=%7B%22title%22%3A%22%E4%B8%A4%E5%8E%A2%E8%BD%BF%E8%BD%A6%22%2C%22levelid%22%3A%221%2C2%2C3%2C4%22%2C%22structure%22%3A%221%22%7D\"},{\"title\":\"三厢轿车\",\"url\":\"usedcar://scheme.example/rnhomegobuycar?param=%7B%22title%22%3A%22%E4%B8%89%E5%8E%A2%E8%BD%BF%E8%BD%A6%22%2C%22levelid%22%3A%221%2C2%2C3%2C4%2C5%2C6%22%2C%22structure%22%3A%222%22%7D\"},{\"title\":\"SUV\",\"url\":\"usedcar://scheme.example/rnhomegobuycar?param=%7B%22title%22%3A%22SUV%22%2C%22levelid%22%3A%2235%22%7D\"},{\"title\":\"MPV\",\"url\":\"usedcar://scheme.example/rnhomegobuycar?param=%7B%22title%22%3A%22MPV%22%2C%22levelid%22%3A%228%22%2C%22pvareaid%22%3A%22108556%22%7D\"},{\"title\":\"查看更多\",\"url\":\"usedcar://scheme.example/rnhomegobuycar?param=%7B%22title%22%3A%22%E6%9F%A5%E7%9C%8B%E6%9B%B4%E5%A4%9A%22%7D\"}],\"fourthline\":[{\"title\":\"准新车\",\"subheading\":\"2年4万公里\",\"url\":\"usedcar://scheme.example/rnhomegobuycar?param=%7B%22title%22%3A%22%E5%87%86%E6%96%B0%E8%BD%A6%22%2C%22registeageregion%22%3A%220-2%22%2C%22mileageregion%22%3A%220-4%22%2C%22pvareaid%22%3A%22108395%22%7D\",\"logourl\":\"https://img.example/2scimg/app/20190403/findcar_ssjy.png\"},{\"title\":\"日常代步\",\"subheading\":\"上下班首选\",\"url\":\"usedcar://scheme.example/rnhomegobuycar?param=%7B%22title%22%3A%22%E6%97%A5%E5%B8%B8%E4%BB%A3%E6%AD%A5%22%2C%22priceregion%22%3A%220-15%22%2C%22levelid%22%3A%221%2C3%2C16%2C17%22%7D\",\"logourl\":\"https://img.example/2scimg/app/20190403/findcar_rcdb.png\"},{\"title\":\"舒适家用\",\"subheading\":\"家用大空间\",\"url\":\"usedcar://scheme.example/rnhomegobuycar?param=%7B%22title%22%3A%22%E8%88%92%E9%80%82%E5%AE%B6%E7%94%A8%22%2C%22priceregion%22%3A%228-65535%22%2C%22levelid%22%3A%224%2C5%2C6%2C18%2C19%2C20%22%7D\",\"logourl\":\"https://img.example/2scimg/app/20190403/findcar_ssjy.png\"},{\"title\":\"拉人拉货\",\"subheading\":\"一车可多用\",\"url\":\"usedcar://scheme.example/rnhomegobuycar?param=%7B%22title%22%3A%22%E6%8B%89%E4%BA%BA%E6%8B%89%E8%B4%A7%22%2C%22priceregion%22%3A%220-10%22%2C%22levelid%22%3A%2211%22%7D\",\"logourl\":\"https://img.example/2scimg/app/20190403/findcar_lrlh.png\"}]}";
        return UCJsonParse.fromJson(findCarEntryInfo , QuickGetCarBean.class);
    }
}
