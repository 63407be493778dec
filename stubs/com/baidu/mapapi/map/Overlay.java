// Stand-in for Baidu map SDK's Overlay (host SDK, not served): one drawn overlay, kept by the map.
package com.baidu.mapapi.map;

public class Overlay {
    final OverlayOptions options;
    BaiduMap map;

    Overlay(OverlayOptions options) { this.options = options; }

    public OverlayOptions getOptions() { return options; }

    public void remove() {
        if (map != null) map.removeOverlay(this);
    }
}
