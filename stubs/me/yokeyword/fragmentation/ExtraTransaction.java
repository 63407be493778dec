// Stand-in for the Fragmentation library (me.yokeyword.fragmentation), written from this project's callers.
package me.yokeyword.fragmentation;

import androidx.fragment.app.FragmentActivity;

/**
 * Transactions beyond the plain SupportFragment calls, started from one fragment, or from an
 * activity (then from its top fragment).
 */
public final class ExtraTransaction {
    private final SupportFragment mFrom;
    private final FragmentActivity mActivity;
    private int[] mAnimations;

    ExtraTransaction(SupportFragment from) {
        mFrom = from;
        mActivity = null;
    }

    ExtraTransaction(FragmentActivity activity) {
        mFrom = null;
        mActivity = activity;
    }

    /**
     * The animations of the next start, in FragmentTransaction's order: the opened page entering,
     * the current page leaving, and the same two when back closes the opened page.
     */
    public ExtraTransaction setCustomAnimations(int enter, int exit, int popEnter, int popExit) {
        mAnimations = new int[]{enter, exit, popEnter, popExit};
        return this;
    }

    /**
     * Opens toFragment over the starting fragment in its container and hides the starting one;
     * pop() or back shows it again.
     */
    public void start(SupportFragment toFragment) {
        SupportFragment from = from();
        SupportTransactions.start(from.getParentFragmentManager(), from, toFragment, true, mAnimations);
    }

    /**
     * Opens toFragment over the starting fragment in its container, leaving the starting fragment
     * shown beneath; pop() or back closes it again.
     */
    public void startDontHideSelf(SupportFragment toFragment) {
        SupportFragment from = from();
        SupportTransactions.start(from.getParentFragmentManager(), from, toFragment, false, mAnimations);
    }

    private SupportFragment from() {
        if (mFrom != null) {
            return mFrom;
        }
        // Queued adds (a root loaded just before) must land before the top is looked up.
        mActivity.getSupportFragmentManager().executePendingTransactions();
        SupportFragment top = SupportTransactions.top(mActivity.getSupportFragmentManager());
        if (top == null) {
            throw new IllegalStateException("no fragment to start from");
        }
        return top;
    }
}
