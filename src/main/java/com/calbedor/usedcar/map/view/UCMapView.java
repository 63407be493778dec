/*
 * Inflates a layout that holds a Baidu MapView and passes lifecycle calls on to it. pause and
 * resume forward to the map's own onPause and onResume, and release turns off the location layer
 * before destroying the map. Each of the three does nothing if the inner view was not found.
 */
package com.calbedor.usedcar.map.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.calbedor.usedcar.R;
import com.baidu.mapapi.map.MapView;

public class UCMapView extends RelativeLayout {

    private MapView mapView;

    public UCMapView(Context context) {
        this(context, null);
    }

    public UCMapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UCMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initMapView();
    }

    private void initMapView() {
        View mapViewRoot = LayoutInflater.from(getContext()).inflate(R.layout.uc_mapview, this, true);
        mapView = mapViewRoot.findViewById(R.id.mapview);
    }

    public void release() {
        if (mapView != null) {
            // The location layer is switched off while the map still exists, because onDestroy
            // comes next.
            mapView.getMap().setMyLocationEnabled(false);
            mapView.onDestroy();
        }
    }

    public void pause() {
        if (mapView != null) {
            mapView.onPause();
        }
    }

    public void resume() {
        if (mapView != null) {
            mapView.onResume();
        }
    }

    public MapView getMapView() {
        return mapView;
    }
}
