/*
 * Feeds a view pager from a caller-supplied list of tab entries. getItem returns the fragment
 * stored at that index, getPageTitle returns its tab text, and getCount follows the list size, so
 * changes the caller makes to the list reach the pager.
 */
package com.calbedor.usedcar.uccarlist.collect;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class CollectAdapter extends FragmentStatePagerAdapter {
    private ArrayList<MyViewPagerData> pagerData;

    public CollectAdapter(FragmentManager fragment, ArrayList<MyViewPagerData> pagerData) {
        super(fragment);
        this.pagerData = pagerData;
        // A null list is rejected right after the super call, so getItem and getPageTitle can
        // index the list without a null check.
        if (pagerData == null) {
            throw new NullPointerException("Pager Data is null");
        }
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        MyViewPagerData data = pagerData.get(position);
        if (data != null) {
            fragment = data.mFragment;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return pagerData == null ? 0 : pagerData.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        MyViewPagerData data = pagerData.get(position);
        CharSequence result = null;
        if (data != null) {
            result = data.mTab;
        }
        return result;
    }
}
