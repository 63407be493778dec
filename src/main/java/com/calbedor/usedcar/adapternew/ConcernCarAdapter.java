/*
 * Builds list rows from maps of string parameters, one map per row. Each map becomes a place, a
 * name with an optional count, an update note and a comma-joined summary of filter options.
 * getView inflates or reuses a row, and getShowTitle turns the raw map into a display map with the
 * keys address, name, namecount, updatetips and items. bindViewHolder then writes that display map
 * into the cached views. The filter summary is built by matching the map against the filter
 * definition held in mPackBean.
 */
package com.calbedor.usedcar.adapternew;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.FilterBean;
import com.calbedor.usedcar.bean.FilterItemBean;
import com.calbedor.usedcar.bean.FilterItemOneBean;
import com.calbedor.usedcar.bean.FilterItemTwoBean;
import com.calbedor.usedcar.bean.FilterPackBean;
import com.calbedor.usedcar.datanew.FilterData;
import com.calbedor.usedcar.db.BrandSeriesSpecDb;
import com.calbedor.usedcar.bean.MBrands;
import com.calbedor.ucbrand.olduc.bean.MSeries;
import com.calbedor.usedcar.utilnew.StringFormat;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ConcernCarAdapter extends BaseAdapter {
	private List<HashMap<String, String>> mCarEntities;
	private Context mContext;
	private FilterPackBean mPackBean;

	public ConcernCarAdapter(Context context,
			List<HashMap<String, String>> carEntities) {
		this.mContext = context;
		this.mCarEntities = carEntities;
		// The filter definition is fetched once, here, and getShowTitle walks it again for every
		// row it binds.
		mPackBean = FilterData.getInstance(mContext).getObj();
	}

	@Override
	public int getCount() {
		return mCarEntities.size();
	}

	@Override
	public HashMap<String, String> getItem(int position) {
		return mCarEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids are not stable if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Holder pattern: find the child views only when inflating, then reuse them through the
		// view tag on recycled rows.
		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.new_concerncar_item, null);
			holder = new ViewHolder();
			holder.tvitems = (TextView) convertView.findViewById(R.id.tv_items);
			holder.tvnamecount = (TextView) convertView
					.findViewById(R.id.tv_name_count);
			holder.tvname = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvupdatetips = (TextView) convertView
					.findViewById(R.id.tv_updatetips);
			holder.ivupdatetips = (ImageView) convertView
					.findViewById(R.id.iv_updatetips);
			holder.tvaddress = (TextView) convertView
					.findViewById(R.id.tv_address);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();
		// The display map is rebuilt on every bind, including any series or brand database lookup.
		bindViewHolder(holder, getShowTitle(position));
		return convertView;
	}

	private void bindViewHolder(ViewHolder holder, HashMap<String, String> map) {
		// Both name views are hidden first because a recycled row may still show the previous
		// row's name and count.
		holder.tvname.setVisibility(View.GONE);
		holder.tvnamecount.setVisibility(View.GONE);
		holder.tvaddress.setText(map.get("address"));
		String name = map.get("name");
		if (!TextUtils.isEmpty(name)) {
			holder.tvname.setVisibility(View.VISIBLE);
			// Names longer than 25 characters are cut. A 30-character name shows its first 25
			// characters followed by "...".
			if(name.length()>25)name = name.substring(0, 25)+"...";
			holder.tvname.setText(name);
			if (!TextUtils.isEmpty(map.get("namecount"))) {
				holder.tvnamecount.setVisibility(View.VISIBLE);
				holder.tvnamecount.setText(map.get("namecount"));
			}
		}
		holder.tvupdatetips.setText(map.get("updatetips"));
		// NOUPDATE doubles as a sentinel: the icon is hidden only when the text is exactly that
		// label.
		if (NOUPDATE.equals(map.get("updatetips")))
			holder.ivupdatetips.setVisibility(View.GONE);
		else
			holder.ivupdatetips.setVisibility(View.VISIBLE);
		holder.tvitems.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(map.get("items"))) {
			holder.tvitems.setVisibility(View.VISIBLE);
			holder.tvitems.setText(map.get("items"));
		}
	}

	/**
	 * 获取标题
	 */
	public HashMap<String, String> getShowTitle(int position) {
		// Copies only the non-null, non-empty entries, so the checks below see present values
		// only.
		HashMap<String, String> map = new HashMap<>();
		Iterator<Map.Entry<String, String>> iter = getItem(position).entrySet()
				.iterator();
		while (iter.hasNext()) {
			Map.Entry<String, String> entry = iter.next();
			String key = entry.getKey();
			String val = entry.getValue();
			if (val == null || "".equals(val))
				continue;
			map.put(key, val);
		}
		// The address falls back from city to province to areaname, and finally to "全国" when none
		// is present.
		HashMap<String, String> tempmap = new HashMap<>();
		// 地区
		if (map.containsKey("city") && !"".equals(map.get("city"))
				&& map.get("city") != null)
			tempmap.put("address", map.get("city"));
		else if (map.containsKey("province") && !"".equals(map.get("province"))
				&& map.get("province") != null)
			tempmap.put("address", map.get("province"));
		else if (map.containsKey("areaname") && !"".equals(map.get("areaname"))
				&& map.get("areaname") != null)
			tempmap.put("address", map.get("areaname"));
		else
			tempmap.put("address", "全国");
		// 车系、车型个数
		if (map.containsKey("specid") && !"".equals(map.get("specid"))
				&& map.get("specid") != null) {
			// The number of comma-separated specid entries. "12,34,56" gives 3, so namecount is
			// "3". A single id sets no namecount.
			String[] seriesId = map.get("specid").split(",");
			int nameCount = seriesId.length;
			if (nameCount > 1)
				tempmap.put("namecount", String.valueOf(nameCount));
		}
		// 车系、品牌
		if (TextUtils.isEmpty(map.get("name"))) {
			// When no name is given, the series name is tried first, then the brand name, else
			// "全部品牌". A lookup that returns null or a blank name leaves name unset.
			if (StringFormat.isCityOrBrandNeedValue((map.get("seriesid")))) {
				MSeries mSeries = BrandSeriesSpecDb.getInstance(mContext)
						.getSeriesEntity(Integer.valueOf(map.get("seriesid")));
				if (mSeries != null && !TextUtils.isEmpty(mSeries.getSeriesName()))
					tempmap.put("name", mSeries.getSeriesName());
			} else if (StringFormat.isCityOrBrandNeedValue((map.get("brandid")))) {
				MBrands mBrands = BrandSeriesSpecDb.getInstance(mContext)
						.getBrandEntity(Integer.valueOf(map.get("brandid")));
				if (mBrands != null && !TextUtils.isEmpty(mBrands.getBrandName()))
					tempmap.put("name", mBrands.getBrandName());
			} else {
				//车系和品牌都为空的时候
				tempmap.put("name", "全部品牌");
			}
		} else
			tempmap.put("name", map.get("name"));
		// 车辆更新数量
		int count = 0;
		// Integer.valueOf throws NumberFormatException on a non-numeric count. A count of "5"
		// yields "更新5辆车", while 0 or a missing count yields NOUPDATE.
		if (map.containsKey("count") && !"".equals(map.get("count"))
				&& map.get("count") != null)
			count = Integer.valueOf(map.get("count"));
		if (count > 0)
			tempmap.put("updatetips", "更新" + count + "辆车");
		else
			tempmap.put("updatetips", NOUPDATE);
		// 组合筛选项
		StringBuffer buffer = new StringBuffer();
		// Every first-level filter item is handled by its type string. Each matching title is
		// appended with a trailing comma that is trimmed at the end.
		for (FilterBean filterBean : mPackBean.getFilter()) {
			for (FilterItemOneBean oneBean : filterBean.getItems()) {
				// Type 3: an exact value match appends "含" plus the title. Otherwise the keys
				// ispic and dealertype append their fixed labels, and other keys append nothing.
				if ("3".equals(oneBean.getType())) {
					if (map.containsKey(oneBean.getKey())
							&& map.get(oneBean.getKey()).equals(
									oneBean.getValue())) {
						buffer.append("含" + oneBean.getTitle()).append(",");
						continue;
					} else if ("ispic".equals(oneBean.getKey())) {
						buffer.append("有图车源").append(",");
						continue;
					} else if ("dealertype".equals(oneBean.getKey())) {
						buffer.append("在售车源").append(",");
						continue;
					}
					continue;
				} else if ("1".equals(oneBean.getType())) {
					// Type 1 holds a single value. The search stops at the first matching
					// second-level item.
					if (!TextUtils.isEmpty(map.get(oneBean.getKey()))) {
						String value = map.get(oneBean.getKey());
						boolean isNext = true;
						for (FilterItemTwoBean twoBean : oneBean.getItems()) {
							if (isNext)
								for (FilterItemBean itemBean : twoBean
										.getItems()) {
									// Type 6 entries are custom ranges: any value other than "0"
									// is appended with a unit chosen by the item key.
									if ("6".equals(itemBean.getType())) {
										if (!"0".equals(value)) {
											if ("CustomMileages".equals(itemBean
													.getKey()))
												buffer.append(value)
														.append("万公里,");
											else if ("CustomPrices"
													.equals(itemBean.getKey()))
												buffer.append(value)
														.append("万元,");
											else if ("CustomRegisteageregions"
													.equals(itemBean.getKey()))
												buffer.append(value)
														.append("年,");
											// Setting isNext to false skips the remaining groups,
											// while break only leaves the current inner loop.
											isNext = false;
											break;
										} else
											continue;
									} else {

										if (value.equals(itemBean.getValue())) {
											buffer.append(itemBean.getTitle())
													.append(",");
											isNext = false;
											break;
										}
									}
								}
						}
					}
					continue;
				} else if ("2".equals(oneBean.getType())) {
					// Type 2 holds a comma-separated list. Each item whose value equals one of the
					// parts appends its title.
					String mapValues = map.get(oneBean.getKey());
					if (!TextUtils.isEmpty(mapValues)) {
						String[] values = mapValues.split(",");
						for (FilterItemTwoBean twoBean : oneBean.getItems()) {
							for (FilterItemBean itemBean : twoBean.getItems()) {
								// This composite value itself contains commas, so splitting would
								// never match it. It is instead searched as a substring of the
								// whole stored string.
								if ("8,9,10,11,20".equals(itemBean.getValue())) {
									if (mapValues.indexOf("8,9,10,11,20") >= 0) {
										buffer.append(itemBean.getTitle())
												.append(",");
									}
									continue;
								}
								for (String str : values) {
									if (str.equals(itemBean.getValue()))
										buffer.append(itemBean.getTitle())
												.append(",");
								}
							}
						}
					}
					continue;
				} else if ("4".equals(oneBean.getType())) {
					// Type 4 looks up each second-level item by its own key. It appends the title
					// when the stored value contains the item value as a substring.
					for (FilterItemTwoBean twoBean : oneBean.getItems()) {
						for (FilterItemBean itemBean : twoBean.getItems()) {
							if (map.containsKey(itemBean.getKey())
									&& !TextUtils.isEmpty(itemBean.getValue())) {
								if (map.get(itemBean.getKey()).indexOf(
										itemBean.getValue()) != -1)
									buffer.append(itemBean.getTitle()).append(
											",");
							}
						}
					}
					continue;
				} else if ("5".equals(oneBean.getType())) {
					// Type 5 also looks up by item key, but requires an exact match against one of
					// the comma-separated parts.
					for (FilterItemTwoBean twoBean : oneBean.getItems()) {
						for (FilterItemBean itemBean : twoBean.getItems()) {
							if (map.containsKey(itemBean.getKey())
									&& !TextUtils.isEmpty(itemBean.getValue())) {
								String[] values = map.get(itemBean.getKey())
										.split(",");
								for (String str : values) {
									if (str.equals(itemBean.getValue()))
										buffer.append(itemBean.getTitle())
												.append(",");
								}
							}
						}
					}
				}
			}
		}
		String items = buffer.toString();
		// Drops the trailing comma, so "有图车源,含X," becomes "有图车源,含X". An empty buffer stays empty,
		// and bindViewHolder then hides the items view.
		if (items.length() > 1)
			items = items.substring(0, items.length() - 1);
		tempmap.put("items", items);
		return tempmap;
	}

	public static final String NOUPDATE = "暂无更新";

	/**
	 * Caches one row's child views in its tag, so recycled rows skip findViewById.
	 */
	private static class ViewHolder {
		public TextView tvname;
		public TextView tvnamecount;
		public TextView tvitems;
		public TextView tvupdatetips;
		public ImageView ivupdatetips;
		public TextView tvaddress;
	}
}
