/*
 * Shows a no-network picture in which a car hops up and down while its shadow shrinks and fades in
 * step. The constructor starts two animator sets, one for the car and one for the shadow. Both
 * sets are kept in fields and shared by `stopAnim`, which cancels them and nulls the fields, and
 * by `onAttachedToWindow`, which uses a null car set as its sign to start them again. `setScale`
 * shrinks all three images and then restarts both sets.
 */
package com.calbedor.uikit.loading;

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

import com.calbedor.uikit.R;

public class AHNoNetworkView extends RelativeLayout {

    private View mView;
    private ImageView mBg;
    private ImageView mCar;
    private ImageView mShadow;
    /**
     * Null only after `stopAnim`; `onAttachedToWindow` treats null as "animations stopped".
     */
    private AnimatorSet mCarSet;
    private AnimatorSet mShadowSet;

    public AHNoNetworkView(Context context) {
        this(context, null);
    }

    public AHNoNetworkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AHNoNetworkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mView = LayoutInflater.from(context).inflate(R.layout.ahload_common_error_layout_no_network, this, true);
        initView();
        startAnim();
    }

    private void initView() {
        mBg = mView.findViewById(R.id.network_error_bg);
        mCar = mView.findViewById(R.id.network_car);
        mShadow = mView.findViewById(R.id.network_shadow);
    }

    private void startAnim() {
        // Moves the car from 0 to -20 px, which is 20 px upward, and back again forever; the
        // distance is fixed and `setScale` does not change it.
        ValueAnimator carAnimator = ObjectAnimator.ofFloat(mCar, "translationY", 0, 0-20);
        carAnimator.setRepeatMode(ValueAnimator.REVERSE);
        carAnimator.setRepeatCount(ValueAnimator.INFINITE);
        AnimatorSet carSet = new AnimatorSet();
        // An AnimatorSet duration applies to each child animator, so every half-hop takes 500 ms.
        carSet.setDuration(500);
        carSet.play(carAnimator);
        carSet.start();
        mCarSet = carSet;

        // The shadow goes from full size to 60% and back on the same 500 ms period as the car, so
        // it is smallest while the car is highest.
        ValueAnimator sX = ObjectAnimator.ofFloat(mShadow, "scaleX", 1, 0.6f);
        sX.setRepeatMode(ValueAnimator.REVERSE);
        sX.setRepeatCount(ValueAnimator.INFINITE);

        ValueAnimator sY = ObjectAnimator.ofFloat(mShadow, "scaleY", 1, 0.6f);
        sY.setRepeatMode(ValueAnimator.REVERSE);
        sY.setRepeatCount(ValueAnimator.INFINITE);


        // Fading the alpha from 1 to 0.6 alongside the scale makes the shadow lighter as it
        // shrinks.
        ValueAnimator a = ObjectAnimator.ofFloat(mShadow, "alpha", 1, 0.6f);
        a.setRepeatMode(ValueAnimator.REVERSE);
        a.setRepeatCount(ValueAnimator.INFINITE);

        AnimatorSet set = new AnimatorSet();
        set.setDuration(500);
        // The three shadow animators start together, so they stay in step with each other.
        set.playTogether(sX, sY, a);
        set.start();
        mShadowSet = set;

    }

    private void stopAnim() {
        // `clearAnimation` only removes view Animations; the animator sets are stopped by the
        // `cancel` calls below.
        mCar.clearAnimation();
        mShadow.clearAnimation();
        if (mCarSet != null) {
            mCarSet.cancel();
            // Nulling the fields lets `onAttachedToWindow` see that the animations must be
            // rebuilt, and makes a second `stopAnim` do nothing.
            mCarSet = null;
        }
        if (mShadowSet != null) {
            mShadowSet.cancel();
            mShadowSet = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // After construction `mCarSet` is already set, so the first attach does not start a second
        // pair of sets.
        if (mCarSet == null) {
            startAnim();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnim();
        super.onDetachedFromWindow();
    }

    public void setScale(float scale) {
        // 缩放比例须在 0 到 1 之间(不含两端)
        if (scale > 0 && scale < 1) {
            // Only the background's width and height are scaled; its margins are not.
            ViewGroup.LayoutParams bgParams = mBg.getLayoutParams();
            bgParams.height = (int) (bgParams.height * scale);
            bgParams.width = (int) (bgParams.width * scale);
            mBg.setLayoutParams(bgParams);


            ViewGroup.MarginLayoutParams carParams = (ViewGroup.MarginLayoutParams) mCar.getLayoutParams();
            // Margins are scaled together with the size so the car keeps its place relative to the
            // background; for example, a 40 px top margin at 0.5 becomes 20 px.
            carParams.leftMargin = (int) (carParams.leftMargin * scale);
            carParams.topMargin = (int) (carParams.topMargin * scale);
            carParams.rightMargin = (int) (carParams.rightMargin * scale);
            carParams.bottomMargin = (int) (carParams.bottomMargin * scale);
            carParams.width = (int) (carParams.width * scale);
            carParams.height = (int) (carParams.height * scale);
            mCar.setLayoutParams(carParams);

            ViewGroup.MarginLayoutParams shadowParams = (ViewGroup.MarginLayoutParams) mShadow
                    .getLayoutParams();
            // The shadow's values are truncated to int just like the car's, so repeated calls
            // compound and round down at each step.
            shadowParams.leftMargin = (int) (shadowParams.leftMargin * scale);
            shadowParams.topMargin = (int) (shadowParams.topMargin * scale);
            shadowParams.rightMargin = (int) (shadowParams.rightMargin * scale);
            shadowParams.bottomMargin = (int) (shadowParams.bottomMargin * scale);
            shadowParams.width = (int) (shadowParams.width * scale);
            shadowParams.height = (int) (shadowParams.height * scale);
            mShadow.setLayoutParams(shadowParams);

            requestLayout();

            // Restarts both sets with new animators so they run against the views' new sizes.
            stopAnim();
            startAnim();

        }
    }
}
