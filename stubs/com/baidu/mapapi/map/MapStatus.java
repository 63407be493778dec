// Stand-in for Baidu map SDK's MapStatus (host SDK, not served): centre, zoom and the centre's screen point.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {
    public final LatLng target;
    public final float zoom;
    public final Point targetScreen;

    public MapStatus(LatLng target, float zoom, Point targetScreen) {
        this.target = target;
        this.zoom = zoom;
        this.targetScreen = targetScreen;
    }

    public static class Builder {
        private LatLng target;
        private float zoom = 12f;
        private Point targetScreen;
        private boolean zoomSet;

        public Builder() {
        }

        public Builder(MapStatus status) {
            target = status.target;
            zoom = status.zoom;
            targetScreen = status.targetScreen;
        }

        public Builder target(LatLng target) { this.target = target; return this; }
        public Builder zoom(float zoom) { this.zoom = zoom; zoomSet = true; return this; }
        public Builder targetScreen(Point point) { this.targetScreen = point; return this; }

        public MapStatus build() { return new MapStatus(target, zoom, targetScreen); }

        boolean hasTarget() { return target != null; }
        boolean hasZoom() { return zoomSet; }
    }
}
