/*
 * Runs a single location request. A caller first stores an Activity through the static setter;
 * locationRequest then asks for location permission against that Activity and, if it is granted,
 * registers a callback with LocationHelper that turns the received LocationBean into an AHLocation
 * for the listener. Failures reach onLocationError with code 202 when no Activity is held, 201
 * when permission is refused and 200 when a null location arrives. The Activity is shared by every
 * instance through one static weak reference, so setActivity must run before any request.
 */
package com.calbedor.location.main;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.calbedor.ahlocationhelper.LocationBean;
import com.calbedor.ahlocationhelper.LocationHelper;
import com.calbedor.location.model.AHLatLng;
import com.calbedor.location.model.AHLocation;
import com.calbedor.usedcar.util.permission.PermissionCallback;
import com.calbedor.usedcar.util.permission.PermissionUtil;

import java.lang.ref.WeakReference;

public class AHLocationClient {

    private static final String TAG = "AHLocationClient";
    /**
     * Held weakly so a finished Activity can be garbage-collected; once it is cleared, requests
     * fail with 202 until setActivity is called again.
     */
    private static WeakReference<Activity> mWeakRef;
    AHLocationConfig mAHLocationConfig;
    IAHLocationListener mAHLocationListener;


    public static void setActivity(Activity activity) {
        // A null argument keeps the previous reference instead of clearing it.
        if (activity != null) {
            mWeakRef = new WeakReference<>(activity);
        }
    }

    private AHLocationClient() {

    }

    public AHLocationClient(AHLocationConfig config) {
    }

    public void locationRequest(IAHLocationListener listener) {
        initLocation(listener);
    }

    //定位资源初始化
    private void initLocation(final IAHLocationListener listener) {
        // With no listener there is nowhere to report a result, so no permission or location is
        // requested.
        if (listener == null) {
            return;
        }

        if (mWeakRef == null || mWeakRef.get() == null) {
            listener.onLocationError(202, "没有取到Activity");
            return;
        }

        PermissionUtil.requestLocationPermission((Context) mWeakRef.get(), new PermissionCallback() {
            @Override
            public void complete(boolean success, String[] deniedByFourteen, String[] neverAskAgain) {
                if (success) {
                    startLocation(listener);
                } else {
                    if (listener != null) {
                        listener.onLocationError(201, "未获取定位权限");
                    }
                }
            }
        });
    }

    private void startLocation(final IAHLocationListener listener) {
        // Each request registers its own callback with the shared LocationHelper instance.
        LocationHelper.getInstance().addCallback(new LocationHelper.LocationCallback() {
            @Override
            public void onReceiveLocation(LocationBean locationBean) {
                Log.d("devlog", "--HomeFragment--");
                if (locationBean != null) {
                    //定位成功
                    if (listener != null) {
                        AHLocation ahLocation = new AHLocation();
                        //设置坐标类型，2为百度经纬度
                        ahLocation.setType(2);
                        //设置经纬度
                        AHLatLng ahLatLng = new AHLatLng();
                        String latString = locationBean.getLatString();
                        String lngString = locationBean.getLngString();

                        // 4.9E-324 is how Java prints Double.MIN_VALUE; if either coordinate comes
                        // back as that, both stay unset on ahLatLng, yet the location is still
                        // delivered as a success with the city name.
                        if (!"4.9E-324".equals(latString) && !"4.9E-324".equals(lngString)) {
                            ahLatLng.setLatitude(locationBean.getLat());
                            ahLatLng.setLongitude(locationBean.getLng());
                        }
                        ahLocation.setBd09llLatLng(ahLatLng);
                        //设置城市中文名称
                        ahLocation.setCityName(locationBean.getCity());
                        //定位回调
                        listener.onLocationSuccess(ahLocation);
                    }
                } else {
                    //定位失败
                    if (listener != null)
                        listener.onLocationError(200, "定位失败");
                }

            }
        });
    }


}
