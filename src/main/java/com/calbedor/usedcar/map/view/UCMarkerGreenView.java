/*
 * Builds a text label from its own layout; UCPoiMapView renders it to a bitmap and uses it as the
 * icon of the green range marker. setMarkerText writes into the label found at inflation and does
 * nothing if that view is missing.
 */
package com.calbedor.usedcar.map.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.calbedor.usedcar.R;

/**
 * 位置范围绿色的marker
 */
public class UCMarkerGreenView extends LinearLayout {

    private TextView addressView;

    public UCMarkerGreenView(Context context) {
        this(context, null);
    }

    public UCMarkerGreenView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UCMarkerGreenView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with attachToRoot true makes the layout's views children of this LinearLayout,
        // so the lookup below searches them.
        View markerView = LayoutInflater.from(getContext()).inflate(R.layout.uc_marker_green_view, this, true);
        addressView = markerView.findViewById(R.id.center_address);
    }

    public void setMarkerText(String address) {
        if (addressView != null) {
            addressView.setText(address);
        }
    }
}
