// Stand-in for Baidu map SDK's Marker (host SDK, not served).
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
    Marker(MarkerOptions options) { super(options); }

    public LatLng getPosition() { return ((MarkerOptions) options).position; }

    public Bundle getExtraInfo() { return ((MarkerOptions) options).extraInfo; }

    public void setIcon(BitmapDescriptor icon) { ((MarkerOptions) options).icon = icon; }

    public BitmapDescriptor getIcon() { return ((MarkerOptions) options).icon; }

    public String getTitle() { return ((MarkerOptions) options).title; }
}
