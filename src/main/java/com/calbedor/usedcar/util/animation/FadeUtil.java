/*
 * Runs short alpha animations on a View. One fades between two values and then notifies a
 * callback. The other keeps the view transparent for a moment and then fades it.
 */
package com.calbedor.usedcar.util.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

public class FadeUtil {

    /**
     * Invoked once the fade animator ends.
     */
    public interface AnimationEndCallback{
        void onEnd();
    }

    public static  void fadeAlphaThen(final View view, float startAlpha, float endAlpha, final AnimationEndCallback callback){

        // A null view returns at once, so the callback is never invoked.
        if(view == null){
            return;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", new float[]{startAlpha, endAlpha});
        animator.setDuration(300);
        // Android also calls onAnimationEnd after a cancel, so the callback runs whether the fade
        // finishes or is cancelled.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
              if(callback != null){
                  callback.onEnd();
              }
            }
        });
        animator.start();
    }

    public static void flashAlpha(final View view, final float startAlpha, final float endAlpha) {
        if (view == null) {
            return;
        }

        // Animates alpha from 0 to 0 for 500 ms, keeping the view invisible for that time. Its end
        // listener then starts the visible fade.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", new float[]{0f, 0f});
        animator.setDuration(500);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Second stage: 300 ms from startAlpha to endAlpha, with no completion
                // notification.
                ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", new float[]{startAlpha, endAlpha});
                animator.setDuration(300);
                animator.start();
            }
        });

        animator.start();
    }
}
