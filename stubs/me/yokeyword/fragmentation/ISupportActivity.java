// Stand-in for the Fragmentation library (me.yokeyword.fragmentation), written from this project's callers.
package me.yokeyword.fragmentation;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * An activity that hosts SupportFragments. It keeps a {@link SupportActivityDelegate} and routes its
 * back key through it.
 */
public interface ISupportActivity {

    SupportActivityDelegate getSupportDelegate();

    /**
     * The page animations for fragments that don't choose their own.
     */
    FragmentAnimator onCreateFragmentAnimator();

    /**
     * Called when no visible fragment took the back press.
     */
    void onBackPressedSupport();

    /**
     * Transactions with extra options (animations), started from the activity's top fragment.
     */
    default ExtraTransaction extraTransaction() {
        return new ExtraTransaction((androidx.fragment.app.FragmentActivity) this);
    }
}
