package com.calbedor.usedcar.widget.modularrecycler.impl;

import android.support.annotation.NonNull;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.calbedor.usedcar.widget.modularrecycler.HViewHolder;
import com.calbedor.usedcar.widget.modularrecycler.IAdapterManager;
import com.calbedor.usedcar.widget.modularrecycler.IHItemAdapter;

/**
 * Keeps the row adapters by view type and hands each call to the one whose view type matches (or,
 * for an item, the first that says the item is its type).
 */
public class AdapterManager<DATAS> implements IAdapterManager<DATAS> {

    private final SparseArray<IHItemAdapter<DATAS>> mAdapters = new SparseArray<>();

    @NonNull
    @Override
    public HViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        IHItemAdapter<DATAS> adapter = mAdapters.get(viewType);
        if (adapter == null) {
            throw new IllegalArgumentException("No item adapter for view type " + viewType);
        }
        return adapter.onCreateViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull DATAS datas, int position, @NonNull HViewHolder holder) {
        IHItemAdapter<DATAS> adapter = mAdapters.get(holder.getItemViewType());
        if (adapter == null) {
            throw new IllegalArgumentException("No item adapter for view type " + holder.getItemViewType());
        }
        adapter.onBindViewHolder(datas, position, holder);
    }

    @Override
    public int getItemViewType(@NonNull DATAS datas, int position) {
        for (int i = 0; i < mAdapters.size(); i++) {
            IHItemAdapter<DATAS> adapter = mAdapters.valueAt(i);
            if (adapter.isForViewType(datas, position)) {
                return adapter.getItemViewType();
            }
        }
        throw new IllegalArgumentException("No item adapter for the item at position " + position);
    }

    @Override
    public IAdapterManager<DATAS> add(@NonNull IHItemAdapter<DATAS> itemAdapter) {
        mAdapters.put(itemAdapter.getItemViewType(), itemAdapter);
        return this;
    }

    @Override
    public IAdapterManager<DATAS> remove(int viewType) {
        mAdapters.remove(viewType);
        return this;
    }

    @Override
    public IAdapterManager<DATAS> remove(@NonNull IHItemAdapter<DATAS> itemAdapter) {
        mAdapters.remove(itemAdapter.getItemViewType());
        return this;
    }
}
