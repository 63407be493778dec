/*
 * Base list adapter that inflates one layout per row and lets subclasses fill it. getView reuses
 * the ViewHelper kept in a recycled view's tag, or inflates the layout and tags the new view. It
 * then hands the helper, the position and the item to convert.
 */
package com.calbedor.plugin.merge.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import java.util.List;

public abstract class CommonAdapter<DATA> extends BaseAdapter {

    protected Context mContext;
    /**
     * Holds the caller's list without copying it; a null list shows no rows.
     */
    protected List<DATA> mDatas = null;
    private int mLayoutId;

    public CommonAdapter(Context context, @LayoutRes int layoutId, List<DATA> datas) {
        mContext = context;
        mDatas = datas;
        mLayoutId = layoutId;
    }

    @Override
    public int getCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    @Override
    public DATA getItem(int position) {
        return mDatas != null ? mDatas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHelper viewHelper = get(mContext, convertView, parent, mLayoutId);
        convert(viewHelper, position, getItem(position));
        return viewHelper.getItemView();
    }

    /**
     * 复用convertView上的ViewHelper，没有则新建并绑定
     */
    private static ViewHelper get(Context context, View convertView, @Nullable ViewGroup parent, @LayoutRes int layoutId) {
        // A recycled view without a tag is not reused; a fresh row is inflated instead.
        if (convertView != null && convertView.getTag() != null) {
            return (ViewHelper) convertView.getTag();
        }
        // attachToRoot is false because the list view adds the row itself.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        ViewHelper viewHelper = new ViewHelper(itemView);
        itemView.setTag(viewHelper);
        return viewHelper;
    }

    public abstract void convert(ViewHelper viewHolder, int position, DATA item);
}
