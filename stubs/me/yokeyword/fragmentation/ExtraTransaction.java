// Stand-in for the Fragmentation library (me.yokeyword.fragmentation), written from this project's callers.
package me.yokeyword.fragmentation;

/**
 * Transactions beyond the plain SupportFragment calls, started from one fragment.
 */
public final class ExtraTransaction {
    private final SupportFragment mFrom;

    ExtraTransaction(SupportFragment from) {
        mFrom = from;
    }

    /**
     * Opens toFragment over the starting fragment in its container, leaving the starting fragment
     * shown beneath; pop() or back closes it again.
     */
    public void startDontHideSelf(SupportFragment toFragment) {
        SupportTransactions.start(mFrom.getParentFragmentManager(), mFrom, toFragment, false);
    }
}
