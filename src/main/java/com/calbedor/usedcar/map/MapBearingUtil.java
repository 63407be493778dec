package com.calbedor.usedcar.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Direction from one map point to another, as the initial great-circle bearing in degrees
 * clockwise from north (0 to 360); 0 when either point is missing.
 */
public class MapBearingUtil {

    public static double calculateBearing(LatLng from, LatLng to) {
        if (from == null || to == null) {
            return 0;
        }
        double lat1 = Math.toRadians(from.latitude);
        double lat2 = Math.toRadians(to.latitude);
        double dLng = Math.toRadians(to.longitude - from.longitude);
        double y = Math.sin(dLng) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng);
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }
}
