/*
 * Lists saved car subscriptions, each stored as a map of raw filter parameters. Every getView call
 * runs buildDisplayData on the row's map and then bindItem on the result. buildDisplayData removes
 * empty values and resolves the name through the car catalog, writing it back into the shared
 * dataList entry. It also builds an update tip from "count" and a comma-joined summary of area and
 * filters, using labels looked up in filterParams. formatRange shortens range strings such as
 * open-ended or equal-ended ranges.
 */
package com.calbedor.usedcar.uccarlist.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calbedor.ucbrand.bean.MBrands;
import com.calbedor.ucbrand.bean.MSeries;
import com.calbedor.ucbrand.db.CarCatalogDao;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.ucfilter.db.FilterDatabase;
import com.calbedor.usedcar.util.SelectedCityHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 关注车源列表适配器
 */
public class ConcernCarAdapter extends BaseAdapter {

	/**
	 * bindItem compares the update tip against this exact text to decide whether to color it, so
	 * buildDisplayData and bindItem must keep using the same constant.
	 */
	public static final String NO_UPDATE = "暂无更新";//此字段勿改,判断暂无数据的依据

	private Context context;
	private List<HashMap<String, String>> dataList; //单条订阅的筛选条件
	/**
	 * Loaded once in the constructor; a label is found by the parameter key joined directly to one
	 * of its values.
	 */
	private Map<String, String> filterParams;//筛选参数，用于转为中文

	public ConcernCarAdapter(Context context, List<HashMap<String, String>> list) {
		this.context = context;
		this.dataList = list;

		filterParams = FilterDatabase.getInstance().loadFilterMap();
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemMap(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public HashMap<String, String> getItemMap(int position) {
		return dataList.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ConcernCarHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.new_concerncar_item, null);
			holder = new ConcernCarHolder();
			holder.itemsText = (TextView) convertView.findViewById(R.id.tv_items);
			holder.nameCountText = (TextView) convertView.findViewById(R.id.tv_name_count);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			holder.updateTipsText = (TextView) convertView.findViewById(R.id.tv_updatetips);
			holder.updateTipsIcon = (ImageView) convertView.findViewById(R.id.iv_updatetips);
			holder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
			convertView.setTag(holder);
		} else {
			holder = (ConcernCarHolder) convertView.getTag();
		}

		// The display map, including catalog lookups, is rebuilt on every bind rather than cached
		// per row.
		bindItem(holder, buildItemMap(position));

		return convertView;
	}

	private void bindItem(ConcernCarHolder holder, HashMap<String, String> item){
		// Both name views are hidden first so a recycled row does not keep the previous
		// subscription's name or count.
		holder.nameText.setVisibility(View.GONE);
		holder.nameCountText.setVisibility(View.GONE);
		String itemName = item.get(KEY_NAME);
		if (!TextUtils.isEmpty(itemName)) {
			holder.nameText.setVisibility(View.VISIBLE);
			// Names over 25 characters are cut to their first 25 plus "...".
			if (itemName.length() > 25) {
				itemName = itemName.substring(0, 25) + "...";
			}
			holder.nameText.setText(itemName);
			if (!TextUtils.isEmpty(item.get(KEY_NAME_COUNT))) {
				holder.nameCountText.setVisibility(View.VISIBLE);
				holder.nameCountText.setText(item.get(KEY_NAME_COUNT));
			}
		}
		String items = item.get(KEY_ITEMS);
		holder.itemsText.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(item.get(KEY_ITEMS))) {
			holder.itemsText.setVisibility(View.VISIBLE);
			holder.itemsText.setText(items);
		}
		// A missing price entry, which happens when the subscription had no priceregion, shows as
		// "不限价格".
		String price = TextUtils.isEmpty(item.get(KEY_PRICE)) ? "不限价格" : item.get(KEY_PRICE);
		// buildDisplayData has already run the price through formatRange, which turns the 65535 open
		// upper bound into "以上": "10-65535万" arrives as "10万以上", and "0-65535万" arrives as
		// "0万以上" and shows "不限价格".
		price = price.equals("0万以上") ? "不限价格" : price;
		holder.priceText.setText(price);
		String updatetips = item.get(KEY_UPDATE_TIPS);
		if (!TextUtils.isEmpty(updatetips)) {
			if (!NO_UPDATE.equals(updatetips)) {
				SpannableString spannableString = new SpannableString(updatetips);
				ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.aColorOriange));
				// Colors from index 4 to the last character exclusive, i.e. just the number: for
				// "今日更新12辆" (7 characters) the span is 4 to 6, covering "12" and leaving "辆".
				spannableString.setSpan(foregroundColorSpan, 4, spannableString.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.updateTipsText.setText(spannableString);


			} else {
				holder.updateTipsText.setText(updatetips);
			}
		}
		holder.updateTipsIcon.setVisibility(View.GONE);
	}

	/**
	 * 用转换后的dataList,构建单行item所显示的map数据
	 * @param position 数据索引
	 * @return HashMap
	 */
	public HashMap<String, String> buildItemMap(int position) {
		return buildDisplayData(context, filterParams, getItemMap(position), dataList, position);
	}

	/**
	 * 构建ListView单个item数据显示
	 * @param mapData 筛选参数key-value对
	 */
	public static HashMap<String, String> buildDisplayData(Context context, Map<String, String> filterParams, HashMap<String, String> mapData, List<HashMap<String, String>> dataList, int position){
		// Only non-null, non-empty values survive into datas, so every later lookup on datas sees
		// either a real value or null.
		Map<String, String> datas = new HashMap<>();
		//去除集合中值为空的键值对
		for (Map.Entry<String, String> entry : mapData.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			if(value != null && !"".equals(value)) {
				datas.put(key, value);
			}
		}

		HashMap<String, String> map = new HashMap<>();
		// specid holds comma-separated ids; a count is shown only for more than one, e.g. "1,2,3"
		// gives "3".
		if (datas.containsKey("specid") && !"".equals(datas.get("specid")) && datas.get("specid") != null) {
			String[] str = datas.get("specid").split(",");
			if(str.length > 1) {
				map.put(KEY_NAME_COUNT, String.valueOf(str.length));	//构建车系总数
			}
		}

		//品牌车系  用车名显示
		if (TextUtils.isEmpty(datas.get(KEY_NAME))) {
			if (SelectedCityHelper.isValidIdText(datas.get("seriesid"))) {
				MSeries series = CarCatalogDao.getInstance(context).getSeries(Integer.valueOf(datas.get("seriesid")));
				if (series != null && !TextUtils.isEmpty(series.getSeriesName())) {
					map.put(KEY_NAME, series.getSeriesName());
				}
			} else if (SelectedCityHelper.isValidIdText(datas.get("brandid"))) {
				MBrands brands = CarCatalogDao.getInstance(context).getBrand(Integer.valueOf(datas.get("brandid")));
				if (brands != null && !TextUtils.isEmpty(brands.getBrandName())) {
					map.put(KEY_NAME, brands.getBrandName());
				}
			} else {
				map.put(KEY_NAME, "全部品牌");
			}
		} else {
			map.put(KEY_NAME,datas.get(KEY_NAME));
		}

		// Writes the resolved name into the caller's row map, the same map getItemMap returns, so
		// later builds take the stored-name branch and skip the catalog lookup.
		if (dataList != null && dataList.get(position) != null) {
			dataList.get(position).put(KEY_NAME, map.get(KEY_NAME));
		}

		// A missing "count" gives 0 and the NO_UPDATE tip; e.g. "3" gives "今日更新3辆".
		int count = datas.containsKey("count") && !"".equals(datas.get("count")) && datas.get("count") != null ? Integer.valueOf(datas.get("count")) : 0;
		if (count > 0) {
			map.put(KEY_UPDATE_TIPS, "今日更新" + String.valueOf(count) + "辆");
		} else {
			map.put(KEY_UPDATE_TIPS, NO_UPDATE);
		}
		StringBuffer itemsBuffer = new StringBuffer();
		//地区
		if (datas.containsKey("city") && !"".equals(datas.get("city")) && datas.get("city") != null) {
			map.put(KEY_ADDRESS, datas.get("city"));
		} else if (datas.containsKey("province") && !"".equals(datas.get("province")) && datas.get("province") != null) {
			map.put(KEY_ADDRESS, datas.get("province"));
		} else if (datas.containsKey("areaname") && !"".equals(datas.get("areaname")) && datas.get("areaname") != null) {
			map.put(KEY_ADDRESS, datas.get("areaname"));
		} else {
			map.put(KEY_ADDRESS, "全国");
		}
		itemsBuffer.append(map.get(KEY_ADDRESS));
		itemsBuffer.append(",");
		//价格
		if (datas.containsKey("priceregion")) {
			// The price range gets a "万" unit before formatting, e.g. "5-10" becomes "5-10万".
			map.put(KEY_PRICE, formatRange(datas.get("priceregion") + "万"));
		}
		// With no filter labels loaded, the summary holds only the area.
		if (filterParams != null) {
			boolean isChengxin = false;
			boolean isLoan = false;
			boolean isActivity = false;
			boolean isVideo = false;
			// datas is a HashMap, so the order of these summary entries follows hash iteration,
			// not the order in which the parameters were saved.
			for (Map.Entry<String, String> entry : datas.entrySet()) {
				String key = entry.getKey();
				//key对应的value值
				String value = entry.getValue();
				// priceregion is skipped because it already went into the price field above.
				if ("ispic".equals(key) || "dealertype".equals(key) || "priceregion".equals(key) || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
					continue;
				}
				//区间型：筛选条件为  里程、车龄、排量
				if ("mileageregion".equals(key) && !"0".equals(value) ) {
					itemsBuffer.append(formatRange(value + "万公里"));
					itemsBuffer.append(",");
				} else if ("registeageregion".equals(key) && !"0".equals(value)) {
					itemsBuffer.append(formatRange(value + "年"));
					itemsBuffer.append(",");
				} else if ("displacement".equals(key) && !"0".equals(value)) {
					if (value.contains(",")) {
						String[] countrStr = value.split(",");
						if (countrStr != null) {
							for (String displacementStr : countrStr) {
								if (TextUtils.isEmpty(displacementStr)) {
									continue;
								}
								itemsBuffer.append(formatRange(displacementStr + "L"));
								itemsBuffer.append(",");
							}
						}
					} else {
						itemsBuffer.append(formatRange(value + "L"));
						itemsBuffer.append(",");
					}
				}
				//特殊项  ：筛选条件为 诚新车、支持分期、限时特惠、视频看车、只看维保可查车源
				else if ("fromtype".equals(key) && "56".equals(value)) {
					isChengxin = true;
				} else if ("isloan".equals(key) && "1".equals(value)) {
					isLoan = true;
				} else if ("isactivity".equals(key) && "1".equals(value)) {
					isActivity = true;
				} else if ("isvideo".equals(key) && "1".equals(value)) {
					isVideo = true;
				} else if ("fixrecord".equals(key) && "1".equals(value)) {
					itemsBuffer.append("只看维保可查车源");
					itemsBuffer.append(",");
				} else {
					//非区间型参数 如车型、变速箱等，且有多选
					if (value.contains(",")) {
						String[] valueStr = value.split(",");
						if (valueStr != null) {
							int length = valueStr.length;
							for (int index = 0; index < length; index++) {
								String name = filterParams.get(key + valueStr[index]);
								if (!TextUtils.isEmpty(name)) {
									itemsBuffer.append(name);
									itemsBuffer.append(",");
								}
							}
						}
					} else {
						//非区间型参数 如车型、变速箱等，且仅单选
						String name = filterParams.get(key + value);
						if (!TextUtils.isEmpty(name)) {
							itemsBuffer.append(name);
							itemsBuffer.append(",");
						}
					}
				}
			}
			if (isChengxin) {
				itemsBuffer.append("诚信车");
				itemsBuffer.append(",");
			}
			if (isLoan) {
				itemsBuffer.append("支持分期");
				itemsBuffer.append(",");
			}
			if (isActivity) {
				itemsBuffer.append("限时特惠");
				itemsBuffer.append(",");
			}
			if (isVideo) {
				itemsBuffer.append("视频看车");
				itemsBuffer.append(",");
			}
		}
		String items = itemsBuffer.toString();
		// The area step always leaves a trailing comma, so this strips the last one, e.g. "全国,"
		// becomes "全国".
		if (items.length() > 1) {
			items = items.substring(0, items.length() - 1);
		}
		map.put(KEY_ITEMS, items);
		return map;
	}

	/**
	 * Text without "-" comes back unchanged. "-65535" marks an open upper bound, so "10-65535万"
	 * becomes "10万以上". Otherwise the unit is removed and, when both ends are equal, one end is
	 * kept: "2-2万公里" loses three characters to "2-2", then becomes "2万公里". "1-3L" stays "1-3L".
	 * "万公里" ends in "里", so it never matches the "万" check.
	 */
	public static String formatRange(String text){

		if(!TextUtils.isEmpty(text)){
			if(text.contains("-65535")){
				text = text.replace("-65535","") + "以上";
			}else if((text.contains("-"))){
				String danwei = "";
				if(text.endsWith("L")){
					danwei = "L";
					text = text.substring(0, text.length()-1);
				}else if(text.endsWith("万")){
					danwei = "万";
					text = text.substring(0, text.length()-1);
				}else if(text.endsWith("年")){
					danwei = "年";
					text = text.substring(0, text.length()-1);
				}else if(text.endsWith("万公里")){
					danwei = "万公里";
					text = text.substring(0, text.length()-3);
				}
				//防止出去几-几的数据，求第一个为统一的
				String[] values = text.split("-");
				if((values!=null) && (values.length==2) && values[0].equals(values[1])){
					text = values[0];
				}
				if(!TextUtils.isEmpty(danwei)){
					text += danwei;
				}
			}
		}
		return text;
	}

	//Key  for HashMap
	private static final String KEY_NAME = "name";
	/**
	 * These keys name the display map's entries shared by buildDisplayData and bindItem; KEY_NAME
	 * is also written into the raw subscription maps.
	 */
	private static final String KEY_UPDATE_TIPS = "updatetips";
	private static final String KEY_NAME_COUNT = "namecount";
	private static final String KEY_ADDRESS = "address";
	private static final String KEY_ITEMS = "items";
	private static final String KEY_PRICE = "price";

	/**
	 * Holds one row's views; it is stored in the view's tag and read back when getView reuses
	 * convertView.
	 */
	private static class ConcernCarHolder {
		public TextView nameText;
		public TextView updateTipsText;
		public TextView itemsText;
		public TextView priceText;
		public TextView nameCountText;
		public ImageView updateTipsIcon;

	}
}
