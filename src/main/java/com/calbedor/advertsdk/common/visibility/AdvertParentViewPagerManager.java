package com.calbedor.advertsdk.common.visibility;

import java.util.ArrayList;
import java.util.List;

/**
 * The ViewPagers an ad view sits in: the ad is on screen only while every one of them shows the
 * page holding it. The owner is told each time that combined answer changes.
 */
public class AdvertParentViewPagerManager implements IVisibilityListener {

    private final IVisibilityListener owner;
    private final List<AdvertParentViewPager> pagers = new ArrayList<AdvertParentViewPager>();
    private boolean lastVisible = true;

    public AdvertParentViewPagerManager(IVisibilityListener owner) {
        this.owner = owner;
    }

    public void addParentViewPager(AdvertParentViewPager pager) {
        pager.setListener(this);
        pagers.add(pager);
    }

    public boolean isAllParentVisible() {
        for (AdvertParentViewPager p : pagers) {
            if (!p.isParentPageVisible()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onVisible(boolean visible) {
        boolean all = isAllParentVisible();
        if (all != lastVisible) {
            lastVisible = all;
            if (owner != null) {
                owner.onVisible(all);
            }
        }
    }

    public void onDestroy() {
        for (AdvertParentViewPager p : pagers) {
            p.onDestroy();
        }
        pagers.clear();
    }
}
