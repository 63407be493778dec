/*
 * Shows the quick sort options of a filter as a list and reports a new result each time an option
 * is tapped. setFilterBuilder takes the sort item from the builder, binds the adapter, then
 * restores the saved selection from the builder's selection map. A tap toggles the tapped entry,
 * clears the others for range-type items, and passes the item's rebuilt result to the listener.
 */
package com.calbedor.ucfilter.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.ucfilter.FilterBuilder;
import com.calbedor.ucfilter.FilterTracker;
import com.calbedor.ucfilter.R;
import com.calbedor.ucfilter.bean.FilterBean;
import com.calbedor.ucfilter.bean.FilterItem;

/**
 * <pre>
 * 顶部快速筛选：排序
 * 
 * </pre>
 *
 */
public class FastFilterOrderView extends FrameLayout implements AdapterView.OnItemClickListener {
	protected Context context;
	protected FilterItem filterItem;
	protected FilterResultListener listener;
	protected ListView listView;
	protected BaseAdapter adapter;

	public FastFilterOrderView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	protected void initView() {
		View v = LayoutInflater.from(context).inflate(R.layout.filter_item_orderby, null);
		listView = (ListView) v.findViewById(R.id.filter_orderby_lv);
		listView.setOnItemClickListener(this);
		addView(v);
	}

	/**
	 * When filterItem is null, no adapter is made and adapter stays null, so the restore in
	 * setFilterBuilder is skipped.
	 */
	protected void bindAdapter() {
		if (filterItem != null) {
			adapter = new SimpleListAdapter<FilterBean>(context, R.layout.item_filter_orderby, filterItem.items) {

				@Override
				public void bindView(ViewHolder holder, int position, FilterBean data) {
					if (data != null) {
						TextView tv = (TextView) holder.findView(R.id.item_filter_orderby_tv_title);
						tv.setText(data.title);
						int notCheckColor = context.getResources().getColor(R.color.aColorGray1);

						// Selected entries are drawn orange and the rest gray.
						tv.setTextColor(data.selected ? context.getResources().getColor(R.color.aColorOriange) : notCheckColor);
					}
				}
			};
			listView.setAdapter(adapter);
		}
	}

	/**
	 * bindAdapter must run before the restore, because the restore is guarded on the adapter
	 * existing. The listener is stored even when builder is null.
	 */
	public void setFilterBuilder(FilterBuilder builder, FilterResultListener listener) {
		if (builder != null) {
			filterItem = builder.getFastOrderByItem();
		}
		this.listener = listener;
		bindAdapter();
		if (builder != null) {
			if (filterItem != null && this.adapter != null) {
				filterItem.restoreFromMap(builder.buildSelectionMap(context));
				adapter.notifyDataSetChanged();
			}
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
		if (filterItem.items == null || filterItem.items.get(position) == null || adapter == null) {
			return;
		}
		// Toggling means a tap on an already selected entry deselects it.
		filterItem.items.get(position).selected = !filterItem.items.get(position).selected;
		// Range-type items allow a single selection. Entries whose title matches the tapped one
		// take its state, and all others are cleared. Example: A selected, B not; tapping B
		// selects B and clears A.
		if (filterItem.isRangeType()) {
			for (FilterBean data : filterItem.items) {
				if (filterItem.items.get(position).title.equals(data.title)) {
					data.selected = filterItem.items.get(position).selected;
				} else {
					data.selected = false;
				}
			}
		}
		// Tracking and the result callback run only when a listener is set, but the list is
		// redrawn either way.
		if (listener != null && filterItem != null) {
			FilterTracker.trackSortType(
					context,
					FastFilterOrderView.class.getSimpleName(),
					filterItem.items.get(position).title
			);
			listener.onFilterResult(filterItem.buildResult());
		}
		adapter.notifyDataSetChanged();
	}
}
