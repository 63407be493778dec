package com.calbedor.usedcar.widget.modularrecycler.impl;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.calbedor.usedcar.widget.modularrecycler.HViewHolder;
import com.calbedor.usedcar.widget.modularrecycler.IAdapterManager;
import com.calbedor.usedcar.widget.modularrecycler.OnItemListener;

import java.util.List;

/**
 * A RecyclerView adapter over a list whose rows are drawn by the row adapters added to
 * {@link #adapterManager}; a listener set with {@link #setOnItemListener} gets every row's clicks.
 */
public class HListAdapter<DATAS extends List<?>> extends RecyclerView.Adapter<HViewHolder> {

    protected IAdapterManager<DATAS> adapterManager = new AdapterManager<>();
    private DATAS mItems;
    private OnItemListener mOnItemListener;

    public void setItems(DATAS items) {
        mItems = items;
    }

    public DATAS getItems() {
        return mItems;
    }

    public void setOnItemListener(OnItemListener listener) {
        mOnItemListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return adapterManager.getItemViewType(mItems, position);
    }

    @Override
    public HViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return adapterManager.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(HViewHolder holder, int position) {
        if (mOnItemListener != null) {
            holder.setOnItemListener(mOnItemListener);
        }
        adapterManager.onBindViewHolder(mItems, position, holder);
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }
}
