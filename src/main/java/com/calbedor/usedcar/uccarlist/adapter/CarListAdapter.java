/*
 * Backs a grouped car-listing list, in which each section title maps to a list of CarInfoBean
 * rows. setData rebuilds the ordered sectionMap and the parallel sectionTitles list, and then
 * notifies the view. For subscription-type sources, when the flag is set, setData regroups every
 * car by formatted publish date. It may also insert a sell-car banner row into the local section.
 * The group and child callbacks resolve positions through those two structures. bindCarItem fills
 * a recycled CarItemHolder, using listConfig.source and filterMap to choose which extras a row
 * shows.
 */
package com.calbedor.usedcar.uccarlist.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.ahkit.utils.DeviceUtil;
import com.calbedor.ahkit.utils.ImageLoader;
import com.calbedor.ahonlineconfig.OnlineConfigValues;
import com.calbedor.ahview.GroupedAdapter;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.analytics.BuyCarStatistics;
import com.calbedor.usedcar.api.BrowseHistory;
import com.calbedor.usedcar.config.AppPreferences;
import com.calbedor.usedcar.uccarlist.CarListViewFragment;
import com.calbedor.usedcar.uccarlist.CarListViewNew;
import com.calbedor.usedcar.uccarlist.adapter.viewholder.AbsCarViewHolder;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.uccontent.carmanager.CarManagerUtils;
import com.calbedor.usedcar.util.DateUtils;
import com.calbedor.usedcar.util.SelectedCityHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CarListAdapter extends GroupedAdapter {
	private final Context context;
	/**
	 * sectionMap and sectionTitles must stay in step: sectionTitles holds sectionMap's keys in
	 * insertion order so a group position can be turned into a key, and setData clears and refills
	 * both together.
	 */
	private LinkedHashMap<String, List<CarInfoBean>> sectionMap = new LinkedHashMap<String, List<CarInfoBean>>();
	private List<String> sectionTitles = new ArrayList<String>();
	private CarListViewNew.ListConfig listConfig;
	private Map<String, String> filterMap;
	private int selectedIndex;

	public CarListAdapter(Context context, CarListViewNew.ListConfig listConfig) {
		this.context = context;
		this.listConfig = listConfig;
	}

	public void setFilterMap(Map<String, String> filterMap) {
		this.filterMap = filterMap;
	}

	/**
	 * Returns null rather than throwing when the section index is at or past the number of titles,
	 * when the section has no list, or when the row index is at or past that list's size.
	 */
	public CarInfoBean getCarInfo(int sectionPositon, int rowPosition) {
		if ((sectionMap != null && sectionTitles != null) && sectionTitles.size() > sectionPositon && sectionMap.get(sectionTitles.get(sectionPositon)) != null) {
			if (sectionMap.get(sectionTitles.get(sectionPositon)).size() > rowPosition) {
				return sectionMap.get(sectionTitles.get(sectionPositon)).get(rowPosition);
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getCarInfo(groupPosition, childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The id is only the row index, so rows in different groups share ids.
		return childPosition;
	}

	@Override
	public int getGroupCount() {
		if (sectionTitles != null) {
			return sectionTitles.size();
		} else {
			return 0;
		}
	}

	@Override
	public int getChildCount(int sectionPositon) {
		// Unlike getCarInfo, this does not bound the section index, so callers must pass a value
		// below getGroupCount().
		if ((sectionMap != null && sectionTitles != null) && sectionMap.get(sectionTitles.get(sectionPositon)) != null) {
			return sectionMap.get(sectionTitles.get(sectionPositon)).size();
		} else {
			return 0;
		}
	}

	/**
	 * Despite its name, this returns the section's stored list itself, not a count, or null when
	 * the index is out of range; items added to it show after the next notify.
	 */
	public List<CarInfoBean> getCachedChildCount(int sectionPositon) {
		if ((sectionMap != null && sectionTitles != null) && sectionTitles.size() > sectionPositon) {
			return sectionMap.get(sectionTitles.get(sectionPositon));
		} else {
			return null;
		}
	}

	/**
	 * The empty string for an out-of-range index makes isLowStockSection return false for it.
	 */
	public String getSectionTitle(int index) {
		if (sectionTitles != null && sectionTitles.size() > index) {
			return sectionTitles.get(index);
		} else {
			return "";
		}
	}

	/**
	 * 判断当前所在的分组是不是本地低转全国的分组
	 */
	public boolean isLowStockSection(int groupPosition) {
		String sectionTitle = getSectionTitle(groupPosition);
		// A substring match, so a title with extra text around the phrase still counts as the
		// low-stock section.
		return !TextUtils.isEmpty(sectionTitle) &&
				sectionTitle.contains("车源较少，为您推荐全国车源");
	}

	@Override
	public View getGroupView(int groupPosition, View convertView, ViewGroup parent) {

		// The local-source marker section and the low-stock section get a bare empty View, so they
		// show no header; any other title inflates a fresh header each call, because convertView
		// is ignored here.
		if (sectionTitles.get(groupPosition) != null
				&& (sectionTitles.get(groupPosition).equals("我是本地车源，哈哈") || sectionTitles.get(groupPosition).contains("车源较少，为您推荐全国车源"))) {
			return new View(context);
		} else {
			LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.carlist_section, null);
			TextView textViewLeft = (TextView) linearLayout.findViewById(R.id.txt_left);
			TextView textViewRight = (TextView) linearLayout.findViewById(R.id.txt_right);
			String title = sectionTitles.get(groupPosition);
			if (title == null) {
				title = "";
			}
			// With a null listConfig the left text is never set and keeps whatever the layout
			// holds.
			if (listConfig != null) {
				if ((listConfig.source == CarListViewFragment.SourceEnum.SUBSCRIBE
						|| listConfig.source == CarListViewFragment.SourceEnum.HOME_RN_SUB_MANAGER) || listConfig.source == CarListViewFragment.SourceEnum.HOME_MY_ATTENTION) {
					// 我关注车源和车源管家，直接展示时间（今天、昨天等）
					textViewLeft.setText(title);
				} else {
					textViewLeft.setText(title);
				}
			}
			return linearLayout;
		}
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {

		CarItemHolder holder;
		// A view without a tag is treated as not yet prepared; a reused view keeps its holder, so
		// bindCarItem must reset every visibility and text it may have changed on an earlier row.
		if (convertView == null || convertView.getTag() == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.buycar_list_item, null);

			holder = new CarItemHolder();
			findHolderViews(holder, convertView);

			convertView.setTag(holder);
		} else {
			holder = (CarItemHolder) convertView.getTag();
		}

		bindCarItem(groupPosition, childPosition, holder);
		return convertView;
	}

	public void findHolderViews(CarItemHolder holder, View contentView) {
		holder.containerLayout = (RelativeLayout) contentView.findViewById(R.id.layout_car_container);
		holder.carImage = (ImageView) contentView.findViewById(R.id.iv_car);
		holder.auditFailedImage = (ImageView) contentView.findViewById(R.id.iv_audit_unpass);
		holder.stateText = (TextView) contentView.findViewById(R.id.txt_car_state);
		holder.brandText = (TextView) contentView.findViewById(R.id.txt_brand);
		holder.carImageLayout = (FrameLayout) contentView.findViewById(R.id.iv_car_layout);
		holder.mileYearText = (TextView) contentView.findViewById(R.id.txt_mile_year);
		holder.priceText = (TextView) contentView.findViewById(R.id.txt_price);
		holder.newTagImage = (ImageView) contentView.findViewById(R.id.txt_isnew);
		holder.cityText = (TextView) contentView.findViewById(R.id.txt_city);
		holder.maskLayout = (FrameLayout) contentView.findViewById(R.id.layout_mask);
		holder.flagLayout = (FrameLayout) contentView.findViewById(R.id.item_fl_flag);
		holder.sellBannerImage = (ImageView) contentView.findViewById(R.id.iv);
		holder.videoImage = (ImageView) contentView.findViewById(R.id.img_car_video);
	}

	public void bindCarItem(int groupPosition, int childPosition, CarItemHolder holder) {
		CarInfoBean carInfo = getCarInfo(groupPosition, childPosition);
		if (carInfo == null)
			return;
		// Item type 11 is the sell-car banner created in setData: the normal row container is
		// hidden and only the banner image shows.
		if (carInfo.getItemType() == 11) {
			holder.sellBannerImage.setVisibility(View.VISIBLE);
			holder.containerLayout.setVisibility(View.GONE);

			// 先计算图片高度
			int screenWidth = DeviceUtil.getScreenWidth(context);
			// Keeps the banner at a 1080:345 ratio of the screen width, e.g. a 720 px wide screen
			// gives 720 * 345 / 1080 = 230 px high.
			int imageHeight = screenWidth * 345 / 1080;
			holder.sellBannerImage.getLayoutParams().height = imageHeight;
			holder.sellBannerImage.getLayoutParams().width = screenWidth;

			// 加载图片
			ImageLoader.loadImage(context, R.drawable.item_carlist_sell_11, holder.sellBannerImage);

			// 设置点击
			holder.sellBannerImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					BuyCarStatistics.trackSellCarClickSimple(context, CarListAdapter.this.getClass().getSimpleName());
					CarManagerUtils.openSaleCarTopic(context);
				}
			});
		} else {
			holder.sellBannerImage.setVisibility(View.GONE);
			holder.containerLayout.setVisibility(View.VISIBLE);
			// 加载图片
			AbsCarViewHolder.loadImage(context, holder.carImage, carInfo);
			// 车辆状态
			AbsCarViewHolder.setStatusText(holder.stateText, carInfo);
			// The video icon shows only when the status text ended up hidden and the car has a
			// non-empty videourl.
			if (holder.stateText.getVisibility() != View.VISIBLE && !TextUtils.isEmpty(carInfo.videourl)) {
				holder.videoImage.setVisibility(View.VISIBLE);
			} else {
				holder.videoImage.setVisibility(View.GONE);
			}
			// cityText is hidden first for reuse; the recommend check runs after the cpc check, so
			// a car with isrecommend == 1 shows "推荐" even if it also has a cpc mark.
			holder.cityText.setVisibility(View.GONE);
			String cpcMark = OnlineConfigValues.getCpcMark(context);
			if (carInfo.cpcid != 0 && !TextUtils.isEmpty(cpcMark)) {
				holder.cityText.setVisibility(View.VISIBLE);
				holder.cityText.setText(cpcMark);
			}
			if (carInfo.isrecommend == 1) {
				holder.cityText.setVisibility(View.VISIBLE);
				holder.cityText.setText("推荐");
			}
			// 车辆价格
			AbsCarViewHolder.setPriceText(holder.priceText, carInfo);
			// 里程年份信息
			boolean isShowDetail = false;
			// For attention, collect and recommended-car lists, detail text depends on the car
			// having a cname; for other sources it shows when filterMap's "cid" is not a valid id
			// by SelectedCityHelper; a null listConfig, or a null filterMap on other sources,
			// leaves it off.
			if (listConfig != null) {
				if (listConfig.source == CarListViewFragment.SourceEnum.HOME_MY_ATTENTION
						|| listConfig.source == CarListViewFragment.SourceEnum.COLLECT
						|| listConfig.source == CarListViewFragment.SourceEnum.RECOMMEND_CARS) {
					if (!TextUtils.isEmpty(carInfo.cname)) {
						isShowDetail = true;
					}
				} else if (filterMap != null && !SelectedCityHelper.isValidIdText(filterMap.get("cid"))) {
					isShowDetail = true;
				}
			}
			AbsCarViewHolder.setDetailText(holder.mileYearText, carInfo, isShowDetail);
			// 新车标志
			long carId = carInfo.getCarid();
			// A null listConfig counts as a non-search list. The new tag shows only
			// while isLatest is false after initLatestFlag. Non-new cars and search lists clear
			// the flag.
			if (carInfo.isnew == 1 && (listConfig == null || listConfig.source != CarListViewFragment.SourceEnum.SEARCH)) {
				AppPreferences.initLatestFlag(carId);
				if (!AppPreferences.isLatest(carId)) {
					holder.newTagImage.setVisibility(View.VISIBLE);
				} else {
					holder.newTagImage.setVisibility(View.GONE);
				}
			} else {
				AppPreferences.removeLatestFlag(carId);
				holder.newTagImage.setVisibility(View.GONE);
			}
			// 审核未通过标志
			if (listConfig != null && listConfig.source == CarListViewFragment.SourceEnum.COLLECT && carInfo.isafteraudit == 1 && "4".equals(carInfo.state)) {
				holder.auditFailedImage.setVisibility(View.VISIBLE);
				holder.maskLayout.setVisibility(View.VISIBLE);
			} else {
				holder.auditFailedImage.setVisibility(View.GONE);
				holder.maskLayout.setVisibility(View.GONE);
			}
			// Cars whose id is in the shared BrowseHistory set get a different gray pair for title
			// and detail text, marking them as already viewed.
			if (BrowseHistory.glancedCarIds != null && BrowseHistory.glancedCarIds.contains(carInfo.getCarid())) {
				holder.brandText.setTextColor(context.getResources().getColor(R.color.aColorGray3));
				holder.mileYearText.setTextColor(context.getResources().getColor(R.color.aColorGray4));
			} else {
				holder.brandText.setTextColor(context.getResources().getColor(R.color.aColorGray1));
				holder.mileYearText.setTextColor(context.getResources().getColor(R.color.aColorGray3));
			}
			AbsCarViewHolder.bindCarTitle(holder.brandText, carInfo);

			holder.flagLayout.setVisibility(View.VISIBLE);
			AbsCarViewHolder.addTags(holder.flagLayout, carInfo);
		}
	}

	/**
	 * Caches a row's child views once per inflated view; it is stored as the view's tag and read
	 * back in getChildView.
	 */
	public final class CarItemHolder {
		private RelativeLayout containerLayout;
		private ImageView carImage;
		private ImageView auditFailedImage;
		private TextView stateText;
		private FrameLayout carImageLayout;
		private TextView brandText;
		private TextView priceText;
		private TextView mileYearText;
		private ImageView newTagImage;
		private TextView cityText;
		private FrameLayout maskLayout;
		private FrameLayout flagLayout;
		private ImageView sellBannerImage;
		private ImageView videoImage;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	/**
	 * A null map is ignored and the old data stays. In the non-regrouping path putAll keeps the
	 * caller's list objects, so a banner inserted below also appears in the caller's list.
	 */
	public void setData(LinkedHashMap<String, List<CarInfoBean>> datas, boolean isCtivity) {
		if (datas == null) {
			return;
		}
		sectionMap.clear();
		sectionTitles.clear();
		// Regrouping flattens all incoming sections in order, then buckets by
		// DateUtils.formatUpdateDate; since sectionMap is a LinkedHashMap, date sections appear in
		// the order their first car was met.
		if (isSubscribeSource(isCtivity)) {
			List<CarInfoBean> list = new ArrayList<>();
			for (Map.Entry<String, List<CarInfoBean>> entry : datas.entrySet()) {
				list.addAll(entry.getValue());
			}
			for (CarInfoBean carInfoBean : list) {
				// 按发布日期分组
				String category = DateUtils.formatUpdateDate(carInfoBean.publishdate);
				//对list中的键值对进行分类归纳
				if (sectionMap.containsKey(category)) {
					List<CarInfoBean> list1 = sectionMap.get(category);
					list1.add(carInfoBean);
					sectionMap.put(category, list1);
				} else {
					List<CarInfoBean> list1 = new ArrayList<>();
					list1.add(carInfoBean);
					sectionMap.put(category, list1);
				}
			}
		} else {
			sectionMap.putAll(datas);

		}
		// 记录分组标题，并在本地车源分组中插入卖车广告
		for (Map.Entry<String, List<CarInfoBean>> entry : sectionMap.entrySet()) {
			// The banner goes only into the local-source section, and never for GUESS_LIKE_MORE or
			// COLLECT sources or a null listConfig. It needs at least 12 rows, e.g. 20 cars become
			// 21 with the banner at index 11. The item-type check skips insertion when index 11
			// already holds a banner from a previous setData call on the same list.
			if ("我是本地车源，哈哈".equals(entry.getKey()) && sectionMap.get(entry.getKey()) != null){
				if (listConfig != null &&
						listConfig.source != CarListViewFragment.SourceEnum.GUESS_LIKE_MORE &&
						listConfig.source != CarListViewFragment.SourceEnum.COLLECT) {
					List<CarInfoBean> anchors = sectionMap.get(entry.getKey());
					if (anchors.size() > 11 && anchors.get(11) != null && anchors.get(11).getItemType() != 11) {
						// 在第11位插入卖车广告
						CarInfoBean sellEntity = new CarInfoBean();
						sellEntity.setItemType(11);
						anchors.add(11, sellEntity);
					}
				}
			}
			sectionTitles.add(entry.getKey());
		}
		// Called only after both structures are rebuilt, so the view never sees titles and map out
		// of step.
		notifyDataSetChanged();
	}

	/**
	 * 是否是我关注车源及车源管家
	 */
	private boolean isSubscribeSource(boolean isCtivity) {
		// Regrouping by date needs both a non-null listConfig and the caller's flag; either
		// missing keeps the incoming sections as they are.
		if (listConfig == null) return false;
		if (!isCtivity) return false;
		return listConfig.source == CarListViewFragment.SourceEnum.SUBSCRIBE
				|| listConfig.source == CarListViewFragment.SourceEnum.HOME_RN_SUB_MANAGER
				|| listConfig.source == CarListViewFragment.SourceEnum.HOME_MY_ATTENTION;
	}
}
