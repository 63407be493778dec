// Stand-in for Baidu map SDK's PoiInfo (host SDK, not served).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public String uid;
    public String address;
    public String city;
    public LatLng location;

    public LatLng getLocation() { return location; }
}
