/*
 * Shows one market's car list inside a screen with a search bar, a filter bar and a right-hand
 * drawer for brand and filter panels. onViewCreated builds the views and the embedded
 * CarListViewFragment first. It then reads the launching intent's extras to set up that list and
 * fill the shared builder with the initial filter map. Filter changes can come from the full
 * filter activity's result, the brand drawer or a filter-menu drawer. Each of these updates
 * builder and then calls refreshData, which relabels the filter bar, updates its count and sends
 * builder's map to the car list.
 */
package com.calbedor.usedcar.funcmodule.home.market;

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
import android.widget.ImageButton;
import android.widget.TextView;

import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activitynew.BrandFragment;
import com.calbedor.usedcar.activitynew.buycar.SearchFragment;
import com.calbedor.usedcar.adapter.BrandAdapter;
import com.calbedor.usedcar.bean.MBrands;
import com.calbedor.usedcar.bean.MSeries;
import com.calbedor.usedcar.bean.MSpec;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewFragment;
import com.calbedor.usedcar.funcmodule.filter.FilterBarModel;
import com.calbedor.usedcar.funcmodule.filter.FilterBarView;
import com.calbedor.usedcar.funcmodule.filtermodule.AFilterActivity;
import com.calbedor.usedcar.funcmodule.filtermodule.FilterMenuFragment;
import com.calbedor.usedcar.funcmodule.filtermodule.FilterMenuListener;
import com.calbedor.usedcar.funcmodule.filtermodule.bean.Filter;
import com.calbedor.usedcar.funcmodule.home.HomeMarketModel;
import com.calbedor.usedcar.util.DrawerLayoutManager;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：市场车源列表页
 *
 */
public class MarketListCarFragment extends BaseFragment implements View.OnClickListener {

    //头部
    private ImageButton mBackIb;
    /**
     * Tapping this opens the search page; it isn't a text input.
     */
    private TextView mTxtSearch;
    //筛选
    private FilterBarView mFilterBarView;
    //侧滚等
    private FrameLayout mLayoutRight;
    private DrawerLayout mDrawerLayout;
    /**
     * The right drawer opens and closes through this manager, which holds whichever brand or
     * filter panel is current.
     */
    private DrawerLayoutManager mDrawerManager;
    //筛选
    private AFilterActivity.Builder builder = null;
    private FilterMenuFragment mFilterFragment;
    private BrandFragment mBrandFragment;
    //车源列表
    private CarListViewFragment mCarListViewFragment;

    /**
     * onActivityResult matches this code to find the result of the full filter activity.
     */
    private static final int REQUESTCODE_FILTER = 1000;

    /**
     * This is the intent extra key for the HomeMarketModel.Markets that the analytics on search
     * taps uses.
     */
    public static final String MARKET = "market";
    /**
     * This is the intent extra key for a Source value. MARKET_HOME turns on the filter analytics
     * in onClickScreen.
     */
    public static final String SOURCE = "source_market";

    /**
     * This is only passed to the search analytics call.
     */
    private HomeMarketModel.Markets mMarket;
    private Source mSource;
    /**
     * When this is absent from the intent, the car list's source falls back to WEB.
     */
    private CarListViewFragment.SourceEnum mSourceEnum;
    private String mTitle;
    /**
     * This title is used when the intent has no title or an empty one.
     */
    private static final String MARKET_DEFAULT = "市场默认";
    private static final String MARKET_SEARCH_MARKET = "市场搜索";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent.
        View view = inflater.inflate(R.layout.fragment_market_list_car, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Window window = getActivity().getWindow();
        if (window != null) {
            // The screen pans rather than resizing when the soft keyboard opens, and the keyboard
            // starts hidden.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }

        // initView has to run first because initData configures mCarListViewFragment, which
        // initView creates.
        initView(view);
        initData();
    }

    /**
     * builder starts empty with the market source, and getH5Data then fills it from the intent's
     * "data" map.
     */
    private void initData() {
        builder = new AFilterActivity.Builder(AFilterActivity.Builder.Source.SCHEME_MARKET);
        getH5Data();
    }

    private void getH5Data() {
        // With no intent, the list gets no source, name or filter, and builder stays empty.
        Intent intent = mContext.getIntent();
        if (intent != null) {

            // Every extra may be absent. Missing Serializable extras leave these fields null.
            mMarket = (HomeMarketModel.Markets) intent.getSerializableExtra(MARKET);
            mSource = (Source) intent.getSerializableExtra(SOURCE);
            mSourceEnum = (CarListViewFragment.SourceEnum) intent.getSerializableExtra("source");
            mTitle = intent.getStringExtra("title");
            if (TextUtils.isEmpty(mTitle)) {
                mTitle = MARKET_DEFAULT;
            }

            if (mSourceEnum != null) {
                mCarListViewFragment.setSource(mSourceEnum);
            } else {
                mCarListViewFragment.setSource(CarListViewFragment.SourceEnum.WEB);
            }
            // The list is set up for a scheme launch, named with the title, and told not to load
            // cars from around the area.
            mCarListViewFragment.setIsScheme(true);
            mCarListViewFragment.setName(mTitle);
            mCarListViewFragment.setIsWhetherLoadAround(false);

            // The "data" extra is the initial filter map. Without it no filter is sent to the list
            // here.
            HashMap<String, String> searchMap = (HashMap<String, String>) intent.getSerializableExtra("data");

            if (searchMap != null) {
                // ispic is forced to "0" in the incoming map before builder takes it.
                searchMap.put("ispic", "0");
                String title = searchMap.get("title");

                if (mSource == Source.MARKET_HOME && TextUtils.isEmpty(title)) {
                }

                // The list is given builder's map after setSelectMap rather than the raw intent
                // map, so it sees exactly what builder holds.
                builder.setSelectMap(searchMap, true);
                showCarList(builder.getSelectMap());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUESTCODE_FILTER:
                // A result without a builder extra leaves the current filters as they are.
                if (data != null && data.getSerializableExtra("Extra_Builder") != null) {
                    // The current map is copied before builder is replaced, because afterward the
                    // old selection could no longer be reached to compare.
                    HashMap<String, String> defaultFilterMap = new HashMap<>();
                    defaultFilterMap.putAll(builder.getSelectMap());
                    builder = (AFilterActivity.Builder) data.getSerializableExtra("Extra_Builder");
                    // The returned builder is set back to the market source.
                    builder.setSource(AFilterActivity.Builder.Source.SCHEME_MARKET);
                    // The list is only reloaded when the selection changed. Confirming the filter
                    // page with the same selection causes no new request.
                    if (builder != null && !defaultFilterMap.equals(builder.getSelectMap())) {
                        //筛选项发生变化，需要刷新展示数据并传递新的数据
                        refreshData();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void initView(View view) {
        //头部
        mBackIb = (ImageButton) view.findViewById(R.id.search_layout_back_ib);
        mTxtSearch = (TextView) view.findViewById(R.id.search_layout_search_txt);

        //筛选
        mFilterBarView = new FilterBarView(mContext);
        // mFilterBarViewInterface is set by a field initializer, so it already exists when this
        // runs during onViewCreated.
        mFilterBarView.setFilterBarViewInterface(mFilterBarViewInterface);
        // The bar starts with the default item names. refreshData later replaces them with labels
        // built from builder.
        mFilterBarView.setDefaultItems(FilterBarModel.getDefaultCarItemNames());
        FrameLayout mFlFilterBar = (FrameLayout) view.findViewById(R.id.fl_filterbar);
        mFlFilterBar.addView(mFilterBarView);
        //侧滚等
        mLayoutRight = (FrameLayout) view.findViewById(R.id.search_layout_frameLayout_right);
        mDrawerLayout = (DrawerLayout) view.findViewById(R.id.search_layout_drawerLayout);
        // The drawer is locked closed so a swipe can't open it. The brand and filter panels are
        // shown through mDrawerManager instead.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);
        mDrawerManager = new DrawerLayoutManager(mContext, mDrawerLayout, mLayoutRight, Gravity.RIGHT);
        mDrawerLayout.setDrawerListener(mDrawerManager.mDrawerListener);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        //车源列表
        mCarListViewFragment = new CarListViewFragment();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // The commit runs asynchronously, but getH5Data calls setters on this instance straight
        // away rather than waiting for it to attach.
        transaction.replace(R.id.search_car_list_FrameLayout, mCarListViewFragment).commit();

        initListener();

    }

    private void initListener() {
        mBackIb.setOnClickListener(this);
        mTxtSearch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click before the switch handles back and search.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.search_layout_back_ib:
                onFinish();
                break;
            case R.id.search_layout_search_txt:
                onClickSearch();
                break;
        }
    }

    public void onFinish() {
        finishActivity();
    }

    public void onClickSearch() {
        startSearchActivity();
    }

    /**
     * 筛选
     */
    public void onClickScreen() {

        // A builder is created in initData, so this check only matters if the filter is opened
        // before initData has run.
        if (builder != null) {
            Intent intent = new Intent(mContext, AFilterActivity.class);
            // The source is set to the market value whether or not the screen came from the market
            // home. The analytics event is only sent for MARKET_HOME.
            builder.setSource(AFilterActivity.Builder.Source.SCHEME_MARKET);
            //市场
            if (mSource == Source.MARKET_HOME) {
                builder.setSource(AFilterActivity.Builder.Source.SCHEME_MARKET);
                //统计 - 市场 -- 筛选
                AnalyticAgent.cFilter(mContext, getClass().getSimpleName(), AFilterActivity.Builder.Source.SCHEME_MARKET);
            }

            if (mCarListViewFragment != null) {
                // The filter page receives the list's current local and around car counts.
                builder.setLocalCarCount(mCarListViewFragment.getLocalCarCount());
                builder.setAroundCarCount(mCarListViewFragment.getAroundCarCount());
            }
            intent.putExtra("Extra_Builder", builder);
            // The result arrives in onActivityResult under REQUESTCODE_FILTER.
            mContext.startActivityForResult(intent, REQUESTCODE_FILTER);
        }
    }


    /**
     * 筛选
     */
    private FilterBarView.FilterBarViewInterface mFilterBarViewInterface = new FilterBarView.FilterBarViewInterface() {
        @Override
        public void onClickFilter() {
            onClickScreen();
        }

        // Bar item index 0 opens sort order, 1 the brand drawer, 2 price and 3 registration age.
        // Any other index does nothing.
        @Override
        public void onClickItem(int index) {
            switch (index) {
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
            }
        }
    };

    /**
     * 打开品牌侧滚选车界面
     */
    private void openBrand() {

        //加判断isVisible
        if (isVisible()) {
            // The isVisible guard means a tap on a fragment that isn't visible opens nothing. A
            // new BrandFragment is built for each opening.
            mBrandFragment = new BrandFragment();
            mBrandFragment.setSource(BrandFragment.SourceEnum.FILTER);// 筛选搜索
            // Several brands can be selected, and the current builder brand filter is passed in
            // below so earlier picks show as selected.
            mBrandFragment.setIsChoseMore(true);
            mBrandFragment.setOnCallBack(new BrandAdapter.OnBrandCallBackListener() {
                @Override
                public void onBack() {
                    mDrawerManager.closedMutableMenu();
                }

                @Override
                public void onDone(MBrands brand, MSeries series, List<MSpec> specs) {
                    // The picked brand, series and specs go into builder before the drawer closes
                    // and the list reloads.
                    builder.setBrandSeriesSpec(brand, series, specs);
                    mDrawerManager.closedMutableMenu();
                    refreshData();
                }
            });

            mBrandFragment.setSelBrandFilter(builder.getFilterBrand());
            if (mContext != null && mDrawerManager != null) {
                mDrawerManager.setLayoutRightContent(mBrandFragment, R.id.search_layout_frameLayout_right);
                mDrawerManager.changeMutableMenuVisible();
            }

            if (mBrandFragment.getBrandAdapter() != null && mBrandFragment.getBrandAdapter().getMutableListView() != null) {
                mBrandFragment.getBrandAdapter().getMutableListView().removeAllChildViewStayRoot();
            }

        }

    }

    /**
     * 打开侧滚筛选菜单
     *
     * @param filter 筛选项
     */
    private void showFilter(Filter filter) {

        // A null filter does nothing.
        if (filter != null) {
            if (filter.isCanShowFilterMenuFragment()) {
                // A new menu fragment is built for each opening when the filter allows one.
                mFilterFragment = FilterMenuFragment.newInstance(filter);
                mFilterFragment.setSource(FilterMenuFragment.Source.SEARCH);
                mFilterFragment.setCallbacksListener(new FilterMenuListener() {

                    @Override
                    public void finish(Filter filter) {
                        // refreshData reads builder, not the filter passed to this callback.
                        refreshData();
                        if (mContext != null && mDrawerManager != null) {
                            mDrawerManager.closedMutableMenu();
                        }
                    }
                });
            }

            if (mContext != null && mDrawerManager != null) {
                mDrawerManager.setLayoutRightContent(mFilterFragment, R.id.search_layout_frameLayout_right);
                mDrawerManager.changeMutableMenuVisible();
            }

        }
    }

    /**
     * 品牌侧滚选车界面和筛选界面确认后，刷新品牌筛选名称和将筛选数据传递给CarListViewFragment进行接口请求
     */
    private void refreshData() {
        // Bar labels are rebuilt from builder, so the new brand, price or age shows on the bar.
        mFilterBarView.upateItems(FilterBarModel.getDefaultCarItems(builder));

        // The count shown on the filter bar is builder's number of selected entries.
        int filterCount = builder.getSelectMapCount();
        mFilterBarView.setFilterCount(filterCount);
        showCarList(builder.getSelectMap());
    }

    /**
     * A null map leaves the list's current filter unchanged.
     */
    private void showCarList(Map<String, String> map) {
        if (map != null) {
            mCarListViewFragment.setFilter(map);
        }
    }


    /**
     * 跳转二手车搜索页
     */
    private void startSearchActivity() {
        //统计 - 市场 -- 搜索
        AnalyticAgent.cApp2scMarketlistSearch(mContext, getClass().getSimpleName(), mMarket);
        // The search page is opened with the market source and the market search title. mContext
        // is passed as its launching context.
        SearchFragment.startActivity(mContext, SearchFragment.Source.MARKET, null, MARKET_SEARCH_MARKET);
    }

    /**
     * MARKET_HOME is the only value. The SOURCE extra is compared against it to decide whether to
     * send the market filter analytics.
     */
    public enum Source {
        MARKET_HOME
    }

}
