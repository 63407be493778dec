/*
 * Adapts a list to rows inflated from one layout and leaves the binding to subclasses through
 * bindView. getView reuses the ViewHolder stored as the recycled view's tag, or inflates a new row
 * and tags it. It then passes that holder, the position and the item to bindView. The list is kept
 * by reference, so changes made to it show after notifyDataSetChanged.
 */
package com.calbedor.ucfilter.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class SimpleListAdapter<DATA> extends BaseAdapter {
    protected Context context;
    private int layoutRes;
    protected List<DATA> data = null;

    public SimpleListAdapter(Context context,int layoutRes, List<DATA> data){
        this.context = context;
        this.data = data;
        this.layoutRes = layoutRes;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return data != null ? data.size() : 0;
    }

    @Override
    public DATA getItem(int position) {
        return data != null ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = getOrCreateHolder(context, convertView, parent, layoutRes);
        bindView(viewHolder, position, getItem(position));
        return viewHolder.getRootView();
    }

    private static ViewHolder getOrCreateHolder(Context context, View convertView, ViewGroup parent, int layoutId) {
        // A recycled view without a tag gets a fresh row instead of a failed cast.
        if (convertView == null || convertView.getTag() == null) {
            View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            ViewHolder viewHolder = new ViewHolder(itemView);
            itemView.setTag(viewHolder);
            return viewHolder;
        } else {
            return (ViewHolder) convertView.getTag();
        }
    }

    public abstract void bindView(ViewHolder holder, int position, DATA data);
}
