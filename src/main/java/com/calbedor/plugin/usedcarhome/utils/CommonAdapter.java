/*
 * Base list adapter that binds a list of items to rows inflated from one layout. getView gets a
 * ViewHelper for the row, reusing the one stored in a recycled view's tag. It then passes the
 * helper, the position and the item to the subclass's convert. The adapter keeps the caller's list
 * itself rather than a copy.
 */
package com.calbedor.plugin.usedcarhome.utils;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class CommonAdapter<DATA> extends BaseAdapter {
    protected Context mContext;
    /**
     * May be null; getCount then reports 0 and getItem returns null.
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
        // Ids are just positions, so an id does not follow its item when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHelper viewHolder = get(mContext, convertView, parent, mLayoutId);
        convert(viewHolder, position, getItem(position));
        return viewHolder.getItemView();
    }

    public abstract void convert(ViewHelper helper, int position, DATA item);

    private static ViewHelper get(Context context, View convertView, @Nullable ViewGroup parent, @LayoutRes int layoutId) {
        // A recycled view without a tag is treated like no view and inflated anew. Inflating
        // against parent with attachToRoot false applies the parent's layout params without adding
        // the view, which the list does itself.
        if (convertView == null || convertView.getTag() == null) {
            View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            ViewHelper helper = new ViewHelper(itemView);
            // Storing the helper in the tag lets later getView calls reuse it for this recycled
            // view.
            itemView.setTag(helper);
            return helper;
        } else {
            ViewHelper helper = (ViewHelper) convertView.getTag();
            return helper;
        }
    }
}
