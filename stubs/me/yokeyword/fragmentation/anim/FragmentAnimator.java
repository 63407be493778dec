// Stand-in for the Fragmentation library (me.yokeyword.fragmentation), written from this project's callers.
package me.yokeyword.fragmentation.anim;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * The four page animations of a fragment transition: enter and exit when a page is opened over
 * another, popEnter and popExit when it is closed again. An id of 0 means no animation.
 */
public class FragmentAnimator {
    protected int enter;
    protected int exit;
    protected int popEnter;
    protected int popExit;

    public FragmentAnimator() {
    }

    public FragmentAnimator(int enter, int exit, int popEnter, int popExit) {
        this.enter = enter;
        this.exit = exit;
        this.popEnter = popEnter;
        this.popExit = popExit;
    }

    /**
     * The animation for one side of a transition, or null when there is none.
     *
     * @param opening true while a page is opened, false while one is closed
     * @param entering true for the page that comes to the front, false for the one that leaves it
     */
    public Animation createAnimation(Context context, boolean opening, boolean entering) {
        int res = opening ? (entering ? enter : exit) : (entering ? popEnter : popExit);
        return res == 0 ? null : AnimationUtils.loadAnimation(context, res);
    }
}
