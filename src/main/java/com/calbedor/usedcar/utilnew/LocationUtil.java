/*
 * Singleton around a Baidu LocationClient. init creates the client from the application context,
 * registers a listener and applies the options; start and stop do nothing until init has run.
 * Without a caller-supplied BDLocationListener, the inner LocationListener handles each result. It
 * saves the coordinates and the location JSON to preferences and strips a trailing 市 from the
 * city. When the city differs from the stored one, it saves it and calls OnCityChangedListener,
 * then stops the client.
 */
package com.calbedor.usedcar.utilnew;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.calbedor.ahkit.utils.SpUtil;
import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.bean.LocationPoi;
import com.calbedor.usedcar.datanew.AreaListData;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.utilnew.statistics.AnalyticAgent;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 定位相关工具类
 */
public class LocationUtil {
    /**
     * Created eagerly; its fields live for the whole process and are not synchronized.
     */
    private static LocationUtil sInstance = new LocationUtil();
    private LocationClient mClient;
    private OnCityChangedListener mLitener;
    /**
     * Counts analytics reports, so the location event is sent at most once, since it is only ever
     * incremented.
     */
    private int mLocationTimes = 0;

    private LocationUtil() {

    }

    public static LocationUtil getInstance() {
        return sInstance;
    }

    /**
     * app全局初始化，只需要初始化一次即可
     *
     * @param context
     */
    public void init(Context context, OnCityChangedListener listener) {
        // Stores the city listener, then passes a null BDLocationListener so the built-in
        // LocationListener is registered; the other overloads leave mLitener unchanged.
        mLitener = listener;
        init(context, null, defaultOption());
    }

    /**
     * app全局初始化，只需要初始化一次即可
     *
     * @param context
     */
    public void init(Context context, BDLocationListener listener) {
        init(context, listener, defaultOption());
    }

    /**
     * app全局初始化，只需要初始化一次即可
     *
     * @param context
     */
    public void init(Context context, BDLocationListener listener, LocationClientOption option) {
        // Each call builds a new client and replaces mClient.
        mClient = new LocationClient(context.getApplicationContext());
        registerLocationListener(listener);
        mClient.setLocOption(option);
    }

    private void registerLocationListener(BDLocationListener listener) {
        // A caller-supplied listener is registered instead of the built-in one, so in that case no
        // city is saved and OnCityChangedListener is not called.
        if (listener != null) {
            mClient.registerLocationListener(listener);
        } else {
            LocationListener l = new LocationListener();
            mClient.registerLocationListener(l);
        }
    }

    /**
     * 开始请求定位
     */
    public void start() {
        if (mClient != null) {
            mClient.start();
        }
    }

    /**
     * 停止请求定位
     */
    public void stop() {
        if (mClient != null) {
            mClient.stop();
        }
    }

    /**
     * 转换百度定位为业务bean
     *
     * @param bdLocation
     */
    public LocationPoi convertLocation2Bean(BDLocation bdLocation) {
        // A null location gives an empty LocationPoi rather than null; saving the coordinates to
        // preferences is a side effect of the conversion.
        LocationPoi poi = new LocationPoi();
        if (bdLocation != null) {
            poi.setLat(bdLocation.getLatitude());
            poi.setLng(bdLocation.getLongitude());
            poi.setAddrStr(bdLocation.getAddrStr());
            poi.setProvince(bdLocation.getProvince());
            poi.setCity(bdLocation.getCity());
            poi.setDistrict(bdLocation.getDistrict());

            //保存经纬度
            SpUtil.saveLatitude(UsedCarApplication.getContext(), bdLocation.getLatitude() + "");
            SpUtil.saveLongitude(UsedCarApplication.getContext(), bdLocation.getLongitude() + "");
        }
        return poi;
    }

    /**
     * 默认定位配置项
     *
     * @return
     */
    public LocationClientOption defaultOption() {
        LocationClientOption option =new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
        option.setCoorType("bd09ll");//返回的定位结果是百度经纬度,默认值gcj02
        option.setScanSpan(5000);//设置发起定位请求的间隔时间为5000ms
        option.setTimeOut(5000);
        option.setIsNeedAddress(true);//返回的定位结果包含地址信息
        option.setNeedDeviceDirect(true);//返回的定位结果包含手机机头的方向
        return option;
    }

    public void getCity(Activity act, String city) {
        AreaListData.getInstance(act).getCityByCn(city);
    }


    /**
     * 给定位请求设置监听器
     */
    private class LocationListener implements BDLocationListener {

        /**
         * Converts the fix, which also saves the coordinates, then saves its JSON before any city
         * check, so preferences hold the latest fix even when the city is missing or unchanged.
         */
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            //转换定位结果为bean
            LocationPoi baiduPoi = convertLocation2Bean(bdLocation);

            //保存定位结果为json形式
            SpUtil.saveLocation(UsedCarApplication.getContext(), baiduPoi.toJson());
            String city = baiduPoi.getCity();
            if (!TextUtils.isEmpty(city)) {
                //去掉城市名末尾的“市”
                if (city.endsWith("市")) {
                    // For example, 北京市 becomes 北京.
                    city = city.substring(0, city.length() - 1);
                }

                String locationCity = SharedPreferencesData.getLocationCity();
                // Notifies only on a change: stored 北京 with new 北京 does nothing, while an empty
                // store or a new 上海 saves and notifies.
                if (TextUtils.isEmpty(locationCity) || !city.equals(locationCity)) {
                    SharedPreferencesData.saveLocationCity(city);

                    if (mLitener != null) {
                        mLitener.onChanged(city);
                    }
                }
            }
            // After the first report mLocationTimes is 1 and nothing resets it, so later fixes
            // skip analytics.
            if (mLocationTimes < 1) {
                AnalyticAgent.locationEvent(UsedCarApplication.getContext(), "HomeFragment", baiduPoi);//定位成功后的统计，调用AnalyticAgent
                mLocationTimes++;
            }
            // Stopping here ends the 5000 ms periodic scan set by defaultOption after one handled
            // result; start must be called again for another fix.
            LocationUtil.this.stop();
        }
    }

    /**
     * 定位结果监听。
     */
    public interface OnCityChangedListener {

        /**
         * 定位结果回调
         *
         * @param city
         */
        void onChanged(String city);
    }
}
