package com.calbedor.uikit.album.adapter;

import android.app.Activity;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/** A list adapter over a List held by the adapter; subclasses make the rows. */
public abstract class ArrayListAdapter<T> extends BaseAdapter {
    protected Activity mContext;
    protected List<T> mList = new ArrayList<T>();
    /** The list this adapter fills, when the host hands it over. */
    protected ListView mListView;

    public ArrayListAdapter(Activity context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setListView(ListView listView) {
        mListView = listView;
    }

    public List<T> getList() {
        return mList;
    }

    /** Shows the given items; null shows none. */
    public void setList(List<T> list) {
        mList = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }
}
