package com.calbedor.usedcar.widget.modularrecycler.impl;

import com.calbedor.usedcar.widget.modularrecycler.IHItemAdapter;

/**
 * One kind of row of an {@link HListAdapter}: the view type given at construction, and the
 * subclass's rule for which items it shows ({@code isForViewType}) and how.
 */
public abstract class HItemAdapter<DATAS> implements IHItemAdapter<DATAS> {

    private final int mViewType;

    public HItemAdapter(int viewType) {
        mViewType = viewType;
    }

    @Override
    public int getItemViewType() {
        return mViewType;
    }
}
