package com.calbedor.usedcar.map;

import android.content.Context;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.utils.DistanceUtil;

/**
 * Map set-up shared by the map screens: the geocoder, the location client and the zoom that
 * shows two points together.
 */
public class MapHelper {
    /** Zoom used when there are not two points to fit. */
    public static final float DEFAULT_ZOOM = 15f;

    /** Map scale per zoom level, from 21 down to 3, in metres. */
    private static final int[] SCALES = {10, 20, 50, 100, 200, 500, 1000, 2000, 5000, 10000, 20000, 25000,
            50000, 100000, 200000, 500000, 1000000, 2000000, 5000000};

    public static GeoCoder createGeoCoder(OnGetGeoCoderResultListener listener) {
        GeoCoder geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(listener);
        return geoCoder;
    }

    /** A started client giving a fix in the map's coordinates (bd09ll) with its address, every second. */
    public static LocationClient createLocationClient(Context context, MapView mapView) {
        LocationClient client = new LocationClient(context.getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        option.setIsNeedAddress(true);
        client.setLocOption(option);
        client.start();
        return client;
    }

    /**
     * The largest zoom whose scale covers the distance between the two points, so both show;
     * DEFAULT_ZOOM when either is missing.
     */
    public static float getZoomLevel(LatLng south, LatLng north) {
        if (south == null || north == null) {
            return DEFAULT_ZOOM;
        }
        double distance = DistanceUtil.getDistance(south, north);
        for (int i = 0; i < SCALES.length; i++) {
            if (SCALES[i] > distance) {
                return 21 - i;
            }
        }
        return 3;
    }
}
