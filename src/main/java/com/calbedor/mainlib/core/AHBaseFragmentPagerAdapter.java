/*
 * Keeps one Fragment per pager position in mFragments and, once a page is torn down, its saved
 * state in mSavedState, so that a recreated page resumes where it left off. instantiateItem and
 * distroyItem queue adds and removes on one shared transaction, and finishUpdate commits it, so
 * the pager must call finishUpdate after each batch. setPrimaryItem moves menu visibility and the
 * user-visible hint from the old current page to the new one. saveState and restoreState carry
 * both lists through a Bundle. destroyOther trims live fragments to the current page and its two
 * neighbours, unless an IDestroyIntercept keeps a position.
 */
package com.calbedor.mainlib.core;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Implementation of {@link PagerAdapter} that
 * uses a {@link Fragment} to manage each page. This class also handles
 * saving and restoring of fragment's state.
 *
 * <p>When pages are not visible to the user, their entire fragment may be
 * destroyed, only keeping the saved state of that fragment.
 *
 * <p>The host ViewPager must have a valid ID set.</p>
 *
 * <p>Subclasses only need to implement {@link #getItem(int)}
 * and {@link #getCount()} to have a working adapter.
 */
public abstract class AHBaseFragmentPagerAdapter extends PagerAdapter {
    private static final boolean DEBUG = false;

    public static final String TAG = "FragmentStatePagerAdapter";

    /**
     * The page last passed to setPrimaryItem; destroyOther uses it as the centre of the range it
     * keeps.
     */
    protected Fragment mCurrentPrimaryItem = null;


    /**
     * 获取item
     */
    public abstract Fragment getItem(int position);


    private final FragmentManager mFragmentManager;
    /**
     * Opened lazily by instantiateItem or distroyItem and shared by every add and remove until
     * finishUpdate or destroyOther commits it and resets it to null.
     */
    private FragmentTransaction mCurTransaction = null;


    /**
     * save state
     */
    private ArrayList<Fragment.SavedState> mSavedState = new ArrayList<Fragment.SavedState>();
    /**
     * Indexed by position, with null marking a position that has no live fragment; entries are
     * padded with nulls so that an index can be set directly.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();


    /**
     * Optional hook that destroyOther asks before destroying each page; when it is null, every
     * page outside the kept range is destroyed.
     */
    private IDestroyIntercept mIDestroyIntercept;

    public AHBaseFragmentPagerAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    @Override
    public void startUpdate(ViewGroup container) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // A fragment already held for this position, whether created earlier or rebuilt by
        // restoreState, is returned as is, and no transaction is opened for it.
        if (mFragments.size() > position) {
            Fragment f = mFragments.get(position);
            if (f != null) {
                return f;
            }
        }

        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }

        Fragment fragment = getItem(position);

        // New pages start hidden; setPrimaryItem later makes the current one visible.
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);
        addFragment(position, fragment);

        // The add is only queued and runs when finishUpdate commits; container.getId() is why the
        // host pager needs a valid ID.
        mCurTransaction.add(container.getId(), fragment);

        return fragment;
    }

    public void addFragment(int position, Fragment fragment) {
        // Saved state must be applied before the fragment is added, so it is set here, while the
        // add is still only queued.
        if (mSavedState.size() > position) {
            Fragment.SavedState state = mSavedState.get(position);
            if (state != null) {
                fragment.setInitialSavedState(state);
            }
        }
        // Pads with nulls so that set works past the end; for example, with size 2 and position 4,
        // three nulls are added and then index 4 is set.
        while (mFragments.size() <= position) {
            mFragments.add(null);
        }
        mFragments.set(position, fragment);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        distroyItem(position, (Fragment) object);
    }

    public void distroyItem(int position, Fragment fragment) {

        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        // State is captured while the fragment is still added, before its remove is queued, so
        // that saveFragmentInstanceState can record it.
        removeFragment(position, fragment);
        mCurTransaction.remove(fragment);
    }

    public void removeFragment(int position, Fragment fragment) {

        while (mSavedState.size() <= position) {
            mSavedState.add(null);
        }

        // A fragment that was never added stores null, which also clears older state for that
        // position, so its next fragment starts fresh.
        mSavedState.set(position, fragment.isAdded()
                ? mFragmentManager.saveFragmentInstanceState(fragment) : null);

        // Unlike mSavedState, mFragments is not padded here, so position must already be within
        // its size; the pager only destroys positions it instantiated.
        mFragments.set(position, null);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Acts only when the primary page changes, so repeated calls for the same page do nothing.
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            // commitAllowingStateLoss lets the commit go through even after the host's state is
            // saved, and executePendingTransactions then runs it at once rather than later.
            mCurTransaction.commitAllowingStateLoss();
            mCurTransaction = null;
            mFragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A view belongs to the fragment whose root view it is.
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        // Returns null when there is neither saved state nor any added fragment, for example for
        // an empty pager.
        Bundle state = null;
        if (mSavedState.size() > 0) {
            state = new Bundle();
            Fragment.SavedState[] fss = new Fragment.SavedState[mSavedState
                    .size()];
            mSavedState.toArray(fss);
            state.putParcelableArray("states", fss);
        }
        for (int i = 0; i < mFragments.size(); i++) {
            Fragment f = mFragments.get(i);
            if (f != null && f.isAdded()) {
                if (state == null) {
                    state = new Bundle();
                }
                // The key is f followed by the position, for example f3; restoreState parses the
                // digits after the first character back into that index.
                String key = "f" + i;
                mFragmentManager.putFragment(state, key, f);
            }
        }
        return state;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        if (state != null) {
            Bundle bundle = (Bundle) state;
            // The class loader is set so that the Fragment.SavedState entries can be unparceled.
            bundle.setClassLoader(loader);
            Parcelable[] fss = bundle.getParcelableArray("states");
            // Both lists are rebuilt from scratch, so no entry from before the restore survives.
            mSavedState.clear();
            mFragments.clear();
            if (fss != null) {
                for (int i = 0; i < fss.length; i++) {
                    mSavedState.add((Fragment.SavedState) fss[i]);
                }
            }
            Iterator<String> keys = bundle.keySet().iterator();
            while (keys.hasNext()) {
                String key = keys.next();
                // Only keys starting with f carry fragments; the states key does not match because
                // it starts with s.
                if (key.startsWith("f")) {
                    int index = Integer.parseInt(key.substring(1));
                    Fragment f = mFragmentManager.getFragment(bundle, key);
                    if (f != null) {
                        while (mFragments.size() <= index) {
                            mFragments.add(null);
                        }

                        // Restored fragments start hidden, like new ones in instantiateItem.
                        f.setMenuVisibility(false);
                        mFragments.set(index, f);
                    }
                }
            }
        }
    }

    /**
     * destroy other fragments, keeping the current one and its previous and next neighbours
     */

    public void destroyOther() {
        // Does nothing until a primary page has been set.
        if (mCurrentPrimaryItem != null) {
            boolean isChanged = false;
            int index = mFragments.indexOf(mCurrentPrimaryItem);
            if (index >= 0) {
                // Keeps index-1 through index+1; for example, with the primary at 4 and 8 pages,
                // positions 0 to 2 and 6 to 7 are candidates for destruction.
                for (int i = 0; i < getCount(); i++) {
                    if ((i == index) || (i == index - 1) || (i == index + 1)) {
                        continue;
                    }

                    if ((mFragments.size() > i) && (null != mFragments.get(i))) {
                        boolean needDestroy = true;
                        if (mIDestroyIntercept != null) {
                            // A false return keeps that page alive.
                            needDestroy = mIDestroyIntercept.onDestroyItem(i);
                        }
                        if (needDestroy) {
                            distroyItem(i, mFragments.get(i));
                            isChanged = true;
                        } else {
                            continue;
                        }
                    }
                }
            }

            if (isChanged) {
                // Commits directly without executePendingTransactions, unlike finishUpdate, so the
                // removes are not forced to run immediately.
                if (mCurTransaction != null) {
                    mCurTransaction.commitAllowingStateLoss();
                    mCurTransaction = null;
                }
            }
        }
    }

    public IDestroyIntercept getDestroyIntercept() {
        return mIDestroyIntercept;
    }

    public void setDestroyIntercept(IDestroyIntercept mIDestroyIntercept) {
        this.mIDestroyIntercept = mIDestroyIntercept;
    }


    /**
     * Lets the owner decide per position whether destroyOther may destroy a page; returning true
     * allows it.
     */
    public interface IDestroyIntercept {
        boolean onDestroyItem(int position);
    }

}
