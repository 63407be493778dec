package com.calbedor.usedcar.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over one list of items: subclasses inflate the rows in getView, and
 * {@link #setDataList} replaces the items and refreshes the list.
 */
public abstract class AbsListAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDataList = new ArrayList<T>();

    public AbsListAdapter(Context context) {
        mContext = context;
    }

    /** Replaces the items (null empties the list) and refreshes the rows. */
    public void setDataList(List<T> dataList) {
        mDataList = dataList != null ? dataList : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public List<T> getDataList() {
        return mDataList;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public T getItem(int position) {
        return position >= 0 && position < mDataList.size() ? mDataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
