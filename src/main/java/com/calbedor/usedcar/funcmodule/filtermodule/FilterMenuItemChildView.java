/*
 * Shows the child entries of one FilterItem as a list under a title bar and edits their isSel
 * flags in place, following the owning Filter's TypeId. Single-choice types (1, 12) select one
 * entry and report finish at once. Multi-choice types (2, 11) toggle entries, keep the "no_value"
 * entry consistent with the rest, and wait for OK. Back and OK both just report finish with the
 * parent Filter through the listener set by setMenuChildListener, which the host uses to close
 * this view.
 */
package com.calbedor.usedcar.funcmodule.filtermodule;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.calbedor.usedcar.funcmodule.filtermodule.adapter.FilterMenuAdapter;
import com.calbedor.usedcar.funcmodule.filtermodule.bean.Filter;
import com.calbedor.usedcar.funcmodule.filtermodule.bean.FilterItem;
import com.calbedor.usedcar.funcmodule.filtermodule.bean.FilterItemChild;
import com.calbedor.usedcar.widget.modularrecycler.OnItemListener;

import java.util.List;

/**
 * 筛选菜单子项继续分项
 */
public class FilterMenuItemChildView extends FilterMenuView<FilterItemChild> {
    private FilterMenuAdapter mAdapter;

    private Filter mFilter;
    private FilterItem mFilterItem;
    private List<FilterItemChild> mFilterItemChilds;

    private FilterMenuListener menuItemListener;

    public FilterMenuItemChildView(Context context) {
        this(context,null);
    }

    public FilterMenuItemChildView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Fields are stored before validation, so a call with null or empty data still replaces them,
     * but then no title, buttons or list are built. For any TypeId other than 1, 2, 11 or 12 the
     * title bar keeps the buttons the base class hid.
     */
    public void setData(Filter filter, FilterItem filterItem, List<FilterItemChild> filterItemChilds) {
        this.mFilter = filter;
        this.mFilterItem = filterItem;
        this.mFilterItemChilds = filterItemChilds;
        if (mFilter == null || mFilterItem == null || filterItemChilds == null || filterItemChilds.isEmpty()) {
            return;
        }
        setTitle(mFilterItem.Title);
        switch (mFilter.TypeId) {
            case 1://单项选择时只有返回按钮
            case 12:
                mTitleBar.setBackVisibility(View.VISIBLE);
                mTitleBar.setBackOnClickListener(onBackOrOkClickListener);
                mTitleBar.setRight2Visibility(View.GONE);
                break;
            case 2://多项选择
            case 11:
                mTitleBar.setBackVisibility(View.VISIBLE);
                mTitleBar.setBackOnClickListener(onBackOrOkClickListener);
                mTitleBar.setRight2Visibility(View.VISIBLE);
                mTitleBar.setRight2Text("确定",onBackOrOkClickListener);
                break;
        }
        mAdapter = new FilterMenuAdapter(filterItemChilds);
        mAdapter.setOnItemListener(onItemListener);
        setRecyclerAdapter(mAdapter);
    }

    /**
     * Shared by back and OK; neither reverts anything, since selections were already written into
     * the FilterItemChild objects as they were tapped.
     */
    private View.OnClickListener onBackOrOkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (menuItemListener != null) {
                menuItemListener.finish(mFilter);
            }
        }
    };

    private OnItemListener onItemListener = new OnItemListener() {
        @Override
        public void onItemClick(View view, int itemPosition, int parentPosition) {
            if (menuItemListener == null || view.getTag() == null || mFilterItemChilds == null || mFilterItemChilds.isEmpty()) {
                return;
            }
            // The clicked view's tag is expected to hold its FilterItemChild, and it is matched
            // against the list by Value, not by identity.
            FilterItemChild mItemChild = (FilterItemChild) view.getTag();
            switch (mFilter.TypeId) {
                case 1:
                case 12://单项选择时直接关闭当前子界面
                    // Example: entries A, B and no_value; tapping B leaves only B selected, while
                    // tapping no_value clears every entry, no_value included. Entries sharing the
                    // tapped Value are all selected.
                    for (FilterItemChild itemChild : mFilterItemChilds) {
                        if ("no_value".equals(mItemChild.Value)) {
                            itemChild.isSel = false;
                        } else if (mItemChild.Value.equals(itemChild.Value)) {
                            itemChild.isSel = true;
                        } else {
                            itemChild.isSel = false;
                        }
                    }
                    menuItemListener.finish(mFilter);
                    break;
                case 2:
                case 11://多项选择不需要关闭当前子界面
                    // The tapped entry is toggled first, and both branches below read its new
                    // state.
                    mItemChild.isSel = !mItemChild.isSel;
                    if ("no_value".equals(mItemChild.Value)) {//选择“不限”时，其他项同步
                        for (FilterItemChild itemChild : mFilterItemChilds) {
                            // no_value pulls every entry to its new state: checking it selects
                            // all, unchecking it clears all.
                            itemChild.isSel = mItemChild.isSel;
                        }
                    } else {
                        // Unchecking a normal entry clears no_value; checking one leaves no_value
                        // as it was.
                        if (!mItemChild.isSel) {//取消选中某项时，同时取消“不限”
                            for (FilterItemChild itemChild : mFilterItemChilds) {
                                if ("no_value".equals(itemChild.Value)) {
                                    itemChild.isSel = false;
                                    break;
                                }
                            }
                        }
                    }
                    // Only the multi-choice branch redraws here, because the single-choice branch
                    // closes this view and the host then refreshes the parent list.
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }

        @Override
        public boolean onItemLongClick(View view, int itemPosition, int parentPosition) {
            return false;
        }
    };


    public void setMenuChildListener(FilterMenuListener menuItemListener) {
        this.menuItemListener = menuItemListener;
    }

}
