// Stand-in for the Fragmentation library (me.yokeyword.fragmentation), written from this project's callers.
package me.yokeyword.fragmentation.anim;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * A new page slides in from the right while the page below moves a little to the left; closing
 * runs the same way back. The animations are built in code, so no anim resources are needed.
 */
public class DefaultHorizontalAnimator extends FragmentAnimator {
    private static final long DURATION = 300;
    // How far the page below moves aside, as a part of its width.
    private static final float BELOW_SHIFT = 0.3f;

    @Override
    public Animation createAnimation(Context context, boolean opening, boolean entering) {
        float from;
        float to;
        if (opening) {
            from = entering ? 1f : 0f;
            to = entering ? 0f : -BELOW_SHIFT;
        } else {
            from = entering ? -BELOW_SHIFT : 0f;
            to = entering ? 0f : 1f;
        }
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, from, Animation.RELATIVE_TO_SELF, to,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(DURATION);
        animation.setInterpolator(new DecelerateInterpolator());
        return animation;
    }
}
