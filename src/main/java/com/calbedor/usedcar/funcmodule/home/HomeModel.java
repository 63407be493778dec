/*
 * Wraps the home screen's network calls and config lookups as static helpers built on
 * BaseModel.request. Request methods read the selected city from SharedPreferencesData, put its
 * ids into a parameter map, sign or pack that map, and pass the parsed ResponseBean to the
 * caller's callback. The quick-get-car getters read the local config through HomeQuickGetCarModel
 * instead of the network. getADData adapts the generic callback to the narrower ADListener.
 */
package com.calbedor.usedcar.funcmodule.home;

import android.content.Context;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.usedcar.bean.ADBean;
import com.calbedor.usedcar.bean.NewCars;
import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.bean.SelectCityBean;
import com.calbedor.usedcar.conn.ConnPackParam;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.funcmodule.APIHelper;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.calbedor.usedcar.funcmodule.home.bean.QuickCarBrandListBean;
import com.calbedor.usedcar.util.StringFormat;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import com.calbedor.usedcar.bean.GuessYourLikeSeriesBean;

public class HomeModel extends BaseModel
{
    private static final String URL_GET_NEWCARS = "https://appsapi.melrilio.com/phone/v57/cars/newcars.ashx";

    private static final String URL_GET_GUESSYOURLIKESERIESLIST = "https://appapi.melrilio.com/phone/v50/car/GuessYourLikeSeriesList.ashx";

    private static final String URL_GET_QUICK_CAR_BRAND = "https://appsapi.melrilio.com/phone/v57/OfferNews/GetHotBrandbySalesLeadsMonth.ashx";
    /**
     * 新车热销车系
     */
    public static void getNewCars(Context context, OnModelRequestCallback<NewCars> listener)
    {
        SelectCityBean cityBean = SharedPreferencesData.getSelectedCity();
        // TreeMap keeps the parameter keys in sorted order before they go to APIHelper.toSigndMap;
        // with no selected city the map stays empty and the request is still sent.
        TreeMap<String, String> params = new TreeMap<String, String>();
        if (cityBean != null)
        {
            // pid, cid and areaid come from the city's PI, CI and HI values in that order.
            params.put("pid", String.valueOf(cityBean.getPI()));
            params.put("cid", String.valueOf(cityBean.getCI()));
            params.put("areaid", String.valueOf(cityBean.getHI()));
        }
        request(context, 0, URL_GET_NEWCARS, APIHelper.toSigndMap(context, params),
                new TypeToken<ResponseBean<NewCars>>() {
                }, listener);
    }

    /**
     * The series the user may like (home "guess you attention" block), for the selected city:
     * pid and cid are sent when a city is selected.
     */
    public static void getGuessYourLikeSeriesList(Context context, OnModelRequestCallback<List<GuessYourLikeSeriesBean>> listener)
    {
        SelectCityBean cityBean = SharedPreferencesData.getSelectedCity();
        TreeMap<String, String> params = new TreeMap<String, String>();
        if (cityBean != null)
        {
            params.put("pid", String.valueOf(cityBean.getPI()));
            params.put("cid", String.valueOf(cityBean.getCI()));
        }
        // The anonymous TypeToken subclass keeps the full generic type, so the result is parsed as
        // a list of GuessYourLikeSeriesBean.
        request(context, 0, URL_GET_GUESSYOURLIKESERIESLIST, APIHelper.toSigndMap(context, params),
                new TypeToken<ResponseBean<List<GuessYourLikeSeriesBean>>>() {
                }, listener);
    }

    public static List<HomeQuickGetCarModel.HomeQuickGetCarBean> getQuickGetCarPriceregionConfig()
    {
        // Yields null when HomeQuickGetCarModel finds neither a city entry nor a default entry for
        // HOME; otherwise it yields the entry's price list, which is null if the config omits it.
        return HomeQuickGetCarModel.getApplicationGeoBeans(HomeQuickGetCarModel.SourceFrom.HOME)==null?null: HomeQuickGetCarModel.getApplicationGeoBeans(HomeQuickGetCarModel.SourceFrom.HOME).getPriceregion();
    }

    public static List<HomeQuickGetCarModel.HomeQuickGetCarBean> getQuickGetCarAgeConfig()
    {
        // Same lookup as the price getter, returning the registration-age list.
        return HomeQuickGetCarModel.getApplicationGeoBeans(HomeQuickGetCarModel.SourceFrom.HOME)==null?null: HomeQuickGetCarModel.getApplicationGeoBeans(HomeQuickGetCarModel.SourceFrom.HOME).getRegisteageregion();
    }

    public static List<HomeQuickGetCarModel.HomeQuickGetCarBean> getQuickGetCarBrandConfig()
    {
        // Same lookup, returning the brand list that HomeQuickGetCarView later overwrites with
        // server brands.
        return HomeQuickGetCarModel.getApplicationGeoBeans(HomeQuickGetCarModel.SourceFrom.HOME)==null?null: HomeQuickGetCarModel.getApplicationGeoBeans(HomeQuickGetCarModel.SourceFrom.HOME).getBrand();
    }
    /**
     * 获取城市id
     * @return
     */
    public static long getCityId(){
        // Takes CI, then PI, then HI, whichever StringFormat.isCityOrBrandNeedValue accepts first,
        // and returns 0 when no city is selected or none is accepted; if CI is rejected and PI
        // accepted, PI wins even when HI would also pass.
        SelectCityBean mCityBean = SharedPreferencesData.getSelectedCity();
        long mCityId = 0;
        if(mCityBean!=null){
            if(StringFormat.isCityOrBrandNeedValue(mCityBean.getCI())){
                mCityId = mCityBean.getCI();
            }else if(StringFormat.isCityOrBrandNeedValue(mCityBean.getPI())){
                mCityId = mCityBean.getPI();
            }else if(StringFormat.isCityOrBrandNeedValue(mCityBean.getHI())){
                mCityId = mCityBean.getHI();
            }
        }
        return mCityId;
    }

    public static List<QuickFilterModel.QuickFilterBean> getQuickFilterConfig()
    {
        return QuickFilterModel.getApplicationGeoBeans();
    }
    /**
     * 获取首页广告
     */
    public static void getADData(Context context, final ADListener listener)
    {
        // The ad parameters come from ConnPackParam.getAdfrontParams with the fixed value "2240"
        // and are not signed through APIHelper.
        Map<String, String> params = ConnPackParam.getAdfrontParams(context, "2240");
        request(context, 0, "https://appsapi.melrilio.com/activity/adfront.ashx", params,
                new TypeToken<ResponseBean<ADBean>>() {}, new OnModelRequestCallback<ADBean>() {

                    @Override
                    public void onSuccess(HttpRequest request, ResponseBean<ADBean> responseBean) {
                        // A null or non-success response is routed to onFailure with a null error,
                        // so ADListener.onFailure can receive null.
                        if (responseBean != null && responseBean.isSuccess())
                        {
                            ADBean bean = responseBean.result;
                            if(listener != null){
                                listener.onSuccess(bean);
                            }
                        }else{
                            onFailure(request,null);
                        }
                    }

                    @Override
                    public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                        if(listener != null){
                            listener.onFailure(error);
                        }
                    }
                });
    }

    public static void requestBrandList(Context context, Map<String, String> params, OnModelRequestCallback<QuickCarBrandListBean> listener)
    {
        // Here the caller supplies the parameters, and they are packed with
        // ConnPackParam.getPublicParam1 rather than signed.
        request(context, 0, URL_GET_QUICK_CAR_BRAND, ConnPackParam.getPublicParam1(context, params),
                new TypeToken<ResponseBean<QuickCarBrandListBean>>() {}, listener);
    }

    /**
     * 广告请求结果回调
     *
     */
    public interface ADListener{
        /**
         * Receives the ADBean only after the response reported success.
         */
        void onSuccess(ADBean bean);
        /**
         * The error is null when the server answered but reported failure.
         */
        void onFailure(HttpRequest.HttpError error);
    }
}
