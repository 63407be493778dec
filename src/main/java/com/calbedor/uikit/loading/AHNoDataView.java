/*
 * Shows an empty-data picture whose heart image pulses in transparency for as long as the view is
 * attached. One animator is created and started in the constructor and then kept in a field.
 * Detaching cancels it, and attaching starts it again only if it is not already running.
 */
package com.calbedor.uikit.loading;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calbedor.uikit.R;

public class AHNoDataView extends RelativeLayout {

    private View mView;
    private ImageView mHeartView;
    private ObjectAnimator mAnimator;

    public AHNoDataView(Context context) {
        this(context, null);
    }

    public AHNoDataView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AHNoDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mView = LayoutInflater.from(context).inflate(R.layout.ahload_common_error_layout_no_data, this, true);
        // The heart must exist in the inflated layout; `startAnim` animates its alpha property
        // directly.
        mHeartView = mView.findViewById(R.id.empty_heart);

        startAnim();
    }

    private void startAnim() {
        // Starts at construction and runs while the view is attached: alpha goes 0.5 → 0 over 500 ms, then
        // reverses, forever. The animator is kept so it can be cancelled on detach.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mHeartView, "alpha", 0.5f, 0);
        objectAnimator.setDuration(500);
        objectAnimator.setRepeatMode(ValueAnimator.REVERSE);
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.start();
        // The same animator instance is reused for every later restart; none is created on attach.
        mAnimator = objectAnimator;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // `cancel` on detach leaves the animator not started, so this restarts it on reattach; on
        // the first attach it is already running from the constructor and is left alone.
        if (mAnimator != null && !mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling before `super` stops the endless animator from continuing to update a view
        // that is no longer on screen.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }


}
