/*
 * Shows the top-level FilterItems of one Filter under a title bar and turns taps into selection
 * changes made in place on those items. Rows of child type 2 are handed to the host to open a
 * child list. Rows of child type 1 are custom-value entries whose input arrives through the
 * adapter's custom listener. Other rows are selected according to the Filter's TypeId:
 * single-choice types (1, 12) finish on the first tap, and multi-choice types (2, 11) toggle rows
 * and finish on OK. Choosing a preset row clears custom entries, and a custom value equal to a
 * preset's Value selects that preset instead.
 */
package com.calbedor.usedcar.funcmodule.filtermodule;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.calbedor.usedcar.funcmodule.filtermodule.adapter.FilterMenuAdapter;
import com.calbedor.usedcar.funcmodule.filtermodule.adapter.ItemFilterMenuCustomAdapter;
import com.calbedor.usedcar.funcmodule.filtermodule.bean.Filter;
import com.calbedor.usedcar.funcmodule.filtermodule.bean.FilterItem;
import com.calbedor.usedcar.funcmodule.filtermodule.bean.FilterItemChild;
import com.calbedor.usedcar.widget.modularrecycler.OnItemListener;

import java.util.List;

/**
 * 筛选页item的子项，FilterItem类型集合，展示recycleView
 */
public class FilterMenuItemView extends FilterMenuView<FilterItem> {

    private FilterMenuAdapter mAdapter;

    private Filter mFilter;
    private List<FilterItem> mFilterItems;

    private FilterMenuItemListener menuItemListener;

    public FilterMenuItemView(Context context) {
        this(context, null);
    }

    public FilterMenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * As in the child view, fields are stored before the empty check. The top level never shows a
     * back button, and only multi-choice types get the OK button.
     */
    public void setData(Filter mFilter, List<FilterItem> mFilterItems) {
        this.mFilter = mFilter;
        this.mFilterItems = mFilterItems;
        if (this.mFilter == null || mFilterItems == null || mFilterItems.isEmpty()) {
            return;
        }
        setTitle(mFilter.Title);
        switch (mFilter.TypeId) {
            case 1://单项选择时没有左右关闭按钮
            case 12:
                mTitleBar.setBackVisibility(View.GONE);
                mTitleBar.setRight2Visibility(View.GONE);
                break;
            case 2://多项选择，显示确定按钮
            case 11:
                mTitleBar.setBackVisibility(View.GONE);
                mTitleBar.setRight2Visibility(View.VISIBLE);
                mTitleBar.setRight2Text("确定",onOkClickListener);
                break;
        }
        mAdapter = new FilterMenuAdapter(mFilterItems);
        mAdapter.setOnItemListener(onItemListener);
        mAdapter.setCustomListener(customListener);
        setRecyclerAdapter(mAdapter);
    }
    private View.OnClickListener onOkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (menuItemListener != null) {
                menuItemListener.finish(mFilter);
            }
        }
    };

    /**
     * Called when a custom entry reports its input. The first loop clears every row with another
     * ID, clears the reporting row itself when its CustomValue is "0-0", and selects any row whose
     * Value equals the reported CustomValue. Example: custom row ID 5 reports "10-20" and preset
     * row ID 3 has Value "10-20". Row 3 is cleared, then re-selected in the same step, and the
     * flag is set. The second loop then wipes row 5's custom value. finish runs for every TypeId,
     * even when no row matched.
     */
    private ItemFilterMenuCustomAdapter.FilterMenuCustomListener customListener = new ItemFilterMenuCustomAdapter.FilterMenuCustomListener() {
        @Override
        public void finish(FilterItem item) {
            if (menuItemListener == null) {
                return;
            }
            if (mFilter!=null) {

                switch (mFilter.TypeId) {
                    case 1:
                    case 2:
                    case 11:
                    case 12:
                        boolean isUnCustion = false;
                        if (mFilter == null || item == null || mFilter.getItems() == null) {
                            break;
                        }
                        for (FilterItem mItem : mFilter.getItems()) {
                            if (item.ID != mItem.ID) {
                                mItem.setSel(false); //非本类型选择
                            } else {
                                if ("0-0".equals(item.CustomValue)) {//不限
                                    mItem.CustomValue = null;
                                    mItem.CustomTitle = null;
                                    mItem.setSel(false);
                                }
                            }
                            // This check comes after the ID check in the same iteration, so a
                            // matching row ends up selected even though its different ID cleared
                            // it just before.
                            if(!TextUtils.isEmpty(item.CustomValue)&& item.CustomValue.equals(mItem.Value)){
                                isUnCustion = true;
                                mItem.setSel(true);
                            }
                        }
                        for (FilterItem mItem : mFilter.getItems()) {
                            // Only custom entries (child type 1) are cleared, so a custom value
                            // that matches a preset is never kept selected alongside it.
                            if (isUnCustion && (mItem.ChildTypeId==1)) {//已匹配预设项时清空自定义项
                                mItem.CustomValue = null;
                                mItem.CustomTitle = null;
                                mItem.setSel(false);
                            }
                        }
                        break;
                }
            }

            menuItemListener.finish(mFilter);
        }
    };

    private OnItemListener onItemListener = new OnItemListener() {
        @Override
        public void onItemClick(View view, int itemPosition, int viewType) {
            // The tag must be a FilterItem; taps on views tagged with anything else are ignored.
            if (menuItemListener == null || view.getTag() == null || !(view.getTag() instanceof FilterItem) || mFilterItems == null || mFilterItems.isEmpty()) {
                return;
            }
            FilterItem item = (FilterItem) view.getTag();
            if(item.ChildTypeId == 2){//打开子项列表
                menuItemListener.openItemChild(mFilter, item);
            }else if (item.ChildTypeId == 1) {//自定义项点击不处理
                return;
            } else {
                switch (mFilter.TypeId) {
                    case 1://单项选择时直接完成
                    case 12:
                        // Rows are matched by Title: every row titled like the tapped one is
                        // selected and the others are cleared, while rows with a null Title keep
                        // their state. Custom entries are cleared first in the same pass.
                        for (FilterItem mItem : mFilterItems) {
                            if(1 == mItem.ChildTypeId){
                                mItem.CustomValue = null;
                                mItem.CustomTitle = null;
                                mItem.setSel(false);
                            }
                            if(mItem.Title!=null&&item.Title!=null) {
                                if (item.Title.equals(mItem.Title)) {
                                    mItem.setSel(true);
                                } else {
                                    mItem.setSel(false);
                                }
                            }
                        }
                        menuItemListener.finish(mFilter);
                        break;
                    case 2:
                    case 11://多项选择
                        // Toggled before the loops, which read the new state through item.isSel().
                        item.setSel(!item.isSel());
                        // Any tap on a preset row in multi-choice mode drops custom values, so
                        // custom and preset choices are never combined.
                        for (FilterItem mItem : mFilterItems) {
                            if(1 == mItem.ChildTypeId){
                                mItem.CustomValue = null;
                                mItem.CustomTitle = null;
                                mItem.setSel(false);
                            }
                        }
                        //选择不限时，其他项同步
                        if ("no_value".equals(item.Value)) {
                            // Example: no_value is unchecked and gets tapped; it becomes selected,
                            // and so do every row and every child entry under rows of child type
                            // 2. Tapping it again clears them all.
                            for (FilterItem mItem : mFilterItems) {
                                mItem.setSel(item.isSel());
                                if (2 == mItem.ChildTypeId&&mItem.getItems()!=null) {//子选项也同步
                                    for(FilterItemChild itemChild:mItem.getItems()){
                                        itemChild.isSel = item.isSel();
                                    }
                                }
                            }
                        } else {//取消选中某项时，同时取消不限
                            if (!item.isSel()) {
                                for (FilterItem mItem : mFilterItems) {
                                    if ("no_value".equals(mItem.Value)) {
                                        mItem.setSel(false);
                                        break;
                                    }
                                }
                            }
                        }
                        // Multi-choice stays open, so the list is redrawn here, and the result is
                        // sent only when OK is pressed.
                        mAdapter.notifyDataSetChanged();
                        break;
                }
            }
        }

        @Override
        public boolean onItemLongClick(View view, int itemPosition, int viewType) {
            return false;
        }
    };

    /**
     * Called by the host after a child view closes, since the child edited FilterItemChild objects
     * these rows display. Does nothing until setData has built an adapter.
     */
    public void refresh() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setItemListener(FilterMenuItemListener menuItemListener) {
        this.menuItemListener = menuItemListener;
    }

    /**
     * Implemented by the host: finish reports the edited Filter, and openItemChild asks it to show
     * the child list of a type 2 row.
     */
    public interface FilterMenuItemListener {
        void finish(Filter filter);
        void openItemChild(Filter filter, FilterItem item);
    }
}
