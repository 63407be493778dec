/*
 * Runs paired slide-and-fade animations for a drawer panel and its mask, for four edges, each
 * entering or leaving. Every method builds two animators and plays them together in one
 * AnimatorSet. One moves the drawer along X or Y between an offset and 0, and the other fades the
 * mask. The set applies a shared decelerating interpolator and the ANIM_TIME duration to both. The
 * caller's listener is attached only to the drawer animator, which finishes at the same moment as
 * the fade.
 */
package com.calbedor.uikit.drawer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public class DrawerAnim {

    /**
     * The duration in milliseconds is read on each call, so changing this static value changes
     * every animation started afterwards, in every edge.
     */
    public static int ANIM_TIME = 400;

    /**
     * The drawer starts width pixels to the right and slides to its laid-out position; with width
     * 600 it moves from +600 to 0 over 400 ms, slowing near the end.
     */
    public static void rightInAnim(final View drawer, final View mask, int width, AnimatorListenerAdapter animatorListenerAdapter) {
        Animator t = ObjectAnimator.ofFloat(drawer,  View.TRANSLATION_X ,width,0);
        /*初始时候透明度为0.3   完全显示时候的透明度为1 */
        ObjectAnimator tA = ObjectAnimator.ofFloat(mask,"alpha" ,0.3f,1);
        // The listener sits on the translation animator, not on the set; callbacks report the
        // slide, and the fade ends at the same time only because the set imposes one duration.
        t.addListener(animatorListenerAdapter);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(t,tA);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.setDuration(ANIM_TIME);
        animatorSet.start();
    }

    /**
     * The reverse of rightInAnim: the drawer leaves to +width, and the mask ends at 0.3 alpha, not
     * 0, so it stays partly visible unless the listener hides it.
     */
    public static void rightOutAnim(final View drawer, final View mask, int width, AnimatorListenerAdapter animatorListenerAdapter) {
        Animator t = ObjectAnimator.ofFloat(drawer,  View.TRANSLATION_X ,0,width);
        ObjectAnimator tA = ObjectAnimator.ofFloat(mask,"alpha" ,1,0.3f);
        t.addListener(animatorListenerAdapter);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(t,tA);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.setDuration(ANIM_TIME);
        animatorSet.start();
    }

    /**
     * Mirrors rightInAnim from the left: a negative start offset, so width 600 slides the drawer
     * from -600 to 0.
     */
    public static void leftInAnim(final View drawer, final View mask, int width, AnimatorListenerAdapter animatorListenerAdapter) {
        Animator t = ObjectAnimator.ofFloat(drawer,  View.TRANSLATION_X ,-width,0);
        ObjectAnimator tA = ObjectAnimator.ofFloat(mask,"alpha" ,0.3f,1);
        t.addListener(animatorListenerAdapter);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(t,tA);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.setDuration(ANIM_TIME);
        animatorSet.start();
    }

    /**
     * The drawer leaves to -width, and the mask fades to 0.3 as in rightOutAnim.
     */
    public static void leftOutAnim(final View drawer, final View mask, int width, AnimatorListenerAdapter animatorListenerAdapter) {
        Animator t = ObjectAnimator.ofFloat(drawer,  View.TRANSLATION_X ,0,-width);
        ObjectAnimator tA = ObjectAnimator.ofFloat(mask,"alpha" ,1,0.3f);
        t.addListener(animatorListenerAdapter);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(t,tA);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.setDuration(ANIM_TIME);
        animatorSet.start();
    }
    /**
     * Here width is the vertical travel, so the drawer rises from width pixels below to 0.
     */
    public static void bottomInAnim(final View drawer, final View mask, int width, AnimatorListenerAdapter animatorListenerAdapter) {
        Animator t = ObjectAnimator.ofFloat(drawer,  View.TRANSLATION_Y ,(float)width,0);
        /*初始时候透明度为0   完全显示时候的透明度为1 */
        ObjectAnimator tA = ObjectAnimator.ofInt(mask.getBackground(),"alpha" ,0,255);
        t.addListener(animatorListenerAdapter);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(t,tA);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.setDuration(ANIM_TIME);
        animatorSet.start();
    }

    public static void bottomOutAnim(final View drawer, final View mask, int width, AnimatorListenerAdapter animatorListenerAdapter) {
        // The drawer drops back down by width pixels while the background alpha returns to 0,
        // fully clear, unlike the side and top exits, which stop at 0.3.
        Animator t = ObjectAnimator.ofFloat(drawer,  View.TRANSLATION_Y ,0,(float)width);
        ObjectAnimator tA = ObjectAnimator.ofInt(mask.getBackground(),"alpha" ,255,0);
        t.addListener(animatorListenerAdapter);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(t,tA);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.setDuration(ANIM_TIME);
        animatorSet.start();
    }

    /**
     * The drawer drops in from width pixels above, using view alpha from 0.3 like the side
     * variants.
     */
    public static void topInAnim(final View drawer, final View mask, int width, AnimatorListenerAdapter animatorListenerAdapter) {
        Animator t = ObjectAnimator.ofFloat(drawer,  View.TRANSLATION_Y ,-width,0);
        /*初始时候透明度为0.3   完全显示时候的透明度为1 */
        ObjectAnimator tA = ObjectAnimator.ofFloat(mask,"alpha" ,0.3f,1);
        t.addListener(animatorListenerAdapter);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(t,tA);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.setDuration(ANIM_TIME);
        animatorSet.start();
    }

    public static void topOutAnim(final View drawer, final View mask, int width, AnimatorListenerAdapter animatorListenerAdapter) {
        // The drawer leaves upward to -width, and the mask ends at 0.3 alpha.
        Animator t = ObjectAnimator.ofFloat(drawer,  View.TRANSLATION_Y ,0,-width);
        ObjectAnimator tA = ObjectAnimator.ofFloat(mask,"alpha" ,1,0.3f);
        t.addListener(animatorListenerAdapter);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(t,tA);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.setDuration(ANIM_TIME);
        animatorSet.start();
    }

}
