/*
 * Wraps a copied frame animation so that a listener hears when a pass starts and when the summed
 * frame time has passed. The constructor copies each frame and totals their durations. start()
 * reports the start once and posts a delayed end callback on the Handler. isStarting stops
 * repeated start() calls from posting again until the callback or stop() clears it.
 */
package com.calbedor.uikit.refresh.view;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;

public class CustomAnimationDrawable extends AnimationDrawable {

    private OnFrameAnimListener mFrameAnimListener;
    private Handler mHandler;
    private int mDuration;
    private boolean isStarting = false;

    public CustomAnimationDrawable(AnimationDrawable animationDrawable) {
        copyFrame(animationDrawable);
        mHandler = new Handler();
    }

    private void copyFrame(AnimationDrawable animationDrawable) {
        for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
            this.addFrame(animationDrawable.getFrame(i), animationDrawable.getDuration(i));
            // Totals the play time used as the end-callback delay. For example, frames of 100, 100
            // and 200 ms give 400.
            mDuration += this.getDuration(i);
        }
    }

    public void release() {
    }

    public void setOnFrameAnimListener(OnFrameAnimListener mFrameAnimListener) {
        this.mFrameAnimListener = mFrameAnimListener;
    }

    @Override
    public void start() {
        super.start();
        // super.start() has already run, so a repeat call still restarts the frames but skips the
        // listener and the extra post.
        if (isStarting) {
            return;
        }
        if (mFrameAnimListener != null) {
            mFrameAnimListener.onStartAnim();
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mFrameAnimListener != null) {
                    // After a stop() during the run, isStarting is false here, so cancel is true;
                    // otherwise cancel is false and the flag is reset.
                    mFrameAnimListener.onEndAnim(!isStarting);
                    if (isStarting) isStarting = false;
                }
            }
        }, mDuration);
        isStarting = true;
    }

    @Override
    public void stop() {
        super.stop();
        if (!isStarting) {
            // Pending callbacks are dropped only when no run is marked active.
            mHandler.removeCallbacksAndMessages(null);
        }
        isStarting = false;
    }

    /**
     * 帧动画监听
     */
    public interface OnFrameAnimListener {

        void onStartAnim();

        void onEndAnim(boolean cancel);
    }

}
