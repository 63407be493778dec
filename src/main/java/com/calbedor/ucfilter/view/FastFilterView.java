/*
 * Quick price filter that combines a grid of preset ranges with a draggable range bar and a
 * confirm button. setFilterBuilder loads the preset item and the range item from the builder.
 * refreshView then builds the grid adapter and the confirm handler, and the saved selection is
 * restored into both the grid and the bar. Tapping a preset reports filterItem's result at once.
 * Dragging the bar only updates rangeMin, rangeMax and the label, and the OK button sends those
 * bounds as the range item's key/value through the shared result object. The pair 0 and 65535
 * stands for no limit throughout.
 */
package com.calbedor.ucfilter.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.calbedor.ucfilter.CommonUtils;
import com.calbedor.ucfilter.FilterBuilder;
import com.calbedor.ucfilter.FilterParamUtils;
import com.calbedor.ucfilter.R;
import com.calbedor.ucfilter.bean.FilterBean;
import com.calbedor.ucfilter.bean.FilterItem;
import com.calbedor.ucfilter.bean.FilterResult;
import com.calbedor.ucfilter.view.rangebar.RangeBar;

import java.util.Iterator;

/**
 * <pre>
 * 顶部快速筛选：价格
 * 
 * </pre>
 *
 */
public class FastFilterView extends FrameLayout implements AdapterView.OnItemClickListener,
		RangeBar.OnRangeChangeListener {
	private Context context;
	private FilterItem rangeItem;
	private FilterItem filterItem;
	private GridView gridView;
	private FilterResult result;
	private TextView contentView, unitView, titleView;
	private FilterResultListener listener;
	private Button okButton;
	private RangeBar rangeBar;
	private BaseAdapter adapter;
	/**
	 * Current bar bounds. The default 0 to 65535 is the unbounded case, which buildRangeValue
	 * turns into null.
	 */
	private int rangeMin = 0;
	private int rangeMax = 65535;

	public FastFilterView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	protected void initView() {
		View v = LayoutInflater.from(context).inflate(R.layout.filter_item_fast,
				null);
		v.findViewById(R.id.item_filter_range_ll).setBackgroundResource(0);
		titleView = (TextView) v.findViewById(R.id.item_filter_tv_title);
		unitView = (TextView) v.findViewById(R.id.item_filter_tv_unit);
		contentView = (TextView) v.findViewById(R.id.item_filter_tv_content);
		okButton = (Button) v.findViewById(R.id.filter_fast_btn_ok);
		gridView = (GridView) v.findViewById(R.id.filter_registeageregion_gv);
		gridView.setOnItemClickListener(this);
		gridView.setNumColumns(3);
		rangeBar = (RangeBar) v.findViewById(R.id.item_filter_rangebar);
		rangeBar.setOnRangeChangeListener(this);
		// 小屏幕时限制高度
		if (CommonUtils.getScreenHeight(context) <= 800) {
			addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 550));
		} else {
			addView(v);
		}

	}

	protected void refreshView() {
		// Needs both items; otherwise the adapter stays null and setFilterBuilder skips the
		// restore. The bar's limits come from rangeItem's priority and weight.
		if (rangeItem != null && filterItem != null) {
			rangeBar.setRange(rangeItem.getPriority(), rangeItem.getWeight());
			titleView.setText(filterItem.title);
			unitView.setText("/" + rangeItem.getUnit());
			adapter = new SimpleListAdapter<FilterBean>(context,
					R.layout.item_filter, filterItem.items) {
				@Override
				public void bindView(ViewHolder holder, int position,
						FilterBean data) {
					if (data != null) {
						holder.setText(R.id.item_filter_tv_title, data.title);
						int select = context.getResources().getColor(
								R.color.aColorGray1);
						int backgroundResource = R.drawable.filter_item;
						if (data.selected) {
							select = context.getResources().getColor(
									R.color.aColorOriange);
							backgroundResource = R.drawable.filter_item_selected;
						}
						holder.setTextColor(R.id.item_filter_tv_title, select);
						holder.findView(R.id.item_filter_ll)
								.setBackgroundResource(backgroundResource);
					}
				}
			};
			gridView.setAdapter(adapter);
			okButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						// The default bounds give a null value. A formatted title equal to "不限"
						// also drops the value, so keyValue ends up null while the title is still
						// set.
						String val = buildRangeValue(rangeMin, rangeMax);
						String titleStr = FilterParamUtils.formatRange(
								val, rangeItem.getUnit());
						if ("不限".equals(titleStr)) {
							val = null;
						}
						// The same result instance is reused, so the listener receives one object
						// on every press.
						result.setTitleAndPair(titleStr, rangeItem.key, val);
						listener.onFilterResult(result);
					}

				}
			});
		}
	}

	/**
	 * The result is created only when builder is non-null. refreshView must run before the restore
	 * so that the adapter exists.
	 */
	public void setFilterBuilder(final FilterBuilder builder,
			FilterResultListener listener) {
		this.listener = listener;
		if (builder != null) {
			this.filterItem = builder.getFastPriceItem();
			this.rangeItem = builder.getRangePriceItem();
			result = new FilterResult(rangeItem.title);
		}
		refreshView();
		if (builder != null) {
			if (filterItem != null && adapter != null && rangeBar != null) {
				filterItem.restoreFromMap(builder.buildSelectionMap(context));
				// After the restore, filterItem's deafultValue holds the selected range string and
				// is used to position the bar.
				String restoreTitle = filterItem.deafultValue;
				setRangeBarValue(restoreTitle);
				adapter.notifyDataSetChanged();
			}
		}
	}

	private void setRangeBarValue(String restoreTitle) {
		// An empty string or one with no dash resets to the full range. Exactly two parts are
		// parsed with the minimum rounded down and the maximum rounded up: "10.5-20.2" gives 10
		// and 21. Three or more parts keep the previous bounds, and a parse failure resets to the
		// full range.
		if(TextUtils.isEmpty(restoreTitle)||!restoreTitle.contains("-")){
			rangeMin = 0;
			rangeMax = 65535;
		}else{
			if (restoreTitle.split("-").length == 2) {
				String[] split = restoreTitle.split("-");
				try {
					rangeMin = (int) Math.floor(Float.parseFloat(split[0]));
					rangeMax = (int) Math.ceil(Float.parseFloat(split[1]));
				} catch (Exception e) {
					rangeMin = 0;
					rangeMax =65535;
				}
			}

		}
		rangeBar.setSelectedValues(rangeMin, rangeMax);
		// The label is always set from the raw string with filterItem's unit, even when the bounds
		// were reset.
		contentView.setText(FilterParamUtils.formatRange(restoreTitle,
				filterItem.getUnit()));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position,
			long arg3) {
		if (filterItem.items == null || filterItem.items.get(position) == null
				|| adapter == null) {
			return;
		}
		filterItem.items.get(position).selected = !filterItem.items
				.get(position).selected;
		// An entry with an empty value acts as "no limit". It clears every selection and
		// deafultValue.
		if (TextUtils.isEmpty(filterItem.items.get(position).value)) {
			Iterator<FilterBean> iterator = filterItem.items.iterator();
			while (iterator.hasNext()) {
				FilterBean data = iterator.next();
				data.selected = false;
			}
			filterItem.deafultValue = null;
		} else {
			// Otherwise only one entry stays selected, matched by title. deafultValue follows the
			// tapped entry's value, or becomes null when that entry is deselected.
			for (FilterBean data : filterItem.items) {
				if (filterItem.items.get(position).title.equals(data.title)) {
					data.selected = filterItem.items.get(position).selected;
				} else {
					data.selected = false;
				}
			}
			if (filterItem.items.get(position).selected) {
				filterItem.deafultValue = filterItem.items.get(position).value;
			} else {
				filterItem.deafultValue = null;
			}
		}
		if (listener != null && filterItem != null) {
			// The bar is synced to the preset only when a listener is set.
			setRangeBarValue(filterItem.deafultValue);
			listener.onFilterResult(filterItem.buildResult());
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onRangeChanged(int min, int max) {
		rangeMin = min;
		rangeMax = max;
		setRangeBarValue(rangeMin + "-" + rangeMax);
	}

	private String buildRangeValue(int min, int max) {
		// Example: (0, 65535) gives null, and (5, 30) gives "5-30".
		if (min == 0 && max == 65535) {
			return null;
		} else {
			return min + "-" + max;
		}
	}
}
