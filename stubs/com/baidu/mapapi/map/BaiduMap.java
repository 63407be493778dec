// Stand-in for Baidu map SDK's BaiduMap (host SDK, not served): keeps the map status, overlays and
// location layer; moves tell the status listener start/finish with their reason, and
// moveByGesture plays a user's drag.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    /** Reason of the latest status change: 1 gesture, 2 API animation, 3 developer move. */
    public static int mapStatusReason;

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapStatusChangeListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onMapStatusChangeStart(MapStatus status);

        /** Older SDK listeners implement only the one-argument start; they ignore the reason. */
        default void onMapStatusChangeStart(MapStatus status, int reason) {
        }

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final UiSettings uiSettings = new UiSettings();
    private final List<Overlay> overlays = new ArrayList<>();
    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12f, new Point(1, 1));
    private OnMapLoadedCallback loadedCallback;
    private OnMapStatusChangeListener statusListener;
    private OnMarkerClickListener markerClickListener;
    private boolean myLocationEnabled;
    private MyLocationConfiguration myLocationConfiguration;
    private MyLocationData myLocationData;
    private boolean loaded;

    public UiSettings getUiSettings() { return uiSettings; }

    public MapStatus getMapStatus() { return status; }

    /** The SDK's zoom range: levels 4 (country) to 21 (street). */
    public float getMaxZoomLevel() { return 21f; }

    public float getMinZoomLevel() { return 4f; }

    /** Screen/geo conversion for the current status. */
    public Projection getProjection() { return new Projection(status); }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) { loadedCallback = callback; }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) { statusListener = listener; }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) { markerClickListener = listener; }

    public void setMyLocationEnabled(boolean enabled) { myLocationEnabled = enabled; }

    public boolean isMyLocationEnabled() { return myLocationEnabled; }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) { myLocationConfiguration = configuration; }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) { myLocationConfiguration = configuration; }

    public MyLocationConfiguration getLocationConfiguration() { return myLocationConfiguration; }

    public void setMyLocationData(MyLocationData data) { myLocationData = data; }

    public MyLocationData getLocationData() { return myLocationData; }

    public void setMapStatus(MapStatusUpdate update) { move(update, OnMapStatusChangeListener.REASON_DEVELOPER_ANIMATION); }

    public void animateMapStatus(MapStatusUpdate update) { move(update, OnMapStatusChangeListener.REASON_API_ANIMATION); }

    /** The user drags the map so that its centre comes to target. */
    public void moveByGesture(LatLng target) { move(MapStatusUpdateFactory.newLatLng(target), OnMapStatusChangeListener.REASON_GESTURE); }

    private void move(MapStatusUpdate update, int reason) {
        if (update == null) return;
        mapStatusReason = reason;
        if (statusListener != null) {
            statusListener.onMapStatusChangeStart(status);
            statusListener.onMapStatusChangeStart(status, reason);
        }
        status = update.applyTo(status);
        if (statusListener != null) {
            statusListener.onMapStatusChange(status);
            statusListener.onMapStatusChangeFinish(status);
        }
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options instanceof MarkerOptions ? new Marker((MarkerOptions) options) : new Overlay(options);
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    void removeOverlay(Overlay overlay) { overlays.remove(overlay); }

    public List<Overlay> getOverlays() { return new ArrayList<>(overlays); }

    public void clear() { overlays.clear(); }

    /** A tap on a marker, passed to the marker click listener. */
    public boolean clickMarker(Marker marker) { return markerClickListener != null && markerClickListener.onMarkerClick(marker); }

    void notifyLoaded() {
        if (loaded) return;
        loaded = true;
        if (loadedCallback != null) loadedCallback.onMapLoaded();
    }
}
