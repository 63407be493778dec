/*
 * Feeds a multi-level city picker built on MutableListAdapter, with level 0 as a sectioned,
 * letter-indexed list and levels 1 and 2 as flat lists. Level 0 comes from an ordered map of
 * section title to items, built by initData: an optional current-location entry, an optional
 * recent-records section, the hot-area section, an optional country entry, then provinces grouped
 * by their FL key. Recent records are read from SharedPreferences as one '#'-joined string. Levels
 * 1 and 2 show whatever arrays callers pass to setDatasSecond and setDatasThree. Each bound row
 * compares its item with a stored selected city to decide whether to show the selection marker.
 */
package com.calbedor.usedcar.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.ahkit.view.IndexBar;
import com.calbedor.ahkit.view.TitleBar;
import com.calbedor.ahkit.view.mutablelist.MutableListAdapter;
import com.calbedor.ahkit.view.mutablelist.MutableListChildView;
import com.calbedor.ahkit.view.mutablelist.MutableListView;
import com.calbedor.ahkit.view.sectionlist.SectionListAdapter;
import com.calbedor.ahkit.view.sectionlist.SectionListView;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.SelectCityBean;
import com.calbedor.usedcar.data.AreaListData;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.funcmodule.cityselect.AreaListBean;
import com.calbedor.usedcar.funcmodule.cityselect.CityBean;
import com.calbedor.usedcar.funcmodule.cityselect.CityRecordAdapter;
import com.calbedor.usedcar.funcmodule.cityselect.HotAreaAdapter;
import com.calbedor.usedcar.funcmodule.cityselect.HotAreaBean;
import com.calbedor.usedcar.funcmodule.cityselect.ProvinceBean;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class SelectCityAdapter extends MutableListAdapter {
	/**
	 * SP_NAME names the preferences file; SP_SELECTCITY_RECORD is the key whose value holds
	 * records joined by '#', each one parsed by SelectCityBean.toBean.
	 */
	public static final String SP_NAME = "SelectCityFragment";
	public static final String SP_SELECTCITY_RECORD = "SelectCity_Records";
	/**
	 * location_loading is the placeholder initData shows whenever mLocationCity is empty.
	 */
	public static final String location_loading = "定位中...";
	public static final String location_fail = "定位失败，点击重试";
	private Context mContext;
	private HotAreaItemClickListener mHotAreaItemClickListener;
	/**
	 * Insertion order of mDatas sets the level-0 section order; mSectionDatas copies its keys so a
	 * section index maps to a key.
	 */
	private LinkedHashMap<String, ArrayList<Object>> mDatas;
	private ArrayList<String> mSectionDatas;
	private ArrayList<SelectCityBean> mRecords;
	/**
	 * Counted only when it is a CityBean[] or ProvinceBean[]; any other value, including null,
	 * gives level 1 zero rows.
	 */
	private Object mDatasSecond;
	/**
	 * Only a CityBean[] is counted here; anything else gives level 2 zero rows.
	 */
	private Object mDatasThree;
	private OnRecordItemClickListener mOnRecordItemClickListener;
	private AreaListBean mAreaPackBean;
	private String mLocationCity;
	/**
	 * Index 0 is the province title and index 1 the city title, chosen per level in getTopView.
	 */
	private String[] mTitles = { "选择省份", "选择城市" };
	private OnSearchViewClickedListener onSearchViewClickedListener;
	/**
	 * Returned by getLevelCount, so by default only level 0 is offered.
	 */
	private int mLevelCount = 1;

	private SharedPreferences sp = null;
	/**
	 * These flags are read when initData runs, so changing one after construction takes effect on
	 * the next refresh or back press from level 1.
	 */
	public boolean showUnlimited = true, showLocation = true, showRecords = true, showSearch = true, isShowSelected = true;

	/**
	 * @param context
	 *            上下文
	 */
	public SelectCityAdapter(Context context) {
		this(context, true, true, true, true, true);
	}

	/**
	 * @param context
	 *            上下文
	 * @param showUnlimited
	 *            是否显示不限
	 * @param showLocation
	 *            是否显示定位
	 * @param showRecords
	 *            是否显示历史记录
	 * @param showSearch
	 *            是否显示模糊搜索框
	 * @param isShowSelected
	 *            是否显示选中
	 */
	public SelectCityAdapter(Context context, boolean showUnlimited, boolean showLocation, boolean showRecords, boolean showSearch, boolean isShowSelected) {
		mContext = context;
		sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		mDatas = new LinkedHashMap<String, ArrayList<Object>>();
		this.showUnlimited = showUnlimited;
		this.showLocation = showLocation;
		this.showRecords = showRecords;
		this.showSearch = showSearch;
		this.isShowSelected = isShowSelected;
		// An empty ArrayList is neither array type, so level 1 has zero rows and the city title
		// until an array is set.
		setDatasSecond(new ArrayList<>());
		// This must run before initData, which reads mAreaPackBean through getCountry and
		// getAllCity.
		mAreaPackBean = AreaListData.getInstance().getAreaBean();
		initData();
	}

	public void setOnRecordItmeClickListener(OnRecordItemClickListener onRecordItmeClickListener) {
		this.mOnRecordItemClickListener = onRecordItmeClickListener;
	}

	public void setHotAreaItemClickListener(HotAreaItemClickListener hotAreaItemClickListene) {
		this.mHotAreaItemClickListener = hotAreaItemClickListene;
	}

	public void setOnSearchViewClickedListener(
			OnSearchViewClickedListener onSearchViewClickedListener) {
		this.onSearchViewClickedListener = onSearchViewClickedListener;
	}

	/**
	 * Every holder created in getItemView is added here and none is removed, so the set grows with
	 * each inflated row.
	 */
	private Set<ViewHolder> viewHolders = new HashSet<>();

	public Set<ViewHolder> getViewHolders() {
		return viewHolders;
	}

	private void initData() {
		// Cleared and refilled so sections come out in a fixed order, e.g. location, recent, hot,
		// country, then the province letters.
		mDatas.clear();
		if (showLocation) {
			// A city already located is kept across rebuilds; only an empty value is replaced by
			// the placeholder.
			if (TextUtils.isEmpty(mLocationCity)) {
				mLocationCity = location_loading;
			}
			ArrayList<Object> locationMapBean = new ArrayList<Object>();
			locationMapBean.add(mLocationCity);
			mDatas.put("当前位置", locationMapBean);
		}
		if (showRecords) {
			// initRecordCity returns early on an empty preference without clearing mRecords, so
			// records loaded earlier stay in use.
			initRecordCity();
			if (mRecords != null && mRecords.size() > 0) {
				// The recent and hot sections store empty lists; getCount reports one row for
				// each, drawn as a grid.
				mDatas.put("最近浏览", new ArrayList<Object>());
			}
		}
		mDatas.put("热门地区", new ArrayList<Object>());
		if (showUnlimited)
			mDatas.putAll(getCountry());
		mDatas.putAll(getAllCity());

		// Section titles are copied in the map's insertion order, which getIndexBar and getItem
		// both rely on.
		mSectionDatas = new ArrayList<String>(mDatas.size());
		Iterator<String> iterator = mDatas.keySet().iterator();
		while (iterator.hasNext()) {
			mSectionDatas.add(iterator.next());
		}
	}

	public void initRecordCity() { // 初始化历史记录
		// The empty default means no records have been saved yet, and mRecords is then left
		// untouched.
		String records = sp.getString(SP_SELECTCITY_RECORD, "");

		if (TextUtils.isEmpty(records)) {
			return;
		}
		// Each '#'-separated part becomes one record, e.g. "x#y" gives two beans; String.split
		// drops trailing empty parts but passes inner empty ones, as in "x##y", to toBean.
		List<String> recordLists = Arrays.asList(records.split("#"));
		mRecords = new ArrayList<SelectCityBean>();
		for (String str : recordLists) {
			mRecords.add(SelectCityBean.toBean(str));
		}
	}

	/**
	 * Rebuilds the sections, so a first recent record also brings in the recent section.
	 */
	public void refresh() {
		initData();
		// Only the level-0 list is notified; deeper levels keep their current rows.
		getMutableListView().getChildViewAt(0).getListAdapter().notifyDataSetChanged();
	}

	public void notifyDataSetChanged(int level) {
		getMutableListView().getChildViewAt(level).getListAdapter().notifyDataSetChanged();
	}

	/**
	 * Never returns null: an empty list stands in when no area data or no hot areas exist.
	 */
	public List<HotAreaBean> getHotArea() {
		List<HotAreaBean> list = new ArrayList<>();
		return (mAreaPackBean == null || mAreaPackBean.getHotAera() == null) ? list
				: mAreaPackBean.getHotAera();
	}

	public LinkedHashMap<String, ArrayList<Object>> getCountry() {
		LinkedHashMap<String, ArrayList<Object>> countrys = new LinkedHashMap<String, ArrayList<Object>>();

		ArrayList<Object> countryMapBean = new ArrayList<Object>();

		// Only the first country entry is used: its PN string becomes the single item under its FL
		// key.
		if (mAreaPackBean == null || mAreaPackBean.getCountry() == null
				|| mAreaPackBean.getCountry().isEmpty()) {
			return countrys;
		}
		countryMapBean.add(mAreaPackBean.getCountry().get(0).getPN());
		countrys.put(mAreaPackBean.getCountry().get(0).getFL(), countryMapBean);

		return countrys;
	}

	public LinkedHashMap<String, ArrayList<Object>> getAllCity() {
		LinkedHashMap<String, ArrayList<Object>> list = new LinkedHashMap<String, ArrayList<Object>>();

		if (mAreaPackBean == null || mAreaPackBean.getAreaLists() == null) {
			return list;
		}

		// Provinces are grouped by FL in order of first appearance, e.g. FL values A, B, A give
		// sections A:[p1, p3] and B:[p2].
		for (ProvinceBean province : mAreaPackBean.getAreaLists()) {
			if (list.containsKey(province.getFL())) {
				ArrayList<Object> mapBeans = list.get(province.getFL());
				mapBeans.add(province);
				// Putting back the same list under an existing key leaves the map's order
				// unchanged.
				list.put(province.getFL(), mapBeans);
			} else {
				ArrayList<Object> mapBeans = new ArrayList<Object>();
				mapBeans.add(province);
				list.put(province.getFL(), mapBeans);
			}
		}
		return list;

	}

	@Override
	public int getSectionCount(int level) {
		int sectionCount = 0;

		switch (level) {
		case 0:
			sectionCount = mSectionDatas.size();
			break;

		case 1:
		case 2:
			sectionCount = 1;
			break;
		}

		return sectionCount;
	}

	@Override
	public int getCount(int level, int section) {

		int count = 0;

		switch (level) {
		case 0:
			// Recent and hot sections report one row, which holds a whole grid, whatever their
			// stored list size.
			if ("最近浏览".equals(mSectionDatas.get(section))
					|| "热门地区".equals(mSectionDatas.get(section))) {
				count = 1;
			} else {
				// The key always exists, because mSectionDatas is built from mDatas keys.
				count = mDatas.get(mSectionDatas.get(section)).size();
			}
			break;
		case 1:
			if (mDatasSecond != null) {
				if (mDatasSecond instanceof CityBean[]) {
					CityBean[] cityBeans = (CityBean[]) mDatasSecond;
					count = cityBeans.length;
				} else if (mDatasSecond instanceof ProvinceBean[]) {
					ProvinceBean[] provinceBeans = (ProvinceBean[]) mDatasSecond;
					count = provinceBeans.length;
				}
			}
			break;
		case 2:
			if (mDatasThree != null && mDatasThree instanceof CityBean[]) {
				CityBean[] cityBeans = (CityBean[]) mDatasThree;
				count = cityBeans.length;
			}
			break;
		}
		return count;

	}

	@Override
	public Object getItem(int level, int section, int position) {
		Object object = null;
		switch (level) {
		case 0:
			// Out-of-range requests return null, as does any row of the recent or hot section,
			// whose stored lists are empty.
			if (mSectionDatas != null && mSectionDatas.size() > section && mDatas != null
					&& mDatas.get(mSectionDatas.get(section)) != null
					&& mDatas.get(mSectionDatas.get(section)).size() > position) {
				object = mDatas.get(mSectionDatas.get(section)).get(position);
			}
			break;
		case 1:
			if (mDatasSecond instanceof CityBean[]) {
				CityBean[] cityBeans = (CityBean[]) mDatasSecond;
				if (cityBeans.length > position) {
					object = cityBeans[position];
				}
			} else if (mDatasSecond instanceof ProvinceBean[]) {
				ProvinceBean[] provinceBeans = (ProvinceBean[]) mDatasSecond;
				if (provinceBeans.length > position) {
					object = provinceBeans[position];
				}
			}
			break;
		case 2:
			if (mDatasThree instanceof CityBean[]) {
				CityBean[] cityBeans = (CityBean[]) mDatasThree;

				if (cityBeans.length > position) {
					object = cityBeans[position];
				}
			}
			break;
		}
		return object;
	}

	@Override
	public long getItemId(int level, int section, int position) {

		// Every item reports id 0.
		return 0;
	}

	@Override
	public View getItemView(int level, final int section, final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A fresh row stores its holder in the view tag so recycled rows skip the findViewById
		// calls.
		if (null == convertView) {
			convertView = View.inflate(mContext, R.layout.new_selectcity_row_view, null);
			holder = new ViewHolder();
			holder.mRlItem = (RelativeLayout) convertView.findViewById(R.id.rl_item);
			holder.mTvItem = (TextView) convertView.findViewById(R.id.tv_item);
			holder.mSelect = (ImageView) convertView.findViewById(R.id.iv_flag);
			holder.mVLine = convertView.findViewById(R.id.v_line);
			holder.mRecyclerView = (RecyclerView) convertView.findViewById(R.id.item_recyclerview);
			convertView.setTag(holder);
			viewHolders.add(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Grid rows hide the normal text row and show the RecyclerView in three columns.
		if (level == 0
				&& ("最近浏览".equals(mSectionDatas.get(section)) || "热门地区".equals(mSectionDatas
						.get(section)))) {
			holder.mSelect.setVisibility(View.GONE);
			holder.mRlItem.setVisibility(View.GONE);
			holder.mRecyclerView.setVisibility(View.VISIBLE);
			holder.mTvItem.setSelected(false);
			// A new layout manager and adapter are created on every bind, even for a recycled
			// view.
			GridLayoutManager mLayoutManager = new GridLayoutManager(mContext, 3);
			holder.mRecyclerView.setLayoutManager(mLayoutManager);
			if ("最近浏览".equals(mSectionDatas.get(section))) {
				final CityRecordAdapter cityRecordAdapter = new CityRecordAdapter();
				holder.mRecyclerView.setAdapter(cityRecordAdapter);
				// mRecords is non-null here because the recent section is only added when mRecords
				// has entries.
				cityRecordAdapter.setData(mRecords);
				cityRecordAdapter
						.setOnItemClickListener(new CityRecordAdapter.OnItemClickListener() {
							@Override
							public void onItemClick(SelectCityBean selectcityBean) {
								if (mOnRecordItemClickListener != null) {
									mOnRecordItemClickListener.onItemClick(selectcityBean);
									// The analytics event is only sent when a record listener is
									// set.
									AnalyticAgent.cRecentlyCity(mContext, mContext.getClass()
											.getSimpleName(),selectcityBean);
								}
							}
						});
			} else if("热门地区".equals(mSectionDatas.get(section))){
				List<HotAreaBean> hotAreas = getHotArea();
				HotAreaAdapter areaAdapter = new HotAreaAdapter();
				holder.mRecyclerView.setAdapter(areaAdapter);
				areaAdapter.setData(hotAreas);
				areaAdapter.setOnItemClickListener(new HotAreaAdapter.OnItemClickListener() {
					@Override
					public void onItemClick(HotAreaBean info) {
						if (null != mHotAreaItemClickListener) {
							mHotAreaItemClickListener.onItemClick(info);
						}
					}
				});
			}
		} else {
			// Recycled rows may come from a grid or a selected row, so visibility and selection
			// are reset before binding.
			holder.mRecyclerView.setVisibility(View.GONE);
			holder.mRlItem.setVisibility(View.VISIBLE);
			holder.mSelect.setVisibility(View.GONE);
			holder.mTvItem.setSelected(false);
			if (level == 0) {
				// The divider is hidden on a section's last row, e.g. with three items, position 2
				// has no line.
				if (mDatas.get(mSectionDatas.get(section)).size() == position + 1) {
					holder.mVLine.setVisibility(View.GONE);
				} else {
					holder.mVLine.setVisibility(View.VISIBLE);
				}

				// Only the location row gets the icon; other rows clear it because views are
				// recycled.
				if (showLocation && section == 0 && position == 0) { // 这里是 当前位置的默认布局
					Drawable drawable = mContext.getResources().getDrawable(
							R.drawable.screening_coordinate);
					holder.mTvItem.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
					holder.mTvItem.setCompoundDrawablePadding(mContext.getResources()
							.getDimensionPixelSize(
							R.dimen.selectcity_row_location_drawablepadding));
					holder.mTvItem.setText(mLocationCity);
				} else {
					holder.mTvItem.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					holder.mTvItem.setCompoundDrawablePadding(0);
					holder.mTvItem.setText(mLocationCity);
				}
			}
			SelectCityBean selectCityBean = null;
			// isForSubscribe picks which stored city serves as the reference for the selection
			// marker.
			if (isForSubscribe) {
				selectCityBean = SharedPreferencesData.getAppGeoInfo();
			} else {
				selectCityBean = SharedPreferencesData.getSelectedCity();
			}
			Object object = getItem(level, section, position);

			// String items are the location and country entries; the location row is never marked,
			// and the country row is marked when its text equals the selected CN.
			if (object instanceof String) { // 当前定位和不限
				holder.mTvItem.setText(object.toString());
				if (showLocation && section == 0 && position == 0) {
					// 当前定位不显示选中
				} else if (selectCityBean != null
						&& object.toString().equals(selectCityBean.getCN())) {
					setSelect(holder, level);
				}
			} else if (object instanceof CityBean) { // 直辖区二级菜单
				CityBean city = (CityBean) object;
				holder.mTvItem.setText(city.getCN());
				// A city is marked only when its PI matches and its CI is positive and equal, so a
				// CI of 0 never matches.
				if (selectCityBean != null && city.getPI() == selectCityBean.getPI()
						&& city.getCI() > 0 && city.getCI() == selectCityBean.getCI()) {
					setSelect(holder, level);
				}
			} else if (object instanceof ProvinceBean) { // 二级菜单
				ProvinceBean province = (ProvinceBean) object;

				// A province with no city list is matched on HI and CI, both of which must be
				// positive and equal.
				if (province.getCL() == null) { // 直辖区
					holder.mTvItem.setText(province.getCN());

					if (selectCityBean != null && province.getHI() > 0
							&& province.getHI() == selectCityBean.getHI() && province.getCI() > 0
							&& province.getCI() == selectCityBean.getCI()) {
						setSelect(holder, level);
					}
				} else {
					holder.mTvItem.setText(province.getPN());

					if (selectCityBean != null) {
						// 1.当选中的是省份 && 选择的城市名为 当前省份名
						// 2.当选中的是直辖区 选择的城市的省份ID > 0
						if (province.getPN().equals(selectCityBean.getPN())
								&& !TextUtils.isEmpty(selectCityBean.getCN())
								&& selectCityBean.getCN().equals(selectCityBean.getPN())) {
							setSelect(holder, level);
						} else if (selectCityBean.getPI() > 0 // 选之前选择的热门地区
								&& province.getPI() == selectCityBean.getPI()) {
							setSelect(holder, level);
						}
					}
				}
			}
		}
		return convertView;
	}

	private void setSelect(ViewHolder holder, int level) {
		// With isShowSelected false the marker never appears, since the bind already hid it.
		if (!isShowSelected) {
			return;
		}
		holder.mSelect.setVisibility(View.VISIBLE);
		holder.mTvItem.setSelected(true);
		int paddingLeft = mContext.getResources().getDimensionPixelSize(
				R.dimen.lv_item_horizontal_padding);
		int paddingRight = paddingLeft;
		// Level-0 rows get 10 extra pixels of right padding on the marker.
		if (level == 0) {
			paddingRight += 10;
		}
		holder.mSelect.setPadding(paddingLeft, 0, paddingRight, 0);
	}

	@Override
	public View getSectionView(int level, int section, View convertView, ViewGroup parent) {
		View mSectionView = null;
		switch (level) {
		case 0:
			// Level-0 headers are inflated anew each time, ignoring convertView, and show the
			// section key; other levels get an empty View.
			mSectionView = View.inflate(mContext, R.layout.new_selectcity_row_section_view, null);
			TextView tv = (TextView) mSectionView.findViewById(R.id.row_title);
			tv.setText(mSectionDatas.get(section));
			break;

		default:
			mSectionView = new View(mContext);
			break;
		}

		return mSectionView;
	}

	@Override
	public View getHeaderView(int level, MutableListView listView, MutableListChildView childView) {
		return null;
	}

	@Override
	public View getTopView(final int level, final MutableListView listView,
						   final MutableListChildView childView) {
		View topView = View.inflate(childView.getContext(), R.layout.new_filter_titlebar, null);
		TitleBar titleBar = (TitleBar) topView.findViewById(R.id.titlebar);
		FrameLayout layoutSearch = (FrameLayout) topView.findViewById(R.id.layout_search);
		switch (level) {
		case 0:
			titleBar.setTitleText(mTitles[0]);
			titleBar.setBackVisibility(View.GONE);
			layoutSearch.setVisibility(showSearch ? View.VISIBLE : View.GONE);
			break;
		case 1:
			layoutSearch.setVisibility(View.GONE);
			// A ProvinceBean[] at level 1 gets the province title; any other data gets the city
			// title.
			if (mDatasSecond instanceof ProvinceBean[]) {
				titleBar.setTitleText(mTitles[0]);
			} else {
				titleBar.setTitleText(mTitles[1]);
			}
			titleBar.setBackVisibility(View.VISIBLE);
			break;
		case 2:
			layoutSearch.setVisibility(View.GONE);
			titleBar.setTitleText(mTitles[1]);
			titleBar.setBackVisibility(View.VISIBLE);
			break;
		}
		titleBar.setBackOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The child is popped first; going back from level 1 rebuilds the level-0 data so
				// new records or location text show, while going back from level 2 only refreshes
				// level 1.
				listView.popChildView(true);

				if (level == 1) {
					initData();
					listView.getChildViewAt(0).getListAdapter().notifyDataSetChanged();
				} else if (level == 2) {
					listView.getChildViewAt(1).getListAdapter().notifyDataSetChanged();
				}
			}
		});
		layoutSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clicks on the search box do nothing unless a listener is set.
				if(onSearchViewClickedListener != null){
					onSearchViewClickedListener.onClick(v);
				}
				
			}
		});
		return topView;
	}

	@Override
	public IndexBar getIndexBar(int level, MutableListView listView, final MutableListChildView childView) {
		IndexBar indexBar = null;
		switch (level) {

		case 0:
			indexBar = new IndexBar(childView.getContext());
			int paddingTop = mContext.getResources().getDimensionPixelSize(R.dimen.indexbar_padding_top);
			int paddingBottom = mContext.getResources().getDimensionPixelSize(R.dimen.indexbar_padding_bottom);
			// When the search box is shown, the index bar's top padding grows by the title height.
			if (showSearch) {
				paddingTop = paddingTop + mContext.getResources().getDimensionPixelSize(R.dimen.title_height);
			}
			indexBar.setPadding(0, paddingTop, 0, paddingBottom);
			indexBar.setTitleColor(mContext.getResources().getColor(R.color.aColorGray3));
			indexBar.setTitleSize(mContext.getResources().getDimension(R.dimen.a_font_normal));
			int size = mSectionDatas.size();
			String[] b = new String[size];
			// Letters are built in section order: the recent section gets "近", the location
			// section "定", and any other key its first character.
			for (int i = 0; i < size; i++) {
				if ("最近浏览".equals(mSectionDatas.get(i))) {
					b[i] = "近";
				} else if ("当前位置".equals(mSectionDatas.get(i))) {
					b[i] = "定";
				} else {
					b[i] = mSectionDatas.get(i).substring(0, 1);
				}
			}
			indexBar.setTitles(b);
			indexBar.setOnIndexClickListener(new IndexBar.OnIndexClickListener() {

				@Override
				public void onIndexClick(int index, String title) {
					SectionListAdapter adapter = childView.getListAdapter();
					SectionListView listView = childView.getListView();
					// The clicked index equals the section index, because the letters were built
					// in mSectionDatas order.
					listView.setSelection(adapter.getPositionForSection(index));
				}
			});
			break;
		}
		return indexBar;
	}

	@Override
	public View getBottomView(int level, MutableListView listView, MutableListChildView childView) {

		return null;
	}

	@Override
	public void onShowChildView(int level, MutableListChildView childView) {

	}

	@Override
	public void onCloseChildView(int level, MutableListChildView childView) {

	}

	public LinkedHashMap<String, ArrayList<Object>> getDatas() {
		return mDatas;
	}

	public ArrayList<String> getSectionDatas() {
		return mSectionDatas;
	}

	public Object getDatasThree() {
		return mDatasThree;
	}

	public void setDatasThree(Object mDatasThree) {
		this.mDatasThree = mDatasThree;
	}

	public Object getDatasSecond() {
		return mDatasSecond;
	}

	public void setDatasSecond(Object mDatasSecond) {
		this.mDatasSecond = mDatasSecond;
	}

	public void setLocationCity(String mLocationCity) {
		// Replaces the location item directly without rerunning initData; if the location key
		// already exists, put keeps its position.
		this.mLocationCity = mLocationCity;
		ArrayList<Object> locationMapBean = new ArrayList<Object>();
		locationMapBean.add(mLocationCity);
		// With showLocation off this key is absent from mSectionDatas, so no row for it is shown.
		mDatas.put("当前位置", locationMapBean);
		getMutableListView().getChildViewAt(0).getListAdapter().notifyDataSetChanged();
	}

	public String getLocationCity() {
		return mLocationCity;
	}

	public static class ViewHolder {
		private TextView mTvItem;
		private ImageView mSelect;
		private View mVLine;
		private RelativeLayout mRlItem;
		private RecyclerView mRecyclerView;
	}

	/**
	 * 最近城市点击回调
	 * 
	 */
	public interface OnRecordItemClickListener {
		void onItemClick(SelectCityBean info);
	}



	/**
	 * 默认开启省级选择 设置为2时 开启省，市选择
	 */
	@Override
	public int getLevelCount() {
		// Levels from 0 to this count minus one are the ones the list can open.
		return mLevelCount;
	}

	public void setLeveCount(int leveCount) {
		this.mLevelCount = leveCount;
	}

	public interface OnSearchViewClickedListener {
		void onClick(View v);
	}

	/**
	 * 热门城市点击回调
	 * 
	 */
	public interface HotAreaItemClickListener {
		void onItemClick(HotAreaBean info);
	}

	/**
	 * False by default, so rows compare against the selected city rather than the app geo info.
	 */
	private boolean isForSubscribe;

	public void setForSubscribe(boolean forSubscribe) {
		isForSubscribe = forSubscribe;
	}
}
