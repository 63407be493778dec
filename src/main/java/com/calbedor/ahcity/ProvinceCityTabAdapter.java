package com.calbedor.ahcity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.calbedor.ahkit.BaseFragment;

import java.util.List;

/**
 * Pager adapter of the city/province picker: one page per fragment, titled by the same index of
 * the titles list.
 */
public class ProvinceCityTabAdapter extends FragmentPagerAdapter {

    private final List<String> mTitles;
    private final List<BaseFragment> mFragments;

    public ProvinceCityTabAdapter(FragmentManager fm, List<String> titles, List<BaseFragment> fragments) {
        super(fm);
        mTitles = titles;
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
