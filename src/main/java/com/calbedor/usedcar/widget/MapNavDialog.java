/*
 * Bottom popup that offers navigation to one address and coordinate pair through up to two map
 * entries, switched by the showBaidu and showGaode flags, plus a cancel entry. The five values
 * come from the constructor and survive re-creation by being written to the saved state and read
 * back in onCreate. The dialog registers itself as its own PopupListener, so outside taps and
 * every button end in onDismissRequested.
 */
package com.calbedor.usedcar.widget;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.funcmodule.service.MapNavigator;

public class MapNavDialog extends BottomPopupView implements BottomPopupView.PopupListener {

    private boolean showBaidu;
    private boolean showGaode;
    private String address;
    private double latitude;
    private double longitude;

    public MapNavDialog(boolean showBaidu, boolean showGaode, String address, double latitude, double longitude){
        this.showBaidu = showBaidu;
        this.showGaode = showGaode;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /** For re-creation by the framework; the fields come back in onCreate from the saved state. */
    public MapNavDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is null on first creation, so the constructor values stay in place; the keys
        // must match those written in onSaveInstanceState.
        if (savedInstanceState != null) {
            showBaidu = savedInstanceState.getBoolean("showBaidu");
            showGaode = savedInstanceState.getBoolean("showGaode");
            address = savedInstanceState.getString("address");
            latitude = savedInstanceState.getDouble("latitude");
            longitude = savedInstanceState.getDouble("longitude");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("showBaidu", showBaidu);
        outState.putBoolean("showGaode", showGaode);
        outState.putString("address", address);
        outState.putDouble("latitude", latitude);
        outState.putDouble("longitude", longitude);
    }

    @Override
    public void onDismissRequested() {
        // Dismissal happens only while visible, so a repeat tap is ignored, and state loss is
        // allowed so this works after the host saved its state.
        if (isVisible()) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void initData() {
        // Registering here means outside taps dismiss only once initView has run.
        this.setListener(this);
    }

    @Override
    public void initView() {
        TextView baiduView = getView().findViewById(R.id.baidu_map);
        TextView gaodeView = getView().findViewById(R.id.gaode_map);
        TextView cancleView = getView().findViewById(R.id.cancle);
        // GONE removes a hidden entry from the layout, leaving no empty gap.
        baiduView.setVisibility(showBaidu ? View.VISIBLE : View.GONE);
        gaodeView.setVisibility(showGaode ? View.VISIBLE : View.GONE);
        baiduView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigation is launched first, and the popup is dismissed afterwards.
                MapNavigator.openBaiduNavigation(address, latitude, longitude, getContext());
                onDismissRequested();
            }
        });
        gaodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MapNavigator.openGaodeNavigation(address, latitude, longitude, getContext());
                onDismissRequested();
            }
        });
        // Cancel only dismisses, with no navigation.
        cancleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDismissRequested();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.popup_map_nav_view;
    }
}
