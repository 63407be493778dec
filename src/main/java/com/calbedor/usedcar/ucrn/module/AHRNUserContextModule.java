/*
 * Shares city and location state with React Native JavaScript. setUserSettings looks up a city by
 * name on the main thread and saves it through SelectedCityHelper. getUserSettings reads that city
 * back, along with the located city from AppPreferences, coordinates from LocationHelper and the
 * saved brand, series and price filters, and passes them to a callback as one serialized result.
 * Activity and lifecycle events are ignored.
 */
package com.calbedor.usedcar.ucrn.module;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.calbedor.ahcity.AreaListData;
import com.calbedor.ahcity.bean.SelectCityBean;
import com.calbedor.ahlocationhelper.LocationHelper;
import com.calbedor.rnkitnative.module.AHBaseJavaModule;
import com.calbedor.usedcar.config.AppPreferences;
import com.calbedor.usedcar.util.SelectedCityHelper;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import java.util.HashMap;

public class AHRNUserContextModule extends AHBaseJavaModule implements ActivityEventListener, LifecycleEventListener {

    public static final String TAG = "AHRNUserContextModule";
    public AHRNUserContextModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void setUserSettings(final ReadableMap settings) {
        if(settings == null){
            return;
        }
        // The lookup and the save are posted to the main looper, so they finish after this bridge
        // method returns, and the settings map is read only when the runnable runs.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // When the key is absent, "-10" is passed to getSelectCity; if the lookup
                    // gives null, nothing is saved and the stored city is unchanged.
                    String locationCityName = "-10";
                    if(settings.hasKey("locationCityName")){
                        locationCityName = settings.getString("locationCityName");
                    }
                    SelectCityBean cityBean = AreaListData.getInstance(mContext).getSelectCity(locationCityName);
                    if(cityBean!=null){
                        SelectedCityHelper.saveSelectedCity(mContext,cityBean);
                    }
                } catch (Exception e) {
                    // Failures are only printed; the JavaScript side gets no result from this call
                    // in either case.
                    e.printStackTrace();
                }
            }
        });
    }

    @ReactMethod
    public void getUserSettings(Callback success) {
        try {
            HashMap<String, Object> parametersMap = new HashMap<>();
            // The two maps use different keys, so the order of the putAll calls cannot overwrite
            // any value.
            HashMap<String, String> locationInfo = this.getLocationInfo();
            parametersMap.putAll(locationInfo);
            HashMap<String, Object> locationCityInfo = this.getLocationCityInfo();
            parametersMap.putAll(locationCityInfo);
            // resultSuccess returns a string, which goes to the callback as is; any exception
            // while building the maps sends a resultFail with "unknown error" instead.
            String jsonMap = resultSuccess(parametersMap);
            Log.d("860rn", jsonMap);
            success.invoke(jsonMap);
        } catch (Exception e){
            success.invoke(resultFail("unknown error", null));
        }
    }

    public HashMap<String, String> getLocationInfo() {
        String lati = LocationHelper.getInstance().getLatString();
        String lng = LocationHelper.getInstance().getLngString();
        String lat = "";
        String lon = "";
        // A coordinate string equal to "4.9E-324" is reported as "0"; any other value, such as
        // "39.9", passes through unchanged.
        if ("4.9E-324".equals(lati)) {
            lat = "0";
        } else {
            lat = lati;
        }
        if ("4.9E-324".equals(lng)) {
            lon = "0";
        } else {
            lon = lng;
        }
        Log.d(TAG, "latitude:" + lat);
        Log.d(TAG, "longitude:" + lon);
        HashMap<String, String> locationMap = new HashMap<String, String>();
        locationMap.put("locationLatitude", lat);
        locationMap.put("locationLongitude", lon);
        // The "Last" coordinate keys are always empty strings.
        locationMap.put("locationLatitudeLast", "");
        locationMap.put("locationLongitudeLast", "");
        return locationMap;
    }

    public HashMap<String, Object> getLocationCityInfo() {
        HashMap<String, Object> cityMap = new HashMap<>();
        // Defaults returned when a city bean is missing: ids are "0" and names are empty.
        String locationCityId = "0";
        String locationCityName = "";
        String locationProvinceId = "0";
        String locationProvinceName = "";
        String nowLocateCityId = "0";
        String nowLocateCityName = "";
        String nowLocateProvinceId = "0";
        String nowLocateProvinceName = "";
        // The selected city comes from SelectedCityHelper, and the "nowLocate" city comes
        // separately from AppPreferences, so the two can differ.
        SelectCityBean cityBean = SelectedCityHelper.getSelectedCity(mContext);
        if (cityBean != null) {
            locationCityId = cityBean.getCI() + "";
            locationCityName = cityBean.getCN();
            locationProvinceId = cityBean.getPI() + "";
            locationProvinceName = cityBean.getPN();
        }

        SelectCityBean nowLocateCityBean = AppPreferences.getCity();
        if (nowLocateCityBean != null) {
            nowLocateCityId = nowLocateCityBean.getCI() + "";
            nowLocateCityName = nowLocateCityBean.getCN();
            nowLocateProvinceId = nowLocateCityBean.getPI() + "";
            nowLocateProvinceName = nowLocateCityBean.getPN();
        }

        cityMap.put("locationCityId", locationCityId);
        cityMap.put("locationCityName", locationCityName);
        cityMap.put("locationProvinceId", locationProvinceId);
        cityMap.put("locationProvinceName", locationProvinceName);
        // The isChengxinCity results are sent as the integers 1 or 0, not as booleans.
        cityMap.put("locationIsCXLM", SelectedCityHelper.isChengxinCity(cityBean) ? 1 : 0);
        // lastLocateCityId is always "0".
        cityMap.put("lastLocateCityId", "0");
        cityMap.put("nowLocateCityId", nowLocateCityId);
        cityMap.put("nowLocateCityName", nowLocateCityName);
        cityMap.put("nowLocateProvinceId", nowLocateProvinceId);
        cityMap.put("nowLocateProvinceName", nowLocateProvinceName);
        cityMap.put("nowLocateIsCXLM", SelectedCityHelper.isChengxinCity(nowLocateCityBean) ? 1 : 0);
        // The saved brand, series and price filters are read by key from AppPreferences.
        cityMap.put("selectedBrand", AppPreferences.getString2("selectedBrand"));
        cityMap.put("selectedSeries", AppPreferences.getString2("selectedSeries"));
        cityMap.put("selectedPriceregion", AppPreferences.getString2("selectedPriceregion"));
        Log.d(TAG, "locationCityId" + locationCityId);
        Log.d(TAG, "locationCityName" + locationCityName);
        Log.d(TAG, "locationProvinceId" + locationProvinceId);
        Log.d(TAG, "locationProvinceName" + locationProvinceName);
        Log.d(TAG, "nowLocateCityId" + nowLocateCityId);
        Log.d(TAG, "nowLocateProvinceId" + nowLocateProvinceId);
        Log.d(TAG, "nowLocateCityName" + nowLocateCityName);
        Log.d(TAG, "c" + nowLocateProvinceName);
        return cityMap;
    }

    @Override
    public String getName() {
        return "AHRNUserContextModule";
    }

    @Override
    public void onActivityResult(Activity activity, int i, int i1, Intent intent) {
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostDestroy() {

    }
}
