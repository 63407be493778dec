package com.melrilio.atcvideokit.view.refreshableview;

import android.graphics.drawable.AnimationDrawable;

/**
 * The kit's frame animation: the uikit one, whose end of one pass reaches a listener that takes no
 * cancel flag.
 */
public class CustomAnimationDrawable extends com.calbedor.uikit.refresh.view.CustomAnimationDrawable {

    public CustomAnimationDrawable(AnimationDrawable animationDrawable) {
        super(animationDrawable);
    }

    public void setOnFrameAnimListener(final OnFrameAnimListener listener) {
        setOnFrameAnimListener(listener == null ? null : new com.calbedor.uikit.refresh.view.CustomAnimationDrawable.OnFrameAnimListener() {
            @Override
            public void onStartAnim() {
                listener.onStartAnim();
            }

            @Override
            public void onEndAnim(boolean cancel) {
                listener.onEndAnim();
            }
        });
    }

    /** 帧动画监听 */
    public interface OnFrameAnimListener {
        void onStartAnim();

        void onEndAnim();
    }
}
