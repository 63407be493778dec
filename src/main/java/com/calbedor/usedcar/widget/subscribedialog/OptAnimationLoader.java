package com.calbedor.usedcar.widget.subscribedialog;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;

/**
 * Loads an animation resource for the dialogs' open and close effects, always as an
 * {@link AnimationSet}: a resource holding a single animation is wrapped in a set.
 */
public class OptAnimationLoader {

    public static Animation loadAnimation(Context context, int id) {
        Animation anim = AnimationUtils.loadAnimation(context, id);
        if (anim instanceof AnimationSet) {
            return anim;
        }
        AnimationSet set = new AnimationSet(true);
        set.setDuration(anim.getDuration());
        set.setFillAfter(anim.getFillAfter());
        set.addAnimation(anim);
        return set;
    }
}
