package com.calbedor.usedcar.widget.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/** One row of a {@link CommonAdapter}: finds the row's views once by id and sets them. */
public class ViewHolder {
    private final View mItemView;
    private final SparseArray<View> mViews = new SparseArray<View>();

    public ViewHolder(View itemView) {
        mItemView = itemView;
    }

    public View getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mItemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return view;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public ViewHolder setTextColor(int viewId, int color) {
        ((TextView) getView(viewId)).setTextColor(color);
        return this;
    }
}
