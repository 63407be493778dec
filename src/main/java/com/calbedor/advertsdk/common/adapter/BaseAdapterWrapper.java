/*
 * Merges ad entries into a BaseAdapter's list. mSourceDatas maps a position in the merged list to
 * an ad item, and every other position is mapped back to the base adapter by subtracting the
 * number of ad keys below it. The merged count is cached in mTotalSize and recomputed on each
 * notifyDataSetChanged. That also runs when the base adapter reports a change, through the
 * observer registered in the constructor. Subclasses supply the ad views and ad view types, which
 * are numbered after the base adapter's types.
 */
package com.calbedor.advertsdk.common.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calbedor.advertsdk.R;

/**
 * BaseAdapterWrapper，包装BaseAdapter的扩展
 * 自动判断广告ITEM并进行页面装配
 * 注意：包装了就不要再直接使用被包装的Adapter进行操作了
 */
public abstract class BaseAdapterWrapper<T> extends BaseAdapter {

    /**
     * View tag key under which getView looks for a WrappedView, to tell it its position in the
     * merged list.
     */
    public static final int     TAG_REAL_POSITION = R.attr.RCCornerRadius;

    protected SparseArray<T>    mSourceDatas;          // 数据源 {广告预留位置 : 广告参数}

    private BaseAdapter         mBaseAdapter;          // 有实际内容的adapter

    private Context             mContext;
    /**
     * Cached merged size; stays 0 until calculateCount runs, and the no-arg constructor never runs
     * it.
     */
    private int                 mTotalSize = 0;
    private boolean isWrappedByAnother;            // 是否已经被包装过了

    public BaseAdapterWrapper() {

    }

    public BaseAdapterWrapper(BaseAdapter baseAdapter, Context context) {
        mBaseAdapter = baseAdapter;
        mContext = context;

        // The count is computed before observing, so getCount is valid even if no change is ever
        // reported; a later base change recomputes it and forwards the notification to this
        // adapter's observers.
        calculateCount();
        mBaseAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
                super.onChanged();
            }
        });
    }

    public BaseAdapterWrapper(BaseAdapter baseAdapter, Context context, boolean isWrappedByUr) {
        this(baseAdapter, context);
        this.isWrappedByAnother = isWrappedByUr;
    }

    /**
     * Stores the given map itself; edits made to it afterwards need another notifyDataSetChanged
     * before getCount reflects them.
     */
    public void setData(SparseArray<T> adsData) {
        mSourceDatas = adsData;
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        // Recomputed before super so that observers calling getCount during the notification see
        // the new size.
        calculateCount();
        super.notifyDataSetChanged();
    }

    private void calculateCount() {
        // A null base adapter counts as 0 items.
        int baseCount = mBaseAdapter == null ? 0 : mBaseAdapter.getCount();

        {// 广告位置占位改成二分法进行优化
            // Counts how many ads fit. With keys ascending, as SparseArray keeps them, the ad at
            // index i fits when its key is at most i + baseCount, the last slot that exists with i
            // earlier ads and every base item. Example: baseCount 5 and keys {0, 3, 20}. Index 1
            // has key 3 <= 6, so low becomes 2. Index 2 has key 20 > 7, so upper becomes 1. The
            // loop ends with low 2, a total of 7, and the ad at 20 left out.
            int low = 0, upper = (mSourceDatas == null ? 0 : mSourceDatas.size()) - 1;

            while (low <= upper) {
                int middle = (low + upper) / 2;
                if (mSourceDatas.keyAt(middle) <= middle + baseCount) {// 位置小于或等于原始位置
                    low = middle + 1;// 左纵
                } else {
                    upper = middle - 1;// 右缩
                }
            }

            mTotalSize = baseCount + low;
        }
    }

    @Override
    public int getCount() {
        return mTotalSize;
    }

    @Override
    public Object getItem(int position) {
        // Ad positions return the ad item; other positions go to the base adapter at the converted
        // position.
        Object item = getExItem(position);
        return item == null ? mBaseAdapter.getItem(convertToBaseAdapterPosition(position)) : item;
    }

    /**
     * 获取扩展部分存在的item，不存在时返回null
     */
    protected Object getExItem(int position) {
        if (mSourceDatas != null) {
            int index = mSourceDatas.indexOfKey(position);
            if (index >= 0) {
                return mSourceDatas.valueAt(index);
            }
        }
        return null;
    }

    public abstract View getViewEx(T item, View convertView, ViewGroup parent);

    @Override
    public long getItemId(int position) {
        // Every position reports id 0.
        return 0;
    }

    public abstract int getViewTypeCountEx();

    public abstract int getItemViewTypeEx(T item);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        // 是否是广告
        if (mSourceDatas != null && mSourceDatas.indexOfKey(position) >= 0) {
            view = getViewEx((T) getItem(position), convertView, parent);
        } else {
            view = mBaseAdapter.getView(convertToBaseAdapterPosition(position), convertView, parent);
        }

        // A view carrying a WrappedView under TAG_REAL_POSITION is told its merged-list position,
        // unless the constructor flag marks this wrapper as wrapped by another.
        if (!isWrappedByAnother && view != null) {
            Object oTag = view.getTag(TAG_REAL_POSITION);
            if (oTag != null && oTag instanceof WrappedView) {
                ((WrappedView)oTag).setRealPosition(position);
            }
        }
        return view;
    }

    // 转到基础Adapter中的Position
    private int convertToBaseAdapterPosition(int position) {
        // The key is checked absent first, so the search never meets an equal key and always
        // narrows. It ends with upper one below the count of smaller ad keys, and that count is
        // subtracted. Example: keys {0, 3} and position 4 leave low 2 and upper 1, giving 4 - 2 =
        // 2, the third base item. Ad positions map to -1, and without ads the position is
        // unchanged.
        if (mSourceDatas != null) {
            if (mSourceDatas.indexOfKey(position) < 0) {// 不存在
                // 二分法取position
                int low = 0, upper = mSourceDatas.size() - 1;

                while (low <= upper) {
                    int middle = (low + upper) / 2;
                    int middleKey = mSourceDatas.keyAt(middle);
                    if (position > middleKey) {
                        low = middle + 1;
                    } else if (position < middleKey) {
                        upper = middle - 1;
                    }
                }
                position = position - (Math.min(upper, low) + 1);
            } else {
                position = -1;
            }
        }
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        if (mSourceDatas != null && mSourceDatas.indexOfKey(position) >= 0) {// 是广告
            // Ad types are shifted past the base types, so getItemViewTypeEx has to stay within 0
            // to getViewTypeCountEx() - 1. Example: 2 base types and ad type 1 give 3.
            return (mBaseAdapter.getViewTypeCount()) + getItemViewTypeEx((T) getItem(position));
        } else {// 原布局
            return mBaseAdapter.getItemViewType(convertToBaseAdapterPosition(position));
        }
    }

    @Override
    public int getViewTypeCount() {
        return mBaseAdapter.getViewTypeCount() + getViewTypeCountEx();
    }


    /**
     * Implemented by an object set as a view's TAG_REAL_POSITION tag, so that it receives the
     * view's position in the merged list.
     */
    public interface WrappedView{
        void setRealPosition(int position);
    }

}
