package com.calbedor.usedcar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.calbedor.usedcar.funcmodule.home.adapter.HorizontalScrollViewAdapter;

/**
 * A row of items that scrolls sideways (the home page's quick menu): {@link #initDatas} lays out
 * one view per item of the adapter, a tap on one is reported with its position, and the row's
 * scroll offset goes to the scroll listener.
 */
public class HorizontalScrollAdapterView extends HorizontalScrollView {

    public interface OnItemClickListener {
        void onClick(View view, int pos);
    }

    public interface OnScrollChangeListener {
        void onScrollChange(int x);
    }

    private final LinearLayout mContainer;
    private OnItemClickListener mOnItemClickListener;
    private OnScrollChangeListener mOnScrollChangeListener;

    public HorizontalScrollAdapterView(Context context) {
        this(context, null);
    }

    public HorizontalScrollAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Lays out the adapter's items in order, replacing those shown before. */
    public void initDatas(HorizontalScrollViewAdapter adapter) {
        mContainer.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View item = adapter.getView(i, null, mContainer);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClick(v, position);
                    }
                }
            });
            mContainer.addView(item);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        mOnScrollChangeListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangeListener != null) {
            mOnScrollChangeListener.onScrollChange(l);
        }
    }
}
