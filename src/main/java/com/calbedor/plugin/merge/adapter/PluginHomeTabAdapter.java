package com.calbedor.plugin.merge.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.calbedor.mainlib.common.view.BaseFragment;

import java.util.List;

/**
 * The home tab's sub-tab pager: one page per fragment, titled by the title at the same index.
 * The home page replaces both lists when it rebuilds its tabs (city change, subsidy tab on or
 * off) and the titles alone when the city tab is renamed.
 */
public class PluginHomeTabAdapter extends FragmentStatePagerAdapter {
    private List<String> titles;
    private List<BaseFragment> fragments;

    public PluginHomeTabAdapter(FragmentManager fm, List<String> titles, List<BaseFragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
        notifyDataSetChanged();
    }

    public void setListFragments(List<String> titles, List<BaseFragment> fragments) {
        this.titles = titles;
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles != null && position < titles.size() ? titles.get(position) : null;
    }

    /** Pages are rebuilt after the lists change, so the pager doesn't keep the old fragments. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
