// Stand-in for the Fragmentation library (me.yokeyword.fragmentation), written from this project's callers.
package me.yokeyword.fragmentation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

/**
 * The fragment transactions behind the activity and fragment API, run on one FragmentManager (the
 * activity's, or a fragment's child manager). Fragments are tagged with their class name.
 */
final class SupportTransactions {

    private SupportTransactions() {
    }

    static void loadRoot(FragmentManager fm, int containerId, SupportFragment to, boolean addToBackStack, boolean allowAnim) {
        String tag = to.getClass().getName();
        FragmentTransaction ft = fm.beginTransaction();
        // The transit lets each fragment pick its own animation in onCreateAnimation; without it
        // the root appears at once.
        if (allowAnim) {
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        }
        ft.add(containerId, to, tag);
        // A root on the back stack counts as one entry, so back finishes the screen only when the
        // stack holds nothing above it.
        if (addToBackStack) {
            ft.addToBackStack(tag);
        }
        ft.commitAllowingStateLoss();
    }

    static void loadMultipleRoot(FragmentManager fm, int containerId, int showPosition, SupportFragment... fragments) {
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            SupportFragment fragment = fragments[i];
            ft.add(containerId, fragment, fragment.getClass().getName());
            if (i != showPosition) {
                ft.hide(fragment);
            }
        }
        // Run at once, so a showHideFragment that follows finds the siblings it must hide.
        ft.commitNowAllowingStateLoss();
    }

    /**
     * Shows one fragment and hides another; with no fragment to hide, every other shown fragment
     * in the same container is hidden.
     */
    static void showHide(FragmentManager fm, SupportFragment show, SupportFragment hide) {
        if (show == hide) {
            return;
        }
        // An add of show still queued must land first, so its container and siblings are known.
        if (!show.isAdded()) {
            fm.executePendingTransactions();
        }
        FragmentTransaction ft = fm.beginTransaction().show(show);
        if (hide != null) {
            ft.hide(hide);
        } else {
            for (Fragment fragment : fm.getFragments()) {
                if (fragment != show && fragment instanceof SupportFragment && !fragment.isHidden()
                        && fragment.getId() == show.getId()) {
                    ft.hide(fragment);
                }
            }
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Opens to over from in from's container, as a back stack entry; back or pop() closes it.
     */
    static void start(FragmentManager fm, SupportFragment from, SupportFragment to, boolean hideFrom) {
        start(fm, from, to, hideFrom, null);
    }

    /**
     * As start, with the enter, exit, pop enter and pop exit animations when given (else the open
     * transit).
     */
    static void start(FragmentManager fm, SupportFragment from, SupportFragment to, boolean hideFrom, int[] animations) {
        String tag = to.getClass().getName();
        FragmentTransaction ft = fm.beginTransaction();
        if (animations != null) {
            ft.setCustomAnimations(animations[0], animations[1], animations[2], animations[3]);
        } else {
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        }
        ft.add(from.getId(), to, tag);
        if (hideFrom) {
            ft.hide(from);
        }
        ft.addToBackStack(tag);
        ft.commitAllowingStateLoss();
    }

    /**
     * The first fragment of the class in fm, else in the child managers below it, depth first.
     */
    static <T extends Fragment> T find(FragmentManager fm, Class<T> fragmentClass) {
        Fragment byTag = fm.findFragmentByTag(fragmentClass.getName());
        if (fragmentClass.isInstance(byTag)) {
            return fragmentClass.cast(byTag);
        }
        List<Fragment> fragments = fm.getFragments();
        for (Fragment fragment : fragments) {
            if (fragmentClass.isInstance(fragment)) {
                return fragmentClass.cast(fragment);
            }
        }
        for (Fragment fragment : fragments) {
            // A child manager can be asked for only while its fragment is attached.
            if (fragment.isAdded()) {
                T found = find(fragment.getChildFragmentManager(), fragmentClass);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The SupportFragment added last to fm, the one on top of its stack.
     */
    static SupportFragment top(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i) instanceof SupportFragment) {
                return (SupportFragment) fragments.get(i);
            }
        }
        return null;
    }

    /**
     * Offers a back press to the topmost visible fragment of fm, its own visible children first.
     *
     * @return true when a fragment took it
     */
    static boolean dispatchBackPressed(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof SupportFragment
                    && ((SupportFragment) fragment).getSupportDelegate().isSupportVisible()) {
                SupportFragment active = (SupportFragment) fragment;
                if (dispatchBackPressed(active.getChildFragmentManager())) {
                    return true;
                }
                return active.onBackPressedSupport();
            }
        }
        return false;
    }
}
