package com.calbedor.commonlib.view.refreshableview;

import android.graphics.drawable.AnimationDrawable;

/** commonlib's name for the frame animation that reports its passes: uikit's CustomAnimationDrawable does the work. */
public class CustomAnimationDrawable extends com.calbedor.uikit.refresh.view.CustomAnimationDrawable {

    public CustomAnimationDrawable(AnimationDrawable animationDrawable) {
        super(animationDrawable);
    }
}
