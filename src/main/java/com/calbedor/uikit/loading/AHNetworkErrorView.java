/*
 * Shows a network-error picture made of a background image, a car image and a ripple layered from
 * an inflated layout, and starts the ripple as soon as it is built. `setScale` shrinks the
 * background and car in place and restarts the ripple with a matching rate. `stop` is the only way
 * this view halts the ripple, and nothing here does it on detach.
 */
package com.calbedor.uikit.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.calbedor.uikit.R;

public class AHNetworkErrorView extends RelativeLayout {

    private View mView;
    private ImageView mBgView;
    private ImageView mCarView;
    private RippleView mRippleView;

    public AHNetworkErrorView(Context context) {
        this(context, null);
    }

    public AHNetworkErrorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AHNetworkErrorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With attachToRoot true, inflate adds the layout's children to this view and returns this
        // view, so `mView` is the view itself.
        mView = LayoutInflater.from(context).inflate(R.layout.ahload_common_error_layout_network_error, this, true);
        initView();
    }

    private void initView() {
        mBgView = mView.findViewById(R.id.network_error_bg);
        mCarView = mView.findViewById(R.id.network_car);
        mRippleView = mView.findViewById(R.id.network_ripple);
        // The ripple runs from construction onward and is stopped only by `stop()` or, briefly, by
        // `setScale`.
        mRippleView.start();
    }

    public void setScale(float scale) {
        // Values outside the open range (0, 1), such as 0, 1 or 1.5, leave the view unchanged.
        if (scale > 0 && scale < 1) {
            ViewGroup.LayoutParams bgParams = mBgView.getLayoutParams();
            // Scales the current size, so repeated calls compound: a 200 px width becomes 160 px
            // after 0.8, and 128 px after a second 0.8.
            bgParams.height = (int) (bgParams.height * scale);
            bgParams.width = (int) (bgParams.width * scale);
            mBgView.setLayoutParams(bgParams);

            // Only the car's width and height are scaled here; its margins are left unchanged.
            ViewGroup.MarginLayoutParams carParams = (ViewGroup.MarginLayoutParams) mCarView.getLayoutParams();
            carParams.width = (int) (carParams.width * scale);
            carParams.height = (int) (carParams.height * scale);
            mCarView.setLayoutParams(carParams);

            mRippleView.setScaleRate(scale);

            requestLayout();
            // Stopping and starting again restarts the ripple after the new scale rate has been
            // set.
            mRippleView.stop();
            mRippleView.start();
        }
    }

    public void stop() {
        mRippleView.stop();
    }
}
