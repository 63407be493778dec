package com.calbedor.ahkit.view.optionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of equal entries (the old main menu): each an icon above its title; the current entry is
 * selected, and a tap selects it and tells the listener its position and item.
 */
public class OptionBar extends LinearLayout {

    public interface OnTabClickListener {
        void onItemClick(int position, Object itemBean);
    }

    private final List<TextView> mEntries = new ArrayList<>();
    private List<OptionBarItem> mItems = new ArrayList<>();
    private OnTabClickListener mListener;
    private int mCurrent = -1;

    public OptionBar(Context context) {
        this(context, null);
    }

    public OptionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        mListener = listener;
    }

    /** Builds one entry per item; the entry selected before stays selected. */
    public void setItemBeans(List<OptionBarItem> items) {
        mItems = items == null ? new ArrayList<OptionBarItem>() : items;
        removeAllViews();
        mEntries.clear();
        for (int i = 0; i < mItems.size(); i++) {
            final OptionBarItem item = mItems.get(i);
            final int position = i;
            RelativeLayout cell = new RelativeLayout(getContext());
            TextView entry = new TextView(getContext());
            entry.setGravity(Gravity.CENTER);
            entry.setText(item.getTitle());
            entry.setTextSize(item.getTextSizeUnit(), item.getTextSize());
            if (item.getTopXmlResId() != 0) {
                entry.setCompoundDrawablesWithIntrinsicBounds(0, item.getTopXmlResId(), 0, 0);
            }
            if (item.getTextColorXmlResId() != 0) {
                entry.setTextColor(getResources().getColorStateList(item.getTextColorXmlResId()));
            }
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            cell.addView(entry, lp);
            View layer = item.getFloatingLayer();
            if (layer != null) {
                ViewParent parent = layer.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(layer);
                }
                cell.addView(layer);
            }
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(position);
                    if (mListener != null) {
                        mListener.onItemClick(position, item);
                    }
                }
            });
            addView(cell, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            mEntries.add(entry);
        }
        if (mCurrent >= 0 && mCurrent < mEntries.size()) {
            mEntries.get(mCurrent).setSelected(true);
        }
    }

    public void setCurrentItem(int position) {
        mCurrent = position;
        for (int i = 0; i < mEntries.size(); i++) {
            mEntries.get(i).setSelected(i == position);
        }
    }

    public int getCurrentItem() {
        return mCurrent;
    }
}
