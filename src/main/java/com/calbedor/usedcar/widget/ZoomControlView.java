package com.calbedor.usedcar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.buycar.CarListMapFragment;

/**
 * The map screen's own zoom buttons (the map's built-in ones are hidden): "+" zooms the map in one
 * level and "-" out one level, kept within the map's zoom range; setZoomControlEnabled turns both
 * buttons on or off.
 */
public class ZoomControlView extends LinearLayout implements View.OnClickListener {
    private final Button mZoomIn;
    private final Button mZoomOut;
    private MapView mMapView;
    private CarListMapFragment mFragment;

    public ZoomControlView(Context context) {
        this(context, null);
    }

    public ZoomControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mZoomIn = new Button(context);
        mZoomIn.setId(R.id.zoom_in);
        mZoomIn.setText("+");
        mZoomIn.setOnClickListener(this);
        addView(mZoomIn);
        mZoomOut = new Button(context);
        mZoomOut.setId(R.id.zoom_out);
        mZoomOut.setText("-");
        mZoomOut.setOnClickListener(this);
        addView(mZoomOut);
    }

    /** The map the buttons zoom. */
    public void setMapView(MapView mapView) {
        mMapView = mapView;
    }

    /** The fragment showing the map: the buttons zoom only while it is added (its end ends the map). */
    public void setFragment(CarListMapFragment fragment) {
        mFragment = fragment;
    }

    public void setZoomControlEnabled(boolean enabled) {
        mZoomIn.setEnabled(enabled);
        mZoomOut.setEnabled(enabled);
    }

    @Override
    public void onClick(View v) {
        if (mMapView == null || (mFragment != null && !mFragment.isAdded())) {
            return;
        }
        BaiduMap map = mMapView.getMap();
        float zoom = map.getMapStatus().zoom + (v == mZoomIn ? 1 : -1);
        zoom = Math.max(map.getMinZoomLevel(), Math.min(map.getMaxZoomLevel(), zoom));
        map.animateMapStatus(MapStatusUpdateFactory.zoomTo(zoom));
    }
}
