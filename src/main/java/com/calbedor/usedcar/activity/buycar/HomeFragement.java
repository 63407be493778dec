/*
 * Drives the buy-car home screen around one shared FilterPackBean (mFilterBean), which holds the
 * current filter, brand and city selection. The title bar, filter bar, right-drawer menus, filter
 * activity, quick-pick items, location prompt and brand events each edit that selection. Most of
 * them then call refreshData, which rebuilds the filter bar and hands the combined filter and city
 * map to the embedded CarListViewFragment. The list reports back through mOnDataChangeListener,
 * which sets the car count, the map button and the bottom bar. Setup runs in onViewCreated as
 * initView, initBuyCarListView, showLoading, initData, then an automatic update check; onDestroy
 * caches the selection for the next instance.
 */
package com.calbedor.usedcar.activity.buycar;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.fragment.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.ahkit.bean.BaseEvent;
import com.calbedor.ahkit.bean.event.BrandHintEvent;
import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.activity.MainTabActivity;
import com.calbedor.usedcar.activitynew.BrandFragment;
import com.calbedor.usedcar.activitynew.FilterMenuFragment;
import com.calbedor.usedcar.activitynew.buycar.SearchFragment;
import com.calbedor.usedcar.adapter.BrandAdapter;
import com.calbedor.usedcar.adapter.FilterSelectorAdapter;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.bean.DeviceIdBean;
import com.calbedor.usedcar.bean.FilterItemBean;
import com.calbedor.usedcar.bean.FilterItemOneBean;
import com.calbedor.usedcar.bean.FilterOrderBean;
import com.calbedor.usedcar.bean.FilterPackBean;
import com.calbedor.usedcar.bean.HotKeyworkBean;
import com.calbedor.usedcar.bean.MBrands;
import com.calbedor.usedcar.bean.MSeries;
import com.calbedor.usedcar.bean.MSpec;
import com.calbedor.usedcar.bean.SelectCityBean;
import com.calbedor.usedcar.data.AreaListData;
import com.calbedor.usedcar.datanew.FilterData;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.db.BrandSeriesSpecDb;
import com.calbedor.usedcar.funcmodule.buycar.OnItemQuickGetCarListener;
import com.calbedor.usedcar.funcmodule.carlistview.CarListShareModel;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewFragment;
import com.calbedor.usedcar.funcmodule.cityselect.SelectCityFragment;
import com.calbedor.usedcar.funcmodule.filter.FilterActivity;
import com.calbedor.usedcar.funcmodule.filter.FilterBarModel;
import com.calbedor.usedcar.funcmodule.filter.FilterBarView;
import com.calbedor.usedcar.funcmodule.filter.FilterUtil;
import com.calbedor.usedcar.funcmodule.filtermodule.AFilterActivity;
import com.calbedor.usedcar.funcmodule.search.BaseSearchBean;
import com.calbedor.usedcar.funcmodule.home.HomeQuickGetCarModel;
import com.calbedor.usedcar.funcmodule.menu.MenuView;
import com.calbedor.usedcar.funcmodule.service.DeviceIdNew;
import com.calbedor.usedcar.networknew.APIHelper;
import com.calbedor.usedcar.networknew.JsonParser;
import com.calbedor.usedcar.util.AHkitCache;
import com.calbedor.usedcar.util.ConnUtil;
import com.calbedor.usedcar.util.DialogUtil;
import com.calbedor.usedcar.util.LocationUtil;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;
import com.calbedor.usedcar.widget.CustomToast;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 买车
 */
@SuppressLint("ValidFragment")
public class HomeFragement extends BaseFragment {
    /**
     * Intent extra key on the hosting activity; initData reads a serializable MSeries under it and
     * preselects that series with brand and specs cleared.
     */
    public static final String EXTRA_SERIES = "extra_series";
    /**
     * Set by the constructor and cleared to null in onDestroy, so it refers to the most recently
     * constructed fragment until a destroy happens.
     */
    public static HomeFragement instance;
    /**
     * Host activity, cast in onViewCreated; the drawer manager and the city selector used below
     * come from it, so this fragment only works inside a MainTabActivity.
     */
    private MainTabActivity mContext;
    /**
     * The "usedcar_pre" store; initData reads the saved "orderby" sort from it and the update
     * callback writes "hasUpdate". It stays null when the view was created without an activity.
     */
    private SharedPreferences mPreferences;

    public HomeFragement() {
        instance = this;
    }

    /**
     * Forces setCity to reload even when the title already shows the saved city; only a successful
     * regUser response clears it.
     */
    private boolean mFirstLoaded = true;
    /**
     * Car count from the latest list result; only used to enable or disable the map button.
     */
    private int mCarNum = 0;

    private TextView mTvTitleCity;
    private TextView mTvTitleSearch;
    private TextView mTvTitleMap;
    private View parent;

    /**
     * True when refreshData counted at least one selected filter row; the data listener uses it to
     * decide on the bottom bar.
     */
    private boolean isFilter = false;
    private CarListViewFragment mCarListViewFragment;
    private FilterBarView mFilterBarView;
    private FilterPackBean mFilterBean;
    private FilterMenuFragment mFilterFragment;
    private BrandFragment mBrandFragment;     // 品牌列表 右拉
    /**
     * Set by onActivityResult when the filter screen changed the brand map; openBrand then clears
     * the brand list's expanded views once and resets the flag.
     */
    private boolean mIsBrandNeedReset;    // 品牌列表 打开前 是否需要重置
    private ImageButton subscribeIb, mButtonShare;
    /**
     * 弹出筛选项
     */
    private FilterBarView.FilterBarViewInterface mFilterBarViewInterface = new FilterBarView.FilterBarViewInterface() {

        // Opens the full filter activity with the current selection and the list's local and
        // around counts; nothing happens until mFilterBean exists, and the result comes back to
        // onActivityResult under REQUESTCODE_FILTER.
        @Override
        public void onClickFilter() {
            if (null != mFilterBean) {
                AnalyticAgent.cFilter(mContext, getClass().getSimpleName(), FilterActivity.Builder.Source.BUYCAR_FILTER);
                Intent intent = new Intent(mContext, FilterActivity.class);
                FilterActivity.Builder builder = new FilterActivity.Builder(FilterActivity.Builder.Source.BUYCAR_FILTER);
                builder.setFilterPackBean(mFilterBean);
                if (mCarListViewFragment != null) {
                    builder.setLocalCarCount(mCarListViewFragment.getLocalCarCount());
                    builder.setAroundCarCount(mCarListViewFragment.getAroundCarCount());
                    // The list has no nationwide count (its around group holds the nationwide
                    // suggestions); with no local or around cars the filter screen counts them.
                }
                intent.putExtra("Extra_Builder", builder);
                // Started from the fragment rather than the activity so the result is delivered to
                // this fragment's onActivityResult.
                startActivityForResult(intent, REQUESTCODE_FILTER);
                mContext.overridePendingTransition(R.anim.activity_enter_right_left, R.anim.activity_exit_right_left);
            }
        }

        // Positions follow the filter bar's item order; any position other than 0 to 3 is ignored,
        // and the price and age lists are looked up by key in the current pack.
        @Override
        public void onClickItem(int position) {
            if (null != mFilterBean) {
                switch (position) {
                    case 0: // 排序
                        showFilter(mFilterBean, mFilterBean.getOrder());
                        break;
                    case 1: // 品牌
                        openBrand();
                        break;
                    case 2: // 价格
                        showFilter(mFilterBean, mFilterBean.getFilterItemByKey("priceregion"));
                        break;
                    case 3: // 车龄
                        showFilter(mFilterBean, mFilterBean.getFilterItemByKey("registeageregion"));
                        break;
                }
            }
        }
    };

    /**
     * Applies one tapped quick-pick item as a filter and reloads. A "brandid" key replaces the
     * brand and clears series and specs; any other key must name an existing filter item in
     * mFilterBean, or the lookup result is dereferenced as null.
     */
    private OnItemQuickGetCarListener onItemQuickGetCarListener = new OnItemQuickGetCarListener() {

        @Override
        public void onItemClickListener(HomeQuickGetCarModel.HomeQuickGetCarBean info,String key) {
            HashMap<String, String> maps = new HashMap<String, String>();
            maps.put(key, info.getValue());
            if(key.equals("brandid")){
                // The item value is parsed as an integer brand id, so a non-numeric value throws
                // NumberFormatException before the database lookup.
                MBrands brand = BrandSeriesSpecDb.getInstance(mContext).getBrandEntity(Integer.valueOf(info.getValue()));
                mFilterBean.setBrandSeriesSpec(brand, null, null);
            }else {
                FilterItemOneBean oneBean = mFilterBean.getFilterItemByKey(key);

                oneBean.updateItemData(1, 0);
                // The title and value go into the first child of the item at index 1 only when at
                // least two items exist and that child list is non-empty; otherwise only
                // updateItemData applies.
                if(oneBean.getItems().size() > 1 && oneBean.getItems().get(1).getItems() !=null
                        && !oneBean.getItems().get(1).getItems().isEmpty()){
                    oneBean.getItems().get(1).getItems().get(0).setSubtitle(info.getTitle());
                    oneBean.getItems().get(1).getItems().get(0).setValue(info.getValue());
                }
            }
            refreshData();
        }
    };

    /**
     * Receives each list load result; closes the loading overlay opened in onViewCreated, then
     * updates the car count, map button, empty layout and bottom bar from that result.
     */
    @SuppressWarnings("unchecked")
    private CarListViewFragment.OnDataChangeListener mOnDataChangeListener = new CarListViewFragment.OnDataChangeListener() {

        @Override
        public void onListDataChange(boolean isAroundCity, Map<String, List<CarInfoBean>> dataMap, List<CarInfoBean> datas, int pageCount, int totalCount, int pageIndex, int pageSize) {

            dismissLoading();

            // Looks up the local-car group under the key the list uses for it; null when the map
            // is null or holds no such group.
            List<CarInfoBean> localList = dataMap != null ? dataMap.get("\u6211\u662f\u672c\u5730\u8f66\u6e90\uff0c\u54c8\u54c8") : null;

            // Small local groups count themselves, anything else uses the server total: 10 local
            // cars give mCarNum 10, while 30 local cars or no local group with totalCount 500 give
            // 500.
            if (localList != null && localList.size() < 24) {
                mCarNum = localList.size();
            } else {
                mCarNum = totalCount;
            }

            if (mCarNum > 0) {
                mTvTitleMap.setEnabled(true);
            } else {
                mTvTitleMap.setEnabled(false);
            }

            // Reset to hidden on every result; the check below shows it again only in the
            // qualifying case.
            mLayoutBottom.setVisibility(View.GONE);

            if (null == dataMap || dataMap.isEmpty()) {
                mCarListViewFragment.setNoDataLayoutVisibility(true);
            } else {
                mCarListViewFragment.setNoDataLayoutVisibility(false);
            }

            // The bottom bar replaces the up button when data exists and either the local group
            // has 1 to 23 cars or a filter is active; 5 local cars shows it, no local group
            // without a filter shows the up button instead.
            if (dataMap != null && !dataMap.isEmpty() && ((localList != null && localList.size() > 0 && localList.size() < 24) || isFilter)) {
                mCarListViewFragment.hiddenUpButton();
                mLayoutBottom.setVisibility(View.VISIBLE);
            } else {
                mCarListViewFragment.showUpButton();
            }

        }

        // A failed load only closes the overlay; the previous count, button states and bottom bar
        // stay as they were.
        @Override
        public void onError(HttpRequest.HttpError error) {
            dismissLoading();
        }
    };
    /**
     * Found in initView; shown or hidden by the list data listener.
     */
    private LinearLayout mLayoutBottom;    // 底部推荐品牌

    private View.OnClickListener onClickCityListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            openCity();
        }
    };
    /**
     * Opens the search screen inside FragmentRootActivity, tagged with the buy-car source.
     */
    private View.OnClickListener onClickSearchListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), FragmentRootActivity.class);
            intent.putExtra("SOURCE", SearchFragment.Source.BUY_CAR);
            intent.putExtra("fragment", FragmentRootActivity.LoadFragment.SEARCH);
            startActivity(intent);
            mContext.overridePendingTransition(R.anim.activity_enter_right_left, R.anim.activity_exit_right_left);
        }
    };
    /**
     * Opens the map screen with the current pack under "FILTERPACKBEAN" only when READ_PHONE_STATE
     * is granted; otherwise it just shows a short toast.
     */
    private View.OnClickListener onClickMapListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                AnalyticAgent.cBuyCarMap(mContext, getClass().getSimpleName());
                Intent intent = new Intent(mContext, FragmentRootActivity.class);
                intent.putExtra("fragment", FragmentRootActivity.LoadFragment.HOME_MAP);
                intent.putExtra("FILTERPACKBEAN", mFilterBean);
                startActivity(intent);
                mContext.overridePendingTransition(R.anim.activity_enter_right_left, R.anim.activity_exit_right_left);
            } else {
                Toast.makeText(mContext, "\u767e\u5ea6\u5730\u56fe\u672a\u521d\u59cb\u5316\u5b8c\u6210", Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * Adapter of the list most recently placed in the right drawer by showFilter; finish resets
     * its selection through setSelectAll.
     */
    private FilterSelectorAdapter mFilterSelectorAdapter;
    private FilterSelectorAdapter.FilterSelectorListener filterSelectorCallbacksListener = new FilterSelectorAdapter.FilterSelectorListener() {

        @Override
        public void onBack() {
            if (mContext != null && mContext.mDrawerManager != null) {
                mContext.mDrawerManager.closedMutableMenu();
            }
        }

        // Records the chosen bean, resets the adapter's selection state, reloads with the pack the
        // adapter edited, then closes the drawer through onBack.
        @Override
        public void finish(Object bean) {
            AnalyticAgent.cBuyCarOder(mContext, getClass().getSimpleName(), bean);
            if (mFilterSelectorAdapter != null) {
                mFilterSelectorAdapter.setSelectAll();
            }
            refreshData();
            onBack();
        }
    };

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with a null root, so the layout is not attached here; the framework adds the
        // returned view to the container.
        View view = inflater.inflate(R.layout.home, null);
        return view;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // Same view as the parameter; initView finds every widget through it.
        parent = getView();

        // 基本信息对象
        mContext = (MainTabActivity) getActivity();
        // getActivity returns null when the fragment is not attached, and then the whole setup,
        // including the update check, is skipped.
        if (mContext != null) {
            mPreferences = mContext.getSharedPreferences("usedcar_pre", Context.MODE_PRIVATE);
            initView();

            initBuyCarListView();

            // Shown before initData because initData starts the first load; the data listener
            // closes it on success or error.
            showLoading();

            initData();
            // Automatic check: 0 means no offline toast is shown.
            checkUpdate(0);
        }
    }

    // 买车列表布局
    private void initBuyCarListView() {
        // A new list fragment is built every time the view is created, with ads, the MAIN source,
        // around-city loading and three listeners set before it is committed.
        mCarListViewFragment = new CarListViewFragment();
        mCarListViewFragment.setIsWhetherShowAds(true);
        mCarListViewFragment.setSource(CarListViewFragment.SourceEnum.MAIN);
        mCarListViewFragment.setIsWhetherLoadAround(true);
        mCarListViewFragment.setOnDataChangeListener(mOnDataChangeListener);
        mCarListViewFragment.setOnItemQuickGetCarListener(onItemQuickGetCarListener);
        mCarListViewFragment.setNoDataItemClickListener(mNoDataItemClickListener);

        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // replace swaps out any list already in the container; commit() runs asynchronously, so
        // the settings above are placed on the object before it attaches.
        ft.replace(R.id.home_carlist_frameLayout, mCarListViewFragment).commit();
    }

    /**
     * Set when a location prompt is shown and never reset here, so each fragment instance shows at
     * most one prompt.
     */
    private boolean mLocationDialogShowing;

    /**
     * Registers a city-change listener, then starts locating. When the reported city differs from
     * the title, the user is asked to switch; accepting saves that city as the app city, sets it
     * on the pack and calls setCity, which reloads because the title now differs.
     */
    private void startLocation() {
        LocationUtil.getInstance().init(getActivity(), new LocationUtil.OnCityChangedListener() {

            @Override
            public void onChanged(final String cityName) {
                if (!mLocationDialogShowing && !mTvTitleCity.getText().toString().equals(cityName)) {
                    mLocationDialogShowing = true;
                    DialogUtil.showLocationDialog(getActivity(), cityName, new DialogUtil.OnPositiveButtonClickListener() {

                        @Override
                        public void onClick() {
                            AnalyticAgent.carListAutoLocationClick(mContext, true);
                            // Resolves the reported city name to a SelectCityBean from the area
                            // list before it is saved and applied.
                            SelectCityBean bean = AreaListData.getInstance().getSelectCity(cityName);
                            SharedPreferencesData.setApplicationGeoInfo(bean);
                            mFilterBean.setCityBean(bean);
                            setCity();
                        }
                    }, new DialogUtil.OnNegativeButtonButtonClickListener() {

                        @Override
                        public void onClick() {
                            AnalyticAgent.carListAutoLocationClick(mContext, false);
                        }
                    });
                }
            }
        });

        // Started after init so the listener is in place before the first city report.
        LocationUtil.getInstance().start();

    }

    /**
     * 重置筛选项数据内容
     */
    @SuppressWarnings("unchecked")
    private void initData() {
        // 取缓存
        if (null == AHkitCache.get("Home_FilterPackBean")) {
            // With no cached pack, the selection starts from deepCopy() of the FilterData default
            // object, so edits here work on that copy's objects.
            try {
                mFilterBean = (FilterPackBean) FilterData.getInstance(mContext).getObj().deepCopy();

                // 恢复上次保存的排序
                int sort = mPreferences.getInt("orderby", 0);
                if (sort != 0) {
                    for (FilterItemBean bean : mFilterBean.getOrder().getItems()) {
                        if (("" + sort).equals(bean.getValue())) {
                            bean.setSelected("1");
                            mFilterBean.getOrder().setSelected("1");
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A pack cached by onDestroy is reused. If its version differs from the current
            // default's, its filter map is replayed onto a fresh default copy through
            // setSelectedItemByMap; a null or equal version keeps the cached pack. Exceptions here
            // are swallowed and leave whatever mFilterBean was read.
            try {
                // 赋值缓存内容
                mFilterBean = (FilterPackBean) AHkitCache.get("Home_FilterPackBean");
                if (null != mFilterBean && mFilterBean.getVersion() != null) {
                    FilterPackBean packBean = (FilterPackBean) FilterData.getInstance(mContext).getObj().deepCopy();
                    if (null != packBean && !mFilterBean.getVersion().equals(packBean.getVersion())) {
                        HashMap<String, String> map = mFilterBean.getFilterMap();
                        packBean.setSelectedItemByMap(map);
                        mFilterBean = packBean;
                    }
                }

            } catch (Exception e) {

            }
        }

        // A series passed to the host activity overrides any restored brand selection.
        if (getActivity().getIntent() != null && getActivity().getIntent().getSerializableExtra(EXTRA_SERIES) != null) {
            MSeries mSeries = (MSeries) getActivity().getIntent().getSerializableExtra(EXTRA_SERIES);
            mFilterBean.setBrandSeriesSpec(null, mSeries, null);
        }

        // 当前选择的城市
        SelectCityBean mSelectCityBean = SharedPreferencesData.getApplicationGeoInfo();
        // 标题栏显示城市
        if (null != mFilterBean && null != mSelectCityBean && mTvTitleCity != null) {
            // The saved app city always overrides the city stored in a cached or default pack, and
            // the title shows it.
            mFilterBean.setCityBean(mSelectCityBean);
            mTvTitleCity.setText(mSelectCityBean.getTitle());
        }

        // 默认带出 本地车源信息
        boolean _isFirstLunch = SharedPreferencesData.isFirstLaunch();
        // On the very first launch the flag is cleared and the list loads directly, without the
        // regUser call; later launches go through setCity, which reloads because mFirstLoaded is
        // still true.
        if (_isFirstLunch) {
            SharedPreferencesData.saveFirstLaunch(false);
            refreshData();
        } else {
            setCity();
        }
        // 开启定位服务
        startLocation();

        // 展示浮层
        showHomeTip();
    }

    /**
     * 展示浮层提示 只展示一次
     */
    private void showHomeTip() {
        // The tip dialog cannot be cancelled by back or outside touch; only its close button
        // dismisses it and sets the flag, so until then it appears each time initData runs.
        boolean isShowHome = SharedPreferencesData.isShowHome();
        if (!isShowHome) {
            AnalyticAgent.pvHomeDialog(mContext, getClass().getSimpleName());
            final Dialog tipsDialog = new Dialog(mContext, R.style.dialog_bottom_style);
            tipsDialog.setCancelable(false);
            tipsDialog.setCanceledOnTouchOutside(false);
            tipsDialog.setContentView(R.layout.buycar_home_tip);

            tipsDialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AnalyticAgent.cHomeHintClose(mContext, getClass().getSimpleName());
                    if (null != tipsDialog) {
                        SharedPreferencesData.setShowHome(true);
                        tipsDialog.dismiss();
                    }
                }
            });

            tipsDialog.show();
        }
    }

    /**
     * 点击确认后 刷新内容
     */
    public void filterData(FilterPackBean filterPackBean) {
        // Takes an externally built pack only while this fragment is visible; otherwise the pack
        // is dropped and nothing reloads.
        if (null != filterPackBean && isVisible()) {
            mFilterBean = filterPackBean;
            refreshData();
        }
    }

    /**
     * 刷新车源,以及筛选项显示
     */
    private void refreshData() {
        // Needs initView and initData done, since it reads mFilterBean and mFilterBarView. One
        // builder carries the filter map and brand, series and specs; it sets the filter bar's
        // items and is handed to the list.
        AFilterActivity.Builder filterBuilder = new AFilterActivity.Builder(AFilterActivity.Builder.Source.BUYCAR_FILTER).setSelectMap(mFilterBean.getFilterMap(), true).setBrandSeriesSpec(mFilterBean.getBrand(), mFilterBean.getSeries(), mFilterBean.getSpecs());
        mFilterBarView.upateItems(FilterBarModel.getDefaultCarItems(filterBuilder));
        // 筛选条件
        HashMap<String, String> mFilterMap = new HashMap<String, String>();
        mFilterMap.putAll(mFilterBean.getFilterMap());
        // Brand entries are added after filter entries, so on a shared key the brand value wins.
        mFilterMap.putAll(mFilterBean.getBrandMap());

        // Rows are counted before the city entries are added below, so the city never counts as a
        // filter; zero rows gives isFilter false and the MAIN source.
        int mFilterRowCount = mFilterBean.getFilterCount(mFilterMap);
        isFilter = mFilterRowCount > 0;
        mFilterBarView.setFilterCount(mFilterRowCount);
        if (mCarListViewFragment != null) {
            // The list reads "has a filter" from its source (SCREEN or MAIN).
            mCarListViewFragment.setSource(isFilter ? CarListViewFragment.SourceEnum.SCREEN : CarListViewFragment.SourceEnum.MAIN);
        }
        // 本地城市取车
        if (null != AreaListData.getCityMap(SharedPreferencesData.getApplicationGeoInfo())) {
            // City entries come from the saved app city, not from the pack's own city bean, and
            // are read twice here.
            mFilterMap.putAll(AreaListData.getCityMap(SharedPreferencesData.getApplicationGeoInfo()));
        }

        if (mCarListViewFragment != null) {
            // The builder goes to the list before the map; setFilter receives the full map of
            // filter, brand and city keys.
            mCarListViewFragment.setFilterBean(filterBuilder);
            mCarListViewFragment.setFilter(mFilterMap);
        }
    }

    /**
     * The single forced-update dialog; forceUpdate dismisses and drops any earlier one before
     * creating a new one.
     */
    private AlertDialog myDialog;

    /**
     * Any network state check result decides the path: online runs the update query, offline shows
     * the toast only when isManual is 1. Auto popup is turned off, so the listener set here
     * chooses the dialog; status 0 stores hasUpdate true and every other status stores false.
     */
    private void checkUpdate(int isManual) {
        if (ConnUtil.isNetworkAvailable(mContext)) {
            UmengUpdateAgent.setUpdateOnlyWifi(false);
            UmengUpdateAgent.update(mContext);
            UmengUpdateAgent.setUpdateAutoPopup(false);
            UmengUpdateAgent.setDeltaUpdate(true);
            UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

                @Override
                public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                    if (mPreferences != null) {
                        switch (updateStatus) {
                            case 0: // has update
                                AnalyticAgent.pvNewVersion(mContext, getClass().getSimpleName());
                                // An update log ending with a space marks the update as forced and
                                // shows the dialog that blocks the app; any other log uses the
                                // library's normal update dialog.
                                if (updateInfo.updateLog.endsWith(" ")) {
                                    forceUpdate(updateInfo, mContext);
                                } else {
                                    UmengUpdateAgent.showUpdateDialog(mContext, updateInfo);
                                }
                                // commit() writes the flag synchronously before the callback
                                // returns.
                                mPreferences.edit().putBoolean("hasUpdate", true).commit();
                                break;
                            case 1: // has no update
                                mPreferences.edit().putBoolean("hasUpdate", false).commit();
                                break;
                            case 3: // time out
                                mPreferences.edit().putBoolean("hasUpdate", false).commit();
                                break;
                            default:
                                mPreferences.edit().putBoolean("hasUpdate", false).commit();
                        }
                    }
                }
            });
        } else if (isManual == 1) {
            CustomToast.showToast(mContext, getString(R.string.connect_error_toast), R.drawable.icon_dialog_fail);
        }
    }

    /**
     * The dialog is shown first and its window content replaced afterwards with the update layout.
     * The key listener returns true for every key and finishes the host activity on back, so only
     * the OK button acts, starting the download while the dialog stays up.
     */
    private void forceUpdate(final UpdateResponse updateInfo, Context context) {
        if (null != myDialog) {
            myDialog.dismiss();
            myDialog = null;
        }
        myDialog = new AlertDialog.Builder(context).create();
        if (null != myDialog) {
            myDialog.show();
            myDialog.setCanceledOnTouchOutside(false);
            myDialog.getWindow().setContentView(R.layout.update_dialog);
            ((TextView) myDialog.getWindow().findViewById(R.id.update_tv_title)).setText("\u53d1\u73b0\u65b0\u7248\u672c" + updateInfo.version);
            myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface arg0, int arg1, KeyEvent event) {
                    if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
                        quitApp();
                    }
                    return true;
                }
            });
            ((TextView) myDialog.getWindow().findViewById(R.id.umeng_update_content)).setText(updateInfo.updateLog);
            myDialog.getWindow().findViewById(R.id.umeng_update_id_ok).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    UmengUpdateAgent.startDownload(mContext, updateInfo);
                }
            });
        }
    }

    /**
     * Finishes the host activity; used when back is pressed on the forced-update dialog.
     */
    private void quitApp() {
        // 关闭Activity
        mContext.finish();
    }

    /**
     * 设置当前的城市(开机默认为本地车源,其他情况为下拉框所选择的城市)
     */
    public void setCity() {
        // Does nothing before initView has set the title. Reloads only when the first load is
        // pending, the saved city name is empty, or it differs from the title; e.g. title and
        // saved city both "X" after a first successful registration means no reload and no
        // request.
        if (mTvTitleCity != null) {
            SelectCityBean city = SharedPreferencesData.getApplicationGeoInfo();
            String cityName = "";
            if (null != city) {
                cityName = city.getTitle();
            }

            // When the saved city is null, cityName stays empty, so the empty check is true and
            // the third operand never dereferences null.
            if (mFirstLoaded || TextUtils.isEmpty(cityName) || !city.getTitle().equals(mTvTitleCity.getText().toString())) {

                if (null != city) {
                    mTvTitleCity.setText(city.getTitle());
                }
                if (null != mFilterBean && null != city) {
                    mFilterBean.setCityBean(city);
                }
                refreshData();

                HttpRequest request = APIHelper.getInstance().regUser(mContext);
                request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {

                    @Override
                    public void onSuccess(String result) {
                        // Cleared on any success callback, even when the parsed returncode is not
                        // 0.
                        mFirstLoaded = false;
                        DeviceIdBean deviceIdBean = JsonParser.fromJson(result, DeviceIdBean.class);
                        // The device id is stored only for returncode 0 and a non-zero id.
                        if (deviceIdBean != null && deviceIdBean.returncode == 0) {
                            int DeviceId = deviceIdBean.result.deviceid;
                            if (DeviceId != 0) {
                                DeviceIdNew.getInstance().save(DeviceId);
                            }
                        }
                    }

                    @Override
                    public void onError(HttpRequest.HttpError e) {

                    }
                });
                request.start();
            }
        }
    }

    /**
     * Caches the current pack under "Home_FilterPackBean", the key initData checks first, so the
     * next instance restores this selection.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("homelog", "ondestory");
        instance = null;
        if (null != mFilterBean) {
            Log.i("homelog", "ondestory-----cache");
            AHkitCache.put("Home_FilterPackBean", mFilterBean);
        }
    }

    /**
     * Needs parent set by onViewCreated. The filter bar is built in code with default item names
     * and added to fl_filterbar; refreshData later replaces its items from the pack.
     */
    private void initView() {

        // vew
        mTvTitleCity = (TextView) parent.findViewById(R.id.tv_top_left);
        mTvTitleSearch = (TextView) parent.findViewById(R.id.tv_top_title);
        mTvTitleMap = (TextView) parent.findViewById(R.id.tv_top_right);

        // listener
        mTvTitleCity.setOnClickListener(onClickCityListener);
        mTvTitleSearch.setOnClickListener(onClickSearchListener);
        mTvTitleMap.setOnClickListener(onClickMapListener);

        // 底部 推荐布局
        mLayoutBottom = (LinearLayout) parent.findViewById(R.id.layout_bottom);

        // 订阅
        subscribeIb = (ImageButton) parent.findViewById(R.id.home_rectangleIB);

        // 分享
        mButtonShare = (ImageButton) parent.findViewById(R.id.ibtn_share);
        mButtonShare.setOnClickListener(shareClickListener);

        // 订阅
        subscribeIb.setOnClickListener(subscribeClickListener);

        // 筛选项
        mFilterBarView = new FilterBarView(mContext);
        mFilterBarView.setFilterBarViewInterface(mFilterBarViewInterface);
        mFilterBarView.setDefaultItems(FilterBarModel.getDefaultCarItemNames());
        FrameLayout mFlFilterBar = (FrameLayout) parent.findViewById(R.id.fl_filterbar);
        mFlFilterBar.addView(mFilterBarView);
    }

    /**
     * Reuses one FilterMenuFragment and builds a new adapter per call for an order or item bean.
     * The drawer opens only for a non-null bean with a drawer manager, but the analytics calls run
     * in every case and read the list's source, so mCarListViewFragment must exist.
     */
    private void showFilter(FilterPackBean packBean, Object tMap) {
        String statistical_title = "";// 统计方法使用
        if (null == mFilterFragment) {
            mFilterFragment = new FilterMenuFragment();
            mFilterFragment.setSource(FilterMenuFragment.Source.HOME);
        }

        // 排序 或比如排序等选择单一项 仍然使用多选的Adapter
        if (tMap instanceof FilterOrderBean) {
            // The bean's title feeds the analytics calls below; it stays empty when the bean is
            // neither type.
            statistical_title = ((FilterOrderBean) tMap).getTitle();
            mFilterSelectorAdapter = new FilterSelectorAdapter(mContext, packBean, (FilterOrderBean) tMap, filterSelectorCallbacksListener);
            mFilterFragment.setMutableListAdapter(mFilterSelectorAdapter);
        } else if (tMap instanceof FilterItemOneBean) {
            statistical_title = ((FilterItemOneBean) tMap).getTitle();
            mFilterSelectorAdapter = new FilterSelectorAdapter(mContext, packBean, (FilterItemOneBean) tMap, filterSelectorCallbacksListener);
            mFilterFragment.setMutableListAdapter(mFilterSelectorAdapter);
        }

        if (tMap != null && mContext != null && mContext.mDrawerManager != null) {
            // The filter fragment is placed in layout_right before the drawer's visibility is
            // toggled.
            mContext.mDrawerManager.setLayoutRightContent(mFilterFragment, R.id.layout_right);
            mContext.mDrawerManager.changeMutableMenuVisible();
        }

        AnalyticAgent.onEventFilterChild(getActivity(), getClass().getSimpleName(), statistical_title, tMap, FilterMenuFragment.Source.HOME);
        AnalyticAgent.cSort(mContext, getClass().getSimpleName(), tMap, mCarListViewFragment.getSource());

        AnalyticAgent.cQuickFilter(mContext, getClass().getSimpleName(), mCarListViewFragment.getSource(), statistical_title);
    }

    /**
     * 打开城市选择 Fragment
     */
    private void openCity() {
        // 如果页面DISPLAY 发生异常情况 就不开启
        if (!isVisible()) {
            // Skipped when the fragment is not on screen.
            return;
        }

        // Opens the host's city selector; on finish the chosen city goes into the pack and the app
        // geo info, FilterUtil adjusts the pack, and setCity reloads if the title differs.
        AnalyticAgent.pvSelectCity(getActivity(), getClass().getSimpleName(), SelectCityFragment.Source.MAIN);
        AnalyticAgent.cBuyCarSelectCity(mContext, getClass().getSimpleName(), mFilterBean.getCityBean());
        if (null != mContext) {
            mContext.openSelectCityFragment(new MainTabActivity.OnCitySelectChangedListener() {

                @Override
                public void onFinish(SelectCityBean bean) {
                    mFilterBean.setCityBean(bean);
                    SharedPreferencesData.setApplicationGeoInfo(bean);
                    FilterUtil.setFromType(mFilterBean);
                    setCity();
                }
            });
        }
    }

    /**
     * Builds the brand fragment once for multi-choice filter use and keeps it across openings.
     * Done writes brand, series and specs into the pack, closes the drawer and reloads. Each
     * opening installs a new drawer listener that locks the drawer when it closes.
     */
    private void openBrand() {

        if (!isVisible()) {
            return;
        }

        if (mBrandFragment == null) {
            mBrandFragment = new BrandFragment();
            mBrandFragment.setSource(BrandFragment.SourceEnum.FILTER);
            mBrandFragment.setIsMain(true);
            mBrandFragment.setIsChoseMore(true);
            mBrandFragment.setOnCallBack(new BrandAdapter.OnBrandCallBackListener() {

                @Override
                public void onBack() {
                    mContext.mDrawerManager.closedMutableMenu();
                }

                @Override
                public void onDone(MBrands brand, MSeries series, List<MSpec> spec) {
                    mFilterBean.setBrandSeriesSpec(brand, series, spec);
                    mContext.mDrawerManager.closedMutableMenu();
                    refreshData();
                }
            });

        }

        if (mContext != null && mContext.mDrawerManager != null) {
            mContext.mDrawerManager.setLayoutRightContent(mBrandFragment, R.id.layout_right);
            mContext.mDrawerManager.changeMutableMenuVisible();
            mContext.mDrawerManager.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {

                @Override
                public void onDrawerSlide(View drawerView, float slideOffset) {
                }

                @Override
                public void onDrawerOpened(View drawerView) {
                    AnalyticAgent.cBrand(mContext, getClass().getSimpleName(), mCarListViewFragment.getSource());
                }

                @Override
                public void onDrawerClosed(View drawerView) {
                    mContext.mDrawerManager.lockDrawer();
                }
            });
        }

        // 重置
        if (mIsBrandNeedReset) {
            // Collapses the brand list back to its root only when the adapter and its list view
            // exist; the flag is cleared either way.
            if (mBrandFragment.getBrandAdapter() != null && mBrandFragment.getBrandAdapter().getMutableListView() != null) {
                mBrandFragment.getBrandAdapter().getMutableListView().removeAllChildViewStayRoot();
            }
            mIsBrandNeedReset = false;
        }
    }

    /**
     * Request code that routes the filter activity's result to onActivityResult.
     */
    private static final int REQUESTCODE_FILTER = 1000;

    /**
     * Runs only when the result carries an "Extra_Builder"; the result code is not checked. Brand
     * plus filter maps are compared before and after, e.g. {brandid} becoming {brandid, price}
     * reloads but keeps the brand list, while a changed brandid also sets mIsBrandNeedReset.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUESTCODE_FILTER:
                if (data != null && data.getSerializableExtra("Extra_Builder") != null) {
                    HashMap<String, String> defaultFilterMap = new HashMap<String, String>();
                    HashMap<String, String> brandMap = new HashMap<String, String>();
                    if (null != mFilterBean) {
                        defaultFilterMap.putAll(mFilterBean.getBrandMap());
                        brandMap.putAll(mFilterBean.getBrandMap());
                        if (mFilterBean.getFilterMap().size() > 0) {
                            defaultFilterMap.putAll(mFilterBean.getFilterMap());
                        }
                    }

                    FilterActivity.Builder mBuilder = (FilterActivity.Builder) data.getSerializableExtra("Extra_Builder");
                    if (null != mBuilder) {
                        // A null builder keeps the previous pack, and the before and after maps
                        // then match.
                        mFilterBean = mBuilder.getPackBean();
                    }
                    // The source switches to SCREEN for any returned builder, even when nothing
                    // changed and no reload follows.
                    mCarListViewFragment.setSource(CarListViewFragment.SourceEnum.SCREEN);
                    if (null != mFilterBean) {
                        HashMap<String, String> newFilterMap = new HashMap<String, String>();
                        newFilterMap.putAll(mFilterBean.getBrandMap());
                        if (mFilterBean.getFilterMap().size() > 0) {
                            newFilterMap.putAll(mFilterBean.getFilterMap());
                        }

                        if (!defaultFilterMap.equals(newFilterMap)) {
                            refreshData();
                        }
                        if (!brandMap.equals(mFilterBean.getBrandMap())) {
                            mIsBrandNeedReset = true;
                        }
                    }
                }
                break;
        }
    }


    /**
     * Empty-list actions: a tapped suggestion opens search with it under "keyWork"; the cast
     * requires the bean to be Parcelable, else ClassCastException. The subscribe action uses the
     * same path as the subscribe button.
     */
    private CarListViewFragment.OnNoDataLayoutListener mNoDataItemClickListener = new CarListViewFragment.OnNoDataLayoutListener() {

        @Override
        public void onNoDataItemClickListener(BaseSearchBean hotKeyworkBean) {
            if (hotKeyworkBean != null) {
                Intent intent = new Intent(getActivity(), FragmentRootActivity.class);
                intent.putExtra("keyWork", (Parcelable) hotKeyworkBean);
                intent.putExtra("SOURCE", SearchFragment.Source.BUY_CAR);
                intent.putExtra("fragment", FragmentRootActivity.LoadFragment.SEARCH);
                startActivity(intent);
                mContext.overridePendingTransition(R.anim.activity_enter_right_left, R.anim.activity_exit_right_left);
            }
        }

        @Override
        public void onSubscribeClick() {
            subscribe();
        }
    };
    /**
     * Subscribe button found in initView; shares subscribe() with the empty-list action.
     */
    private View.OnClickListener subscribeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            subscribe();
        }
    };
    /**
     * Shares the list's current search map together with its page size and page index.
     */
    private View.OnClickListener shareClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            CarListShareModel.startShare(mContext, mCarListViewFragment.getSearchMap(), mCarListViewFragment.mPageSize,
                    mCarListViewFragment.mPageIndex);
        }
    };

    /**
     * Opens the filter activity in subscription-add mode, prefilled with the pack's filter map and
     * brand selection; started without a request code, so no result returns here.
     */
    private void subscribe() {
        Intent intent = new Intent(mContext, FilterActivity.class);
        FilterActivity.Builder builder = new FilterActivity.Builder(FilterActivity.Builder.Source.BUYCAR_BOTTOMRIGHT_SUBSCRIPTION_ADD);
        if (null != mFilterBean) {
            builder.setSelectedItemByMap(mFilterBean.getFilterMap());
            builder.setBrandSeriesSpec(mFilterBean.getBrand(), mFilterBean.getSeries(), mFilterBean.getSpecs());
        }
        intent.putExtra("Extra_Builder", builder);
        startActivity(intent);
    }

    /**
     * 回退顶部
     */
    public void backTop() {
        // Delegated to the list when it exists; otherwise ignored.
        if (mCarListViewFragment != null) {
            mCarListViewFragment.backTop();
        }

    }

    /**
     * 刷新界面
     */
    public void refresh(MenuView.MenuItem item) {
        // Only the BUYCAR menu item on a visible fragment triggers setCity, which reloads only
        // when its own conditions hold.
        if (isVisible() && MenuView.MenuItem.BUYCAR == item) {
            setCity();
        }

    }

    /**
     * 如果选择了筛选弹层中的品牌会,更新品牌列表中选中的目标
     *
     * @param baseEvent
     */
    @Override
    public void onEventMainThread(BaseEvent baseEvent) {

        // Only BrandHintEvent that is not from a scheme is handled: brand and series are looked up
        // by id, specs cleared and the list reloaded; other events are ignored.
        if (baseEvent instanceof BrandHintEvent) {

            BrandHintEvent mBrandHintEvent = (BrandHintEvent)baseEvent;

            if (!mBrandHintEvent.isScheme()) {
                MBrands mBra = BrandSeriesSpecDb.getInstance(mContext).getBrandEntity(mBrandHintEvent.getBrandId());
                MSeries mSer = BrandSeriesSpecDb.getInstance(mContext).getSeriesEntity(mBrandHintEvent.getSeriesId());

                mFilterBean.setBrandSeriesSpec(mBra, mSer, null);
                refreshData();
            }

        }
    }

}
