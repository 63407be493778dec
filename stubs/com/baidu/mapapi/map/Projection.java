// Stand-in for Baidu map SDK's Projection (host SDK, not served): converts screen points to
// positions around the map status centre, at 256 << zoom pixels per 360 degrees of longitude.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
    private final MapStatus status;

    Projection(MapStatus status) { this.status = status; }

    public LatLng fromScreenLocation(Point point) {
        Point centre = status.targetScreen != null ? status.targetScreen : point;
        double degreesPerPixel = 360d / (256d * Math.pow(2d, status.zoom));
        double lng = status.target.longitude + (point.x - centre.x) * degreesPerPixel;
        double lat = status.target.latitude
                - (point.y - centre.y) * degreesPerPixel * Math.cos(Math.toRadians(status.target.latitude));
        return new LatLng(Math.max(-90d, Math.min(90d, lat)), lng);
    }
}
