/*
 * Abstract source of tab views and their data, backed by a DataSetObservable. notifyDataSetChanged
 * calls onChanged on every registered observer.
 */
package com.calbedor.usedcar.ucview.tabbar;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public abstract class TabbarAdapter {

    public abstract int getCount(); // tab的数量

    public abstract long getItemId(int position);

    public abstract View getView(int position, View convertView, ViewGroup parent); // 返回tab的view

    public abstract Object getItem(int position);

    /**
     * DataSetObservable throws when an observer is registered twice or when one that was never
     * registered is removed.
     */
    private final DataSetObservable observable = new DataSetObservable();

    public void registerObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public void unregisterObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    public void notifyDataSetChanged() {
        observable.notifyChanged();
    }
}
