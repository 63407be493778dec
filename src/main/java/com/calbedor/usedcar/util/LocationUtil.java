/*
 * Drives the Baidu location SDK in two separate ways. The singleton's init builds its own
 * LocationClient; without a caller listener, the inner LocationListener takes the first valid fix.
 * It saves the fix, updates the stored city, notifies mLitener when the city changes, and then
 * stops the client. The static methods instead share one lazily created mLocationClient with a
 * single listener. They start or stop it only when location permission is granted.
 */
package com.calbedor.usedcar.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.calbedor.ahkit.utils.SpUtil;
import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.bean.LocationPoi;
import com.calbedor.usedcar.bean.SelectCityBean;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationUtil {
    private static LocationUtil sInstance = new LocationUtil();
    private LocationClient mClient;
    private OnCityChangedListener mLitener;

    private LocationUtil() {
    }

    public static LocationUtil getInstance() {
        return sInstance;
    }

    /**
     * Only this overload sets mLitener. The other overloads leave an earlier listener in place,
     * and the inner listener still calls it.
     */
    public void init(Context context, OnCityChangedListener listener) {
        mLitener = listener;
        init(context, null, defaultOption());
    }

    public void init(Context context, BDLocationListener listener) {
        init(context, listener, defaultOption());
    }

    public void init(Context context, BDLocationListener listener, LocationClientOption option) {
        // Every call stops any earlier client and replaces mClient with a new client built on the application context.
        stop();
        mClient = new LocationClient(context.getApplicationContext());
        registerLocationListener(listener);
        mClient.setLocOption(option);
    }

    private void registerLocationListener(BDLocationListener listener) {
        if (listener != null) {
            mClient.registerLocationListener(listener);
        } else {
            // With no caller listener, each init registers a new inner LocationListener on the new
            // client.
            LocationListener locationListener = new LocationListener();
            mClient.registerLocationListener(locationListener);
        }
    }

    public void start() {
        if (mClient != null) {
            mClient.start();
        }
    }

    /**
     * Stops without releasing mClient, so start() can resume the same client; stop(listener) also
     * unregisters the listener and drops the client.
     */
    public void stop() {
        if (mClient != null) {
            mClient.stop();
        }
    }

    public void stop(BDLocationListener listener) {
        if (listener != null && mClient != null) {
            mClient.unRegisterLocationListener(listener);
        }
        if (mClient != null) {
            mClient.stop();
            mClient = null;
        }
    }

    private class LocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Only GPS, network and offline fixes are used; a null or any other result stops the
            // client without saving anything.
            if (bdLocation == null || (bdLocation.getLocType() != BDLocation.TypeGpsLocation
                    && bdLocation.getLocType() != BDLocation.TypeNetWorkLocation
                    && bdLocation.getLocType() != BDLocation.TypeOffLineLocation)) {
                stop();
                return;
            }
            LogUtil.d(AnalyticAgent.class, "HomeFragment页定位成功");
            LocationPoi baiduPoi = convertLocation2Bean(bdLocation);
            // The whole fix is saved as JSON before the city check, even when the city turns out
            // empty.
            SpUtil.saveLocation(UsedCarApplication.getContext(), baiduPoi.toJson());
            String city = baiduPoi.getCity();
            if (!TextUtils.isEmpty(city)) {
                // Drops a trailing "市", so "北京市" becomes "北京".
                if (city.endsWith("市")) {
                    city = city.substring(0, city.length() - 1);
                }
                SelectCityBean citybean = SharedPreferencesData.getAppGeoInfo();
                String shartecity = citybean == null ? "" : citybean.getCN();
                // Saves and notifies only when no city is stored or the name differs, so repeated
                // fixes in the same city change nothing.
                if (TextUtils.isEmpty(shartecity) || !city.equals(shartecity)) {
                    SharedPreferencesData.setAppGeoInfo(city, baiduPoi.getLat(), baiduPoi.getLng());

                    if (mLitener != null) {
                        mLitener.onChanged(city);
                    }
                }
            }
            AnalyticAgent.locationEvent(UsedCarApplication.getContext(), "HomeFragment", baiduPoi);

            // Ends the periodic requests after the first fix that is handled.
            stop();
        }
    }

    public interface OnCityChangedListener {
        void onChanged(String newCityName);
    }

    public LocationPoi convertLocation2Bean(BDLocation location) {
        LocationPoi bean = new LocationPoi();
        // A null location gives an empty bean; a non-null one also saves latitude and longitude as
        // strings through SpUtil.
        if (location != null) {
            bean.setLat(location.getLatitude());
            bean.setLng(location.getLongitude());
            bean.setAddrStr(location.getAddrStr());
            bean.setProvince(location.getProvince());
            bean.setCity(location.getCity());
            bean.setDistrict(location.getDistrict());

            SpUtil.saveLatitude(UsedCarApplication.getContext(), location.getLatitude() + "");
            SpUtil.saveLongitude(UsedCarApplication.getContext(), location.getLongitude() + "");
            Log.d("GJP", "定位城市city = " + location.getCity());
        }
        return bean;
    }

    public LocationClientOption defaultOption() {
        LocationClientOption option = new LocationClientOption();

        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式为高精度
        option.setCoorType("bd09ll"); // 设置返回的定位结果坐标系
        // Both values are in milliseconds, so requests repeat every 5 seconds and time out after 5
        // seconds.
        option.setScanSpan(5000); // 设置发起定位请求的间隔
        option.setTimeOut(5000); // 设置定位超时时间
        option.setIsNeedAddress(true); // 设置需要地址信息
        option.setNeedDeviceDirect(true); // 设置需要设备方向结果

        return option;
    }

    public static void start(LocationClient location) {
        // Any exception, including one from a null client, ends in the same permission toast.
        try {
            if (!location.isStarted()) {
                // Starts only a client that is not already running, and only when permission is
                // granted; otherwise it shows the toast.
                if (MobileUtil.locationPermissionGranted()) {
                    location.start();
                } else {
                    Toast.makeText(UsedCarApplication.getContext(), "请确认您是否已经允许该应用进行定位", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            Toast.makeText(UsedCarApplication.getContext(), "请确认您是否已经允许该应用进行定位", Toast.LENGTH_SHORT).show();
        }
    }

    public static void stop(LocationClient location) {
        try {
            // Without permission, the client is not stopped and only the toast is shown.
            if (MobileUtil.locationPermissionGranted()) {
                location.stop();
            } else {
                Toast.makeText(UsedCarApplication.getContext(), "请确认您是否已经允许该应用进行定位", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(UsedCarApplication.getContext(), "请确认您是否已经允许该应用进行定位", Toast.LENGTH_SHORT).show();
        }

    }

    public static void setLocOptionDefault(LocationClient mLocationClient) {
        LocationClientOption option = new LocationClientOption();
        // Unlike defaultOption, this turns GPS on and sets no location mode, timeout or direction.
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(5000);
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
    }

    private static LocationClient mLocationClient;// baidu定位客户端
    private static BDLocationListener mListenerBD;// 定位监听器

    public static void initLocationManager(BDLocationListener listener) {
        // One client is created lazily on the application context and reused by later calls.
        if (mLocationClient == null) {
            mLocationClient = new LocationClient(UsedCarApplication.getContext());
        }

        // The previous listener is removed first, so only the latest one receives fixes.
        if (null != mListenerBD) {
            mLocationClient.unRegisterLocationListener(mListenerBD);
        }
        mListenerBD = listener;
        mLocationClient.registerLocationListener(listener);
    }

    public static LocationClient getLocationClient() {
        return mLocationClient;
    }

}
