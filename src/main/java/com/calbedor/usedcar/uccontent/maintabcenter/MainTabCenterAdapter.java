/*
 * Supplies a list of fragments and a matching list of titles to a view pager, with both lists
 * matched by index. updateData swaps both lists and forces every page to be rebuilt.
 */
package com.calbedor.usedcar.uccontent.maintabcenter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.calbedor.mainlib.core.AHBaseFragmentPagerAdapter;
import com.calbedor.usedcar.BaseFragment;

import java.util.List;

public class MainTabCenterAdapter extends AHBaseFragmentPagerAdapter {
    private List<String> titles;
    private List<? extends BaseFragment> fragments;


    public MainTabCenterAdapter(FragmentManager fm, List<String> titles,
                                List<? extends BaseFragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles needs at least as many entries as fragments, because getCount counts only
        // fragments.
        return titles.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    /**
     * Does nothing while either current list is null. The old lists are cleared in place before
     * the new ones are stored, which also empties them for anything else that holds them.
     */
    public void updateData(List<String> titles, List<? extends BaseFragment> fragments) {
        if (this.titles != null && this.fragments != null) {
            this.titles.clear();
            this.titles = null;
            this.titles = titles;

            this.fragments.clear();
            this.fragments = null;
            this.fragments = fragments;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager treat every page as removed on
        // notifyDataSetChanged, so all pages are rebuilt from the new lists.
        return POSITION_NONE;
    }
}
