/*
 * Feeds a sectioned car listing: each section title maps to a list of CarInfoBean rows, and
 * getSectionView and getItemView render that map. Callers fill it with setList. They then splice
 * extra rows into it with addBrandHint and addBrandAdv, and supply nearby cities with setCities.
 * Special rows are told apart by negative car ids, and bindData hands them to bindBrandHintData or
 * to the city-filter bar. The city filter keeps its selected tab, scroll offset and sort item in
 * adapter fields. That state survives rebinds and goes back to its defaults through
 * resetAroundCities.
 */
package com.calbedor.usedcar.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.ahkit.ImageLoader;
import com.calbedor.ahkit.utils.ScreenUtil;
import com.calbedor.ahkit.view.sectionlist.SectionListAdapter;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.bean.AroundCitiesBean;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.bean.CarInfoNewSalesPersonBean;
import com.calbedor.usedcar.bean.SearchFactBean;
import com.calbedor.usedcar.constants.UsedCarConstants;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.funcmodule.ads.AdfrontBean;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewFragment;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewFragment.SourceEnum;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewNew;
import com.calbedor.usedcar.funcmodule.carlistview.SortPopupWindow;
import com.calbedor.usedcar.funcmodule.carlistview.brandhint.BrandHintAdapter;
import com.calbedor.usedcar.funcmodule.filtermodule.bean.FilterItem;
import com.calbedor.usedcar.util.CommonUtil;
import com.calbedor.usedcar.util.DateUtil;
import com.calbedor.usedcar.util.MobileUtil;
import com.calbedor.usedcar.util.StringFormat;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;
import com.calbedor.usedcar.widget.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * @class BuyCarListAdapterNew
 * @brief 车源列表的适配器
 */
public class BuyCarListAdapterNew extends SectionListAdapter {

    private final Context mContext; // 上下文

    /**
     * Keyed by section title in insertion order; setList rebuilds titles from these keys, so
     * titles.get(section) is always the key of the section's list.
     */
    private Map<String, List<CarInfoBean>> mCarInfosMAp = new LinkedHashMap<>(); // 车源列表的数据源

    private CarListViewNew.Builder mBuilder; // 参数集合的引用

    /**
     * Only the "cid" entry is read, in bindData, to decide whether each row shows its city label;
     * while this is null the city label stays hidden for most sources.
     */
    private Map<String, String> mRequestCondition;// 请求参数


    // 车型显示的标题
    private List<String> titles = new ArrayList<>();


    /**
     * The same-series panel in MARKET rows appears only when getSeriesCount() is greater than
     * this, that is, two or more cars.
     */
    public static final int MIN_SERIES_COUNT = 1;
    /**
     * Registration value that getMileageFirstRegtimeBelong treats like an empty date: no year is
     * written when registrationdate equals it.
     */
    public static final String REGISTRATION_NEW_CAR = "~~";
    /**
     * Index in section 0 where the brand-hint sentinel row (car id -6) is inserted, so the hint
     * becomes the seventh row; ad row ids are also offset by this value.
     */
    private static final int POSITION_BRAND_HINT = 6; // 品牌提示第7条显示
    private OnHeaderCityItemClickedListener mOnHeaderCityItemClickedListener; //  头部城市点击选择监听器
    private OnBrandHintItemClickedListener mOnBrandHintItemClickedListener; // 品牌提示车源装载项点击监听器

    private List<SearchFactBean.Result.Info> mBrandHintDatas = new ArrayList<>(); // 品牌提示数据
    /**
     * Stored by addBrandHint and passed back unchanged to OnBrandHintItemClickedListener when a
     * hint cell is tapped.
     */
    private int mFacType;


    /**
     * Maps String.valueOf(ad row car id) to its ad; bindBrandHintData looks rows up here, and
     * removeBrandAdv sets it back to null.
     */
    private HashMap<String, AdfrontBean> advMapBeen = null; // 品牌banner广告信息

    /**
     * Static, so the screen width is read once, by the first adapter built, and shared by every
     * later instance.
     */
    private static int screenWith = 0; // 屏幕宽度

    /**
     * Tabs of the city-filter bar; empty means the filter row is never shown, because isAroundCity
     * requires at least one city.
     */
    private List<AroundCitiesBean.City> mCities = new ArrayList<>();

    /**
     * Set by setList to the size of the local section's list, or 0 when that section is missing;
     * isAroundCity uses it to tell whether the around section is section 1 or section 0.
     */
    private int mAroundCityPosition = 0; // 本地车源数量

    /**
     * Selected tab and horizontal scroll offset of the city bar, kept here so a rebound or
     * recycled row restores the same tab and scroll position.
     */
    private int mCityPosition; // 城市索引
    private int mCityScrollX; // 城市滚动距离
    /**
     * Current sort choice shown in the filter row; null until the user picks one from the sort
     * popup, and reset to null by resetAroundCities.
     */
    private FilterItem mFilterItem;
    private OnSortItemClickListener mOnSortItemClickListener;

    /**
     * 构造器
     *
     * @param context
     * @param builder
     */
    public BuyCarListAdapterNew(Context context, CarListViewNew.Builder builder) {
        this.mContext = context;
        this.mBuilder = builder;
        // The static width stays 0 until an adapter is built, so only the first construction calls
        // ScreenUtil.
        if (screenWith == 0) {
            screenWith = ScreenUtil.getScreenWidth(mContext);
        }
    }

    public void setOnHeaderCityItemClickedListener(OnHeaderCityItemClickedListener onHeaderCityItemClickedListener) {
        this.mOnHeaderCityItemClickedListener = onHeaderCityItemClickedListener;
    }

    public void setOnBrandHintItemClickedListener(OnBrandHintItemClickedListener onBrandHintItemClickedListener) {
        this.mOnBrandHintItemClickedListener = onBrandHintItemClickedListener;
    }

    public void setRequestCondition(Map<String, String> requestCondition) {
        this.mRequestCondition = requestCondition;
    }

    /**
     * Counts sections in the map, not car rows.
     */
    public int getCarInfoMapSize() {
        return mCarInfosMAp != null ? mCarInfosMAp.size() : 0;
    }

    /**
     * Returns null instead of throwing when the section or position is out of range, so bindData
     * simply leaves such a row unbound.
     */
    @Override
    public CarInfoBean getItem(int section, int position) {
        if ((mCarInfosMAp != null) && (titles != null)
                && (titles.size() > section)
                && (mCarInfosMAp.get(titles.get(section)) != null)
                && (mCarInfosMAp.get(titles.get(section)).size() > position)) {
            return mCarInfosMAp.get(titles.get(section)).get(position);
        }

        return null;

    }

    /**
     * Ids repeat across sections: the first row of every section gets id 0.
     */
    @Override
    public long getItemId(int section, int position) {
        return position;
    }

    @Override
    public int getSectionCount() {
        return titles != null ? titles.size() : 0;
    }

    /**
     * Unlike getItem, this does not check section against titles.size(), so callers must pass a
     * section below getSectionCount().
     */
    @Override
    public int getCount(int section) {
        return (titles != null)
                && (mCarInfosMAp != null)
                && (mCarInfosMAp.get(titles.get(section)) != null)
                ? mCarInfosMAp.get(titles.get(section)).size() : 0;
    }

    /**
     * Returns the live list held in the map, so addBrandHint and addBrandAdv can insert sentinel
     * rows straight into it.
     */
    public List<CarInfoBean> getGroupCarList(int section) {
        return (mCarInfosMAp != null) && (titles != null) && (titles.size() > section) ? mCarInfosMAp.get(titles.get(section)) : null;
    }


    /**
     * Needs section 0 to hold at least seven rows; with fewer, or a null infoList, nothing changes
     * and the hint data is not stored.
     */
    public void addBrandHint(int facType, List<SearchFactBean.Result.Info> infoList) {
        mFacType = facType;
        // 添加品牌提示
        List<CarInfoBean> list = getGroupCarList(0);
        if ((infoList != null) &&
                (list != null) && (!list.isEmpty()) && (list.size() >= 7)) {
            CarInfoBean bean = list.get(POSITION_BRAND_HINT);
            // If index 6 already holds the -6 sentinel the call does nothing, so repeated calls
            // never stack hint rows or repeat the analytics event.
            if (bean.getCarId() != -6) {
                AnalyticAgent.pvCarListHint(mContext, mContext.getClass().getSimpleName(), mFacType);
                CarInfoBean carInfoBean = new CarInfoBean();
                carInfoBean.setCarId(-6);
                // The empty bean only marks the slot; bindBrandHintData sees car id -6 and draws
                // the hint grid from mBrandHintDatas.
                list.add(POSITION_BRAND_HINT, carInfoBean);

                mBrandHintDatas.clear();
                mBrandHintDatas.addAll(infoList);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 移除品牌提示单元
     */
    public void removeBrandHint() {
        // The hint data is cleared even when no sentinel is found, so a -6 row left elsewhere
        // would show its normal car layout instead.
        mBrandHintDatas.clear();
        List<CarInfoBean> list = getGroupCarList(0);
        if ((list != null) &&
                (!list.isEmpty()) && list.size() >= 7) {
            @SuppressWarnings("ConstantConditions")
            CarInfoBean carInfoBean = list.get(POSITION_BRAND_HINT);
            // Only index 6 is checked, because addBrandHint puts the sentinel only there; the
            // refresh still runs when a real car sits at that index.
            if (carInfoBean.getCarId() == -6) {
                list.remove(POSITION_BRAND_HINT);
            }
            notifyDataSetChanged();
        }
    }


    public String getGroupTitle(int section) {
        return (titles != null) && (titles.size() > section) ? titles.get(section) : "";
    }

    /**
     * Car id of the filter-bar sentinel that setList inserts at the head of the around section. Ad
     * rows use ids between this and -6, and both the ad removal loop and bindBrandHintData exclude
     * it.
     */
    private static final int CAR_ID_AROUND_CITY = Integer.MIN_VALUE;

    /**
     * Matched by substring, so any section title containing the around-city marker text counts.
     */
    public boolean isAroundCar(int section) {
        String title = getGroupTitle(section);
        return !TextUtils.isEmpty(title) && title.contains("车源较少，为您推荐全国车源");
    }


    /**
     * The local and around sections return a bare empty View, so no title strip is drawn above
     * them; the filter row inside the around section stands in for its header.
     */
    @Override
    public View getSectionView(int section, View convertView, ViewGroup parent) {

        // A new header is inflated on every call and convertView is never reused.
        if (titles.get(section) != null) {
            if (titles.get(section).equals("我是本地车源，哈哈") ||
                    titles.get(section).contains("车源较少，为您推荐全国车源")) {
                return new View(mContext);
            }
        }

        View view = LayoutInflater.from(mContext).inflate(R.layout.carlist_section, null);

        TextView txtLeft = (TextView) view.findViewById(R.id.txt_left);
        TextView txtRight = (TextView) view.findViewById(R.id.txt_right);

        String value = titles.get(section);
        if (value == null) {
            value = "";
        }

        if (mBuilder != null) {
            if ((mBuilder.mSource == SourceEnum.SUBSCRIBE)
                    || (mBuilder.mSource == SourceEnum.HOME_MY_ATTENTION)) {
                txtLeft.setText(value);
                List<CarInfoBean> carInfos = getGroupCarList(section);
            } else if (mBuilder.mSource == SourceEnum.ASSESS) {
                txtLeft.setText(value);
                List<CarInfoBean> carInfos = getGroupCarList(section);
                if (carInfos != null) {
                    txtRight.setText("共" + carInfos.size() + "条结果");
                }
            } else {
                txtLeft.setText(value);
            }
        }
        return view;
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view keeps the layout it was first inflated with; that is sound because
        // mBuilder.mSource is read each time and does not change for this adapter.
        if ((convertView != null) && (convertView.getTag() != null)) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            // Both market sources use the market item layout; bindView looks up the same-car and
            // phone panels only for these two sources.
            if ((mBuilder.mSource == SourceEnum.MARKET)
                    || (mBuilder.mSource == SourceEnum.MARKET_SAME_CAR)) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.market_bucar_list_item, null);
            } else {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.buycar_list_item, null);
            }

            holder = new ViewHolder();
            // bindView must run before the holder is stored as the tag, since getItemView trusts
            // any tagged view to hold a fully bound holder.
            bindView(holder, convertView);
            convertView.setTag(holder);
        }

        bindData(section, position, holder);
        return convertView;
    }


    /**
     * @param holder
     * @param convertView
     * @fn bindView
     * @brief 绑定视图
     */
    public void bindView(ViewHolder holder, View convertView) {
        holder.ivCar = (ImageView) convertView.findViewById(R.id.iv_car);
        holder.ivUnPass = (ImageView) convertView.findViewById(R.id.iv_audit_unpass);
        holder.txtCarState = (TextView) convertView.findViewById(R.id.txt_car_state);
        holder.tvCarName = (TextView) convertView.findViewById(R.id.txt_brand);
        holder.tvCarMileage = (TextView) convertView.findViewById(R.id.txt_mile_year);
        holder.tvCarPrice = (TextView) convertView.findViewById(R.id.txt_price);
        holder.tv1 = (TextView) convertView.findViewById(R.id.textview_1);
        holder.tv2 = (TextView) convertView.findViewById(R.id.textview_2);
        holder.tv3 = (TextView) convertView.findViewById(R.id.textview_3);
        holder.tv4 = (TextView) convertView.findViewById(R.id.textview_4);
        holder.tvNew = (ImageView) convertView.findViewById(R.id.txt_isnew);
        holder.tvUnit = (TextView) convertView.findViewById(R.id.txt_unit);
        holder.tvReservation = (TextView) convertView.findViewById(R.id.txt_reservation);
        holder.tv1111 = (TextView) convertView.findViewById(R.id.txt_1111);
        holder.tvCity = (TextView) convertView.findViewById(R.id.txt_city);
        holder.layoutMask = (FrameLayout) convertView.findViewById(R.id.layout_mask);
        holder.layoutCarContainer = (RelativeLayout) convertView.findViewById(R.id.layout_car_container);
        holder.recyclerView = (RecyclerView) convertView.findViewById(R.id.item_recyclerview);
        holder.ivAdv = (ImageView) convertView.findViewById(R.id.item_adv);
        holder.ivAdvLayout = (RelativeLayout) convertView.findViewById(R.id.buycar_list_item_adv_layout);
        // tvCarOriginalPrice is looked up only for these two sources and stays null for the rest;
        // bindData touches it only under the same check. The strike-through flag is set once here
        // and stays on the recycled view.
        if (mBuilder.mSource == SourceEnum.GUESS_LIKE_HOME || mBuilder.mSource == SourceEnum.NEW_CARS_MORE) {
            holder.tvCarOriginalPrice = (TextView) convertView.findViewById(R.id.txt_original_price);
            holder.tvCarOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
        // Market-only views stay null for other layouts; bindData checks layoutSameCar and
        // layoutPhone for null before using them.
        if ((mBuilder.mSource == SourceEnum.MARKET)
                || (mBuilder.mSource == SourceEnum.MARKET_SAME_CAR)) {
            holder.layoutSameCar = (RelativeLayout) convertView.findViewById(R.id.market_list_item_layout_same);
            holder.layoutPhone = (RelativeLayout) convertView.findViewById(R.id.market_list_item_layout_phone);
            holder.txtSameCar = (TextView) convertView.findViewById(R.id.market_list_item_txt_same);
            holder.txtMerchantName = (TextView) convertView.findViewById(R.id.market_list_item_txt_name);
        }


        // These views are used when the row is the city-filter sentinel, which swaps
        // layoutCarContainer for tabContainer in bindData.
        holder.tabContainer = (LinearLayout) convertView.findViewById(R.id.layout_bar_bottom);
        holder.tabLayout = (TabLayout) convertView.findViewById(R.id.tabLayout);
        holder.layoutSort = (RelativeLayout) convertView.findViewById(R.id.layout_sort);
        holder.txtCenter = (TextView) convertView.findViewById(R.id.txt_center);
        holder.txtSort = (TextView) convertView.findViewById(R.id.txt_sort);
    }

    /**
     * Called when the same-series panel (MARKET) or the merchant phone panel (MARKET_SAME_CAR) is
     * tapped, with the row's car and the list source.
     */
    public interface OnClickItemBottomLayoutListener {
        void onmItemBottomLayout(CarInfoBean carInfo, CarListViewFragment.SourceEnum source);
    }

    private OnClickItemBottomLayoutListener mItemBottomLayoutListener;

    @SuppressWarnings("unused")
    public void ItemBottomLayoutListener(OnClickItemBottomLayoutListener listener) {
        mItemBottomLayoutListener = listener;
    }


    /**
     * @param section
     * @param position
     * @param holder
     * @fn bindData
     * @brief 绑定数据
     */
    public void bindData(int section, int position, final ViewHolder holder) {
        // A null item leaves every view as the recycled row last showed it, because all the
        // binding below is inside this check.
        CarInfoBean carInfo = getItem(section, position);

        if (carInfo != null) {
            // The car is stored as the view tag and read back in onClick, so the listener always
            // acts on the row currently bound, not on the one bound when it was created.
            if ((mBuilder.mSource == SourceEnum.MARKET)
                    && (holder.layoutSameCar != null)
                    && (holder.layoutPhone != null)) {
                holder.layoutSameCar.setTag(carInfo);
                // For example a seriesCount of 3 shows "该市场3辆同车系车源"; a count of 0 or 1 hides both
                // panels.
                int seriesCount = carInfo.getSeriesCount();
                if (seriesCount > MIN_SERIES_COUNT) {
                    holder.layoutSameCar.setVisibility(View.VISIBLE);
                    holder.layoutPhone.setVisibility(View.GONE);
                    holder.txtSameCar.setText("该市场" + seriesCount + "辆同车系车源");
                    holder.layoutSameCar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mItemBottomLayoutListener != null) {
                                if (v.getTag() instanceof CarInfoBean) {
                                    mItemBottomLayoutListener.onmItemBottomLayout((CarInfoBean) v.getTag(), mBuilder.mSource);
                                }
                            }
                        }
                    });
                } else {
                    holder.layoutSameCar.setVisibility(View.GONE);
                    holder.layoutPhone.setVisibility(View.GONE);
                }
            }
            // Same pattern for MARKET_SAME_CAR: the phone panel shows only when a salesperson with
            // a non-empty name exists, labelled with that name plus " (商家)".
            if ((mBuilder.mSource == SourceEnum.MARKET_SAME_CAR)
                    && (holder.layoutSameCar != null)
                    && (holder.layoutPhone != null)) {
                holder.layoutPhone.setTag(carInfo);
                CarInfoNewSalesPersonBean salesinfo = carInfo.getSalesPerson();
                // When the name is missing both panels are hidden, so a recycled row never keeps
                // the previous car's merchant.
                if (salesinfo != null && !TextUtils.isEmpty(salesinfo.getSalesName())) {
                    holder.layoutSameCar.setVisibility(View.GONE);
                    holder.layoutPhone.setVisibility(View.VISIBLE);
                    holder.txtMerchantName.setText(salesinfo.getSalesName() + " (商家)");
                    holder.layoutPhone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mItemBottomLayoutListener != null) {
                                if (v.getTag() instanceof CarInfoBean) {
                                    mItemBottomLayoutListener.onmItemBottomLayout((CarInfoBean) v.getTag(), mBuilder.mSource);
                                }
                            }
                        }
                    });
                } else {
                    holder.layoutSameCar.setVisibility(View.GONE);
                    holder.layoutPhone.setVisibility(View.GONE);
                }
            }

            // With several images in one comma-separated string, only the first is loaded:
            // "a.jpg,b.jpg" becomes "a.jpg".
            String image = carInfo.getImage();
            if (TextUtils.isEmpty(image)) {
                holder.ivCar.setImageResource(R.drawable.display_unupload);
            } else {
                // The split happens only when the first comma is past index 1; a comma at index 0
                // or 1 leaves the string whole.
                if (image.indexOf(",") > 1) {
                    image = image.split(",")[0];
                }
                // Loading is skipped while the hosting Activity is finishing, or when the context
                // is not an Activity; the recycled ImageView then keeps its earlier image.
                if (mContext != null && mContext instanceof Activity && !((Activity) mContext).isFinishing())
                    ImageLoader.display(mContext, image, R.drawable.home_default, holder.ivCar);
            }
            // Every state view is reset on each bind, because holders are reused across rows.
            holder.txtCarState.setVisibility(View.INVISIBLE);
            holder.txtCarState.setText("车辆已售");
            holder.tvReservation.setVisibility(View.GONE);
            if (carInfo.getDealerType() == 5) { // 已售
                holder.txtCarState.setVisibility(View.VISIBLE);
            } else if (carInfo.getDealerType() == 8) { // 车主预订中
                holder.tvReservation.setVisibility(View.VISIBLE);
            }
            // Checked after dealerType, so an expired car shows "车辆已过期" even when it was also
            // marked sold.
            if (carInfo.getIsovertime() == 1) { // 车辆已过期
                holder.txtCarState.setText("车辆已过期");
                holder.txtCarState.setVisibility(View.VISIBLE);
            }
            if (carInfo.getActivitytype() == 1) { // 1111活动
                holder.tv1111.setVisibility(View.VISIBLE);
            } else {
                holder.tv1111.setVisibility(View.GONE);
            }
            // Hidden by default and shown only in the cases below.
            holder.tvCity.setVisibility(View.GONE);
            // Outside the attention and collect lists the label depends on the request. With a
            // city condition that passes isCityOrBrandNeedValue, it shows only once around cities
            // are loaded. Any other condition always shows it. With no request condition at all it
            // stays hidden.
            if (mBuilder.mSource != SourceEnum.HOME_MY_ATTENTION &&
                    mBuilder.mSource != SourceEnum.COLLECT) {
                if (mRequestCondition != null) {
                    if (StringFormat.isCityOrBrandNeedValue(mRequestCondition.get("cid"))) {
                        if (mCities.size() > 0) {
                            setCityShow(holder);
                            holder.tvCity.setText(carInfo.getCityName());
                        }
                    } else {
                        setCityShow(holder);
                        holder.tvCity.setText(carInfo.getCityName());
                    }
                }
            } else {
                // In the attention and collect lists the label shows whenever the car has a city
                // name.
                if (!TextUtils.isEmpty(carInfo.getCityName())) {
                    setCityShow(holder);
                    holder.tvCity.setText(carInfo.getCityName());
                }
            }


            if (mBuilder.mSource == SourceEnum.GUESS_LIKE_HOME || mBuilder.mSource == SourceEnum.NEW_CARS_MORE) {
                holder.tvCarOriginalPrice.setVisibility(View.VISIBLE);
            }
            // Float.valueOf throws on a null or non-numeric book price, and any such exception
            // shows "--" instead of failing the bind.
            try {
                String price = CommonUtil.formatFloat2Point(Float.valueOf(carInfo.getBookPrice()));
                holder.tvCarPrice.setText(price);
            } catch (Exception e) {
                holder.tvCarPrice.setText("--");
            }
            // The crossed-out new-car price is hidden again and shown only when getNewCarPrice()
            // is not exactly "0.00"; for example "15.80" shows "新车15.80万".
            if (mBuilder.mSource == SourceEnum.GUESS_LIKE_HOME || mBuilder.mSource == SourceEnum.NEW_CARS_MORE) {
                holder.tvCarOriginalPrice.setVisibility(View.GONE);
                if (!"0.00".equals(carInfo.getNewCarPrice())) {
                    holder.tvCarOriginalPrice.setVisibility(View.VISIBLE);
                    holder.tvCarOriginalPrice.setText("新车" + carInfo.getNewCarPrice() + "万");
                }
            }
            // Shared static formatter; it returns an empty string if anything in it throws.
            holder.tvCarMileage.setText(getMileageFirstRegtimeBelong(carInfo));
            final long carId = carInfo.getCarId();
            // The new-car badge applies only outside search and market lists. For a new car the id
            // is saved and the badge shows until SharedPreferencesData reports the id as clicked.
            // Otherwise the id is passed to remodeOldCarId and the badge hidden.
            if ((carInfo.isNew())
                    && (mBuilder.mSource != SourceEnum.SEARCH)
                    && (mBuilder.mSource != SourceEnum.MARKET)
                    && (mBuilder.mSource != SourceEnum.SEARCH_FROM_MARKET)
                    && (mBuilder.mSource != SourceEnum.MARKET_SAME_CAR)) {
                SharedPreferencesData.saveCarIdLatest(carId);
                if (!SharedPreferencesData.isCarIdClicked(carId)) {
                    holder.tvNew.setVisibility(View.VISIBLE);
                } else {
                    holder.tvNew.setVisibility(View.GONE);
                }
            } else {
                SharedPreferencesData.remodeOldCarId(carId);
                holder.tvNew.setVisibility(View.GONE);
            }

            // The rejected-audit icon and mask appear only in the collect list, for a car with
            // isafteraudit 1 and state "4"; every other row hides both so recycled rows are
            // cleared.
            if (mBuilder != null && mBuilder.mSource == CarListViewFragment.SourceEnum.COLLECT &&
                    carInfo.getIsafteraudit() == 1 && "4".equals(carInfo.getState())) {
                holder.ivUnPass.setVisibility(View.VISIBLE);
                holder.layoutMask.setVisibility(View.VISIBLE);
            } else {
                holder.ivUnPass.setVisibility(View.GONE);
                holder.layoutMask.setVisibility(View.GONE);
            }
            // Cars whose id is in GLANCEDSET get lighter name and mileage colors; the else branch
            // restores the normal colors on recycled rows.
            if (UsedCarConstants.GLANCEDSET != null && UsedCarConstants.GLANCEDSET.contains(carInfo.getCarId())) {
                holder.tvCarName.setTextColor(mContext.getResources().getColor(R.color.aColorGray4));
                holder.tvCarMileage.setTextColor(mContext.getResources().getColor(R.color.aColorGray5));
            } else {
                holder.tvCarName.setTextColor(mContext.getResources().getColor(R.color.aColorGray1));
                holder.tvCarMileage.setTextColor(mContext.getResources().getColor(R.color.aColorGray4));
            }
            MobileUtil.setCarName(mContext, carInfo, holder.tvCarName);

            // Exactly four views are passed, because setCarSourceStyle does nothing unless the
            // array length is 4.
            TextView[] images = {holder.tv1, holder.tv2, holder.tv3, holder.tv4};
            setCarSourceStyle(carInfo, images);

            // Must run after the normal car binding: for sentinel and ad rows it hides
            // layoutCarContainer, which would otherwise show an empty car card.
            bindBrandHintData(section, position, holder);

            // 城市筛选UI
            holder.layoutCarContainer.setVisibility(View.VISIBLE);
            holder.tabContainer.setVisibility(View.GONE);
            // Only the filter sentinel row swaps the car card for the city tabs and sort bar;
            // every other row resets to the card just above.
            if (isAroundCity(section, position)) {
                holder.layoutCarContainer.setVisibility(View.GONE);
                holder.tabContainer.setVisibility(View.VISIBLE);

                // Tabs are rebuilt from mCities on each bind, so a recycled filter row never keeps
                // stale cities.
                holder.tabLayout.removeAllTabs();

                String title = getGroupTitle(section);
                if (!TextUtils.isEmpty(title) &&
                        title.contains("车源较少，为您推荐全国车源")) {
                    holder.txtCenter.setText(title);
                }

                if (mFilterItem != null) {
                    holder.txtSort.setText(mFilterItem.Title);
                }

                holder.tabLayout.removeAllTabs();
                int citySize = mCities.size();
                for (int i = 0; i < citySize; i++) {
                    String name = mCities.get(i).getCityname();
                    TabLayout.Tab tab = holder.tabLayout.newTab();
                    tab.setText(name);
                    holder.tabLayout.addTab(tab);
                }

                // Posted to run after layout, so setScrollPosition and scrollTo act on measured
                // tabs. The stored offset is reapplied, and the stored tab is selected only when
                // it exists in the new tab list.
                if (mCityPosition >= 0) {
                    holder.tabLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            holder.tabLayout.setScrollPosition(mCityPosition, 0f);
                            holder.tabLayout.scrollTo(mCityScrollX, 0);

                            int tabCount = holder.tabLayout.getTabCount();
                            if (tabCount > mCityPosition) {
                                TabLayout.Tab curTab = holder.tabLayout.getTabAt(mCityPosition);
                                if (curTab != null) {
                                    curTab.select();
                                }
                            }

                            if (mFilterItem != null) {
                                holder.txtSort.setText(mFilterItem.Title);
                            }
                        }
                    });
                }

                // After a drag ends, the bar's scroll offset is saved 300 ms later so the next
                // bind can restore it; returning false lets TabLayout still handle the touch.
                holder.tabLayout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if ((motionEvent.getAction() == MotionEvent.ACTION_UP) ||
                                (motionEvent.getAction() == MotionEvent.ACTION_CANCEL)) {
                            holder.tabLayout.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mCityScrollX = holder.tabLayout.getScrollX();
                                }
                            }, 300);
                        }
                        return false;
                    }
                });

                // The city listener fires only when a different tab is tapped; tapping the
                // selected tab neither reloads nor saves the scroll.
                holder.tabLayout.setOnTabItemClickListener(new TabLayout.OnTabItemClickListener() {
                    @Override
                    public void onTabClicked(int position) {
                        Log.d("CarListTag", "onTabClicked() position = " + position);
                        if (mCityPosition != position) {
                            mCityPosition = position;
                            Log.d("CarListTag", "onTabClicked() mCityPosition = " + mCityPosition);
                            if (mOnHeaderCityItemClickedListener != null) {
                                AroundCitiesBean.City city = mCities.get(mCityPosition);
                                Log.d("CarListTag", "onTabClicked() city.getCityname() = " + city.getCityname());
                                mOnHeaderCityItemClickedListener.onItemClicked(mCityPosition, city);
                            }

                            holder.tabLayout.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mCityScrollX = holder.tabLayout.getScrollX();
                                }
                            }, 300);
                        }
                    }
                });

                // A new popup is created for the sort view on every bind of the filter row. A
                // chosen item is stored in mFilterItem and shown at once. It is then forwarded to
                // OnSortItemClickListener, which the comment on that interface ties to re-running
                // the search.
                SortPopupWindow sortPopup = new SortPopupWindow(mContext, holder.layoutSort, mFilterItem);
                sortPopup.setOnSortItemClickListener(new SortPopupWindow.OnSortItemClickListener() {
                    @Override
                    public void onItemClicked(FilterItem item) {
                        mFilterItem = item;
                        holder.txtSort.setText(item.Title);

                        if (mOnSortItemClickListener != null) {
                            mOnSortItemClickListener.onItemClicked(item);
                        }
                    }
                });
            }
        }
    }

    /**
     * 区分周边城市所在的section，
     * 并指定周边城市显示的position位置，
     * 其余的section和position，均不显示周边城市
     *
     * @param section  section
     * @param position position
     * @return
     */
    private boolean isAroundCity(int section, int position) {
        // Example: titles [local, around] with 3 local cars and 5 cities gives true only for
        // section 1, position 0. With no local section, the around section is section 0 and
        // mAroundCityPosition is 0, so section 0, position 0 matches.
        String title = getGroupTitle(section);
        // The filter row is always position 0 of the around-city section, and only when cities are
        // loaded. If local cars exist (mAroundCityPosition > 0), that section must be 1 and
        // section 0 must be the local section. If there are no local cars,
        // the section must be 0.
        return !TextUtils.isEmpty(title) &&
                title.contains("车源较少，为您推荐全国车源") &&
                ((section == 1) && (mCities.size() > 0) && (mAroundCityPosition > 0) && "我是本地车源，哈哈".equals(getGroupTitle(0)) && position == 0 || (section == 0) && (mCities.size() > 0) && (mAroundCityPosition == 0) && (position == 0));
    }

    /**
     * 绑定品牌提示数据
     *
     * @param section  分组索引
     * @param position
     * @param holder
     */
    private void bindBrandHintData(int section, int position, final ViewHolder holder) {
        // 品牌提示,广告
        CarInfoBean carInfo = getItem(section, position);
        // Runs on every bind; it first shows the car card and hides the hint grid and ad, so only
        // -6 and ad-id rows switch away from the normal layout.
        if ((carInfo != null) &&
                (holder.recyclerView != null) && (holder.ivAdv != null) && (holder.ivAdvLayout != null)
                && holder.layoutCarContainer != null) {
            // A -6 row with empty hint data falls through to a blank car card, because the
            // sentinel bean has no car fields.
            holder.layoutCarContainer.setVisibility(View.VISIBLE);
            holder.recyclerView.setVisibility(View.GONE);
            holder.ivAdvLayout.setVisibility(View.GONE);

            // 绑定品牌提示数据
            if (carInfo.getCarId() == -6) {
                if (!mBrandHintDatas.isEmpty()) {
                    holder.layoutCarContainer.setVisibility(View.GONE);
                    holder.recyclerView.setVisibility(View.VISIBLE);

                    // Set layout manager
                    GridLayoutManager mLayoutManager = new GridLayoutManager(mContext, 4);
                    // A new grid of four columns and a new BrandHintAdapter are created on each
                    // bind; taps go back through mOnBrandHintItemClickedListener with the stored
                    // mFacType.
                    holder.recyclerView.setLayoutManager(mLayoutManager);

                    // Set adapter
                    final BrandHintAdapter adapter = new BrandHintAdapter();
                    holder.recyclerView.setAdapter(adapter);
                    adapter.setData(mBrandHintDatas);

                    adapter.setOnItemClickListener(new BrandHintAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(SearchFactBean.Result.Info info) {
                            if (mOnBrandHintItemClickedListener != null) {
                                mOnBrandHintItemClickedListener.onItemClicked(mFacType, info);
                            }
                        }
                    });

                }
            } else if ((carInfo.getCarId() < 0)   // 绑定banner广告数据
                    && (carInfo.getCarId() > CAR_ID_AROUND_CITY)
                    && (advMapBeen != null)
                    && !advMapBeen.isEmpty()) {

                // The key must match the one written in addBrandAdv; a row whose id has no entry
                // keeps the blank car card.
                final AdfrontBean advListBean = advMapBeen.get(String.valueOf(carInfo.getCarId()));
                if (advListBean != null) {
                    holder.layoutCarContainer.setVisibility(View.GONE);
                    holder.ivAdvLayout.setVisibility(View.VISIBLE);
                    // Width is the screen width minus 30 px, and height keeps the banner's 710:180
                    // ratio with integer division. For example a 1080 px screen gives 1050 wide
                    // and 1050*180/710 = 266 high.
                    int adv_w = ScreenUtil.getScreenWidth(mContext) - 30;
                    float adv_h = adv_w * 180 / 710;
                    holder.ivAdv.getLayoutParams().height = (int) (adv_h);
                    holder.ivAdv.getLayoutParams().width = (adv_w);
                    AnalyticAgent.pvBuycarLocationBmwad(mContext, BuyCarListAdapterNew.class.getSimpleName(), advListBean.type);
                    ImageLoader.displayTransformRound(mContext, advListBean.imgpath, R.drawable.home_banner_deafault, holder.ivAdv);
                    holder.ivAdv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AnalyticAgent.cBuycarLocationBmwad(mContext, BuyCarListAdapterNew.class.getSimpleName(), advListBean.type);
                            Intent intent = new Intent(mContext, FragmentRootActivity.class);
                            intent.putExtra("fragment", FragmentRootActivity.LoadFragment.WEB);
                            intent.putExtra("url", advListBean.url);
                            mContext.startActivity(intent);
                        }
                    });
                }
            }
        }
    }

    /**
     * 移除品牌广告
     */
    public void removeBrandAdv() {
        // Only the lookup map is dropped; ad rows already spliced into section 0 remain until
        // addBrandAdv or setList replaces them, and they then render as blank car cards.
        if (advMapBeen != null) {
            advMapBeen.clear();
            advMapBeen = null;
        }
    }

    /**
     * 广告
     *
     * @param adfrontBeanList
     */
    public void addBrandAdv(List<AdfrontBean> adfrontBeanList) {
        // Ads are added only to section 0, and only when both it and the ad list are non-empty.
        List<CarInfoBean> list = getGroupCarList(0);
        if ((list != null)
                && (!list.isEmpty())
                && (adfrontBeanList != null)
                && (!adfrontBeanList.isEmpty())) {

            // 先移除已存在的广告
            for (int i = list.size() - 1; i >= 0; i--) {
                // Walks backwards so removing an index does not skip the next one; the -6 brand
                // hint and the filter sentinel are kept, and every other negative id is treated as
                // an old ad.
                if ((list.get(i).getCarId() != -6)
                        && (list.get(i).getCarId() < 0)
                        && (list.get(i).getCarId() > CAR_ID_AROUND_CITY)) {
                    list.remove(i);
                }
            }

            // 添加广告
            advMapBeen = new HashMap<>();
            // Whether a brand hint already sits at index 6; if so each ad goes one slot later to
            // make up for the hint row.
            boolean isBrandHint = false;

            if ((list.size() > POSITION_BRAND_HINT)
                    && list.get(POSITION_BRAND_HINT) != null
                    && (list.get(POSITION_BRAND_HINT).getCarId() == -6)) {
                isBrandHint = true;
            }

            for (AdfrontBean adfrontBean : adfrontBeanList) {
                // 车源索引
                int adnum = adfrontBean.adnum;

                CarInfoBean carInfoBean = new CarInfoBean();
                // The ad row gets a car id below the brand hint id -6. bindBrandHintData finds the
                // ad again with the key String.valueOf(adId), so this id and the map key must stay
                // in step.
                int adId = -adnum - POSITION_BRAND_HINT - 1;
                carInfoBean.setCarId(adId);

                advMapBeen.put(String.valueOf(adId), adfrontBean);

                // Example: adnum 10 in a 20-row list goes to index 9 without a hint and to index
                // 10 with one. A list no longer than adnum gets the ad at its end. Ads go in one
                // by one, so each insert shifts the later ones.
                if (list.size() > adnum) {
                    if (isBrandHint) {
                        list.add(adnum, carInfoBean);
                    } else {
                        list.add(adnum - 1, carInfoBean);
                    }
                } else {
                    list.add(carInfoBean);
                }
            }
            // One refresh covers both the removals and the inserts above.
            notifyDataSetChanged();
        }
    }


    /**
     * Uses dealer type 5, the same value bindData treats as sold when showing "车辆已售".
     */
    public boolean isSoldCar(CarInfoBean carInfo) {
        return (carInfo.getDealerType() == 5);
    }

    /**
     * 添加车源列表
     *
     * @param carsMap
     */
    public void setList(LinkedHashMap<String, List<CarInfoBean>> carsMap, boolean showTimeGroup) {
        // A null map is ignored and the current data stays; otherwise all sections are replaced.
        if (carsMap != null) {
            mCarInfosMAp.clear();
            titles.clear();

            // Reset here so a missing local section counts as zero local cars.
            mAroundCityPosition = 0; // 默认

            // Time grouping applies only when the caller asks for it and the source is SUBSCRIBE
            // or HOME_MY_ATTENTION; the incoming section titles are then thrown away.
            if (isShowTimeGroup(showTimeGroup)) {
                List<CarInfoBean> carList = new ArrayList<>();
                // Flattens every incoming section in order, then regroups by the formatted publish
                // time. The LinkedHashMap keeps each group where its first car appeared.
                for (Map.Entry<String, List<CarInfoBean>> entry : carsMap.entrySet()) {
                    List<CarInfoBean> list = entry.getValue();
                    carList.addAll(list);
                }
                for (CarInfoBean carInfo : carList) {
                    String time = DateUtil.getTimeFormat(carInfo.getCarPdate());
                    // Lists stored under an existing key are changed in place, so the put back is
                    // just the same list again.
                    if (mCarInfosMAp.containsKey(time)) {
                        List<CarInfoBean> list = mCarInfosMAp.get(time);
                        list.add(carInfo);
                        mCarInfosMAp.put(time, list);
                    } else {
                        List<CarInfoBean> list = new ArrayList<>();
                        list.add(carInfo);
                        mCarInfosMAp.put(time, list);
                    }
                }
            } else {
                // putAll stores the caller's own list objects, so sentinel and ad rows added later
                // also show up in the lists the caller passed in.
                mCarInfosMAp.putAll(carsMap);
            }
            // titles are rebuilt from the map keys after either branch, so section indexes follow
            // the map's iteration order.
            for (Map.Entry<String, List<CarInfoBean>> entry : mCarInfosMAp.entrySet()) {
                String key = entry.getKey();
                titles.add(key);
            }

            // 判断是否是请求周边城市的数据
            boolean hasAround = false;
            String aroundHeader = "";
            // Only the first title containing the around marker is used; any later one gets no
            // filter row.
            for (String headerSection : titles) {
                if (headerSection.contains("车源较少，为您推荐全国车源")) {
                    aroundHeader = headerSection;
                    hasAround = true;
                    break;
                }
            }
            // mAroundCityPosition records the local section size before any sentinel is added.
            // isAroundCity reads it to tell whether a local section precedes the filter row.
            if (hasAround) {
                // 记录本地车源长度
                List<CarInfoBean> listLocal = mCarInfosMAp.get("我是本地车源，哈哈");
                // Recorded before the sentinel is inserted, so it counts real local cars only.
                if (listLocal != null) {
                    mAroundCityPosition = listLocal.size();
                }

                // 向周边城市section中第一条数据中塞值，为了在适配器中显示筛选条件
                List<CarInfoBean> aroundList = mCarInfosMAp.get(aroundHeader);
                if (aroundList != null && aroundList.size() > 0) {
                    CarInfoBean firstCar = aroundList.get(0);
                    // Skipped when the first row already is the sentinel, which happens when the
                    // same lists are passed to setList again, so no second filter row appears.
                    if (firstCar != null && firstCar.getCarId() != CAR_ID_AROUND_CITY) {
                        CarInfoBean carInfo = new CarInfoBean();
                        carInfo.setCarId(CAR_ID_AROUND_CITY);
                        aroundList.add(0, carInfo);
                    }
                }
            }

            notifyDataSetChanged();
        }
    }

    /**
     * True only when the caller asks for time groups and the source is one of the two
     * attention-type lists; any other source always keeps the caller's sections.
     */
    private boolean isShowTimeGroup(boolean showTimeGroup) {
        return mBuilder != null && showTimeGroup && (
                    (mBuilder.mSource == SourceEnum.SUBSCRIBE) ||
                    (mBuilder.mSource == SourceEnum.HOME_MY_ATTENTION));
    }

    /**
     * 获取周边城市
     *
     * @return 周边城市数量
     */
    public int getAroundCityCount() {
        // One less than the loaded cities, for example 5 cities give 4; no cities give 0.
        return mCities.size() > 0 ? mCities.size() - 1 : 0;
    }


    public void clearAroundCities() {
        // The only way to empty the city list: setCities ignores null or empty input. With no
        // cities the filter row disappears, because isAroundCity needs at least one.
        mCities.clear();
        notifyDataSetChanged();
    }

    /**
     * Brings the filter back to the first tab, no scroll and no sort choice, then rebinds so
     * visible rows pick up the reset.
     */
    public void resetAroundCities() {
        mCityPosition = 0;
        mCityScrollX = 0;
        mFilterItem = null;

        notifyDataSetChanged();
    }

    public interface OnHeaderCityItemClickedListener {
        void onItemClicked(int cityPosition, AroundCitiesBean.City city);
    }

    public interface OnBrandHintItemClickedListener {
        void onItemClicked(int facType, SearchFactBean.Result.Info info);
    }

    /**
     * Holds view references found once in bindView. Fields for layouts that do not contain them
     * stay null, for example the market panels and the original-price view.
     */
    public final class ViewHolder {
        @SuppressWarnings("unused")
        private ImageView ivCar;// 车图片
        @SuppressWarnings("unused")
        private ImageView ivUnPass;// 审核未通过
        @SuppressWarnings("unused")
        private TextView txtCarState;// 车辆状态：已售、已过期
        @SuppressWarnings("unused")
        private TextView tvCarName;// 车名称
        @SuppressWarnings("unused")
        private TextView tvCarPrice;// 车价格
        @SuppressWarnings("unused")
        private TextView tvUnit;// 价格-单位
        @SuppressWarnings("unused")
        private TextView tvReservation;// 车主预定中
        @SuppressWarnings("unused")
        private TextView tvCarOriginalPrice;// 车原价
        @SuppressWarnings("unused")
        private TextView tvCarMileage;// 里程/年份/归属
        @SuppressWarnings("unused")
        private TextView tv1;
        @SuppressWarnings("unused")
        private TextView tv2;
        @SuppressWarnings("unused")
        private TextView tv3;
        @SuppressWarnings("unused")
        private TextView tv4;
        @SuppressWarnings("unused")
        private TextView tv1111;// 11.11活动
        @SuppressWarnings("unused")
        private ImageView tvNew;
        @SuppressWarnings("unused")
        private FrameLayout layoutMask;
        @SuppressWarnings("unused")
        private TextView tvCity;
        @SuppressWarnings("unused")
        private TextView txtSameCar;
        @SuppressWarnings("unused")
        private TextView txtMerchantName;
        @SuppressWarnings("unused")
        private RelativeLayout layoutCarContainer;
        @SuppressWarnings("unused")
        private RelativeLayout layoutSameCar;
        @SuppressWarnings("unused")
        private RelativeLayout layoutPhone;
        @SuppressWarnings("unused")
        private RecyclerView recyclerView; // 品牌提示
        @SuppressWarnings("unused")
        private ImageView ivAdv;//车源穿插广告
        @SuppressWarnings("unused")
        private RelativeLayout ivAdvLayout;//车源穿插广告资源布局

        @SuppressWarnings("unused")
        private TabLayout tabLayout;
        @SuppressWarnings("unused")
        private LinearLayout tabContainer;
        @SuppressWarnings("unused")
        private RelativeLayout layoutSort;
        @SuppressWarnings("unused")
        private TextView txtCenter;
        @SuppressWarnings("unused")
        private TextView txtSort;
    }


    /**
     * Static and built from the car alone; any exception, such as a non-numeric mileage, yields an
     * empty string instead of a partial one.
     */
    public static String getMileageFirstRegtimeBelong(CarInfoBean carInfo) {
        String strResult = "";
        try {
            StringBuilder descBuilder = new StringBuilder();
            // A null mileage is skipped, but the unit is still appended, so the text then starts
            // with "万公里".
            if (carInfo.getDriveMileage() != null) {
                descBuilder.append(CommonUtil.formatFloat2Point(Float.valueOf(carInfo.getDriveMileage())));
            }

            descBuilder.append("万公里");
            descBuilder.append(" / ");

            String registrationdate = carInfo.getRegistrationdate();
            String firstregtime = carInfo.getFirstRegtime();
            // Uses the year before the first dash, so "2016-05" gives "2016年". The first
            // registration time is used only when registrationdate is empty, "1900" or the new-car
            // marker, and not when it equals the new-car marker.
            if (!TextUtils.isEmpty(registrationdate) &&
                    !"1900".equals(registrationdate) &&
                    !REGISTRATION_NEW_CAR.equals(registrationdate)) {
                descBuilder.append(registrationdate.split("-")[0]);
                descBuilder.append("年");
                descBuilder.append(" / ");
            } else if (!TextUtils.isEmpty(firstregtime) &&
                    !"1900".equals(firstregtime)
                    && !REGISTRATION_NEW_CAR.equals(registrationdate)) {
                descBuilder.append((firstregtime.split("-"))[0]);
                descBuilder.append("年");
                descBuilder.append(" / ");
            }

            // The last part is always present: "商家" for merchants, "个人" otherwise.
            if (carInfo.isMerchant()) {
                descBuilder.append("商家");
            } else {
                descBuilder.append("个人");
            }
            strResult = descBuilder.toString();
        } catch (Exception ignored) {

        }
        return strResult;
    }

    /**
     * 设置车源标签，最多显示三个
     *
     * @param carInfo
     * @param textViews
     */
    public static void setCarSourceStyle(CarInfoBean carInfo, TextView[] textViews) {
        // Needs exactly four views; with any other array nothing is reset or shown.
        if ((textViews != null) && (textViews.length == 4)) {
            List<String> texts = new ArrayList<>();

            // All four are hidden first so a recycled row keeps no labels from an earlier car.
            textViews[0].setVisibility(View.GONE);
            textViews[1].setVisibility(View.GONE);
            textViews[2].setVisibility(View.GONE);
            textViews[3].setVisibility(View.GONE);
            if (carInfo.getInterestfree() == 1) {
                texts.add("0息分期");
            }

            // fromtype 50 or 55 gives just that one source label after the interest-free one; only
            // the default branch adds top-config, zero-transfer and near-new labels.
            switch (carInfo.getFromtype()) {
                case 50:
                    texts.add("家家好车");
                    break;
                case 55:
                    texts.add("家认证");
                    break;
                default:
                    if (carInfo.getIstopconfig() == 1) {
                        texts.add("顶配");
                    }

                    // The inner empty check repeats the outer one; a label is added only when the
                    // transfer count is exactly "0".
                    if (!TextUtils.isEmpty(carInfo.getTransfercount())) {
                        if ((!TextUtils.isEmpty(carInfo.getTransfercount())
                                && "0".equals(carInfo.getTransfercount()))) {
                            texts.add("0过户");
                        }
                    }
                    if (carInfo.getIsnewcar() == 1) {
                        texts.add("准新车");
                    }
                    break;
            }
            // At most three labels show, because the loop stops at the last view's index. For
            // example interest-free, top-config, zero-transfer and near-new give four labels, and
            // only the first three appear.
            for (int i = 0; i < texts.size(); i++) {
                if (i == (textViews.length - 1)) {
                    break;
                }
                String strContent = texts.get(i);
                textViews[i].setVisibility(View.VISIBLE);
                textViews[i].setText(strContent);
                // The two fromtype labels get the orange background and all others the blue one.
                if ("家家好车".equals(strContent) || "家认证".equals(strContent)) {
                    textViews[i].setBackgroundResource(R.drawable.list_icon_round_orange);
                } else {
                    textViews[i].setBackgroundResource(R.drawable.list_icon_round_blue);
                }
            }
        }
    }

    /**
     * 设置周边城市
     *
     * @param list
     */
    public void setCities(List<AroundCitiesBean.City> list) {
        // Null or empty input is ignored and the previous cities stay; use clearAroundCities to
        // empty them.
        if (list != null && !list.isEmpty()) {
            mCities.clear();
            mCities.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * 点击筛选-排序后检索数据
     */
    public interface OnSortItemClickListener {
        void onItemClicked(FilterItem item);
    }

    public void setOnSortItemClickListener(OnSortItemClickListener onSortItemClickListener) {
        mOnSortItemClickListener = onSortItemClickListener;
    }


    /**
     * Only shows the label; callers set the city text right after.
     */
    public void setCityShow(ViewHolder viewHolder) {
        viewHolder.tvCity.setVisibility(View.VISIBLE);
    }
}
