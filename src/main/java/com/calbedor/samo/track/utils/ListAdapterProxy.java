package com.calbedor.samo.track.utils;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.calbedor.samo.track.SamoAuto;

/**
 * Wraps a list's adapter so that each item view the list shows is reported to the stat listener
 * as a show ("s") with its position; everything else is the wrapped adapter's.
 */
public class ListAdapterProxy implements ListAdapter {
    private final ListAdapter mAdapter;
    private final SamoAuto.OnViewListener mStatListener;

    public ListAdapterProxy(ListAdapter adapter, SamoAuto.OnViewListener listener) {
        mAdapter = adapter;
        mStatListener = listener;
    }

    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = mAdapter.getView(position, convertView, parent);
        if (mStatListener != null && view != null) {
            mStatListener.onShow(view, SamoAuto.getInstance().getSamoParam(view, "s", String.valueOf(position)));
        }
        return view;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return mAdapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return mAdapter.isEnabled(position);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        mAdapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mAdapter.unregisterDataSetObserver(observer);
    }

    @Override
    public int getCount() {
        return mAdapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return mAdapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return mAdapter.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return mAdapter.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        return mAdapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return mAdapter.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return mAdapter.isEmpty();
    }
}
