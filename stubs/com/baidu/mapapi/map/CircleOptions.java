// Stand-in for Baidu map SDK's CircleOptions (host SDK, not served).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class CircleOptions extends OverlayOptions {
    LatLng center;
    int radius;
    Stroke stroke;
    int fillColor;

    public CircleOptions center(LatLng center) { this.center = center; return this; }
    public CircleOptions radius(int radius) { this.radius = radius; return this; }
    public CircleOptions stroke(Stroke stroke) { this.stroke = stroke; return this; }
    public CircleOptions fillColor(int color) { this.fillColor = color; return this; }
    public LatLng getCenter() { return center; }
    public int getRadius() { return radius; }
}
