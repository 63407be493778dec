// Stand-in for the Fragmentation library (me.yokeyword.fragmentation), written from this project's callers.
package me.yokeyword.fragmentation.anim;

/**
 * Pages appear and go without animation.
 */
public class DefaultNoAnimator extends FragmentAnimator {

    public DefaultNoAnimator() {
        super(0, 0, 0, 0);
    }
}
