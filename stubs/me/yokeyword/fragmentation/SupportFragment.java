// Stand-in for the Fragmentation library (me.yokeyword.fragmentation), written from this project's callers.
package me.yokeyword.fragmentation;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import me.yokeyword.fragmentation.anim.DefaultNoAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * An AndroidX fragment that knows when the user can see it (onSupportVisible/onSupportInvisible,
 * onLazyInitView the first time), takes back presses, and loads, shows, finds and pops fragments
 * in its own child manager or beside itself.
 */
public class SupportFragment extends Fragment {
    protected FragmentActivity _mActivity;
    private final SupportFragmentDelegate mDelegate = new SupportFragmentDelegate(this);

    public SupportFragmentDelegate getSupportDelegate() {
        return mDelegate;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        _mActivity = getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDelegate.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mDelegate.onViewCreated(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        mDelegate.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mDelegate.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mDelegate.onHiddenChanged();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mDelegate.onUserVisibleHintChanged();
    }

    @Nullable
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation animation = mDelegate.onCreateAnimation(transit, enter);
        return animation != null ? animation : super.onCreateAnimation(transit, enter, nextAnim);
    }

    /**
     * Called the first time the page becomes visible, before onSupportVisible; deferred setup
     * goes here.
     */
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    }

    /**
     * Called once the page's first enter animation has ended, or right after its view is made
     * when it enters without one.
     */
    public void onEnterAnimationEnd(@Nullable Bundle savedInstanceState) {
    }

    /**
     * The page became visible to the user. The host activity's FragmentLifecycleCallbacks hear of
     * it right after.
     */
    public void onSupportVisible() {
    }

    /**
     * The page is no longer visible to the user. A keyboard opened for one of its inputs is
     * closed, so it does not stay over the page that comes in front.
     */
    public void onSupportInvisible() {
        View view = getView();
        if (view != null && view.findFocus() != null) {
            hideSoftInput();
        }
    }

    /**
     * Back press. By default it closes the top page of this fragment's own child stack when more
     * than its root is there.
     *
     * @return true when the press was handled here
     */
    public boolean onBackPressedSupport() {
        if (isAdded() && getChildFragmentManager().getBackStackEntryCount() > 1) {
            getChildFragmentManager().popBackStack();
            return true;
        }
        return false;
    }

    /**
     * The page animator: the host activity's, unless a subclass picks its own.
     */
    public FragmentAnimator onCreateFragmentAnimator() {
        FragmentActivity activity = getActivity();
        if (activity instanceof ISupportActivity) {
            return ((ISupportActivity) activity).getSupportDelegate().getFragmentAnimator();
        }
        return new DefaultNoAnimator();
    }

    public void loadRootFragment(int containerId, SupportFragment toFragment) {
        loadRootFragment(containerId, toFragment, true, false);
    }

    public void loadRootFragment(int containerId, SupportFragment toFragment, boolean addToBackStack, boolean allowAnim) {
        SupportTransactions.loadRoot(getChildFragmentManager(), containerId, toFragment, addToBackStack, allowAnim);
    }

    /**
     * Adds all toFragments to the container as children and shows only the one at showPosition.
     */
    public void loadMultipleRootFragment(int containerId, int showPosition, SupportFragment... toFragments) {
        SupportTransactions.loadMultipleRoot(getChildFragmentManager(), containerId, showPosition, toFragments);
    }

    /**
     * Shows a child fragment and hides the other children in its container.
     */
    public void showHideFragment(SupportFragment showFragment) {
        showHideFragment(showFragment, null);
    }

    public void showHideFragment(SupportFragment showFragment, SupportFragment hideFragment) {
        SupportTransactions.showHide(getChildFragmentManager(), showFragment, hideFragment);
    }

    /**
     * A fragment of the class beside this one, or below it in child managers.
     */
    public <T extends SupportFragment> T findFragment(Class<T> fragmentClass) {
        return SupportTransactions.find(getParentFragmentManager(), fragmentClass);
    }

    public <T extends SupportFragment> T findChildFragment(Class<T> fragmentClass) {
        return SupportTransactions.find(getChildFragmentManager(), fragmentClass);
    }

    /**
     * The fragment on top of the stack this fragment is in.
     */
    public SupportFragment getTopFragment() {
        return SupportTransactions.top(getParentFragmentManager());
    }

    public ExtraTransaction extraTransaction() {
        return new ExtraTransaction(this);
    }

    /**
     * Closes the top page of the stack this fragment is in.
     */
    public void pop() {
        getParentFragmentManager().popBackStack();
    }

    public void hideSoftInput() {
        View view = getView();
        if (view == null && getActivity() != null) {
            view = getActivity().getWindow().peekDecorView();
        }
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
