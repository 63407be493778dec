/*
 * Label for the map center marker that shows either a status text or an address. setMarkerStatus
 * turns loading and failed into fixed texts and clears the label for idle or any other value,
 * while setMarkerText overwrites it with an address. Both do nothing if the label was not found in
 * the layout.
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

public class UCMarkerView extends LinearLayout {

    /**
     * Status codes for setMarkerStatus; any other value is treated like STATUS_IDLE and clears the
     * text.
     */
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_FAILED = 2;

    private TextView addressView;

    public UCMarkerView(Context context) {
        this(context, null);
    }

    public UCMarkerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UCMarkerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View markerView = LayoutInflater.from(getContext()).inflate(R.layout.uc_marker_view, this, true);
        addressView = markerView.findViewById(R.id.center_address);
    }

    public void setMarkerStatus(int status) {
        if (addressView == null) {
            return;
        }

        if (status == STATUS_LOADING) {
            addressView.setText("获取中...");
        } else if (status == STATUS_FAILED) {
            addressView.setText("获取失败");
        } else {
            addressView.setText("");
        }
    }

    public void setMarkerText(String address) {
        if (addressView != null) {
            addressView.setText(address);
        }
    }
}
