/*
 * Runs the buy-car home screen: a title bar with a city picker and a search entry, a filter bar, a
 * child car-list fragment, and floating subscribe and share buttons. All filter state lives in one
 * AFilterActivity.Builder. Filter-bar items, the full filter screen, the brand drawer,
 * quick-get-car items, brand hint events and city changes each edit that builder and then call
 * refreshData, which pushes it into the CarListViewFragment. The list reports back through
 * onListDataChange, which decides whether the bottom buttons appear, and its scroll callbacks
 * slide the title bar, tab menu and buttons. Views, list and data are built once in
 * onLazyInitView, and onResume and onSupportVisible call refresh to pick up a changed city.
 */
package com.calbedor.usedcar.activity.buycar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.MainTabActivity;
import com.calbedor.usedcar.activitynew.BrandFragment;
import com.calbedor.usedcar.activitynew.buycar.SearchFragment;
import com.calbedor.usedcar.adapter.BrandAdapter;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.bean.MBrands;
import com.calbedor.usedcar.bean.MSeries;
import com.calbedor.usedcar.bean.MSpec;
import com.calbedor.usedcar.bean.SelectCityBean;
import com.calbedor.usedcar.bean.event.BrandHintEvent;
import com.calbedor.usedcar.data.AreaListData;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.db.BrandSeriesSpecDb;
import com.calbedor.usedcar.funcmodule.buycar.OnItemQuickGetCarListener;
import com.calbedor.usedcar.funcmodule.carlistview.CarListShareModel;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewFragment;
import com.calbedor.usedcar.funcmodule.cityselect.SelectCityFragment;
import com.calbedor.usedcar.funcmodule.filter.FilterBarModel;
import com.calbedor.usedcar.funcmodule.filter.FilterBarView;
import com.calbedor.usedcar.funcmodule.filtermodule.AFilterActivity;
import com.calbedor.usedcar.funcmodule.filtermodule.FilterMenuFragment;
import com.calbedor.usedcar.funcmodule.filtermodule.FilterMenuListener;
import com.calbedor.usedcar.funcmodule.filtermodule.FilterUtils;
import com.calbedor.usedcar.funcmodule.filtermodule.bean.Filter;
import com.calbedor.usedcar.funcmodule.home.HomeQuickGetCarModel;
import com.calbedor.usedcar.funcmodule.search.BaseSearchBean;
import com.calbedor.usedcar.networknew.APIHelper;
import com.calbedor.ahkit.bean.BaseEvent;
import com.calbedor.usedcar.util.AHkitCache;
import com.calbedor.usedcar.util.CommonUtil;
import com.calbedor.usedcar.util.DialogUtil;
import com.calbedor.usedcar.util.LocationUtil;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;
import com.calbedor.usedcar.widget.CustomToast;
import com.calbedor.usedcar.widget.subscribedialog.SubscribeDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页，帮买车
 */
@SuppressLint("ValidFragment")
public class BuyCarFragment extends BaseFragment {
    /**
     * Intent extra key read in initData from the host activity's intent; a serialized MSeries
     * stored under it preselects that series in the filter.
     */
    public final static String EXTRA_SERIES = "extra_series";

    private View parent;
    private MainTabActivity mContext;
    private TextView mTvTitleCity;
    private LinearLayout mTvTitleSearch;
    private FrameLayout mContentLayout;//内容托管Fragment
    private LinearLayout mTitleLayout;
    /**
     * Holds every filter selection plus the city and the brand, series and spec. It is created in
     * initData and replaced wholesale in onActivityResult. Most handlers dereference it directly,
     * so they assume initData has already run.
     */
    private AFilterActivity.Builder builder = null;
    /**
     * The subscription request in flight. addSubscription cancels it before starting a new one, so
     * at most one is outstanding.
     */
    private HttpRequest request;
    private CarListViewFragment mCarListViewFragment;
    private BrandFragment mBrandFragment;
    private FilterBarView mFilterBarView;
    private FrameLayout mFlFilterBar;
    private FilterMenuFragment mFilterFragment;
    /**
     * Set in onListDataChange: the local list's size when it has fewer than 24 cars, otherwise the
     * total rowCount. For example, 10 local cars give 10, and 30 local cars with rowCount 120 give
     * 120.
     */
    private int mCarNum = 0;
    /**
     * True when the builder has at least one selection. Set in refreshData and read by
     * onListDataChange to decide whether the bottom buttons show.
     */
    private boolean isFilter = false;
    /**
     * Pairs the drawer stay-time events. It is set when an open event with value 0 is sent and
     * cleared when the matching close event with value 1 is sent, so a close with no logged open
     * sends nothing.
     */
    private boolean mIsStartTime = false;
    /**
     * Static weak handle that lets newInstance hand back a live instance; onDestroyView clears it.
     */
    public static WeakReference<BuyCarFragment> mReferenceFragment;
    /**
     * Request code for AFilterActivity, matched in onActivityResult.
     */
    private static final int REQUESTCODE_FILTER = 1000;
    //列表未就绪时暂存的筛选项
    private Map<String, String> tmpHomeSelMap = null;
    private RelativeLayout subscribeIb;
    private ImageButton mButtonShare;//分享
    private ImageView ivSubscibe;
    private TextView tvSubscibe;
    /**
     * True once the share button has started sliding down, false once it starts sliding back up.
     * The scroll handler moves the buttons only when this differs from the requested direction, so
     * repeated scroll events in one direction do not restart the animations.
     */
    private boolean isAnimationFinish;
    /**
     * True while the subscribe and share buttons are shown; scroll handling moves them only in
     * that state.
     */
    private boolean islayoutBottomShow;
    /**
     * Set when the location prompt appears so that it shows at most once until resetView clears
     * it.
     */
    private boolean isLocationDialogShown;
    /**
     * Kept so that a running translation can be cancelled before a new target is set.
     */
    private ObjectAnimator subscribeMoveAnimation;
    private Animation shareMoveAnimation;
    private Animation animationSubscribe;
    private Animation animationShared;
    private RelativeLayout mSearchTitleLayout;//搜索条
    /**
     * Filter bar callbacks. The filter button opens the full filter screen with the builder; item
     * positions 0 to 3 open sort, brand, price and age.
     */
    private FilterBarView.FilterBarViewInterface mFilterBarViewInterface = new FilterBarView.FilterBarViewInterface() {

        @Override
        public void onClickFilter() {
            // Before initData has created the builder, a click on the filter button does nothing.
            if (builder != null) {
                AnalyticAgent.cFilter(mContext, this.getClass().getSimpleName(), AFilterActivity.Builder.Source.BUYCAR_FILTER);
                Intent intent = new Intent(mContext, AFilterActivity.class);
                // Copies the list's current local and nearby car counts into the builder so the
                // filter screen receives them.
                if (mCarListViewFragment != null){
                    builder.setLocalCarCount(mCarListViewFragment.getLocalCarCount());
                    builder.setAroundCarCount(mCarListViewFragment.getAroundCarCount());
                }
                // The builder is passed as a Serializable under "Extra_Builder"; onActivityResult
                // reads the result back under the same key.
                intent.putExtra("Extra_Builder", builder);
                startActivityForResult(intent, REQUESTCODE_FILTER);
            }
        }

        @Override
        public void onClickItem(int position) {
            // Position 1 opens the brand drawer instead of a FilterMenuFragment. Positions above 3
            // are ignored.
            switch (position) {
                case 0:
                    showFilter(builder.getOrderBy(), FilterType.DEFAULT);
                    break;
                case 1:
                    openBrand();
                    break;
                case 2:
                    showFilter(builder.getFilterPriceregion(), FilterType.PRICE);
                    break;
                case 3:
                    showFilter(builder.getFilterRegisteageregion(), FilterType.AGE);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Both animators are kept so that showHideTitleBar can cancel ones still running.
     */
    private ObjectAnimator mTitleAnimator;
    private ObjectAnimator mContentAnimator;

    /**
     * Returns the cached instance while something else still holds it strongly; otherwise creates
     * and caches a new one. After onDestroyView clears the reference, the next call always builds
     * a fresh fragment.
     */
    public static BuyCarFragment newInstance() {
        if (mReferenceFragment == null || mReferenceFragment.get() == null) {
            BuyCarFragment fragment = new BuyCarFragment();
            mReferenceFragment = new WeakReference<>(fragment);
        }
        return mReferenceFragment.get();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home, null);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Setup runs only on a fresh creation; when saved state exists, nothing here is built.
        if (savedInstanceState == null) {
            parent = getView();
            // Assumes the host is a MainTabActivity. A null result means there is no activity, and
            // all setup is skipped.
            mContext = (MainTabActivity) getActivity();
            if (mContext != null) {
                // The order matters. initData ends in refreshData, which uses the filter bar and
                // subscribe views from initView and the list fragment from initBuyCarListView.
                initView();
                initBuyCarListView();
                initData();
                // Starts with the title bar shown: the title slides to 0 and the content slides to
                // twice the title height.
                showHideTitleBar(true);
            }
        }
    }

    /**
     * 找车列表
     */
    private void initBuyCarListView() {
        // 创建CarListViewFragment
        mCarListViewFragment = new CarListViewFragment();
        // The list is configured before it is attached. The four listeners route data changes,
        // quick-get-car clicks, empty-page clicks and scroll events back into this fragment.
        mCarListViewFragment.setIsWhetherShowAds(true);
        mCarListViewFragment.setSource(CarListViewFragment.SourceEnum.MAIN);
        mCarListViewFragment.setIsWhetherLoadAround(true);
        mCarListViewFragment.setOnDataChangeListener(mOnDataChangeListener);
        mCarListViewFragment.setOnItemQuickGetCarListener(onItemQuickGetCarListener);
        mCarListViewFragment.setNoDataItemClickListener(mNoDataItemClickListener);
        mCarListViewFragment.setListViewScroll(onListViewScrollListener);

        // 将CarListViewFragment添加到container中
        loadRootFragment(R.id.home_carlist_frameLayout, mCarListViewFragment);
    }

    private void startLocation() {
        // The listener holds this fragment only weakly, so the location singleton does not keep a
        // destroyed fragment reachable.
        LocationUtil.getInstance().init(getActivity(), new MyOnCityChangedListener(this));
        LocationUtil.getInstance().start();
    }

    private void initData() {
        // A fresh builder is made each time. Selections come from a pending tmpHomeSelMap if
        // filterData stored one, otherwise from the cached buy-car filter map.
        builder = new AFilterActivity.Builder(AFilterActivity.Builder.Source.BUYCAR_FILTER);
        // 优先使用暂存的筛选项
        if (tmpHomeSelMap != null) {
            builder.setSelectMap(tmpHomeSelMap, true);
            // Cleared so that the pending selections are applied only once.
            tmpHomeSelMap = null;
        } else {
            builder.setSelectMap(FilterUtils.getBuyCarCacheFilterMap(), true);
        }
        // A series from the launching intent overrides the brand and series choice; brand and spec
        // are passed as null.
        if (getActivity().getIntent() != null
                && getActivity().getIntent().getSerializableExtra(EXTRA_SERIES) != null) {
            MSeries mSeries = (MSeries) getActivity().getIntent().getSerializableExtra(
                    EXTRA_SERIES);
            builder.setBrandSeriesSpec(null, mSeries, null);
        }

        // The title text set here is what judgeCityChange later compares against the stored
        // selected city.
        SelectCityBean mSelectCityBean = SharedPreferencesData.getSelectedCity();
        builder.setCityBean(mSelectCityBean);
        // 设置当前位置
        if (mSelectCityBean != null && mTvTitleCity != null) {
            mTvTitleCity.setText(mSelectCityBean.getTitle());
        }
        // 设置是否第一次启动
        if (SharedPreferencesData.isFirstLaunch()) {
            SharedPreferencesData.saveFirstLaunch(false);
        }
        // The list loads with the stored city first. Location starts afterwards and may later
        // prompt the user to switch city.
        refreshData();// 获取车源
        startLocation();
    }

    /**
     * 应用筛选项，列表未就绪时先暂存
     */
    public void filterData(Map<String, String> selMap) {
        // Applies selections right away only once the builder exists and the list child is
        // attached. Otherwise it stores them for initData. For example, a call made before
        // onLazyInitView has a null builder, so the map waits and initData uses it instead of the
        // cached filters.
        if (builder != null && findChildFragment(CarListViewFragment.class) != null) {
            tmpHomeSelMap = null;
            builder.setSelectMap(selMap, true);
            refreshData();
        } else {
            tmpHomeSelMap = selMap;
        }
    }

    /**
     * 刷新车源
     */
    private void refreshData() {
        // Recomputes everything from the builder. Filter-bar labels are redrawn, the selection
        // count becomes the badge and isFilter, the list source becomes SCREEN or MAIN, and the
        // builder and its map are pushed into the list. For example, 2 selections give a badge of
        // 2, isFilter true and source SCREEN.
        mFilterBarView.upateItems(FilterBarModel.getDefaultCarItems(builder));
        int mFilterRowCount = builder.getSelectMapCount();
        isFilter = mFilterRowCount > 0;
        mFilterBarView.setFilterCount(mFilterRowCount);
        // A quick-get-car click has already set the source through updateSource, so the source is
        // left alone here. The flag is then cleared, so only this one refresh is affected.
        if (mCarListViewFragment != null && !isQuickGetCarClick) {
            mCarListViewFragment.setSource(isFilter ? CarListViewFragment.SourceEnum.SCREEN : CarListViewFragment.SourceEnum.MAIN);
        }
        isQuickGetCarClick = false;
        if (mCarListViewFragment != null) {
            mCarListViewFragment.setFilterBean(builder);
            mCarListViewFragment.setFilter(builder.getSelectMap());
        }
        //重置可订阅状态
        resetSubscibe();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Persists the selections under "Home_FilterKeyValues" only when some exist; an empty
        // selection leaves any earlier cache untouched. The cast requires the builder's map to be
        // a HashMap at runtime.
        if (builder != null && builder.getSelectMap() != null
                && !builder.getSelectMap().isEmpty())
            AHkitCache.put("Home_FilterKeyValues", (HashMap<String, String>) builder.getSelectMap());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the static reference makes newInstance create a new fragment after this view is
        // destroyed.
        if (mReferenceFragment != null) {
            mReferenceFragment.clear();
            mReferenceFragment = null;
        }
    }

    private View.OnClickListener onClickCityListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            openCity();
        }
    };

    private View.OnClickListener onClickSearchListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            SearchFragment.startActivity(mContext, SearchFragment.Source.BUY_CAR);
        }
    };

    private void initView() {
        // Both bottom buttons start GONE. The enter animations run only from GONE, so this is what
        // allows them to play the first time.
        mTvTitleCity = (TextView) parent.findViewById(R.id.tv_top_left);
        mTvTitleSearch = (LinearLayout) parent.findViewById(R.id.tv_top_title);
        mTvTitleCity.setOnClickListener(onClickCityListener);
        mTvTitleSearch.setOnClickListener(onClickSearchListener);
        subscribeIb = (RelativeLayout) parent.findViewById(R.id.home_rectangleIB);
        mButtonShare = (ImageButton) parent.findViewById(R.id.ibtn_share);
        subscribeIb.setVisibility(View.GONE);
        mButtonShare.setVisibility(View.GONE);
        ivSubscibe = (ImageView) parent.findViewById(R.id.iv_subscibe);
        tvSubscibe = (TextView) parent.findViewById(R.id.tv_subscibe);
        mButtonShare.setOnClickListener(shareClickListener);
        subscribeIb.setOnClickListener(subscribeClickListener);
        // The filter bar view is created in code and added to the fl_filterbar container.
        mFilterBarView = new FilterBarView(mContext);
        mFilterBarView.setFilterBarViewInterface(mFilterBarViewInterface);
        mFilterBarView.setDefaultItems(FilterBarModel.getDefaultCarItemNames());
        mFlFilterBar = (FrameLayout) parent.findViewById(R.id.fl_filterbar);
        mFlFilterBar.addView(mFilterBarView);
        mSearchTitleLayout = (RelativeLayout) parent.findViewById(R.id.home_search_title);
        mContentLayout=(FrameLayout)parent.findViewById(R.id.home_conatent_layout);
        mTitleLayout = (LinearLayout) parent.findViewById(R.id.home_title_layout);
    }

    /**
     * 弹出筛选关键控件
     */
    private void showFilter(Filter filter, final FilterType type) {
        // A null filter does nothing. When the filter allows a menu, a new FilterMenuFragment is
        // built whose finish callback refreshes from the builder and closes the drawer.
        if (filter != null) {
            if (filter.isCanShowFilterMenuFragment()) {
                mFilterFragment = FilterMenuFragment
                        .newInstance(filter);
                mFilterFragment.setSource(FilterMenuFragment.Source.FILTER);
                mFilterFragment
                        .setCallbacksListener(new FilterMenuListener() {

                            @Override
                            public void finish(Filter filter) {
                                // 刷新数据
                                refreshData();

                                // 关闭menu
                                if (mContext != null && mContext.mDrawerManager != null) {
                                    mContext.mDrawerManager.closedMutableMenu();
                                }
                            }
                        });
            }
            String title = filter.Title;
            // 侧滑点击
            if (mContext != null && mContext.mDrawerManager != null) {
                // The fragment is placed in the right drawer pane, the drawer is toggled, and a
                // listener is registered for this filter type's analytics.
                mContext.mDrawerManager.setLayoutRightContent(mFilterFragment, R.id.maintab_layout_right);
                mContext.mDrawerManager.changeMutableMenuVisible();
                mContext.mDrawerManager.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
                    @Override
                    public void onDrawerSlide(View drawerView, float slideOffset) {
                    }

                    @Override
                    public void onDrawerOpened(View drawerView) {
                        AnalyticAgent.cBrand(mContext, this.getClass().getSimpleName(), mCarListViewFragment.getSource());
                        // 无筛选
                        if (builder != null && builder.getSelectMapCount() == 0) {
                            if (type == FilterType.PRICE) {
                                mIsStartTime = true;
                                AnalyticAgent.stayApp2scBuycarQuickPrice(mContext, this.getClass().getSimpleName(), 0);
                            } else if (type == FilterType.AGE) {
                                mIsStartTime = true;
                                AnalyticAgent.stayApp2scBuycarQuickCarAge(mContext, this.getClass().getSimpleName(), 0);
                            }
                        }
                    }

                    @Override
                    public void onDrawerClosed(View drawerView) {
                        // The drawer is locked again on every close.
                        mContext.mDrawerManager.lockDrawer();
                        if (mIsStartTime) {
                            mIsStartTime = false;
                            if (type == FilterType.PRICE) {
                                AnalyticAgent.stayApp2scBuycarQuickPrice(mContext, this.getClass().getSimpleName(), 1);
                            } else if (type == FilterType.AGE) {
                                AnalyticAgent.stayApp2scBuycarQuickCarAge(mContext, this.getClass().getSimpleName(), 1);
                            }
                        }
                    }
                });
            }

            // 统计
            // 区专-车源-筛选-二级
            AnalyticAgent.onEventFilterChild(getActivity(), this.getClass()
                    .getSimpleName(), filter, FilterMenuFragment.Source.HOME);
            // 区专-车源-筛选-点击排序条件
            AnalyticAgent.cSort(mContext, this.getClass().getSimpleName(), filter, mCarListViewFragment.getSource());
            // 区专-车源-筛选-快筛条件
            AnalyticAgent.cQuickFilter(mContext, this.getClass().getSimpleName(), mCarListViewFragment.getSource(), title);
        }
    }

    private void openCity() {
        // Runs only while the fragment is visible. The city callback calls refresh, which compares
        // the title against the newly stored city.
        if (isVisible()) {
            // 展过-专题-精选-城市
            AnalyticAgent.pvSelectCity(getActivity(), this.getClass()
                    .getSimpleName(), SelectCityFragment.Source.MAIN);
            // 区专-品牌-城市
            AnalyticAgent.cBuyCarSelectCity(mContext, this.getClass()
                    .getSimpleName(), builder.getCityBean());
            if (mContext != null) {
                mContext.openSelectCityFragment(new MainTabActivity.OnCitySelectChangedListener() {

                    @Override
                    public void onFinish(SelectCityBean selectCityBean) {
                        refresh();
                    }
                });
            }
        }
    }

    private void openBrand() {
        if (isVisible()) {
            // A new multi-select BrandFragment is built on each call and preselected with the
            // builder's current brand filter.
            mBrandFragment = new BrandFragment();
            mBrandFragment.setSource(BrandFragment.SourceEnum.FILTER);
            mBrandFragment.setIsMain(true);
            mBrandFragment.setIsChoseMore(true);
            mBrandFragment.setOnCallBack(new BrandAdapter.OnBrandCallBackListener() {

                @Override
                public void onBack() {
                    // 关闭menu
                    mContext.mDrawerManager.closedMutableMenu();
                }

                @Override
                public void onDone(MBrands brand, MSeries series,
                                   List<MSpec> specs) {
                    // The chosen brand, series and specs replace the builder's brand filter before
                    // the refresh.
                    builder.setBrandSeriesSpec(brand, series, specs);
                    mContext.mDrawerManager.closedMutableMenu();
                    refreshData();
                }
            });
            mBrandFragment.setSelBrandFilter(builder.getFilterBrand());

            if (mContext != null && mContext.mDrawerManager != null) {
                mContext.mDrawerManager.setLayoutRightContent(mBrandFragment, R.id.maintab_layout_right);
                mContext.mDrawerManager.changeMutableMenuVisible();
                mContext.mDrawerManager.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
                    @Override
                    public void onDrawerSlide(View drawerView, float slideOffset) {

                    }

                    @Override
                    public void onDrawerOpened(View drawerView) {
                        AnalyticAgent.cBrand(mContext, this.getClass().getSimpleName(), mCarListViewFragment.getSource());
                        // Same open and close pairing as in showFilter, but with only the brand
                        // stay-time event.
                        if (builder != null && builder.getSelectMapCount() == 0) {
                            mIsStartTime = true;
                            AnalyticAgent.stayApp2scBuycarQuickBrand(mContext, this.getClass().getSimpleName(), 0);
                        }
                    }

                    @Override
                    public void onDrawerClosed(View drawerView) {
                        mContext.mDrawerManager.lockDrawer();
                        if (mIsStartTime) {
                            mIsStartTime = false;
                            AnalyticAgent.stayApp2scBuycarQuickBrand(mContext, this.getClass().getSimpleName(), 1);
                        }
                    }
                });
            }
            // 清除品牌界面缓存
            if (mBrandFragment.getBrandAdapter() != null && mBrandFragment.getBrandAdapter().getMutableListView() != null) {
                mBrandFragment.getBrandAdapter().getMutableListView().removeAllChildViewStayRoot();
            }
        }
    }

    /**
     * Tells showFilter which stay-time event to send: PRICE and AGE have their own, and DEFAULT
     * sends none.
     */
    public enum FilterType {
        DEFAULT, PRICE, AGE
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not checked; any result that carries a builder under "Extra_Builder"
        // is applied.
        switch (requestCode) {
            case REQUESTCODE_FILTER:
                // 获取筛选数据
                if (data != null
                        && data.getSerializableExtra("Extra_Builder") != null) {
                    // The old selections are copied before the builder is replaced, so the list
                    // refreshes only when the returned map differs. For example, returning with
                    // the same selections skips refreshData, although the source is still set to
                    // SCREEN.
                    HashMap<String, String> defaultFilterMap = new HashMap<>();
                    defaultFilterMap.putAll(builder.getSelectMap());
                    builder = (AFilterActivity.Builder) data.getSerializableExtra("Extra_Builder");
                    // The returned builder's source is forced back to BUYCAR_FILTER.
                    builder.setSource(AFilterActivity.Builder.Source.BUYCAR_FILTER);
                    mCarListViewFragment.setSource(CarListViewFragment.SourceEnum.SCREEN);
                    if (builder != null && !defaultFilterMap.equals(builder.getSelectMap())) {
                        refreshData();
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * Updates the car count, toggles the empty page, and shows or hides the bottom buttons. A null
     * map leaves everything as it was.
     */
    private CarListViewFragment.OnDataChangeListener mOnDataChangeListener = new CarListViewFragment.OnDataChangeListener() {
        @Override
        public void onListDataChange(boolean isAroundCarNeeded, Map<String, List<CarInfoBean>> mapCars, List<CarInfoBean> carInfoBeanList, int pageCount, int rowCount, int pageIndex, int pageSize) {
            if (mapCars != null) {
                // The local car list is read from the map under a fixed key; it may be null.
                List<CarInfoBean> localCar = mapCars.get("我是本地车源，哈哈");
                if (localCar == null || localCar.size() >=24) {
                    mCarNum = rowCount;
                }else{
                    mCarNum =  localCar.size();
                }
                // The empty page shows only when the map is empty and nearby cars were not
                // requested.
                if (mapCars.isEmpty() && !isAroundCarNeeded) {
                    mCarListViewFragment.setNoDataLayoutVisibility(true);
                } else {
                    // 隐藏缺省页
                    mCarListViewFragment.setNoDataLayoutVisibility(false);
                }

                //有筛选或本地车源不足一页时显示底部订阅和分享按钮
                if(!mapCars.isEmpty() && (isFilter? isFilter: localCar !=null && localCar.size()>0 && localCar.size()<24)){
                    // The list's back-to-top button is hidden while the bottom buttons are shown,
                    // and restored when they are hidden.
                    mCarListViewFragment.hiddenUpButton();
                    animationLayoutBottom(true);
                }else {
                    animationLayoutBottom(false);
                    mCarListViewFragment.showUpButton();
                }
            }
        }

        @Override
        public void onError(HttpRequest.HttpError error) {

        }

    };
    /**
     * Set by a quick-get-car click so that the next refreshData keeps the source chosen by
     * updateSource.
     */
    private boolean isQuickGetCarClick = false;
    private OnItemQuickGetCarListener onItemQuickGetCarListener = new OnItemQuickGetCarListener() {
        @Override
        public void onItemClickListener(HomeQuickGetCarModel.HomeQuickGetCarBean info, String key) {
            // A "brandid" key replaces the brand with a database lookup. Its value must parse as
            // an integer, or Integer.valueOf throws. Any other key is put into the selection map,
            // replacing an earlier value under the same key.
            if (key.equals("brandid")) {
                MBrands brand = BrandSeriesSpecDb.getInstance(mContext).getBrandEntity(Integer.valueOf(info.getValue()));
                builder.setBrandSeriesSpec(brand, null, null);
            } else {
                // 添加选中项
                Map<String, String> selMap = builder.getSelectMap();
                selMap.put(key, info.getValue());
                builder.setSelectMap(selMap, true);

            }
            if (mCarListViewFragment != null)
                mCarListViewFragment.updateSource(key);
            // 刷新车源，快速找车点击时不重置列表来源
            isQuickGetCarClick = true;
            refreshData();

        }
    };

    private void subscribe() {
        ArrayList<String> lists  = new ArrayList<>();
        // Keys "ispic", "dealertype" and "location" are left out of the dialog text.
        Map<String, List<String>> selTitleMap = builder.getSelectTitleMapExcludeKey("ispic", "dealertype", "location");
        if (selTitleMap != null) {
            Iterator<Map.Entry<String, List<String>>> titlesIter = selTitleMap.entrySet().iterator();
            while (titlesIter.hasNext()) {
                Map.Entry<String, List<String>> titleEntry = titlesIter.next();
                String key = titleEntry.getKey();
                // Entries with an empty key or an empty title list are skipped.
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                List<String> value = titleEntry.getValue();
                if (value != null && value.size() != 0) {
                    // List.toString gives "[A, B]", and removing the brackets gives "A, B". Every
                    // bracket in the text is removed, not only the outer pair.
                    String valueString = value.toString();
                    if (valueString.contains("[")) {
                        valueString = valueString.replace("[", "").trim();
                    }
                    if (valueString.contains("]")) {
                        valueString = valueString.replace("]", "").trim();
                    }
                    // Inserting at index 0 lists the lines in reverse of the map's iteration
                    // order.
                    lists.add(0, valueString);
                }
            }
        }
        // 区专-精选列表-订阅-寻优-确认添加款型
        AnalyticAgent.cCaraddnew(mContext, BuyCarFragment.class
                .getSimpleName());
        // Cancel does nothing; confirm sends the subscription through addSubscription.
        new SubscribeDialog(mContext).setCancelClickListener(new SubscribeDialog.OnSubscribeDialogClickListener() {
            @Override
            public void onClick(SubscribeDialog myDialog) {

            }
        }).setConfirmClickListener(new SubscribeDialog.OnSubscribeDialogClickListener() {
            @Override
            public void onClick(SubscribeDialog myDialog) {
                addSubscription();
            }
        }).setContent(lists).show();
    }

    /**
     * 新增订阅
     */
    private void addSubscription() {
        if (builder == null) return;
        // Shows loading and copies the selections into the request map. If the builder has no
        // city, city parameters come from the stored selected city.
        showLoading(mContext.getResources().getString(R.string.concern_tv));
        HashMap<String, String> mAddMap = new HashMap<String, String>();
        mAddMap.putAll(builder.getSelectMap());
        // 设置地址
        if (builder.getCityBean() == null) {
            mAddMap.putAll(AreaListData.getCityMap(SharedPreferencesData.getSelectedCity()));
        }

        // 区专-精选列表-订阅-寻优-确认订阅
        AnalyticAgent.cApp2scConfirmappend(mContext, BuyCarFragment.this.getClass()
                .getSimpleName(), mAddMap);

        if (request != null) {
            // Any earlier request is cancelled first. Its onError then receives CANCEl and shows
            // no toast.
            request.cancel();
        }
        request = APIHelper.getInstance().postAddOrEditSubscription(mContext,
                mAddMap);
        request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {
            @Override
            public void onSuccess(String response) {
                BuyCarFragment.this.dismissLoading();
                JSONObject json = new JSONObject();
                try {
                    // A body that fails to parse gives the error toast and stops before any return
                    // code is read.
                    json = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(mContext, mContext.getString(R.string.connect_error_toast), R.drawable.icon_dialog_fail);
                    return;
                }
                // optInt returns 0 when "returncode" is missing, so such a response is handled as
                // a success.
                int returnCode = json.optInt("returncode");
                String message = json.optString("message");
                if (returnCode == 0) {
                    //缩小动画，展示展开动画
                    subscibeSucessAnimate();

                    // 订阅成功
                    // 展过-精选列表-订阅成功
                    AnalyticAgent.pvSubscriptionSuccessful(mContext, getClass()
                            .getSimpleName(), AFilterActivity.Builder.Source.BUYCAR_BOTTOMRIGHT_SUBSCRIPTION_ADD);
                    // If the server sends no message, a default success text is shown.
                    CustomToast.showToast(mContext, TextUtils.isEmpty(message) ? "订阅成功，有车源会通知您" : message);
                } else if (!TextUtils.isEmpty(message)) {
                    // 订阅数量满额提示
                    if (returnCode == 2049523) {
                        // 展过-精选列表-订阅满额提示
                        AnalyticAgent.pvSubscriptionLimit(mContext, getClass()
                                .getSimpleName(), AFilterActivity.Builder.Source.BUYCAR_BOTTOMRIGHT_SUBSCRIPTION_ADD);
                        // 订阅条件已存在
                    } else if (returnCode == 2049526) {
                        // 展过-精选列表-订阅重复提示
                        AnalyticAgent.pvSubscriptionRepeat(mContext, getClass()
                                .getSimpleName(), AFilterActivity.Builder.Source.BUYCAR_BOTTOMRIGHT_SUBSCRIPTION_ADD);

                    }

                    CustomToast.showToast(mContext, message);
                }
            }

            @Override
            public void onError(HttpRequest.HttpError error) {
                BuyCarFragment.this.dismissLoading();
                // Cancelled requests come from starting a new subscription and show no error
                // toast.
                if (error != HttpRequest.HttpError.CANCEl) {
                    CustomToast.showToast(mContext, mContext.getString(R.string.connect_error_toast), R.drawable.icon_dialog_fail);
                }
            }
        });
        request.start();
    }

    /**
     * 订阅成功的动画
     */
    private void subscibeSucessAnimate() {
        // Two stages: the icon shrinks to zero over 200 ms, then switches to the success drawable.
        // It grows back over 150 ms while the text's left padding slides from -12 dp to 0.
        ObjectAnimator scaleAnimX = ObjectAnimator.ofFloat(ivSubscibe, "scaleX", 1.0f, 0.0f);
        ObjectAnimator scaleAnimY = ObjectAnimator.ofFloat(ivSubscibe, "scaleY", 1.0f, 0.0f);
        AnimatorSet animSet = new AnimatorSet();
        animSet.play(scaleAnimX).with(scaleAnimY);
        animSet.setDuration(200);
        animSet.start();
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ivSubscibe.setImageResource(R.drawable.buy_subscibe_sucess);
                ObjectAnimator scaleAnimX = ObjectAnimator.ofFloat(ivSubscibe, "scaleX", 0.0f, 1.0f);
                ObjectAnimator scaleAnimY = ObjectAnimator.ofFloat(ivSubscibe, "scaleY", 0.0f, 1.0f);
                ValueAnimator anim = ValueAnimator.ofInt(-CommonUtil.dip2px(mContext, 12), 0);
                AnimatorSet animSet = new AnimatorSet();
                animSet.play(scaleAnimX).with(scaleAnimY).with(anim);
                animSet.setDuration(150);
                animSet.start();
                anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // 修改TextView的paddingLeft值
                        tvSubscibe.setPadding((int) animation.getAnimatedValue(), 0, 0, 0);
                    }
                });

            }
        });
    }

    /**
     * 恢复可订阅样式
     */
    private void resetSubscibe() {
        // Restores the add icon and a -10 dp left padding on the text. refreshData calls this
        // every time, so the success look lasts only until the filters change.
        ivSubscibe.setImageResource(R.drawable.buy_subscibe_add);
        tvSubscibe.setPadding(-CommonUtil.dip2px(mContext, 10), 0, 0, 0);
    }

    private View.OnClickListener subscribeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            subscribe();
        }
    };
    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //区专-精选列表-顶部分享按钮
            AnalyticAgent.cCarShare(mContext, BuyCarFragment.class
                    .getSimpleName());
            // Shares the list's current search map, page size and page index.
            CarListShareModel.startShare(mContext, mCarListViewFragment.getSearchMap(), mCarListViewFragment.mPageSize, mCarListViewFragment.mPageIndex);
        }
    };

    public void backTop() {
        // Does nothing before the list fragment has been created.
        if (mCarListViewFragment != null)
            mCarListViewFragment.backTop();
    }

    private void refresh() {
        // Runs only while visible. A changed city updates the builder from the stored city and
        // refreshes. Otherwise the list refreshes only when the activity's isRefreshData flag is
        // set. The bottom buttons and the location flag are reset on every visible call.
        if (isVisible()) {
            // 不同城市
            if (judgeCityChange()) {
                builder.setCityBean(SharedPreferencesData.getSelectedCity());
                refreshData();
            } else if (mContext!=null && mContext.isRefreshData){
                // 刷新车源
                refreshData();
            }
            resetView();

        }
    }

    /**
     * Compares the title text with the selected city name and, on a difference, updates the title
     * as a side effect. An empty title always yields false. For example, a title of "A" with a
     * selected city of "B" sets the title to "B" and returns true.
     */
    private boolean judgeCityChange() {
        if (mTvTitleCity != null) {
            String txtCityName = mTvTitleCity.getText().toString();
            String selCityName = SelectCityBean.getSelCityName();
            if (!TextUtils.isEmpty(txtCityName) && !txtCityName.equals(selCityName)) {
                mTvTitleCity.setText(selCityName);
                return true;
            }
            return false;
        }
        return false;
    }

    private void resetView() {
        // The button flags go back to the not-shown, not-moved-down state, matching the GONE
        // buttons below, and the location prompt is allowed again.
        islayoutBottomShow=false;
        isAnimationFinish=false;
        isLocationDialogShown=false;
        if (subscribeIb != null){
            subscribeIb.clearAnimation();
            subscribeIb.setVisibility(View.GONE);
        }
        if (mButtonShare != null){
            mButtonShare.clearAnimation();
            mButtonShare.setVisibility(View.GONE);
        }
    }

    @Override
    public void onEventMainThread(BaseEvent event) {
        // Only non-scheme BrandHintEvents act here. The brand and series are looked up by id, set
        // with no spec, and the list refreshes; nothing happens while the builder is null.
        if (event instanceof BrandHintEvent){
            BrandHintEvent brandHintEvent= (BrandHintEvent) event;
            if (!brandHintEvent.isScheme()){
                MBrands brand = BrandSeriesSpecDb.getInstance(mContext).getBrandEntity(brandHintEvent.getBrandId());
                MSeries series = BrandSeriesSpecDb.getInstance(mContext).getSeriesEntity(brandHintEvent.getSeriesId());
                if (builder != null) {
                    builder.setBrandSeriesSpec(brand,series,null);
                    refreshData();
                }
            }
        }
    }

    /**
     * Showing starts the enter animation and sets the flag. Hiding clears running animations, sets
     * both buttons to GONE and clears the flag.
     */
    private void  animationLayoutBottom(boolean isShow){
        if (subscribeIb == null || mButtonShare == null)
            return;
        if (isShow){
            subscribeEnterAnimation();
            islayoutBottomShow=true;
        }else {
            if(subscribeIb !=null){
                subscribeIb.clearAnimation();
            }
            if (mButtonShare != null){
                mButtonShare.clearAnimation();
            }
            subscribeIb.setVisibility(View.GONE);
            mButtonShare.setVisibility(View.GONE);
            islayoutBottomShow=false;
        }
    }

    /**
     * 底部按钮进入动画
     */
    private void subscribeEnterAnimation(){
        // The animation runs only from GONE, so repeated data callbacks do not replay it.
        // setFillAfter keeps the end transform. On start the button becomes visible and asks the
        // handler to animate the share button 300 ms later, which staggers the two.
        if (subscribeIb.getVisibility() == View.GONE ){
            if(subscribeIb !=null){
                subscribeIb.clearAnimation();
            }
            animationSubscribe = AnimationUtils.loadAnimation(mContext, R.anim.subscribe_shared_enter_bottom_top);
            animationSubscribe.setDuration(800);
            animationSubscribe.setInterpolator(new OvershootInterpolator());
            animationSubscribe.setFillAfter(true);
            animationSubscribe.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    subscribeIb.setVisibility(View.VISIBLE);
                    mHandler.sendEmptyMessageDelayed(MSG_SHARED, 300);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }
            });
            subscribeIb.startAnimation(animationSubscribe);

        }
    }

    private void sharedEnterAnimation(){
        // Same GONE guard as the subscribe button, with a shorter 500 ms overshoot.
        if (mButtonShare.getVisibility() == View.GONE ){
            if (mButtonShare != null){
                mButtonShare.clearAnimation();
            }
            animationShared = AnimationUtils.loadAnimation(mContext, R.anim.subscribe_shared_enter_bottom_top);
            animationShared.setDuration(500);
            animationShared.setInterpolator(new OvershootInterpolator());
            animationShared.setFillAfter(true);
            animationShared.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    mButtonShare.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }
            });
            mButtonShare.startAnimation(animationShared);
        }
    }

    /**
     * 分享按钮下移动画
     */
    private void shareDownAnimation(int moveHegiht){
        // Slides the share button from 0 to moveHegiht pixels over 500 ms. Because fillAfter is
        // false, the view would return to its place when the animation ends, so it is set to GONE
        // instead. The flag is set at the start, so a quick reverse scroll can trigger
        // shareUpAnimation mid-slide.
        if (mButtonShare != null){
            mButtonShare.clearAnimation();
            shareMoveAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0.0f,
                    Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f,
                    Animation.ABSOLUTE, moveHegiht);
            shareMoveAnimation.setDuration(500);
            shareMoveAnimation.setInterpolator(new LinearInterpolator());
            shareMoveAnimation.setFillAfter(false);
            shareMoveAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    isAnimationFinish=true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mButtonShare.setVisibility(View.GONE);
                }
            });
            mButtonShare.startAnimation(shareMoveAnimation);
        }
    }

    /**
     * 分享按钮上移动画
     */
    private void shareUpAnimation(int moveHegiht){
        // The reverse slide, from moveHegiht pixels back to 0. It makes the button visible and
        // clears the flag as it starts.
        if (mButtonShare != null){
            mButtonShare.clearAnimation();
            shareMoveAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0.0f,
                    Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE,
                    moveHegiht, Animation.ABSOLUTE, 0.0f);

            shareMoveAnimation.setDuration(500);
            shareMoveAnimation.setInterpolator(new LinearInterpolator());
            shareMoveAnimation.setFillAfter(false);
            shareMoveAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    mButtonShare.setVisibility(View.VISIBLE);
                    isAnimationFinish=false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }
            });
            mButtonShare.startAnimation(shareMoveAnimation);
        }
    }

    /**
     * 订阅按钮联动移动动画
     */
    private void subcribeMoveAnimation(int translationHeight){
        if (subscribeIb == null){
            return;
        }
        // A running move is cancelled so that the new one starts from the current translationY.
        // The animator uses ObjectAnimator's default duration.
        if (subscribeMoveAnimation != null && subscribeMoveAnimation.isRunning()){
            subscribeMoveAnimation.cancel();
        }
        subscribeMoveAnimation=ObjectAnimator.ofFloat(subscribeIb, "translationY", subscribeIb.getTranslationY(), translationHeight);
        subscribeMoveAnimation.start();
    }


    private static final int MSG_SHARED=1;
    /**
     * 处理器消息
     */
    private Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHARED:
                    sharedEnterAnimation();

                    break;
                default:
                    break;
            }
        }
    };

    //列表上下滑回调
    private CarListViewFragment.onListViewScrollListener onListViewScrollListener = new CarListViewFragment.onListViewScrollListener() {
        @Override
        public void onListViewScroll(boolean isDown) {
            // Callbacks that arrive while detached are ignored. A true isDown shows the tab menu
            // and the title bar; false hides both.
            if (getActivity() == null)
                return;
            if (isDown){
                ((MainTabActivity)getActivity()).setTabMenuVisibility(true);
                setSearchTitleLayoutVisibility(true);
            }else {
                ((MainTabActivity)getActivity()).setTabMenuVisibility(false);
                setSearchTitleLayoutVisibility(false);
            }
            if (islayoutBottomShow) {
                // Distances in pixels: subscribe moves half the tab height, and share moves 65 dp
                // plus that. For example, a 100 px tab at density 2 gives 50 px and 130 + 50 = 180
                // px.
                int subcribeMoveDistance = getResources().getDimensionPixelSize(R.dimen.main_tab_height) / 2;
                int shareMoveDistance = CommonUtil.dip2px(mContext, 65) + subcribeMoveDistance;
                if (isDown){
                    // Each direction acts only when the share button is in the opposite state, per
                    // isAnimationFinish.
                    if (isAnimationFinish){
                        shareUpAnimation(shareMoveDistance);
                        subcribeMoveAnimation(0);
                    }

                }else {
                    if (!isAnimationFinish){
                        shareDownAnimation(shareMoveDistance);
                        subcribeMoveAnimation(subcribeMoveDistance);
                    }
                }
            }

        }

        @Override
        public void onQuickCarViewOpen(boolean isOpen) {
            if (getActivity() == null)
                return;
            // Opening the quick-car view shows the tab menu and the title bar. The buttons are
            // moved back only when the subscribe button sits exactly at the moved-down offset; any
            // other translationY returns early.
            if (isOpen){
                ((MainTabActivity)getActivity()).setTabMenuVisibility(true);
                setSearchTitleLayoutVisibility(true);
                int subcribeMoveDistance = getResources().getDimensionPixelSize(R.dimen.main_tab_height) / 2;
                int shareMoveDistance = CommonUtil.dip2px(mContext, 65) + subcribeMoveDistance;
                if (subscribeIb == null || subscribeIb.getTranslationY() != subcribeMoveDistance) {
                    return;
                }
                shareUpAnimation(shareMoveDistance);
                subcribeMoveAnimation(0);
            }
        }
    };

    private CarListViewFragment.OnNoDataLayoutListener mNoDataItemClickListener = new CarListViewFragment.OnNoDataLayoutListener() {
        @Override
        public void onNoDataItemClickListener(BaseSearchBean hotKeyworkBean) {
            // A null keyword is ignored; otherwise the search screen opens with that keyword.
            if (hotKeyworkBean != null) {
                SearchFragment.startActivity(mContext, SearchFragment.Source.BUY_CAR, hotKeyworkBean, null);
            }
        }

        @Override
        public void onSubscribeClick() {
            subscribe();
        }
    };

    /**
     * Static, with a weak reference, so a pending location callback does not keep the fragment
     * alive. After the fragment is collected, callbacks do nothing.
     */
    private static class MyOnCityChangedListener implements LocationUtil.OnCityChangedListener {
        private WeakReference<BuyCarFragment> buyCarFragmentWeakReference;

        public MyOnCityChangedListener(BuyCarFragment buyCarFragment) {
            buyCarFragmentWeakReference = new WeakReference<BuyCarFragment>(buyCarFragment);
        }

        @Override
        public void onChanged(final String cityName) {
            if (buyCarFragmentWeakReference.get() != null) {
                final BuyCarFragment buyCarFragment = buyCarFragmentWeakReference.get();
                // Prompts only when the located city differs from the title and
                // isLocationDialogShown is false.
                if (!buyCarFragment.isLocationDialogShown && !buyCarFragment.mTvTitleCity.getText().toString().equals(cityName)) {
                    // Setting the flag blocks further prompts until resetView clears it.
                    buyCarFragment.isLocationDialogShown = true;
                    DialogUtil.showLocationDialog(buyCarFragment.mContext, cityName, new DialogUtil.OnPositiveButtonClickListener() {
                        @Override
                        public void onClick() {
                            AnalyticAgent.carListAutoLocationClick(buyCarFragment.mContext, true);
                            // The named city is looked up, saved as the selected city and set on
                            // the builder. refresh then sees the title differ from the stored
                            // city, updates it and reloads, but only while the fragment is
                            // visible.
                            SelectCityBean bean = AreaListData.getInstance().getSelectCity(cityName);
                            SharedPreferencesData.saveSelectedCity(bean);
                            buyCarFragment.builder.setCityBean(bean);
                            buyCarFragment.refresh();
                        }
                    }, new DialogUtil.OnNegativeButtonButtonClickListener() {
                        @Override
                        public void onClick() {
                            AnalyticAgent.carListAutoLocationClick(buyCarFragment.mContext, false);
                        }
                    });

                }
            }
        }
    }


    /**
     * 设置搜索栏的显示隐藏
     */
    private void setSearchTitleLayoutVisibility(boolean isShow){
        // The hide path reads this layout's height, so nothing moves while it is missing.
        if (mSearchTitleLayout != null){
            showHideTitleBar(isShow);

        }
    }

    private void showHideTitleBar(boolean isShow){
        // Running animators are cancelled so each new one starts from the current position.
        if (mTitleAnimator != null && mTitleAnimator.isRunning()){
            mTitleAnimator.cancel();
        }
        if (mContentAnimator != null && mContentAnimator.isRunning()){
            mContentAnimator.cancel();
        }
        // Shown: the title slides to 0 and the content to twice title_height. Hidden: the title
        // slides up by the search bar's height and the content to one title_height. For example, a
        // 48 px title_height gives content at 96 px shown and 48 px hidden.
        if(isShow){
           mTitleAnimator=ObjectAnimator.ofFloat(mTitleLayout,"translationY",mTitleLayout.getTranslationY(),0);
            mContentAnimator=ObjectAnimator.ofFloat(mContentLayout,"translationY",mContentLayout.getTranslationY(),getResources().getDimensionPixelOffset(R.dimen.title_height)*2);
        }else{
           mTitleAnimator=ObjectAnimator.ofFloat(mTitleLayout,"translationY",mTitleLayout.getTranslationY(),-mSearchTitleLayout.getHeight());
              mContentAnimator = ObjectAnimator.ofFloat(mContentLayout, "translationY", mContentLayout.getTranslationY(),getResources().getDimensionPixelOffset(R.dimen.title_height) );
        }
        mTitleAnimator.start();
        mContentAnimator.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume and onSupportVisible can both call refresh on one return. The second call finds
        // the title already updated and reloads only if isRefreshData is set.
        refresh();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        Log.i("MainActivity", "BuyCarFragment--->显示了");
        refresh();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        Log.i("MainActivity", "BuyCarFragment--->隐藏了");
    }
}
