/*
 * Supplies market data for the home page. A bundled config file that lists markets per city is
 * parsed with Gson into this class and filtered by the current city id. requestMarketCarCount asks
 * the server for a market's car count through the shared BaseModel request. The class is also the
 * JSON shape of that config: result holds MarketInfo entries, each a city id with its list of
 * Markets.
 */
package com.calbedor.usedcar.funcmodule.home;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.analytics.utils.JsonParser;
import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.constants.Constant;
import com.calbedor.usedcar.funcmodule.APIHelper;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.calbedor.usedcar.funcmodule.home.market.MarketBusinessesBean;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;
import java.util.TreeMap;

public class HomeMarketModel extends BaseModel {

    /**
     * Endpoint for the market car-count request.
     */
    private static final String URL_GET_MARKET_CAR_COUNT = "https://appsapi.example/phone/v54/market/SearchCarCount.ashx";

    /**
     * Filled only by Gson when getMarketInfos parses the config.
     */
    private List<MarketInfo> result;

    public static List<Markets> getMarkets() {

        // Returns null when the config is missing or empty, or when no entry matches the city, so
        // callers must handle null.
        List<MarketInfo> marketsList = getMarketInfos();
        List<Markets> businesses = null;
        if (marketsList != null && marketsList.size() > 0) {
            String cityId = String.valueOf(HomeModel.getCityId());
            MarketInfo info = null;
            for (int i = 0; i < marketsList.size(); i++) {
                // The numeric city id is compared as a string, so a city id of 110100 matches only
                // a cid of "110100". The loop never breaks, so if cids repeat, the last matching
                // entry wins.
                if (!TextUtils.isEmpty(cityId) && cityId.equals(marketsList.get(i).getCid())) {
                    info = marketsList.get(i);
                }
            }
            businesses = info == null ? null : info.getMarkets();
        }
        return businesses;
    }

    private static List<MarketInfo> getMarketInfos() {
        // The asset file is read and parsed again on every getMarkets call.
        String marketJson = Constant.getAssetsManager(UsedCarApplication.getContext()).getConfig("marketinfo.cnf");
        // The type token names this class, so the config's top level must be a JSON object with a
        // result field.
        Type type = new TypeToken<HomeMarketModel>() {
        }.getType();
        HomeMarketModel marketInfo = JsonParser.fromJson(marketJson, type);
        // Returns null when parsing yields nothing or the config has no result field.
        if (marketInfo != null && marketInfo.result != null) {
            return marketInfo.result;
        }
        return null;
    }

    public static void requestMarketCarCount(Context ctx, String key, OnModelRequestCallback<MarketBusinessesBean> listener) {
        // A TreeMap keeps the parameters in key order before APIHelper.toSignedMap signs them. The
        // only parameter is sorttime, set to the key argument.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("sorttime", key);
        // Passes 0 through to BaseModel.request and parses the response as a ResponseBean of
        // MarketBusinessesBean.
        request(ctx, 0, URL_GET_MARKET_CAR_COUNT, APIHelper.toSignedMap(false, params),
                new TypeToken<ResponseBean<MarketBusinessesBean>>() {
                }, listener);
    }

    /**
     * One city's entry from the config: cid is matched against the current city id in getMarkets.
     */
    public class MarketInfo {
        private String cid;
        private List<Markets> markets;

        public String getCid() {
            return cid;
        }

        public List<Markets> getMarkets() {
            return markets;
        }
    }

    /**
     * One market from the config. It is Serializable so it can travel in Intent extras or Bundles;
     * coordinates and radius stay strings as they appear in the JSON.
     */
    public class Markets implements Serializable {
        private String key;
        private String name;
        private String sorttime;

        public String getSorttime() {
            return sorttime;
        }

        public void setSorttime(String sorttime) {
            this.sorttime = sorttime;
        }

        private String address;
        private String longitude;
        private String latitude;
        private String radius;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getRadius() {
            return radius;
        }

        public void setRadius(String radius) {
            this.radius = radius;
        }

    }
}
