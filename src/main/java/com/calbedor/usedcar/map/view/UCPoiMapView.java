/*
 * Wraps a Baidu map with a center marker that shows the address under the map center, a button
 * that locates the device and a button that returns to a highlighted range. Once the map has
 * loaded, it moves to the preset selectedLocation, or else it asks for location permission and
 * starts a location client; each accepted fix updates the location layer, starts a reverse geocode
 * and centers the map. A gesture-driven move marks the center marker as loading, and when such a
 * move ends the new center is reverse geocoded, with the resulting text going to the marker and to
 * the PoiMapListener. A compass keeps feeding its heading into the location layer once a fix
 * exists. Callers must forward onResume, onPause and onDestroy.
 */
package com.calbedor.usedcar.map.view;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.calbedor.business.permission.AHPermission;
import com.calbedor.business.permission.Action;
import com.calbedor.business.permission.PermissionInfo;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.map.MapHelper;
import com.calbedor.usedcar.map.bean.SelectedLatLngBean;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.util.List;

public class UCPoiMapView extends LinearLayout {

    private LinearLayout locationButton;
    private LinearLayout markerLocationButton;
    private LinearLayout markerLocationImage;
    private UCMapView mapView;
    /**
     * Shows the status or resolved address for the map center; hidden when jumping to the range
     * marker and shown again after each reverse-geocode result.
     */
    private UCMarkerView centerMarkerView;
    //地理逆编码对象
    private GeoCoder geoCoder;
    private BaiduMap baiduMap;
    //进入地图默认定位的位置
    private SelectedLatLngBean selectedLocation;
    //目标位置、范围marker的位置
    private LatLng targetLatLng, markerLatLng;
    /**
     * Last accepted fix, GPS or network type only; while it is null the compass listener skips
     * location updates.
     */
    private BDLocation currentLocation;
    private MyLocationData locationData;
    private CompassSensor compassSensor;
    private PoiMapListener listener;

    //当前地图移动的原因
    private int mapStatusReason;
    //地图转向的角度
    private float direction;

    //客户端是否已经提前获取到了权限
    private boolean hasLocationPermission;
    //地图是否已经加载完毕
    private boolean mapLoaded;

    /**
     * Replaced on each startLocation after the previous client is stopped; it may be null, so
     * every use checks it first.
     */
    private LocationClient locationClient;

    public UCPoiMapView(Context context) {
        this(context, null);
    }

    public UCPoiMapView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: initViews assigns mapView and baiduMap, which setupMap and the compass
     * listener use.
     */
    public UCPoiMapView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
        setupMap();
        initCompass();
    }

    private void initViews() {
        View mapViewRoot = LayoutInflater.from(getContext()).inflate(R.layout.uc_mapview_poi, this, true);
        mapView = mapViewRoot.findViewById(R.id.uc_mapview);
        // Rotate and tilt gestures are switched off, so users cannot rotate or tilt the map by
        // hand.
        baiduMap = mapView.getMapView().getMap();
        baiduMap.getUiSettings().setRotateGesturesEnabled(false);
        baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);

        centerMarkerView = mapViewRoot.findViewById(R.id.uc_marker_view);
        // Idle clears the label, so the marker starts empty.
        centerMarkerView.setMarkerStatus(UCMarkerView.STATUS_IDLE);

        locationButton = mapViewRoot.findViewById(R.id.uc_map_location);
        locationButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ensureLocationPermission();
            }
        });

        markerLocationButton = mapViewRoot.findViewById(R.id.uc_map_marker_location_position);
        markerLocationImage = mapViewRoot.findViewById(R.id.uc_map_marker_location_position_img);
        markerLocationButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                moveToMarkerLatLng();
            }
        });
    }

    /**
     * Does nothing until showMarker has set markerLatLng; otherwise it animates to that point and
     * hides the center marker.
     */
    private void moveToMarkerLatLng() {
        if (markerLatLng == null) {
            return;
        }
        LatLng latLng = new LatLng(markerLatLng.latitude, markerLatLng.longitude);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
        setCenterMarkerViewVisible(false);
    }

    private void setupMap() {
        // Read only here; a grant obtained later does not change it, so later presses still go
        // through the permission request.
        hasLocationPermission = AHPermission.hasPermissions(getContext(), Manifest.permission.ACCESS_FINE_LOCATION);
        mapView.getMapView().showZoomControls(false);
        geoCoder = MapHelper.createGeoCoder(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                // The first POI's name replaces the formatted address when present; for example, a
                // POI list [A, B] shows A's name, while an empty or null list keeps the address
                // and passes a null poiInfo to the listener.
                String address = reverseGeoCodeResult.getAddress();
                List<PoiInfo> poiList = reverseGeoCodeResult.getPoiList();
                PoiInfo poiInfo = null;

                if (poiList != null && poiList.size() > 0 && poiList.get(0) != null) {
                    poiInfo = poiList.get(0);
                    address = poiInfo.name;
                }

                centerMarkerView.setMarkerText(address);
                // Shows the marker again, since moveToMarkerLatLng may have hidden it.
                setCenterMarkerViewVisible(true);

                if (listener != null) {
                    listener.onAddressResolved(reverseGeoCodeResult, address, poiInfo);
                }
            }
        });

        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                //百度地图完全加载的回调
                mapLoaded = true;
                // The preset point is used only when both coordinates are strictly positive; for
                // example, (0, 116.4) or negative values fall through to locating the device.
                if (selectedLocation != null && selectedLocation.latitude > 0 && selectedLocation.longitude > 0) {
                    moveToSelectedLocation(selectedLocation);
                } else {
                    // A 0 ms delay puts the request on the view's message queue, so it runs after
                    // onMapLoaded has returned.
                    mapView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ensureLocationPermission();
                        }
                    }, 0L);
                }
            }
        });

        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int reason) {
                // Kept so that onMapStatusChangeFinish geocodes only moves that began with reason
                // 1.
                mapStatusReason = reason;

                //用户手势操作了地图，才需要设置marker的状态
                if (reason == 1) {
                    centerMarkerView.setMarkerStatus(UCMarkerView.STATUS_LOADING);
                }
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Geocoding needs the map loaded, a gesture-started move, a non-null status and
                // target screen point with a positive x, and the static BaiduMap.mapStatusReason
                // not equal to 256.
                if (BaiduMap.mapStatusReason != 256
                        && mapLoaded                            //确认地图已经加载完毕
                        && mapStatusReason == 1                 //确认是手势引起的地图移动
                        && mapStatus != null
                        && mapStatus.targetScreen != null
                        && mapStatus.targetScreen.x > 0) {
                    LatLng target = mapStatus.target;
                    // The result arrives later in onGetReverseGeoCodeResult, which updates the
                    // marker text and the listener.
                    geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(target).newVersion(1).radius(1000));
                }
            }
        });

    }

    private void initCompass() {
        // The compass starts at construction and runs until onDestroy stops it.
        compassSensor = new CompassSensor(getContext());
        compassSensor.setOrientationListener(new CompassSensor.OrientationListener() {
            @Override
            public void onOrientationChanged(float degree) {
                direction = degree;
                // The heading is stored even without a fix, so the first fix built in
                // updateMyLocation already carries the latest direction.
                if (currentLocation == null) {
                    return;
                }
                // 构造定位数据
                locationData = new MyLocationData.Builder()
                        .accuracy(currentLocation.getRadius())
                        .direction(direction)
                        .latitude(currentLocation.getLatitude())
                        .longitude(currentLocation.getLongitude()).build();
                // 设置定位数据
                baiduMap.setMyLocationData(locationData);
            }
        });

        if (compassSensor != null) {
            compassSensor.start();
        }
    }

    private void ensureLocationPermission() {
        // If permission is granted, location starts; if it is denied, no service is reported only
        // when no fix was ever received, so an earlier fix stays on screen.
        if (!hasLocationPermission) {
            AHPermission.with(getContext())
                    .runtime()
                    .permissionInfo(new PermissionInfo(Manifest.permission.ACCESS_FINE_LOCATION, "获取您的位置信息方便定位试驾地点"))
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            startLocation();
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            if (currentLocation == null) {
                                showNoService();
                            }
                        }
                    }).start();
        } else {
            startLocation();
        }
    }

    /**
     * Every call enables the location layer, stops the earlier client, and creates and registers
     * a new one, which onDestroy stops.
     */
    private void startLocation() {
        // 开启定位图层
        baiduMap.setMyLocationEnabled(true);
        //设置定位图层的配置
        MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, true, null);
        // FOLLOWING mode with direction enabled and a null custom icon, so the layer uses its
        // default icon.
        baiduMap.setMyLocationConfiguration(config);

        if (locationClient != null) {
            locationClient.stop();
        }
        locationClient = MapHelper.createLocationClient(getContext(), mapView.getMapView());

        if (locationClient != null) {
            locationClient.registerLocationListener(new BDAbstractLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation location) {
                    // Only GPS and network fixes are accepted; any other type, or a destroyed
                    // view, reports no service and leaves currentLocation unchanged.
                    if (location == null || mapView == null || (location.getLocType() != BDLocation.TypeGpsLocation && location.getLocType() != BDLocation.TypeNetWorkLocation)) {
                        showNoService();
                        return;
                    }
                    currentLocation = location;
                    updateMyLocation();
                }
            });
        }
    }

    /**
     * 移动到当前用户位置
     */
    private void updateMyLocation() {
        // Guard that restarts location when there is no fix; the listener above sets
        // currentLocation before calling this method.
        if (currentLocation == null) {
            startLocation();
            return;
        }

        // 构造定位数据
        locationData = new MyLocationData.Builder()
                .accuracy(currentLocation.getRadius())
                .direction(direction)
                .latitude(currentLocation.getLatitude())
                .longitude(currentLocation.getLongitude()).build();

        // 设置定位数据
        baiduMap.setMyLocationData(locationData);
        LatLng latLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
        // Reverse geocoding the fix fills the marker text through the geocoder callback.
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng).newVersion(1).radius(1000));
        // targetLatLng is set before updateMapStatus so the zoom takes the new fix into account;
        // the animation then centers on it.
        targetLatLng = latLng;
        updateMapStatus();
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng));

    }

    private void showNoService() {
        // Both the callback and the marker text change happen only when a listener is set.
        if (listener != null) {
            listener.onLocationUnavailable();
            if (centerMarkerView != null) {
                centerMarkerView.setMarkerText("无服务");
            }
        }
    }

    /**
     * onLocationUnavailable follows a denied permission or a rejected fix, onLocationSelected
     * follows moveToSelectedLocation, and onAddressResolved follows each reverse geocode, with
     * poiInfo null when there was no POI.
     */
    public interface PoiMapListener {
        void onLocationUnavailable();

        void onLocationSelected(SelectedLatLngBean selectedLatLngBean);

        void onAddressResolved(ReverseGeoCodeResult reverseGeoCodeResult, String address, PoiInfo poiInfo);
    }

    public void setOnPoiMapViewListener(PoiMapListener listener) {
        this.listener = listener;
    }

    public void setSelectedLocation(SelectedLatLngBean selectedLocation) {
        this.selectedLocation = selectedLocation;
    }

    /**
     * Stops the location client, destroys the geocoder, stops the compass, then releases the map,
     * which also turns off the location layer.
     */
    public void onDestroy() {
        if (locationClient != null) {
            locationClient.stop();

        }

        if (geoCoder != null) {
            geoCoder.destroy();
        }

        if (compassSensor != null) {
            compassSensor.stop();
        }

        mapView.release();
    }

    public void onPause() {
        mapView.pause();
    }

    public void onResume() {
        mapView.resume();
    }

    /**
     * Returns false only for null; unlike onMapLoaded it does not check the coordinates. Otherwise
     * it shows the marker, sets the zoom, animates to the point, shows the bean's address and
     * notifies the listener.
     */
    public boolean moveToSelectedLocation(SelectedLatLngBean selectedLocationBean) {
        if (selectedLocationBean == null) {
            return false;
        }
        setCenterMarkerViewVisible(true);
        LatLng target = new LatLng(selectedLocationBean.latitude, selectedLocationBean.longitude);
        targetLatLng = target;
        updateMapStatus();
        if (baiduMap != null) {
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(target));
        }
        if (centerMarkerView != null) {
            centerMarkerView.setMarkerText(selectedLocationBean.address);
        }
        if (listener != null) {
            listener.onLocationSelected(selectedLocationBean);
        }
        return true;
    }

    /**
     * The zoom comes from MapHelper.getZoomLevel with the target as south and the range marker as
     * north, either of which may be null. The status sets only the zoom and is applied at once
     * without animation; callers then center the map with animateMapStatus.
     */
    public void updateMapStatus() {
        BaiduMap map = baiduMap;
        if (map == null) {
            return;
        }
        MapStatus status;
        LatLng south = null;
        LatLng north = null;
        if (targetLatLng != null) {
            south = targetLatLng;
        }
        if (markerLatLng != null) {
            north = markerLatLng;
        }
        MapStatus.Builder builder = new MapStatus.Builder();
        float zoom = MapHelper.getZoomLevel(south, north);
        builder.zoom(zoom);
        status = builder.build();
        map.setMapStatus(MapStatusUpdateFactory.newMapStatus(status));
    }

    public BaiduMap getBaiduMap() {
        return baiduMap;
    }

    /**
     * Only switches between VISIBLE and GONE; an INVISIBLE marker is left as it is.
     */
    public void setCenterMarkerViewVisible(boolean visible) {
        if (centerMarkerView != null) {
            if (visible && centerMarkerView.getVisibility() == View.GONE) {
                centerMarkerView.setVisibility(View.VISIBLE);
            } else if (!visible && centerMarkerView.getVisibility() == View.VISIBLE) {
                centerMarkerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rotates the image inside the range-marker button; View.setRotation takes degrees.
     */
    public void setMarkerPositionLocationRotation(float rotation) {
        if (markerLocationImage != null) {
            markerLocationImage.setRotation(rotation);
        }
    }

    /**
     * 展示范围绿色的区域
     *
     * @param lat
     * @param lng
     * @param radius
     * @param address
     */
    public void showMarker(double lat, double lng, double radius, String address) {
        // A zero in either coordinate skips drawing and leaves markerLatLng unchanged.
        if (lat == 0 || lng == 0) {
            return;
        }
        LatLng latLng = new LatLng(lat, lng);
        markerLatLng = latLng;
        // The view is never added to the hierarchy; it is only rendered into the marker bitmap
        // below.
        UCMarkerGreenView markerGreenView = new UCMarkerGreenView(getContext());
        markerGreenView.setMarkerText(address);
        //构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(markerGreenView);
        //构建MarkerOption，用于在地图上添加Marker
        MarkerOptions option = new MarkerOptions()
                .position(latLng)
                .icon(bitmap)
                .perspective(true);
        // The radius is truncated toward zero, for example 1500.9 becomes 1500.
        int circleRadius = (int) radius;
        CircleOptions circleOptions = new CircleOptions().center(latLng).radius(circleRadius).stroke(new Stroke(1, 0xFFFFD3AD)).fillColor(Color.parseColor("#4AFCD0B1"));
        // A circle with a stroke of width 1 and a translucent fill marks the range around the
        // marker point.
        baiduMap.addOverlay(circleOptions);
        //在地图上添加Marker，并显示
        baiduMap.addOverlay(option);
    }
}
