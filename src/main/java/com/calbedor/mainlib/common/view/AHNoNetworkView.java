/*
 * Shows a no-network illustration inflated from a layout and keeps it looping: a car image bobs up
 * and down while its shadow shrinks and fades in step, both on 500 ms reversing animator sets. The
 * constructor starts the loop. onDetachedFromWindow cancels it and clears the set fields, and
 * onAttachedToWindow takes a null car set as the signal to start it again. setScale shrinks the
 * three images in place and restarts the loop.
 */
package com.calbedor.mainlib.common.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calbedor.R;

/**
 * No-network error View
 */

public class AHNoNetworkView extends RelativeLayout {
    private ImageView mBg;
    private ImageView mCar;
    private ImageView mShadow;
    private View mView;
    /**
     * Null exactly when the loop is stopped; onAttachedToWindow reads it to decide whether to
     * restart.
     */
    private AnimatorSet mCarAnimSet;
    private AnimatorSet mShadowAnimSet;
    public AHNoNetworkView(Context context) {
        this(context, null);
    }

    public AHNoNetworkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AHNoNetworkView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // With attachToRoot true, inflate returns this view itself, so mView is the root that the
        // lookups in initView search.
        mView =LayoutInflater.from(context).inflate(R.layout.ahlib_common_error_layout_no_network, this, true);
        initView();
        startAnim();
    }

    private void initView() {
        mBg = (ImageView) mView.findViewById(R.id.network_error_bg);
        mCar = (ImageView) mView.findViewById(R.id.network_car);
        mShadow = (ImageView) mView.findViewById(R.id.network_shadow);
    }

    /**
     * Only factors strictly between 0 and 1 are applied; others are ignored. Sizes are multiplied
     * in place, so calls compound: two calls with 0.5 turn a 200 px width into 100 and then 50.
     * The car and shadow params are cast to MarginLayoutParams, so their parent must supply that
     * type.
     */
    public void setScale(float scale){
        //可以根据传入的参数动态调整View大小
        if(scale > 0.0f && scale < 1.0f) {
            ViewGroup.LayoutParams lp = mBg.getLayoutParams();
            lp.height *= scale;
            lp.width *= scale;
            mBg.setLayoutParams(lp);

            MarginLayoutParams carLp = (MarginLayoutParams) mCar.getLayoutParams();
            carLp.leftMargin *= scale;
            carLp.topMargin *= scale;
            carLp.rightMargin *= scale;
            carLp.bottomMargin *= scale;
            carLp.width *= scale;
            carLp.height *= scale;
            mCar.setLayoutParams(carLp);

            MarginLayoutParams shadowLp = (MarginLayoutParams) mShadow.getLayoutParams();
            shadowLp.leftMargin *= scale;
            shadowLp.topMargin *= scale;
            shadowLp.rightMargin *= scale;
            shadowLp.bottomMargin *= scale;
            shadowLp.width *= scale;
            shadowLp.height *= scale;
            mShadow.setLayoutParams(shadowLp);

            requestLayout();

            // Cancelling first means only one pair of sets drives the images after the restart.
            stopAnim();
            startAnim();
        }
    }
    private void stopAnim(){
        mCar.clearAnimation();
        mShadow.clearAnimation();
        if (mCarAnimSet != null) {
            mCarAnimSet.cancel();
            mCarAnimSet = null;
        }
        if (mShadowAnimSet != null) {
            mShadowAnimSet.cancel();
            mShadowAnimSet = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mCarAnimSet == null) {
            startAnim();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the infinite animators while off screen and nulls the sets so that a later attach
        // restarts them.
        stopAnim();
        super.onDetachedFromWindow();
    }

    private void startAnim() {
        // Rises 20 px above rest and back; translationY is in pixels, so the travel does not
        // follow density or setScale.
        ObjectAnimator carAnim = ObjectAnimator.ofFloat(mCar, "translationY", 0.0f, -20.0f);
        carAnim.setRepeatMode(ValueAnimator.REVERSE);
        carAnim.setRepeatCount(ValueAnimator.INFINITE);
        AnimatorSet set = new AnimatorSet();
        // AnimatorSet.setDuration applies to its children, so each leg up or down takes 500 ms.
        set.setDuration(500);
        set.play(carAnim);
        set.start();
        mCarAnimSet = set;

        // Uses the same 500 ms reversing timing as the car, so the shadow is smallest and faintest
        // (60%) when the car is highest.
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(mShadow, "scaleX", 1.0f, 0.6f);
        scaleXAnim.setRepeatMode(ValueAnimator.REVERSE);
        scaleXAnim.setRepeatCount(ValueAnimator.INFINITE);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(mShadow, "scaleY", 1.0f, 0.6f);
        scaleYAnim.setRepeatMode(ValueAnimator.REVERSE);
        scaleYAnim.setRepeatCount(ValueAnimator.INFINITE);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mShadow, "alpha", 1.0f, 0.6f);
        alphaAnim.setRepeatMode(ValueAnimator.REVERSE);
        alphaAnim.setRepeatCount(ValueAnimator.INFINITE);
        AnimatorSet set2 = new AnimatorSet();
        set2.setDuration(500);
        set2.playTogether(scaleXAnim, scaleYAnim, alphaAnim);
        set2.start();
        mShadowAnimSet = set2;
    }
}
