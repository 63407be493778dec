package com.calbedor.uikit.drawer;

import android.animation.Animator;

/** Told when the drawer's open or close animation starts and ends. */
public interface DrawerAnimListener {
    void onAnimationStart(Animator animator);

    void onAnimationEnd(Animator animator);
}
