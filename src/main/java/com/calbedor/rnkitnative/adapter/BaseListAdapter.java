package com.calbedor.rnkitnative.adapter;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * A ListAdapter-like base with its own observer list. DataSetObservable throws on registering a
 * null observer or the same one twice, and on unregistering one not registered.
 */
public abstract class BaseListAdapter {

    private final DataSetObservable observable = new DataSetObservable();


    abstract public int getCount();


    abstract public Object getItem(int position);


    abstract public long getItemId(int position);


    abstract public View getView(int position, View convertView, ViewGroup parent);


    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    /**
     * Notifies the attached observers that the underlying data has been changed
     * and any View reflecting the data set should refresh itself.
     */
    public void notifyDataSetChanged() {
        observable.notifyChanged();
    }
}
