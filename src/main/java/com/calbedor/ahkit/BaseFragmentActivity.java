/*
 * Base FragmentActivity that tracks which fragment one container shows and lets subclasses push,
 * remove and pop fragments through the support FragmentManager. showFragment records the new
 * fragment in currentFragment. After each remove or pop, currentFragment is read again from the
 * container and previousFragment from the manager's fragment list. Fragments can also be collected
 * into named groups for bulk removal. Bundles can be stored per fragment tag, container id and
 * extra id.
 */
package com.calbedor.ahkit;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BaseFragmentActivity extends FragmentActivity {

    private static final int CONTAINER_ID = 0;
    // 父Activity里的所有Fragment，FragmentGroup标签对应该组下所有的Fragment
    private HashMap<String, List<Fragment>> fragmentGroups;

    // 父Activity中当前显示的Fragment（所在栈的最顶级）
    private Fragment currentFragment;
    // 父Activity中最顶级Fragment的上一个Fragment（返回键能退回到的Fragment）
    private Fragment previousFragment;

    /**
     * Container used by every transaction and lookup; it is 0 until setContainerId or
     * showFragmentInContainer sets it.
     */
    private int containerId;
    private int extraId;
    // 保存的Bundle对象，HashMap<FragmentTag, HashMap<ContainerId, HashMap<ExtraId, Bundle>>>
    private HashMap<String, HashMap<Integer, HashMap<Integer, Bundle>>> savedBundles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * With addToPrevious, the current fragment is hidden and the new one is added on top, so both
     * stay attached; otherwise the container's contents are replaced. The tag is the current time
     * in milliseconds.
     */
    public void showFragment(Fragment fragment, boolean addToPrevious) {
        if (currentFragment != null) {
            previousFragment = currentFragment;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        if (addToPrevious) {
            if (currentFragment != null) {
                ft.hide(currentFragment);
            }
            ft.add(containerId, fragment, String.valueOf(System.currentTimeMillis()));
        } else {
            ft.replace(containerId, fragment, String.valueOf(System.currentTimeMillis()));
        }

        // The very first fragment is not put on the back stack, so popping never removes it; later
        // entries are named after the new fragment's class, which the pop methods look up.
        if (currentFragment != null) {
            ft.addToBackStack(fragment.getClass().getName());
        }

        // The commit runs later and may be lost if state was already saved, yet currentFragment is
        // set right away regardless.
        ft.commitAllowingStateLoss();

        currentFragment = fragment;
    }

    public void showFragmentInContainer(Fragment fragment, boolean addToPrevious, int containerId) {
        this.containerId = containerId;
        showFragment(fragment, addToPrevious);
    }

    /**
     * Groups are created lazily; an existing list is appended in place, and a fragment added twice
     * is stored twice.
     */
    public void addFragmentToGroup(String fragmentGroup, Fragment fragment) {
        if (fragmentGroups == null) {
            fragmentGroups = new HashMap<String, List<Fragment>>();
        }

        List<Fragment> fragments = fragmentGroups.get(fragmentGroup);
        if (fragments == null) {
            fragments = new ArrayList<Fragment>();
        }

        fragments.add(fragment);

        if (fragmentGroups.get(fragmentGroup) == null) {
            fragmentGroups.put(fragmentGroup, fragments);
        }
    }

    public void removeFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        ft.remove(fragment);
        ft.commitAllowingStateLoss();
        // Pending transactions run at once, so the container lookup below sees the fragment
        // already gone instead of possibly finding the removed fragment.
        getSupportFragmentManager().executePendingTransactions();

        currentFragment = getSupportFragmentManager().findFragmentById(containerId);

        updatePreviousFragment();
    }

    public void removeFragmentGroup(String fragmentGroup) {
        if (fragmentGroups == null) {
            return;
        }

        List<Fragment> fragments = fragmentGroups.get(fragmentGroup);
        if (fragments != null) {
            for (int i = 0; i < fragments.size(); i++) {
                removeFragment(fragments.get(i));
            }

            currentFragment = getSupportFragmentManager().findFragmentById(containerId);

            updatePreviousFragment();
        }
    }

    public void popToFragment(Fragment fragment) {
        // Pops every entry above the latest one named after this fragment's class and leaves that
        // entry; fragments of the same class share one name.
        getSupportFragmentManager().popBackStackImmediate(fragment.getClass().getName(), 0);

        currentFragment = getSupportFragmentManager().findFragmentById(containerId);

        updatePreviousFragment();
    }

    public void popToFragmentInclusive(Fragment fragment) {
        // Like popToFragment, but the matching entry is popped as well.
        getSupportFragmentManager().popBackStackImmediate(fragment.getClass().getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);

        currentFragment = getSupportFragmentManager().findFragmentById(containerId);

        updatePreviousFragment();
    }

    public void popFragment() {
        // Pops only the top entry, synchronously, before the container is read again.
        getSupportFragmentManager().popBackStackImmediate();

        currentFragment = getSupportFragmentManager().findFragmentById(containerId);

        updatePreviousFragment();
    }

    public HashMap<String, List<Fragment>> getFragmentGroups() {
        return fragmentGroups;
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    /**
     * 保存Bundle
     */
    public void saveBundle(String fragmentTag, int containerId, int extraId, Bundle bundle) {
        if (savedBundles == null) {
            savedBundles = new HashMap<String, HashMap<Integer, HashMap<Integer, Bundle>>>();
        }
        // Existing maps for the tag and container are reused, so earlier bundles under other ids
        // are kept. Saving ("a", 1, 1) then ("a", 1, 2) keeps both extraIds.
        HashMap<Integer, HashMap<Integer, Bundle>> bundlesContainer = savedBundles.get(fragmentTag);
        if (bundlesContainer == null) {
            bundlesContainer = new HashMap<Integer, HashMap<Integer, Bundle>>();
            savedBundles.put(fragmentTag, bundlesContainer);
        }

        HashMap<Integer, Bundle> bundles = bundlesContainer.get(containerId);
        if (bundles == null) {
            bundles = new HashMap<Integer, Bundle>();
            bundlesContainer.put(containerId, bundles);
        }
        bundles.put(extraId, bundle);
    }

    /**
     * 获取保存的Bundle
     */
    public Bundle getSavedBundle(String fragmentTag, int containerId, int extraId) {
        // Returns null at any missing level: no map yet, an unknown tag or container, or an
        // unknown extraId.
        if (savedBundles == null) {
            return null;
        }
        HashMap<Integer, HashMap<Integer, Bundle>> bundlesContainer = savedBundles.get(fragmentTag);
        if (bundlesContainer == null) {
            return null;
        }
        HashMap<Integer, Bundle> bundles = bundlesContainer.get(containerId);
        if (bundles == null) {
            return null;
        }

        return bundles.get(extraId);
    }

    /**
     * 移除Bundle
     */
    public void removeSavedBundles(String fragmentTag) {
        // Drops every bundle stored under the tag, across all containers and extra ids.
        if (savedBundles == null) {
            return;
        }
        savedBundles.remove(fragmentTag);
    }

    /**
     * Takes the second-to-last fragment the manager holds: with [A, B, C] previousFragment becomes
     * B, and with one fragment or none it becomes null. Fragments in any container count.
     */
    private void updatePreviousFragment() {
        if (getSupportFragmentManager().getFragments().size() > 1) {
            previousFragment = getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getFragments().size() - 2);
        } else {
            previousFragment = null;
        }
    }

    public int getContainerId() {
        return containerId;
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    public int getExtraId() {
        return extraId;
    }

    public void setExtraId(int extraId) {
        this.extraId = extraId;
    }

}
