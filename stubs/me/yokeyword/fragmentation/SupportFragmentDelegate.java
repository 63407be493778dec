// Stand-in for the Fragmentation library (me.yokeyword.fragmentation), written from this project's callers.
package me.yokeyword.fragmentation;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AlphaAnimation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import me.yokeyword.fragmentation.anim.DefaultNoAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * Keeps a SupportFragment's visibility to the user and its enter animation, and calls its
 * onLazyInitView, onSupportVisible, onSupportInvisible and onEnterAnimationEnd at those moments.
 *
 * A fragment is visible while it is resumed, not hidden, has the user-visible hint (ViewPager pages)
 * and its parent fragment is visible too. Children follow their parent: they go invisible before it
 * and become visible after it.
 */
public class SupportFragmentDelegate {
    private final SupportFragment mFragment;
    private boolean mSupportVisible;
    private boolean mLazyInitDone;
    private boolean mEnterAnimating;
    private boolean mEnterAnimationEnded;
    private Bundle mSavedInstanceState;
    private FragmentAnimator mFragmentAnimator;

    public SupportFragmentDelegate(SupportFragment fragment) {
        mFragment = fragment;
    }

    public boolean isSupportVisible() {
        return mSupportVisible;
    }

    /**
     * The fragment's page animator: its own onCreateFragmentAnimator(), made once.
     */
    public FragmentAnimator getFragmentAnimator() {
        if (mFragmentAnimator == null) {
            mFragmentAnimator = mFragment.onCreateFragmentAnimator();
            if (mFragmentAnimator == null) {
                mFragmentAnimator = new DefaultNoAnimator();
            }
        }
        return mFragmentAnimator;
    }

    /**
     * The fragment is destroyed: it is no longer visible and its saved state and animator are
     * let go.
     */
    public void onDestroy() {
        mSupportVisible = false;
        mSavedInstanceState = null;
        mFragmentAnimator = null;
    }

    void onCreate(Bundle savedInstanceState) {
        mSavedInstanceState = savedInstanceState;
    }

    void onViewCreated(View view) {
        // Any enter animation is set up while the transaction runs, before this posted check, so
        // a page that enters without one is told at once.
        view.post(new Runnable() {
            @Override
            public void run() {
                if (!mEnterAnimating && mFragment.isAdded()) {
                    notifyEnterAnimationEnd();
                }
            }
        });
    }

    void onResume() {
        if (shouldBeVisible()) {
            dispatchSupportVisible(true);
        }
    }

    void onPause() {
        dispatchSupportVisible(false);
    }

    void onHiddenChanged() {
        if (!mFragment.isResumed()) {
            return;
        }
        if (mFragment.isHidden()) {
            dispatchSupportVisible(false);
        } else {
            // As the library does, a page being shown is told once the show has taken effect: the
            // FragmentManager calls onHiddenChanged before it makes the view visible, so the
            // dispatch is posted to the main thread (and dropped if the page is hidden again).
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (shouldBeVisible()) {
                        dispatchSupportVisible(true);
                    }
                }
            });
        }
    }

    void onUserVisibleHintChanged() {
        if (mFragment.isResumed()) {
            dispatchSupportVisible(shouldBeVisible());
        }
    }

    /**
     * Picks the animation from the fragment's animator by the transaction's transit: open while a
     * page is started or loaded with animation, close while it is popped. Other transactions keep
     * the FragmentManager's own handling (null).
     */
    Animation onCreateAnimation(int transit, boolean enter) {
        boolean opening = transit == FragmentTransaction.TRANSIT_FRAGMENT_OPEN;
        if (!opening && transit != FragmentTransaction.TRANSIT_FRAGMENT_CLOSE) {
            return null;
        }
        Animation animation = getFragmentAnimator().createAnimation(mFragment.requireContext(), opening, enter);
        if (animation == null) {
            // An animator without animations still answers, or the FragmentManager would play its
            // default animation for the transit.
            animation = new AlphaAnimation(1f, 1f);
            animation.setDuration(0);
        }
        if (enter && !mEnterAnimationEnded) {
            mEnterAnimating = true;
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation a) {
                    mEnterAnimating = true;
                }

                @Override
                public void onAnimationEnd(Animation a) {
                    mEnterAnimating = false;
                    notifyEnterAnimationEnd();
                }

                @Override
                public void onAnimationRepeat(Animation a) {
                    mEnterAnimating = true;
                }
            });
        }
        return animation;
    }

    private void notifyEnterAnimationEnd() {
        // Only the first entrance counts; coming back after a pop does not call it again.
        if (!mEnterAnimationEnded) {
            mEnterAnimationEnded = true;
            mFragment.onEnterAnimationEnd(mSavedInstanceState);
        }
    }

    private boolean shouldBeVisible() {
        if (!mFragment.isResumed() || mFragment.isHidden() || !mFragment.getUserVisibleHint()) {
            return false;
        }
        Fragment parent = mFragment.getParentFragment();
        if (parent instanceof SupportFragment) {
            return ((SupportFragment) parent).getSupportDelegate().isSupportVisible();
        }
        return parent == null || (parent.isResumed() && !parent.isHidden() && parent.getUserVisibleHint());
    }

    private void dispatchSupportVisible(boolean visible) {
        if (visible == mSupportVisible) {
            return;
        }
        mSupportVisible = visible;
        if (visible) {
            // The first time the page is seen, its deferred setup runs ahead of onSupportVisible.
            if (!mLazyInitDone) {
                mLazyInitDone = true;
                mFragment.onLazyInitView(mSavedInstanceState);
            }
            mFragment.onSupportVisible();
            FragmentActivity activity = mFragment.getActivity();
            if (activity instanceof ISupportActivity) {
                ((ISupportActivity) activity).getSupportDelegate().dispatchFragmentSupportVisible(mFragment);
            }
            dispatchChildren(true);
        } else {
            dispatchChildren(false);
            mFragment.onSupportInvisible();
        }
    }

    private void dispatchChildren(boolean visible) {
        if (!mFragment.isAdded()) {
            return;
        }
        for (Fragment child : mFragment.getChildFragmentManager().getFragments()) {
            if (child instanceof SupportFragment) {
                SupportFragmentDelegate delegate = ((SupportFragment) child).getSupportDelegate();
                if (!visible) {
                    delegate.dispatchSupportVisible(false);
                } else if (delegate.shouldBeVisible()) {
                    delegate.dispatchSupportVisible(true);
                }
            }
        }
    }
}
