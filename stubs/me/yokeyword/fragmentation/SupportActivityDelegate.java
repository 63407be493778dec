// Stand-in for the Fragmentation library (me.yokeyword.fragmentation), written from this project's callers.
package me.yokeyword.fragmentation;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.anim.FragmentAnimator;
import me.yokeyword.fragmentation.helper.FragmentLifecycleCallbacks;

/**
 * Does the fragment work of an {@link ISupportActivity}: root fragments, showing and hiding,
 * lookups, popping, back handling and the page animator, all on the activity's FragmentManager.
 */
public class SupportActivityDelegate {
    private final ISupportActivity mSupport;
    private final FragmentActivity mActivity;
    private FragmentAnimator mFragmentAnimator;
    private final List<FragmentLifecycleCallbacks> mLifecycleCallbacks = new ArrayList<>();

    public SupportActivityDelegate(ISupportActivity support) {
        if (!(support instanceof FragmentActivity)) {
            throw new IllegalArgumentException("ISupportActivity must be a FragmentActivity");
        }
        mSupport = support;
        mActivity = (FragmentActivity) support;
    }

    private FragmentManager getFragmentManager() {
        return mActivity.getSupportFragmentManager();
    }

    /**
     * The activity's page animator, made once by its onCreateFragmentAnimator().
     */
    public FragmentAnimator getFragmentAnimator() {
        if (mFragmentAnimator == null) {
            mFragmentAnimator = mSupport.onCreateFragmentAnimator();
        }
        return mFragmentAnimator;
    }

    public void loadRootFragment(int containerId, SupportFragment toFragment, boolean addToBackStack, boolean allowAnim) {
        SupportTransactions.loadRoot(getFragmentManager(), containerId, toFragment, addToBackStack, allowAnim);
    }

    public void loadMultipleRootFragment(int containerId, int showPosition, SupportFragment... toFragments) {
        SupportTransactions.loadMultipleRoot(getFragmentManager(), containerId, showPosition, toFragments);
    }

    public void showHideFragment(SupportFragment showFragment, SupportFragment hideFragment) {
        SupportTransactions.showHide(getFragmentManager(), showFragment, hideFragment);
    }

    public <T extends SupportFragment> T findFragment(Class<T> fragmentClass) {
        return SupportTransactions.find(getFragmentManager(), fragmentClass);
    }

    public SupportFragment getTopFragment() {
        return SupportTransactions.top(getFragmentManager());
    }

    public void pop() {
        getFragmentManager().popBackStack();
    }

    /**
     * The back key: the topmost visible fragment (its children first) may take it, else the
     * activity's onBackPressedSupport() runs.
     */
    public void onBackPressed() {
        if (!SupportTransactions.dispatchBackPressed(getFragmentManager())) {
            mSupport.onBackPressedSupport();
        }
    }

    /**
     * Pops the top page while more than the root is on the back stack, else closes the activity.
     */
    public void onBackPressedSupport() {
        if (getFragmentManager().getBackStackEntryCount() > 1) {
            pop();
        } else {
            ActivityCompat.finishAfterTransition(mActivity);
        }
    }

    public void registerFragmentLifecycleCallbacks(FragmentLifecycleCallbacks callbacks) {
        mLifecycleCallbacks.add(callbacks);
    }

    void dispatchFragmentSupportVisible(SupportFragment fragment) {
        for (FragmentLifecycleCallbacks callbacks : new ArrayList<>(mLifecycleCallbacks)) {
            callbacks.onFragmentSupportVisible(fragment);
        }
    }
}
