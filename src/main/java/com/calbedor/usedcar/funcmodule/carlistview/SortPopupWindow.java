/*
 * Shows the sort choices in a popup list opened from a sort row. Clicking the row refreshes its
 * label from the current choice and opens the popup at the row's screen position. The choices come
 * from FilterUtils.initOrderBy. Picking one dismisses the popup, records it in mFilterItem,
 * redraws the list so the highlight moves, then notifies the listener, updates the row label and
 * logs the pick. mFilterItem is shared by the item click handler, PopAction and the adapter's
 * highlighting, so all three stay in step.
 */
package com.calbedor.usedcar.funcmodule.carlistview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.adapter.AbsListAdapter;
import com.calbedor.usedcar.funcmodule.filtermodule.FilterUtils;
import com.calbedor.usedcar.funcmodule.filtermodule.bean.Filter;
import com.calbedor.usedcar.funcmodule.filtermodule.bean.FilterItem;
import com.calbedor.usedcar.util.CommonUtil;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;

import java.util.List;

/**
 * 排序方式选择的popupwindow
 */
public class SortPopupWindow {

    private Context mContext;
    private PopupWindow popupWindow;
    private View popView;
    private ListView mListView;
    private SortAdapter mAdapter;
    // popView 显示数据
    private List<FilterItem> filterItems = null;
    // 记录当前所选
    private FilterItem mFilterItem;
    /**
     * The row that opens the popup; mTextViewSort is the label inside it showing the current
     * choice.
     */
    private RelativeLayout mLayoutSort;
    private TextView mTextViewSort;


    public interface OnSortItemClickListener {
        void onItemClicked(FilterItem filterItem);
    }

    private OnSortItemClickListener onSortItemClickListener;

    public void setOnSortItemClickListener(OnSortItemClickListener onSortItemClickListener) {
        this.onSortItemClickListener = onSortItemClickListener;
    }

    /**
     * A null filterItem means nothing has been chosen yet; the adapter then highlights the first
     * row.
     */
    public SortPopupWindow(Context context, RelativeLayout layoutSort, FilterItem filterItem) {
        this.mContext = context;
        this.mLayoutSort = layoutSort;
        this.mFilterItem = filterItem;
        init();
    }

    private void init() {
        mLayoutSort.setOnClickListener(new PopAction());
        mTextViewSort = (TextView) mLayoutSort.findViewById(R.id.txt_sort);
        popView = LayoutInflater.from(mContext).inflate(R.layout.layout_pop_sort, null);
        // The width is fixed at 120 dp converted to pixels; the height wraps the list.
        int width = CommonUtil.dip2px(mContext, 120);
        popupWindow = new PopupWindow(popView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 需要设置一下此参数，点击外边可消失
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        //设置动画
        popupWindow.setAnimationStyle(R.style.popupAnimation);
        //设置此参数获得焦点，否则无法点击
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        mListView = (ListView) popView.findViewById(R.id.listView);
        // When initOrderBy returns null, filterItems stays null and the adapter receives null.
        Filter filter = FilterUtils.initOrderBy();
        if (filter != null) {
            filterItems = filter.getItems();
        }

        mAdapter = new SortAdapter(mContext);
        mListView.setAdapter(mAdapter);
        mAdapter.setDataList(filterItems);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                FilterItem filterItem = mAdapter.getItem(position);
                // The choice is stored before notifyDataSetChanged so that getView highlights the
                // new item when rows rebind.
                mFilterItem = filterItem;
                mAdapter.notifyDataSetChanged();

                // The label text and the analytics event depend on a listener being set; without
                // one, the choice is stored and highlighted but the row still shows the old title
                // until it is next clicked.
                if (onSortItemClickListener != null && mFilterItem != null) {
                    onSortItemClickListener.onItemClicked(mFilterItem);
                    mTextViewSort.setText(mFilterItem.Title);

                    AnalyticAgent.cCarListAroundSortItemClick(mContext, mContext.getClass().getSimpleName(), filterItem.Title);
                }
            }
        });
    }

    /**
     * Refreshes the row label to the chosen title, or to the default-sort text when nothing is
     * chosen, logs the click, and opens the popup at the clicked view's screen position.
     */
    public class PopAction implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            String value = "默认排序";
            if (mFilterItem != null) {
                value = mFilterItem.Title;
            }
            mTextViewSort.setText(value);
            AnalyticAgent.cCarListAroundSortClick(mContext, mContext.getClass().getSimpleName());
            //获取点击view的起始x，y坐标
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            showPopupWindow(v, x, y);
        }
    }

    private void showPopupWindow(View parent, int x, int y) {
        // With NO_GRAVITY, x and y are taken as screen coordinates, so the popup's top-left corner
        // lands on the row's top-left corner and covers the row.
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, x , y);
        popupWindow.update();
    }


    final private class SortAdapter extends AbsListAdapter<FilterItem> {

        public SortAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pop_sort, null);
                holder = new ViewHolder();
                holder.mTitle = (TextView) convertView.findViewById(R.id.text_item_title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            FilterItem item = getItem(position);
            if (item != null) {
                holder.mTitle.setText(item.Title);

                // With no choice, row 0 is highlighted; otherwise rows match by Title text. Each
                // branch sets the selected state, which clears state left on recycled views.
                if(mFilterItem == null  && position == 0){
                    holder.mTitle.setSelected(true);
                }else{
                    if(mFilterItem != null && item.Title.equals(mFilterItem.Title)) {
                        holder.mTitle.setSelected(true);
                    }else{
                        holder.mTitle.setSelected(false);
                    }
                }
            }
            return convertView;
        }

        class ViewHolder {
            private TextView mTitle;
        }
    }
}
