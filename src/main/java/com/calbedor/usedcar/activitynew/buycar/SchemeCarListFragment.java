/*
 * Shows a searchable car list opened from an intent, with a filter bar, a right-side drawer and an
 * embedded CarListViewFragment. onViewCreated calls initView, which builds the title bar, the
 * filter bar, the list fragment and the drawer, and then initData. initData creates the filter
 * builder and then getH5Data reads the intent: entry source, list source, title and a "data"
 * search map. The builder is the shared state. Filter-bar items, the brand drawer, quick-get-car
 * items, BrandHintEvent and the AFilterActivity result each change or replace it, then refreshData
 * redraws the filter bar and reloads the list from the builder's select map.
 */
package com.calbedor.usedcar.activitynew.buycar;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.calbedor.ahkit.view.TitleBar;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activitynew.BrandFragment;
import com.calbedor.usedcar.adapter.BrandAdapter;
import com.calbedor.usedcar.bean.MBrands;
import com.calbedor.usedcar.bean.MSeries;
import com.calbedor.usedcar.bean.MSpec;
import com.calbedor.usedcar.bean.event.BrandHintEvent;
import com.calbedor.usedcar.db.BrandSeriesSpecDb;
import com.calbedor.usedcar.funcmodule.buycar.OnItemQuickGetCarListener;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewFragment;
import com.calbedor.usedcar.funcmodule.filter.FilterBarModel;
import com.calbedor.usedcar.funcmodule.filter.FilterBarView;
import com.calbedor.usedcar.funcmodule.filtermodule.AFilterActivity;
import com.calbedor.usedcar.funcmodule.filtermodule.FilterMenuFragment;
import com.calbedor.usedcar.funcmodule.filtermodule.FilterMenuListener;
import com.calbedor.usedcar.funcmodule.filtermodule.bean.Filter;
import com.calbedor.usedcar.funcmodule.home.HomeQuickGetCarModel;
import com.calbedor.ahkit.bean.BaseEvent;
import com.calbedor.usedcar.util.DrawerLayoutManager;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;
import com.calbedor.usedcar.widget.LoadingAnimation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 从h5跳入新的车源流程
 */

public class SchemeCarListFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Entry origin read from the SOURCE extra; it picks the default title and the source given to
     * AFilterActivity.
     */
    public enum Source {HTML_FILTER, HTML_SEARCH}

    public static final String SOURCE = "source_scheme";
    private DrawerLayout mDrawerLayout;
    private FrameLayout mLayoutRight;

    /**
     * Stays null until initData runs, and onActivityResult can replace it with the builder
     * returned by the filter screen.
     */
    private AFilterActivity.Builder builder = null;

    private FilterBarView mFilterBarView;

    private DrawerLayoutManager mDrawerManager;
    /**
     * onActivityResult uses this code to recognise results coming back from AFilterActivity.
     */
    private static final int REQUESTCODE_FILTER = 1000;
    private Source mSource;
    private CarListViewFragment.SourceEnum mSourceEnum;
    private FilterMenuFragment mFilterFragment;
    private BrandFragment mBrandFragment;
    private String mTitle;
    private TitleBar mTitleBar;
    private CarListViewFragment mCarListViewFragment;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.scheme_search_layout, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Window window = getActivity().getWindow();
        if (window != null) {
            // Keeps the keyboard hidden on entry and pans the window instead of resizing it when
            // the keyboard appears.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        // initView must come first, because getH5Data writes to mCarListViewFragment, mTitleBar
        // and mFilterBarView.
        initView(view);
        initData();
    }

    private void getH5Data() {
        Intent intent = mContext.getIntent();
        if (intent != null) {
            // 入口来源
            mSource = (Source) intent.getSerializableExtra(SOURCE);
            // 列表来源
            mSourceEnum = (CarListViewFragment.SourceEnum) intent.getSerializableExtra("source");
            mTitle = intent.getStringExtra("title");
            // When there is no "source" extra, the list falls back to the WEB source.
            if (mSourceEnum != null) {
                mCarListViewFragment.setSource(mSourceEnum);
            } else {
                mCarListViewFragment.setSource(CarListViewFragment.SourceEnum.WEB);
            }
            mCarListViewFragment.setIsScheme(true);
            mCarListViewFragment.setName(mTitle);
            mCarListViewFragment.setIsWhetherLoadAround(true);

            // With no "data" extra nothing below runs, so the title keeps its layout default and
            // the list gets no filter from here.
            HashMap<String, String> searchMap = (HashMap<String, String>) intent.getSerializableExtra("data");
            if (searchMap != null) {
                String title = searchMap.get("title");
                String drainage = searchMap.get("drainage");
                // When drainage is "1" the key is removed and ispic is not defaulted; otherwise
                // ispic becomes "0" only if it is missing. For example, {drainage:"1",
                // priceregion:"5-8"} becomes {priceregion:"5-8"}.
                if ("1".equals(drainage)) {
                    searchMap.remove("drainage");
                } else if (!searchMap.containsKey("ispic")) {
                    searchMap.put("ispic", "0");
                }
                // The default title applies only for a known entry source; with a null mSource an
                // empty title is passed on as it is.
                if (mSource == Source.HTML_FILTER) {
                    if (TextUtils.isEmpty(title)) {
                        title = "筛选结果";
                    }
                } else if (mSource == Source.HTML_SEARCH) {
                    if (TextUtils.isEmpty(title)) {
                        title = "搜索结果";
                    }
                }
                // Only an exact lowercase "mpv" or "suv" is upper-cased; other casings are shown
                // unchanged.
                if ("mpv".equals(title)) {
                    title = "MPV";
                } else if ("suv".equals(title)) {
                    title = "SUV";
                }
                mTitleBar.setTitleText(title);
                // The list below is loaded from builder.getSelectMap(), not from searchMap, so
                // what the builder keeps is what gets searched.
                builder.setSelectMap(searchMap, false);
                mFilterBarView.upateItems(FilterBarModel.getDefaultCarItems(builder));
                mFilterBarView.setFilterCount(builder.getSelectMapCount());
                showCarList(builder.getSelectMap());
            }
        }
    }

    private void initView(View view) {
        mTitleBar = (TitleBar) view.findViewById(R.id.titlebar);
        mTitleBar.setBackOnClickListener(onBackListener);
        RelativeLayout carListContainer = (RelativeLayout) view.findViewById(R.id.search_car_list_rlayout);
        // The loading view sits in the list container, and both are handed to the list fragment so
        // it can manage them while this fragment owns the layout.
        LoadingAnimation loadingView = new LoadingAnimation(mContext);
        carListContainer.addView(loadingView);

        mFilterBarView = new FilterBarView(mContext);
        mFilterBarView.setFilterBarViewInterface(mFilterBarViewInterface);
        mFilterBarView.setDefaultItems(FilterBarModel.getDefaultCarItemNames());
        FrameLayout mFlFilterBar = (FrameLayout) view.findViewById(R.id.fl_filterbar);
        mFlFilterBar.addView(mFilterBarView);

        mCarListViewFragment = new CarListViewFragment();
        mCarListViewFragment.setCarListContainerOfScheme(carListContainer);
        mCarListViewFragment.setLoadingViewOfScheme(loadingView);
        mCarListViewFragment.setOnItemQuickGetCarListener(onItemQuickGetCarListener);

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // The setters above are called before the commit, so the list fragment is configured
        // before it is attached.
        transaction.replace(R.id.search_car_list_FrameLayout, mCarListViewFragment).commit();
        // 获取ui控件

        mLayoutRight = (FrameLayout) view.findViewById(R.id.search_layout_frameLayout_right);
        mDrawerLayout = (DrawerLayout) view.findViewById(R.id.search_layout_drawerLayout);

        // 设置侧滑框
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);
        mDrawerManager = new DrawerLayoutManager(mContext, mDrawerLayout, mLayoutRight, Gravity.RIGHT);
        mDrawerLayout.setDrawerListener(mDrawerManager.mDrawerListener);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    private void initData() {
        // Created with the SCHEME_FILTER source and before getH5Data, which seeds it from the
        // intent map.
        builder = new AFilterActivity.Builder(AFilterActivity.Builder.Source.SCHEME_FILTER);
        getH5Data();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked; any result with an "Extra_Builder" extra is handled.
        switch (requestCode) {
            case REQUESTCODE_FILTER:
                if (data != null && data.getSerializableExtra("Extra_Builder") != null) {
                    // Copies the current selection before the builder is replaced, so the
                    // comparison below is against the previous filters and the list reloads only
                    // when they changed.
                    HashMap<String, String> defaultFilterMap = new HashMap<>();
                    defaultFilterMap.putAll(builder.getSelectMap());
                    builder = (AFilterActivity.Builder) data.getSerializableExtra("Extra_Builder");
                    // The returned builder is reset to SCHEME_FILTER whatever the entry source
                    // was.
                    builder.setSource(AFilterActivity.Builder.Source.SCHEME_FILTER);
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
     * 切换筛选项目—品牌
     */
    private void openBrand() {
        // Does nothing when the fragment is not visible. Otherwise it builds a new multi-select
        // BrandFragment each time, pre-selected with the builder's current brand filter.
        if (isVisible()) {
            mBrandFragment = new BrandFragment();
            mBrandFragment.setSource(BrandFragment.SourceEnum.FILTER);
            mBrandFragment.setIsChoseMore(true);
            mBrandFragment.setOnCallBack(new BrandAdapter.OnBrandCallBackListener() {
                @Override
                public void onBack() {
                    mDrawerManager.closedMutableMenu();
                }

                @Override
                public void onDone(MBrands mBrands, MSeries mSeries, List<MSpec> mList) {
                    // Writes the chosen brand, series and specs into the builder, closes the
                    // drawer and then reloads, so the list reflects the new choice.
                    builder.setBrandSeriesSpec(mBrands, mSeries, mList);
                    mDrawerManager.closedMutableMenu();
                    refreshData();
                }
            });

            mBrandFragment.setSelBrandFilter(builder.getFilterBrand());

            if (mContext != null && mDrawerManager != null) {
                mDrawerManager.setLayoutRightContent(mBrandFragment, R.id.search_layout_frameLayout_right);
                mDrawerManager.changeMutableMenuVisible();
            }
            // Both null checks guard this step, which clears the brand list's expanded child views
            // back to its root level.
            if (mBrandFragment.getBrandAdapter() != null && mBrandFragment.getBrandAdapter().getMutableListView() != null) {
                mBrandFragment.getBrandAdapter().getMutableListView().removeAllChildViewStayRoot();
            }
        }
    }

    private FilterBarView.FilterBarViewInterface mFilterBarViewInterface = new FilterBarView.FilterBarViewInterface() {
        @Override
        public void onClickFilter() {
            // Sets the builder's source from the entry origin and records the click. It also
            // passes the current local and nearby car counts, then sends the whole builder to
            // AFilterActivity.
            if (builder != null) {
                Intent intent = new Intent(mContext, AFilterActivity.class);
                if (mSource == Source.HTML_SEARCH) {
                    builder.setSource(AFilterActivity.Builder.Source.SCHEME_SEARCH);
                    AnalyticAgent.cFilter(mContext, getClass().getSimpleName(), AFilterActivity.Builder.Source.SCHEME_SEARCH);
                } else if (mSource == Source.HTML_FILTER) {
                    builder.setSource(AFilterActivity.Builder.Source.SCHEME_FILTER);
                    AnalyticAgent.cFilter(mContext, getClass().getSimpleName(), AFilterActivity.Builder.Source.SCHEME_FILTER);
                }
                if(mCarListViewFragment != null){
                    builder.setLocalCarCount(mCarListViewFragment.getLocalCarCount());
                    builder.setAroundCarCount(mCarListViewFragment.getAroundCarCount());
                }
                intent.putExtra("Extra_Builder", builder);
                mContext.startActivityForResult(intent, REQUESTCODE_FILTER);
            }
        }

        @Override
        public void onClickItem(int position) {
            // Maps filter-bar slots: 0 is sort order, 1 opens the brand drawer, 2 is the price
            // range and 3 is getFilterRegisteageregion; any other position is ignored.
            switch (position) {
                case 0:
                    showFilter(builder.getOrderBy());
                    break;
                case 1:
                    openBrand();
                    break;
                case 2:
                    showFilter(builder.getFilterPriceregion());
                    break;
                case 3:
                    showFilter(builder.getFilterRegisteageregion());
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * 快速获车
     */
    private OnItemQuickGetCarListener onItemQuickGetCarListener = new OnItemQuickGetCarListener() {
        @Override
        public void onItemClickListener(HomeQuickGetCarModel.HomeQuickGetCarBean info, String key) {
            // A "brandid" value is parsed with Integer.valueOf, which throws on non-numeric text,
            // and it replaces the brand with no series or specs. Every other key is written
            // straight into the select map.
            if (key.equals("brandid")) {
                MBrands entity = BrandSeriesSpecDb.getInstance(mContext).getBrandEntity(Integer.valueOf(info.getValue()));
                builder.setBrandSeriesSpec(entity, null, null);
            } else {
                Map<String, String> selMap = builder.getSelectMap();
                selMap.put(key, info.getValue());
                builder.setSelectMap(selMap,true);
            }
            if (mCarListViewFragment != null) {
                // Tells the list which quick item changed before the reload in refreshData.
                mCarListViewFragment.updateSource(key);
            }
            refreshData();
        }
    };

    /**
     * 刷新数据
     */
    private void refreshData() {
        // Every change to the builder ends here, so the filter-bar labels, the filter count and
        // the list stay in step with the builder's select map.
        mFilterBarView.upateItems(FilterBarModel.getDefaultCarItems(builder));
        int mFilterRowCount = builder.getSelectMapCount();
        mFilterBarView.setFilterCount(mFilterRowCount);
        showCarList(builder.getSelectMap());
    }

    /**
     * 显示筛选框
     */
    private void showFilter(Filter filter){
        // A null filter is ignored. A new menu fragment is built only when the filter allows it;
        // its finish callback reloads and then closes the drawer.
        if (filter != null) {
            if (filter.isCanShowFilterMenuFragment()) {
                mFilterFragment = FilterMenuFragment.newInstance(filter);
                mFilterFragment.setSource(FilterMenuFragment.Source.SEARCH);
                mFilterFragment.setCallbacksListener(new FilterMenuListener() {
                    @Override
                    public void finish(Filter filter) {
                        refreshData();
                        if (mContext != null && mDrawerManager != null) {
                            mDrawerManager.closedMutableMenu();
                        }
                    }
                });
            }
            // The drawer is shown with whatever mFilterFragment currently holds, which is the
            // instance just built when the check above passed.
            if (mContext != null && mDrawerManager != null) {
                mDrawerManager.setLayoutRightContent(mFilterFragment, R.id.search_layout_frameLayout_right);
                mDrawerManager.changeMutableMenuVisible();
            }
        }
    }

    @Override
    public void onClickEvent(View v) {
        // Only the back button id is handled; clicks on other views do nothing.
        switch (v.getId()) {
            case R.id.search_layout_back_ib:
                finishActivity();
                break;
        }
    }

    /**
     * 显示车源
     */
    private void showCarList(Map<String, String> map) {
        // A null map is ignored; otherwise the list gets both the builder and the map, so its own
        // state matches the filter bar.
        if (map != null) {
            mCarListViewFragment.setFilterBean(builder);
            mCarListViewFragment.setFilter(map);
        }
    }

    @Override
    public void onEventMainThread(BaseEvent e) {
        // Other event types are ignored. A brand hint looks up its brand and series by id, sets
        // them with no specs, then reloads.
        if (e instanceof BrandHintEvent) {
            BrandHintEvent brandHintEvent = (BrandHintEvent) e;
            MBrands entity = BrandSeriesSpecDb.getInstance(mContext).getBrandEntity(brandHintEvent.getBrandId());
            MSeries seriesEntity = BrandSeriesSpecDb.getInstance(mContext).getSeriesEntity(brandHintEvent.getSeriesId());
            if (builder != null) {
                builder.setBrandSeriesSpec(entity, seriesEntity, null);
            }
            refreshData();
        }
    }
}
