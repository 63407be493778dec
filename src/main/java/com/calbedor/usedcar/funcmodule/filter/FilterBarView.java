/*
 * Shows the car filter bar: a row of tappable items built from ItemBeans, plus a separate filter
 * button with a count badge. Taps go to a FilterBarViewInterface, with items identified by their
 * position. setDefaultItems records the default label for each position, and each later bind
 * colors an item blue when its text is not part of that default. Defaults should therefore be set
 * before items are rebuilt or updated. Without a listener, taps do nothing.
 */
package com.calbedor.usedcar.funcmodule.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.usedcar.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 汽车筛选栏
 */
public class FilterBarView extends FrameLayout {
    private LinearLayout mLlFilterItems;
    private FrameLayout mFlFilter;
    private TextView mTvFilter;
    private TextView mTvFilterCount;
    /**
     * Set through setFilterBarViewInterface and may stay null, so every click handler checks it.
     */
    private FilterBarViewInterface mListener;
    /**
     * Default label per item position, filled by setDefaultItems and read by setItemView for
     * highlighting.
     */
    private Map<Integer, String> defaultItemNames = new HashMap<>();

    public FilterBarView(Context context) {
        this(context, null);
    }

    public FilterBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Inflated without a parent, so the layout's root attributes are not applied; addView
        // below gives it FrameLayout's default parameters.
        ViewGroup rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.filterbar_old, null);
        mLlFilterItems = (LinearLayout) rootView.findViewById(R.id.filterbar_ll_items);
        mFlFilter = (FrameLayout) rootView.findViewById(R.id.filterbar_fl_filter);
        mTvFilter = (TextView) mFlFilter.findViewById(R.id.filterbar_tv);
        mTvFilterCount = (TextView) mFlFilter.findViewById(R.id.filterbar_tv_count);
        // The badge stays hidden until setFilterCount gets a positive count.
        mTvFilterCount.setVisibility(View.INVISIBLE);
        mFlFilter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickFilter();
                }
            }
        });
        addView(rootView);
    }


    /**
     * Label and count for one bar item; the one-argument constructor uses count 0, which keeps the
     * badge hidden.
     */
    public static class ItemBean {
        public ItemBean(String text) {
            this(text, 0);
        }

        public ItemBean(String text, int count) {
            this.text = text;
            this.count = count;
        }

        public String text;
        public int count;
    }

    public interface FilterBarViewInterface {
        void onClickFilter();

        void onClickItem(int index);
    }

    /**
     * 默认 items
     */
    public void setDefaultItems(List<String> itemNames) {
        // A null or empty list is ignored, leaving the previous defaults and items in place.
        // Otherwise the map is rebuilt and the bar is redrawn with plain ItemBeans, so every item
        // starts gray because its text equals its default.
        if (itemNames != null && itemNames.size() > 0) {
            defaultItemNames.clear();
            List<ItemBean> items = new ArrayList<>();
            for (int index = 0; index < itemNames.size(); index++) {
                defaultItemNames.put(index, itemNames.get(index));
                items.add(new ItemBean(itemNames.get(index)));
            }
            upateItems(items);
        }
    }

    /**
     * 生成 items
     */
    public void upateItems(List<ItemBean> items) {
        // Clears all items first, so a null or empty list leaves an empty row. Each child gets
        // weight 1 so the items share the row equally.
        if (mLlFilterItems != null) {
            mLlFilterItems.removeAllViews();
            if (items != null && items.size() >= 1) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                for (int i = 0; i < items.size(); i++) {
                    mLlFilterItems.addView(getItem(i, items.get(i)), params);
                }
            }
        }
    }

    /**
     * Rebinds one existing item in place; an index at or past the current child count is ignored
     * and nothing is added.
     */
    public void updateItem(int index, ItemBean itemBean) {
        if (mLlFilterItems != null) {
            if (mLlFilterItems.getChildCount() > index) {
                View itemView = mLlFilterItems.getChildAt(index);
                setItemView(itemView, index, itemBean);
            }
        }
    }


    /**
     * 单个 item
     */
    private View getItem(final int index, ItemBean itemBean) {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.filterbar_item, mLlFilterItems, false);
        setItemView(itemView, index, itemBean);
        return itemView;
    }

    /**
     * 视图绑定数据和事件
     */
    private void setItemView(View itemView, final int index, ItemBean itemBean) {
        final TextView mTvItem = (TextView) itemView.findViewById(R.id.filterbar_tv);
        final TextView mTvItemCount = (TextView) itemView.findViewById(R.id.filterbar_tv_count);
        mTvItem.setText(itemBean.text);
        mTvItem.setTextColor(getResources().getColor(R.color.aColorGray1));
        // Uses contains rather than equals, so text that is a substring of the default keeps the
        // gray color. For example, default "价格" with text "价格" stays gray, while a selected range
        // such as "5-10万" turns blue.
        if (defaultItemNames != null && defaultItemNames.size() > index
                && !defaultItemNames.get(index).contains(itemBean.text)) {
            mTvItem.setTextColor(getResources().getColor(R.color.aColorBlue));
        }
        // The count badge shows only for counts above 1, so a single selection shows no number.
        mTvItemCount.setVisibility(itemBean.count > 1 ? View.VISIBLE : View.INVISIBLE);
        mTvItemCount.setText(String.valueOf(itemBean.count));


        // The listener captures the index passed at bind time; updateItem rebinds with the same
        // index and replaces the listener.
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickItem(index);
                }
            }
        });
    }

    public void setFilterCount(int count) {
        if (mTvFilterCount != null && mTvFilter != null) {
            // Unlike the item badges, this badge shows for any positive count, and the filter
            // label turns blue along with it.
            mTvFilterCount.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
            mTvFilterCount.setText(String.valueOf(count));
            mTvFilter.setTextColor(getResources().getColor(count > 0 ? R.color.aColorBlue : R.color.aColorGray1));
        }
    }

    public void setFilterBarViewInterface(FilterBarViewInterface filterBarViewInterface) {
        mListener = filterBarViewInterface;
    }

}
