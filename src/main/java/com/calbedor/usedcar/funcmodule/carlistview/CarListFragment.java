/*
 * Drives a paged used-car list screen. Filter selections held by a FilterBuilder are flattened
 * into queryParams, a first page is requested, and its result fans out into side requests (credit,
 * live, video, finance, preemptive, brand hint, brand adverts), each of which fills one slot of
 * BuyCarAdapter. When the main list has no next page, the chain moves on to same-spec cars, then
 * ranking tabs, then fallback recommendations. Three PaginationBean objects plus pageMode tell
 * loadNextPage and carListCallback which stream to advance. Almost every filter change runs
 * resetFilter, setSelMap and setFilterBuilder, which rebuilds queryParams and ends in onRefresh;
 * subclasses supply the views, the initial data and the empty hooks.
 */
package com.calbedor.usedcar.funcmodule.carlistview;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.advertsdk.common.adapter.AdvertVisFuncRecyclerViewAdapter;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.bean.AdvertResultBean;
import com.calbedor.advertsdk.common.service.AdvertReporter;
import com.calbedor.advertsdk.common.view.base.AdvertView;
import com.calbedor.ahcity.bean.SelectCityBean;
import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahkit.util.CollectionUtil;
import com.calbedor.ahkit.util.JsonUtil;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.ahonlineconfig.OnlineConfigValues;
import com.calbedor.plugin.merge.bean.BaseListBean;
import com.calbedor.plugin.merge.utils.RouterUtil;
import com.calbedor.plugin.merge.utils.UCStatisticsUtil;
import com.calbedor.ucbrand.bean.MBrands;
import com.calbedor.ucbrand.bean.MSeries;
import com.calbedor.ucbrand.db.CarCatalogDao;
import com.calbedor.ucfilter.FilterBuilder;
import com.calbedor.ucfilter.FilterParamUtils;
import com.calbedor.ucfilter.bean.FilterResult;
import com.calbedor.ucfilter.bean.KVTEntry;
import com.calbedor.ucfilter.view.FastFilterOrderView;
import com.calbedor.ucfilter.view.FastFilterView;
import com.calbedor.ucfilter.view.FilterResultListener;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.JumpController;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.advert.AdvertLoader;
import com.calbedor.usedcar.analytics.BuyCarStatistics;
import com.calbedor.usedcar.api.BrowseHistory;
import com.calbedor.usedcar.config.AppPreferences;
import com.calbedor.usedcar.funcmodule.carlistview.bean.CarPreemptiveBean;
import com.calbedor.usedcar.funcmodule.carlistview.bean.CarPreemptiveListBean;
import com.calbedor.usedcar.funcmodule.carlistview.bean.LiveItemCarBean;
import com.calbedor.usedcar.funcmodule.carlistview.bean.PaginationBean;
import com.calbedor.usedcar.funcmodule.carlistview.view.IntegrityCarsRequest;
import com.calbedor.usedcar.funcmodule.carlistview.view.LoanRecomView;
import com.calbedor.usedcar.funcmodule.carlistview.viewholder.AroundTitleViewHolder;
import com.calbedor.usedcar.funcmodule.carlistview.viewholder.CarPreemptiveViewHolder;
import com.calbedor.usedcar.funcmodule.carlistview.viewholder.FilterSelViewHolder;
import com.calbedor.usedcar.funcmodule.carlistview.viewholder.HoverAdvertHolder;
import com.calbedor.usedcar.funcmodule.carlistview.viewholder.NoDataViewHolder;
import com.calbedor.usedcar.funcmodule.carlistview.viewholder.RankingHolder;
import com.calbedor.usedcar.funcmodule.carlistview.viewholder.VideoCarViewHolder;
import com.calbedor.usedcar.uccardetail.CarDetailRouter;
import com.calbedor.usedcar.uccarlist.CarListApi;
import com.calbedor.usedcar.uccarlist.CarListRefreshHelper;
import com.calbedor.usedcar.uccarlist.CarListViewFragment;
import com.calbedor.usedcar.uccarlist.WebBaseFragment;
import com.calbedor.usedcar.uccarlist.adapter.viewholder.AbsCarViewHolder;
import com.calbedor.usedcar.uccarlist.adapter.viewholder.CarItemListener;
import com.calbedor.usedcar.uccarlist.adapter.viewholder.CarViewHolder;
import com.calbedor.usedcar.bean.CarInfoAdvListBean;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.uccarlist.bean.CarInfoListBean;
import com.calbedor.usedcar.uccarlist.bean.CpcCarInfoBean;
import com.calbedor.usedcar.uccarlist.bean.CreditCarBean;
import com.calbedor.usedcar.uccarlist.bean.SearchFactBean;
import com.calbedor.usedcar.uccarlist.bean.SearchTabOrderBean;
import com.calbedor.usedcar.uccarlist.bean.SubscribeResultBean;
import com.calbedor.usedcar.uccarlist.bean.VideoCarBean;
import com.calbedor.usedcar.uccarlist.brandhint.BrandHintAdapter;
import com.calbedor.usedcar.ucfilter.FilterAnalytics;
import com.calbedor.usedcar.ucfilter.FilterBarView;
import com.calbedor.usedcar.ucfilter.FilterConfig;
import com.calbedor.usedcar.ucfilter.SubscribeHelper;
import com.calbedor.usedcar.ucview.CustomPopupView;
import com.calbedor.usedcar.util.SelectedCityHelper;
import com.calbedor.usedcar.util.UsedCarEventTracker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 列表Fragment基类
 */
public abstract class CarListFragment extends BaseFragment implements CarRecyclerView.OnDownPullListener, CarRecyclerView.OnUpPullListener, CarListActionListener, CarItemListener<CarViewHolder> {
    /**
     * Message codes for handler. M_DATA runs loadRankingTab on a later pass of the main loop.
     * M_KPULL turns pull-to-refresh back on after a touch on the filter row has ended.
     */
    static final private int M_DATA = 1;
    static final private int M_KPULL = 2;
    /**
     * Page size sent with every list request. CarListScrollListener also uses it as the
     * back-to-top threshold: the button shows once the last visible adapter position exceeds 24.
     */
    public static final int PAGE_SIZE = 24;
    /**
     * Key that setInfoIdParams copies into infoIdParams. reloadList removes it from both maps as
     * soon as the query differs from the snapshot taken on the first reload.
     */
    private static final String KEY_INFO_ID = "infoid";
    /**
     * Key in tabQueryParams that carries the id of the chosen ranking tab. loadSearchTabs and
     * aroundTitleListener both write it before the ranking request is sent.
     */
    public final static String STYPE_KEY="stype";
    /**
     * Creates Criteria on first use, because the no-argument constructor leaves it null.
     * Statistics calls read getCriteria().label, so they always get an object here, with a null
     * label if none was set.
     */
    public Criteria getCriteria() {
        if (criteria == null) {
            criteria = new Criteria();
        }
        return criteria;
    }

    public void setCriteria(Criteria criteria) {
        this.criteria = criteria;
    }

    /**
     * 搜索条件
     */
    private Criteria criteria;
    /**
     * Stays null until setFilterBuilder is called. onRefresh returns early while it is null, so no
     * list request goes out before a subclass supplies a builder.
     */
    protected FilterBuilder filterBuilder = null;

    protected CarListLayout contentView;
    /**
     * 当前选中的城市
     */
    private SelectCityBean lastCity;
    private View floatingView;
    private final String tag = CarListFragment.class.getSimpleName();

    /**
     * totalCount is set from the main page in reloadList, then loadSpecPrice and loadRankingTab
     * each add their own totals to it. loadRankingTab falls back to recommendations when the sum
     * is still below 1.
     */
    public int totalCount; //车源总数
    /**
     * Holds the cpcnum of the latest list response. It is passed back into searchCarsWithCpc on
     * later page requests, so it is overwritten by every main, ranking or next-page result.
     */
    public int pageCount;
    /**
     * Only reset to 1 in reloadList and never advanced here. It is sent as the page of the
     * search-fact request and as the page index in fallback statistics.
     */
    public int currentPage = 1;

    private View.OnClickListener subscribeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //订阅点击
            BuyCarStatistics.trackSubscriptionClick(mContext, CarListFragment.this.getClass().getSimpleName());
            // Subscribes with the current selection map of filterBuilder, tagged as coming from
            // the list. The map is rebuilt from the builder at click time, so it reflects the
            // latest filter state.
            SubscribeHelper.subscribeCar(mContext, filterBuilder.buildSelectionMap(mContext), "买车列表", SubscribeHelper.SubscribeSource.LIST, null);
        }
    };

    private View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BuyCarStatistics.trackModifyConditionClick(mContext, CarListFragment.this.getClass().getSimpleName());
            onFilterClick();
        }
    };

    /**
     * Replaces all filters with the brand and series of the tapped ranking car. A pair is only
     * added when its id is non-zero and its name is non-null. Example: brandid 12 with a name and
     * seriesid 0 yields only brandid and brand. setFilterBuilder then reloads the list.
     */
    private RankingHolder.OnRankingClickListener rankingListener = new RankingHolder.OnRankingClickListener() {
        @Override
        public void onItemClick(int position, CarInfoBean item) {
            if (item == null) {
                return;
            }

            BuyCarStatistics.trackSameLevelClick(mContext, CarListFragment.class.getSimpleName(), item);

            // 设置品牌车系选择状态
            Map<String, String> params = new HashMap<>();
            if (item.brandid != 0 && item.brandname != null) {
                params.put("brandid", String.valueOf(item.brandid));
                params.put("brand", item.brandname);
            }
            if (item.seriesid != 0 && item.seriesname != null) {
                params.put("seriesid", String.valueOf(item.seriesid));
                params.put("series", item.seriesname);
            }

            if (filterBuilder != null) {
                filterBuilder.resetFilter();
                filterBuilder.setSelMap(params);
                setFilterBuilder(filterBuilder);
            }
        }
    };

    /**
     * Reached when a ranking tab is tapped, either in the list row or in the hover row. The shared
     * holder is rebound first so both rows show the same selection.
     */
    private AroundTitleViewHolder.OnTabClickListener aroundTitleListener = new AroundTitleViewHolder.OnTabClickListener() {
        @Override
        public void onTabClick(int position, SearchTabOrderBean tab) {
            BuyCarStatistics.trackCityOrderClick(mContext, CarListFragment.this.getClass().getSimpleName(), position);
            // 刷新头部Tab
            if (aroundTitleHolder != null) {
                AroundTitleViewHolder.bind(aroundTitleHolder, tabOrders, null);
            }
            // If the hover copy of the tab row is showing, the list jumps back to the position
            // where the in-list tab row was last seen, so the new tab's cars start right below it.
            if (contentView.getHoverLayout() != null && contentView.getHoverLayout().getVisibility() == View.VISIBLE) {
                contentView.recyclerView.getRecyclerView().scrollToPosition(aroundTitlePosition);
            }
            // 标签未带车源时，再请求一次该标签的列表
            if (tab.list == null || tab.list.size() <= 0) {
                // Keeps the tab's own orderby across the merge. putAll would otherwise replace it
                // with the one from queryParams. Example: tab map has orderby 2, query has orderby
                // 0; after the merge a non-empty 2 is put back.
                String orderBy = tabQueryParams.get("orderby");
                tabQueryParams.putAll(queryParams);
                if (!TextUtils.isEmpty(orderBy)) {
                    tabQueryParams.put("orderby", orderBy);
                }
                if (tab != null) {
                    selectedTab = tab;
                    tabQueryParams.put(STYPE_KEY, String.valueOf(tab.tabid));
                }
                // Shows the last loaded ranking cars again while the request for the new tab is
                // pending, with the city title taken from the merged tab parameters.
                if (rankingCars != null && rankingCars.size() > 0) {
                    String currentCity = SelectedCityHelper.getCityFromParams(mContext, tabQueryParams).getTitle();
                    adapter.setRankingItems(rankingCars, rankingPage.hasNextPage(), tabOrders, currentCity);
                }
                // Removing any queued M_DATA before posting means rapid taps on several tabs end
                // in one pending loadRankingTab call. The delay of 0 still defers the request
                // until this click handler has returned.
                handler.removeMessages(M_DATA);
                handler.sendEmptyMessageDelayed(M_DATA, 0);
            } else {
                // 标签自带的车源
                String currentCity = SelectedCityHelper.getCityFromParams(mContext, tabQueryParams).getTitle();
                // The tab response already carried cars for this tab, so they are shown directly
                // with no next page and no new request.
                adapter.setRankingItems(tab.list, false, tabOrders, currentCity);
            }
        }
    };

    private View.OnClickListener surveyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BuyCarStatistics.trackSellCarClickSimple(mContext, CarListFragment.this.getClass().getSimpleName());
            WebBaseFragment.launchWebActivity(mContext, "https://survey.example/jq/104026262.aspx");
        }
    };

    private View.OnClickListener advertClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only views tagged with an AdvertItemBean carry an advert. Anything else, including a
            // null tag, is ignored before the cast.
            if (v == null || v.getTag() == null) {
                return;
            }
            if (!(v.getTag() instanceof AdvertItemBean)) {
                return;
            }
            AdvertItemBean data = (AdvertItemBean) v.getTag();
            // Nothing happens without a landing address. When the advert has report links, they
            // are sent once before statistics are recorded and the landing page opens.
            if (data != null && data.land != null) {
                if (data.links != null) {
                    AdvertReporter.sendReportOnce(data.links);
                }
                BuyCarStatistics.trackCarDetailStay(mContext, CarListFragment.class.getSimpleName(), data.areaid);

                WebBaseFragment.launchWebActivity(mContext, data.land);
            }
        }
    };

    private NoDataViewHolder.NoDataClickListener noDataListener = new NoDataViewHolder.NoDataClickListener() {
        @Override
        public void onButtonClick(View v) {
            showSubscribe();
        }
    };

    /**
     * Handles taps on rows from the no-result recommendation list. These rows are tracked with a
     * fixed title and without a selected tab, then the detail page opens.
     */
    private CarItemListener<AbsCarViewHolder> buyCarViewListener = new CarItemListener<AbsCarViewHolder>() {
        @Override
        public void onItemClick2(AbsCarViewHolder holder, CarInfoBean item, int position) {
            String title = "我是无结果推荐车源，哈哈";
            //打点
            BuyCarStatistics.trackCarRecommendShow(mContext, CarListFragment.this.getClass().getSimpleName(), source, queryParams, position, adapter.getSelectedTabCount(), PAGE_SIZE,
                    item, getCriteria().label, title, adapter.isLoan(), null,queryId);

            //跳详情
            CarDetailRouter.openCarDetail(mContext, item);
        }
    };

    /**
     * Applies a brand or series hint. viewType 1 builds a brand from the hint's name and id.
     * viewType 2 looks up both brand and series in the local catalog by the hint id. Other view
     * types leave both null, so only onRefresh runs.
     */
    private BrandHintAdapter.OnBrandHintClickListener brandHintListener = new BrandHintAdapter.OnBrandHintClickListener() {
        @Override
        public void onBrandClick(int viewType, SearchFactBean.Result.Info data) {
            if (data == null) {
                return;
            }
            MBrands currentBrand = null;
            MSeries currentSeries = null;
            if (viewType == 1) {//品牌筛选
                currentBrand = new MBrands();
                currentBrand.setBrandName(data.getName());
                currentBrand.setBrandId(data.getId());
                BuyCarStatistics.trackMidBrandScreeningShow(mContext,
                        CarListFragment.this.getClass().getSimpleName(), data.getName(), data.getCount());

            } else if (viewType == 2) {//车系筛选
                currentBrand = CarCatalogDao.getInstance(mContext)
                        .getBrandBySeriesId(data.getId());
                currentSeries = CarCatalogDao.getInstance(mContext).getSeries(data.getId());

                BuyCarStatistics.trackSeriesScreeningShow(mContext,
                        CarListFragment.this.getClass().getSimpleName(), data.getName(), data.getCount());
            }
            // 设置品牌车系到queryParams，filterBuilder
            if (currentBrand != null) {
                // The ids go straight into queryParams and into the builder's models instead of
                // going through setFilterBuilder. onRefresh then reloads with the edited map. A
                // catalog miss leaves that key untouched.
                queryParams.put("brandid", String.valueOf(currentBrand.getBrandId()));
            }
            if (currentSeries != null) {
                queryParams.put("seriesid", String.valueOf(currentSeries.getSeriesId()));
            }
            if (filterBuilder != null) {
                filterBuilder.setFilterModels(FilterConfig.toFilterMBrands(currentBrand), FilterConfig.toFilterMSeries(currentSeries), null);
            }
            // 若当前是首页进来的列表，则更新标志为筛选
            if (source == CarListViewFragment.SourceEnum.MAIN) {
                setSource(CarListViewFragment.SourceEnum.SCREEN);
            }
            onRefresh();
        }
    };

    private LoanRecomView.LoanRecomListener loanListener = new LoanRecomView.LoanRecomListener() {
        @Override
        public void onLoanRecomClick() {
            // Copies the current selection and adds isloan=1. The builder is then reset and
            // refilled from that map, so every other filter is kept and the list reloads with loan
            // cars only.
            Map<String, String> params = filterBuilder.buildSelectionMap(mContext);
            Map<String, String> newParams = new HashMap<>();
            if (params != null && !params.isEmpty()) {
                newParams.putAll(params);
            }
            newParams.put("isloan", "1");
            if (filterBuilder != null) {
                filterBuilder.resetFilter();
                filterBuilder.setSelMap(newParams);
                setFilterBuilder(filterBuilder);
            }
        }
    };

    /**
     * Tells carListCallback which pager to update on a next-page result: 0 for the main list, 1
     * for the ranking tab list. Same-spec pages use their own callback and never touch this value.
     */
    private int pageMode = 0; //0:主列表分页,1:排行标签分页
    private PaginationBean mainPage = new PaginationBean(); //默认分页
    private PaginationBean specPage = new PaginationBean(); //车型同款分页
    private PaginationBean rankingPage = new PaginationBean(); //排行标签分页

    /**
     * queryParams is the flattened filter map sent with main-list requests. setFilterBuilder
     * rebuilds it, and reloadList adds infoid and haswrc to it. lastQueryParams is the snapshot
     * used to detect a changed query while infoid is kept.
     */
    private Map<String, String> queryParams = new HashMap<>();
    private Map<String, String> lastQueryParams = new HashMap<>();
    /**
     * tabQueryParams and specQueryParams are cleared on each reload. They are refilled from
     * queryParams when ranking tabs or same-spec cars are requested.
     */
    private Map<String, String> tabQueryParams = new HashMap<>();
    private Map<String, String> specQueryParams = new HashMap<>();
    private List<SearchTabOrderBean> tabOrders = new ArrayList<>();
    private AroundTitleViewHolder aroundTitleHolder;
    /**
     * Adapter position of the in-list tab row. The scroll listener records it when that row is
     * first visible and hides the hover row once the list scrolls above it.
     */
    private int aroundTitlePosition; //头部标签位置
    private SearchTabOrderBean selectedTab = null; //当前选中的tab
    private FastFilterOrderView orderView;
    private FastFilterView priceView; //价格快捷
    private TextView screeningView; //点击的筛选View
    private String queryId;

    /**
     * 上次车源总数
     */
    public int lastTotalCount = 0;
    public int tabCount = 0;
    private HashMap<String, String> infoIdParams;

    private boolean isDefaultCity = false;
    private boolean isLoanFilter = false;

    protected BuyCarAdapter adapter;
    protected AdvertVisFuncRecyclerViewAdapter advertAdapter;

    /**
     * Handles M_DATA and M_KPULL on the thread that created the fragment. Both messages are
     * removed before they are re-sent, so at most one of each is pending.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case M_DATA:
                    loadRankingTab();
                    break;
                case M_KPULL:
                    contentView.recyclerView.setEnabledDownPull(true);
                    break;
            }
        }
    };
    /**
     * The car list from the latest ranking first page, or null after a failed or empty load.
     * aroundTitleListener shows it again while a different tab loads.
     */
    private List<CarInfoBean> rankingCars = null;

    private CarListViewFragment.SourceEnum source;

    public CarListViewFragment.SourceEnum getSource() {
        return source;
    }

    public void setSource(CarListViewFragment.SourceEnum source) {
        this.source = source;
    }

    public CarListFragment() {

    }

    /**
     * Used when the list's source is known when the fragment is built. Criteria is created here;
     * the no-argument constructor leaves it to getCriteria.
     */
    public CarListFragment(CarListViewFragment.SourceEnum source) {
        this.source = source;
        criteria = new Criteria();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list view and header from the subclass are wrapped into CarListLayout. The list
        // adapter is itself wrapped in an advert adapter, which is the one set on the
        // RecyclerView, and the inner adapter keeps a reference back to that wrapper.
        contentView = new CarListLayout(mContext, inflater, createListView(), createHeaderView());

        adapter = new BuyCarAdapter(mContext, contentView.recyclerView);
        advertAdapter = new AdvertVisFuncRecyclerViewAdapter(adapter);
        advertAdapter.setVisibleStatisticsTag("AD-买车列表");
        adapter.setAdvertAdapter(advertAdapter);
        contentView.recyclerView.setAdapter(advertAdapter);
        return contentView.getRootView();
    }


    /**
     * The order matters. initViews runs before initListeners and initData, so subclass views exist
     * when listeners are bound. The banner state and the brand entry are set before the first data
     * load.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Window window = getActivity().getWindow();
        if (window != null) {
            // Pan mode with the keyboard hidden keeps an open keyboard from resizing the list
            // layout.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        FilterConfig.initFilterItems();
        initViews();
        applyTopBanner(true);
        if (contentView != null && criteria != null) {
            contentView.setBackToTopVisible(false);
            if (contentView.getFilterBar() != null) {
                contentView.getFilterBar().setBrandEntryVisible(shouldShowTopBanner());
            }
        }
        loadHoverAd();
        initListeners();
        initData();
    }

    /**
     * 应用过滤后的新参数，刷新列表
     *
     * @param filterResult
     */
    protected void applyFilterResult(FilterResult filterResult) {
        if (filterBuilder == null) {
            return;
        }
        filterBuilder.updateResult(filterResult);
        setFilterBuilder(filterBuilder);
    }

    /**
     * 创建中间列表视图
     */
    protected abstract View createListView();

    protected abstract View createHeaderView();

    /**
     * 初始化视图
     */
    protected abstract void initViews();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 允许子类自己设置监听器
     */
    protected void initListeners() {
        // Depends on contentView and adapter from onCreateView. If either is missing, no pull,
        // scroll, popup or item callbacks are bound at all.
        if (contentView == null || contentView.recyclerView == null || adapter == null) {
            return;
        }
        contentView.recyclerView.setOnDownPullListener(this);
        contentView.recyclerView.setOnUpPullListener(this);
        contentView.recyclerView.addScrollListener(new CarListScrollListener(this));
        contentView.setHideListener(new CarListLayout.OnListHideListener() {
            @Override
            public void onHide() {
                applyTopBanner(true);
            }
        });
        contentView.setHeaderContentListener(this);

        bindFilterBarCallbacks();
        // The fragment itself handles normal car taps through onItemClick2. The anonymous
        // listeners above handle every other kind of row.
        adapter.setCarViewHolderFactory((CarItemListener<CarViewHolder>) this);
        adapter.setImageClickListener(surveyClickListener);
        adapter.setAdClickListener(advertClickListener);
        adapter.setAbsCarViewHolderFactory(buyCarViewListener);
        adapter.setNoDataListener(noDataListener);
        adapter.setBrandHintListener(brandHintListener);
        adapter.setAroundTitleListener(aroundTitleListener);
        adapter.setSubscribeRemoveListener(searchClickListener);
        adapter.setSubscribeClickListener(subscribeClickListener);
        adapter.setPreemptiveListener(preemptiveListener);
        adapter.setVideoClickListener(videoListener);
        adapter.setRankingListener(rankingListener);
    }

    /**
     * Recomputes the right-hand toggle of the filter bar. For the default city the toggle counts
     * as on when fromtype is 56; elsewhere it counts as on when isloan is 1. onRightClick reads
     * the result to flip it.
     */
    private void updateFilterBar() {
        if (contentView == null ||
                contentView.getFilterBar() == null ||
                contentView.getFilterBar().getRightTextView() == null) {
            return;
        }
        isDefaultCity = SelectedCityHelper.isCurrentChengxinCity(mContext);
        isLoanFilter = false;

        if (isDefaultCity) {
            if (queryParams.containsKey("fromtype") &&
                    "56".equals(queryParams.get("fromtype"))) {
                isLoanFilter = true;
            }
        } else {
            if (queryParams.containsKey("isloan") && "1".equals(queryParams.get("isloan"))) {
                isLoanFilter = true;
            }
        }

        contentView.getFilterBar().setRightTextState(isDefaultCity, isLoanFilter);

        //首页、筛选设置白色背景
        if ((CarListViewFragment.SourceEnum.MAIN == getSource() ||
                CarListViewFragment.SourceEnum.SCREEN == getSource()) && !OnlineConfigValues.hasListHeaderBg(mContext)) {
            contentView.getFilterBar().setFilterBarBackground(R.color.white);
        }
    }


    /**
     * Only the most recently tapped filter-bar label is highlighted. Each click handler clears the
     * old label before storing the new one, and the popup callbacks toggle whichever label is
     * stored.
     */
    private void setScreeningHighlight(boolean highlight) {
        if (mContext != null && screeningView != null) {
            screeningView.setTextColor(mContext.getResources().getColor(highlight ? R.color.aColorOriange : R.color.aColorGray2));
            screeningView.setCompoundDrawablesWithIntrinsicBounds(0, 0, highlight ?
                    R.drawable.screening_on : R.drawable.screening_off, 0);
        }
    }

    private void bindFilterBarCallbacks() {
        if (contentView == null || contentView.getFilterBar() == null) {
            return;
        }
        // The popup listener is ignored while the fragment is hidden. The popup content's tag,
        // such as the price view's tag, is passed to onTitleChanged when shown and to
        // onNoticeChanged when hidden.
        contentView.setListener(new CustomPopupView.CustomPopupListener() {
            @Override
            public void onShown(View contentView) {
                if (!isVisible()) {
                    return;
                }
                setScreeningHighlight(true);
                if (contentView != null) {
                    if (contentView.getTag() != null) {
                        onTitleChanged(contentView.getTag().toString());
                    }
                }
            }

            @Override
            public void onHidden(View contentView) {
                if (!isVisible()) {
                    return;
                }
                setScreeningHighlight(false);
                if (contentView != null) {
                    if (contentView.getTag() != null) {
                        onNoticeChanged(contentView.getTag().toString());
                    }
                }
            }
        });

        contentView.getFilterBar().setFilterBarViewInterface(new FilterBarView.FilterBarListener() {
            @Override
            public void onRightClick() {
                // Asks for the opposite of the current toggle. setFilterBuilder runs onRefresh,
                // which calls updateFilterBar, so isLoanFilter already holds the new state when
                // the statistics call reads it.
                filterBuilder.setLoanFilter(isDefaultCity, !isLoanFilter);
                setFilterBuilder(filterBuilder);
                if (isDefaultCity) {
                    BuyCarStatistics.trackCreeningUnionClick(mContext, CarListFragment.class.getSimpleName(), isLoanFilter);
                } else {
                    BuyCarStatistics.trackCreeningLoanClick(mContext, CarListFragment.class.getSimpleName(), isLoanFilter);
                }
            }

            @Override
            public void onOrderByClick(TextView view) {
                if (mContext == null || contentView == null) {
                    return;
                }
                setScreeningHighlight(false);
                screeningView = view;
                if (orderView == null) {
                    orderView = new FastFilterOrderView(mContext);
                }
                // The chosen order is not applied at once. The FinishListener defers
                // applyFilterResult until the popup has finished closing, so the reload starts
                // after the animation.
                orderView.setFilterBuilder(filterBuilder, new FilterResultListener() {
                    @Override
                    public void onFilterResult(final FilterResult result) {
                        if (contentView == null) {
                            return;
                        }
                        contentView.setPopupContent(new CustomPopupView.FinishListener() {
                            @Override
                            public void onFinish(View contentView) {
                                applyFilterResult(result);
                            }
                        });
                    }
                });
                contentView.showPopup(orderView);
            }

            @Override
            public void onBrandClick(TextView view) {
                if (mContext == null || contentView == null) {
                    return;
                }
                setScreeningHighlight(false);
                screeningView = view;
                FilterAnalytics.trackQuickBrand(mContext,
                        CarListFragment.this.getClass().getSimpleName(),
                        getSource(), getCriteria().label);
                // Clears any pending FinishListener, so a result deferred by an earlier popup is
                // not applied when this one closes.
                contentView.setPopupContent((CustomPopupView.FinishListener) null); // 不关心弹窗关闭
                CarListFragment.this.onSearchClick();
            }

            @Override
            public void onSwitchClick(TextView view) {
                if (mContext == null || contentView == null) {
                    return;
                }
                setScreeningHighlight(false);
                screeningView = view;

                FilterAnalytics.trackQuickPrice(mContext,
                        CarListFragment.this.getClass().getSimpleName(),
                        getSource(), getCriteria().label);
                //显示价格快捷
                if (priceView == null) {
                    priceView = new FastFilterView(mContext);
                    priceView.setTag("价格");
                }
                // Same deferral as the order popup: the price result waits for the popup to close.
                // The view is created once and tagged so the popup callbacks can report its title.
                priceView.setFilterBuilder(filterBuilder, new FilterResultListener() {
                    @Override
                    public void onFilterResult(final FilterResult result) {
                        if (contentView == null) {
                            return;
                        }
                        contentView.setPopupContent(new CustomPopupView.FinishListener() {
                            @Override
                            public void onFinish(View contentView) {
                                applyFilterResult(result);
                            }
                        });
                    }
                });
                contentView.showPopup(priceView);
            }

            @Override
            public void onFilterClick(TextView view) {
                if (mContext == null || contentView == null) {
                    return;
                }
                setScreeningHighlight(false);
                screeningView = view;
                CarListFragment.this.onFilterClick();
            }
        });
    }

    public void clearPopupCallback() {
        if (contentView == null) {
            return;
        }
        contentView.setPopupContent((CustomPopupView.FinishListener) null);
    }

    public void showNotice(String s, int popupMode) {
        if (contentView == null) {
            return;
        }
        contentView.showCarCountAndTime(s, popupMode);
    }

    public void endPullRefresh() {
        if (contentView == null) {
            return;
        }
        contentView.hideCarCountBar();
    }

    /**
     * The filter part of the animated header only appears for home and filtered lists. The loading
     * hook receives the same flag, which comes from the scroll direction or a load result.
     */
    private void applyTopBanner(boolean visible) {
        if (mContext == null || contentView == null) {
            return;
        }
        boolean showFilter = source == CarListViewFragment.SourceEnum.MAIN || source == CarListViewFragment.SourceEnum.SCREEN;
        onLoadingChanged(visible);
        contentView.updateAnimation(visible, showFilter);
    }

    /**
     * 是否显示顶部条目
     * 子类可重写
     *
     * @return
     */
    protected abstract boolean shouldShowTopBanner();

    /**
     * The floating ask-to-buy view is built at most once. Its show event is tracked only when it
     * is created, and it is placed as the layout's header content.
     */
    private void addFloatingButton() {
        if (SelectedCityHelper.isOnlineConfigEnabled(mContext)) {
            if (floatingView == null) {
                //创建悬浮按钮
                floatingView = LayoutInflater.from(mContext).inflate(R.layout.view_custom_floating, null);
                ImageView imageView = floatingView.findViewById(R.id.img_custom_askbuy);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BuyCarStatistics.trackHangBallClick(mContext, CarListFragment.class.getSimpleName());
                        JumpController.Companion.goAskBuyPage(mContext);
                    }
                });
                contentView.setHeaderContent(floatingView);
                BuyCarStatistics.trackHangBallShow(mContext, CarListFragment.class.getSimpleName());
            }
        }
    }

    /**
     * 加载右下角广告
     */
    private void loadHoverAd() {
        // When the per-source hover flag is off, the corner area is hidden and nothing is
        // requested. Otherwise only the first advert of a successful response is shown. The
        // layout's tag is set to true once it has actually appeared, and updateTopBannerVisibility
        // reads that tag.
        if (!isRecommendEnabled()) {
            contentView.floatingLayout.setVisibility(View.GONE);
        } else {
            AdvertLoader.requestBuyCarListRightHoverAd(mContext, new BaseRequest.ResponseCallback<AdvertResultBean>() {
                @Override
                public void onSuccess(HttpRequest request, ResponseBean<AdvertResultBean> response) {
                    if (response != null && response.isSuccess() && response.result != null &&
                            !CollectionUtil.isEmpty(response.result.list) && getContext() != null) {
                        final AdvertItemBean advertItemBean = response.result.list.get(0);
                        if (advertItemBean == null) {
                            return;
                        }
                        AdvertView advertView = new AdvertView(getContext());
                        HoverAdvertHolder hoverAdvertHolder = new HoverAdvertHolder(getContext());
                        hoverAdvertHolder.setListener(new HoverAdvertHolder.OnHoverAdvertListener() {
                            @Override
                            public void onAdvertClicked(View view) {
                                BuyCarStatistics.trackEnquiryClick(mContext, CarListFragment.this.getClass().getSimpleName());
                                if (TextUtils.isEmpty(advertItemBean.land)) {
                                    return;
                                }
                                WebBaseFragment.launchWebActivity(mContext, advertItemBean.land);
                            }

                            @Override
                            public void onAdvertShown() {
                                if (contentView.floatingLayout == null) {
                                    return;
                                }
                                contentView.floatingLayout.setTag(true);
                                contentView.floatingLayout.setVisibility(View.VISIBLE);
                            }
                        });
                        advertView.setViewHolder(hoverAdvertHolder);
                        advertView.setVisibleStatisticsTag("AD-车源列表右下角广告");
                        advertView.bindData(advertItemBean);
                        // Inserted at index 0 so the advert sits first in the corner layout,
                        // before any children that are already there.
                        contentView.floatingLayout.addView(advertView, 0);
                    }
                }

                @Override
                public void onFailure(HttpRequest request, HttpRequest.HttpError e) {
                    contentView.floatingLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onItemClick2(CarViewHolder holder, CarInfoBean item, int position) {
        if (holder == null || item == null || adapter == null) {
            return;
        }
        BuyCarStatistics.trackRecommendClick(mContext, CarListFragment.this.getClass().getSimpleName(), item, queryParams);
        if (source != null) {
            String extraStatisticsTitle = "我是本地车源，哈哈"; //附加标题
            if (item.getViewType() == 51) {
                source.setSecondSource(CarListViewFragment.SourceEnum.SecondSource.CAR_LIST_AROUND);
                extraStatisticsTitle = null;
            } else {
                if (item.getViewType() == 0) {
                    source.setSecondSource(CarListViewFragment.SourceEnum.SecondSource.CAR_LIST_LOCAL);
                    BuyCarStatistics.trackMcLbyClick(mContext, CarListFragment.class.getSimpleName(), item);
                }
            }
            if(item.getViewType() == 1502){ //本地同款车源
                BuyCarStatistics.trackLocalSimilarClick(mContext, CarListFragment.class.getSimpleName(), item);
            }else{
                //打点
                BuyCarStatistics.trackCarRecommendShow(mContext, CarListFragment.this.getClass().getSimpleName(), source, queryParams, position, adapter.getSelectedTabCount(), PAGE_SIZE,
                        item, getCriteria().label, extraStatisticsTitle, adapter.isLoan(), selectedTab,queryId);
            }
        }
        //车源列表点击
        BuyCarStatistics.trackCarListClick(mContext, mContext.getClass().getSimpleName(), source, item);
        //添加浏览历史
        BrowseHistory.addGlancedCar(item.getCarid(), AppPreferences.getPreferences());

        //更新当前车源
        adapter.notifyItemChanged(position);
        CarDetailRouter.openCarDetail(mContext, item);
        //CPC车源上报
        if (item.getViewType() == 101 && item instanceof CpcCarInfoBean) {
            CpcCarInfoBean advertItemBean = (CpcCarInfoBean) item;
            if (advertItemBean.links != null) {
                AdvertReporter.sendReportOnce(advertItemBean.links);
            }
            BuyCarStatistics.trackMcLbyClick(mContext, CarListFragment.class.getSimpleName(), item);
        }
    }

    @Override
    public void onSecondaryClick() {
        if (contentView == null) {
            return;
        }
        // 点击关闭广告
        switch (source) {
            case MAIN:
            case SCREEN:
                BrowseHistory.mainHoverAdEnabled = false;
                break;
            case SEARCH:
                BrowseHistory.searchHoverAdEnabled = false;
                break;
            default:
                BrowseHistory.otherHoverAdEnabled = false;
                break;
        }
        contentView.floatingLayout.setVisibility(View.GONE);
        BuyCarStatistics.trackMainAccountAcClose(mContext, getClass().getSimpleName());
    }

    @Override
    public void onPrimaryClick() {
    }

    @Override
    public void onTertiaryClick() {
        if (contentView == null) {
            return;
        }
        contentView.hideList();
    }

    /**
     * Only when the online config is on: records the floating button's show and the hot-app event.
     * reloadList calls it only after isCityChanged reports a change.
     */
    private void reportAdvertView() {
        boolean configReport = SelectedCityHelper.isOnlineConfigEnabled(mContext);
        if (configReport) {
            BuyCarStatistics.trackHangBallShow(mContext, CarListFragment.this.getClass().getSimpleName());
            BuyCarStatistics.trackHotAppClick(mContext, CarListFragment.this.getClass().getSimpleName());
        }
    }

    /**
     * 保存infoid参数，用于下次请求
     *
     * @param params
     */
    protected void setInfoIdParams(Map<String, String> params) {
        // Keeps only infoid from params (params must be non-null). Clearing lastQueryParams makes
        // the next reloadList take a fresh snapshot instead of comparing against an old query.
        if (infoIdParams == null) {
            infoIdParams = new HashMap<>();
        } else {
            infoIdParams.clear();
        }
        if (params.containsKey(KEY_INFO_ID)) {
            infoIdParams.put(KEY_INFO_ID, params.get(KEY_INFO_ID));
        }
        lastQueryParams.clear();
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        loadNextPage();
    }

    /**
     * 刷新数据重新加载
     */
    @Override
    public void onRefresh() {
        // Needs views, adapter and filterBuilder. It first resets the shared refresh state, then
        // syncs the filter bar and the selected-filter row with queryParams, and reloads from page
        // one.
        if (contentView == null || contentView.recyclerView == null || adapter == null || filterBuilder == null) {
            return;
        }
        CarListRefreshHelper.onRefresh();
        updateFilterBar();
        updateFilterTabs();
        reloadList();
    }

    /**
     * 选择城市检测是否变动
     *
     * @return
     */
    private boolean isCityChanged() {
        // The first call only records the city and returns false; a null current city also records
        // and returns false. Cities are compared by their toString text. Example: A, then A gives
        // false; then B gives true, and B becomes the new baseline.
        SelectCityBean current = SelectedCityHelper.getSelectedCity(mContext);
        if (lastCity == null) {
            lastCity = current;
            return false;
        }
        if (current == null) {
            lastCity = current;
            return false;
        }
        boolean changed = !current.toString().equals(lastCity.toString());
        lastCity = current;
        return changed;
    }

    /**
     * 重新加载列表
     */
    private void reloadList() {
        // Every pager, counter and tab map is reset, so next-page and ranking state from the old
        // query cannot leak into the new result. The selected brand, series and price are also
        // saved to preferences history.
        mainPage.reset();
        specPage.reset();
        rankingPage.reset();

        currentPage = 1;
        totalCount = 0;
        pageCount = 0;
        lastTotalCount = 0;

        tabQueryParams.clear();
        tabOrders.clear();
        specQueryParams.clear();
        selectedTab = null;

        contentView.setBackToTopVisible(false);
        if (filterBuilder != null) {
            saveSelectedFilters();
        }
        // Credit placement is allowed only when its configured position is positive and the
        // intention city list is non-empty. This flag and the query-derived flags configure the
        // adapter before any data arrives.
        boolean hasCreditCity = OnlineConfigValues.getLowPaymentPosOnCarlist(mContext) > 0 && !CollectionUtil.isEmpty(OnlineConfigValues.getIntentionCitys(mContext));
        adapter.setCpcEnabled(CarListFilters.hasSourceIdThirty(queryParams));
        adapter.setPreemptiveShow(CarListFilters.hasPreemptiveFilter(queryParams));
        adapter.setFilterFlags(hasCreditCity, CarListFilters.isOutSite(queryParams));
        boolean adaudi = false;
        if (OnlineConfigValues.isCarlistAudiad(mContext)) {
            adaudi = CarListFilters.isSpecialBrand(queryParams);
        }
        adapter.setAudiImageEnabled(adaudi);
        updateAskBuyVisibility();

        adapter.setFilterParams(queryParams);


        /*将infoid加入请求参数，条件变化后移除*/
        if (infoIdParams != null && infoIdParams.size() > 0) {
            queryParams.putAll(infoIdParams);
            if (lastQueryParams.size() > 0 && !JsonUtil.toJson(lastQueryParams).equals(JsonUtil.toJson(queryParams))) {
                queryParams.remove(KEY_INFO_ID);
                infoIdParams.remove(KEY_INFO_ID);
            } else {
                lastQueryParams.putAll(queryParams);
            }
        }
        if (isCityChanged()) {
            reportAdvertView();
        }
        /*添加wrc请求参数*/
        ArrayList<String> flCondition = new ArrayList<>();
        flCondition.add("brandid");
        flCondition.add("seriesid");
        if (CarListFilters.hasFilterOutside(queryParams, flCondition)) {
            queryParams.put("haswrc", "1");
        } else {
            queryParams.put("haswrc", "0");
        }

        // The first page is requested without hiderecommendcars. updateRecommendFlag adds it after
        // a page that carried recommendations, so later pages of the same query omit them.
        clearRecommendFlag();
        //先请求第一页，再根据结果，请求后续页面
        CarListApi.searchCarsWithCpc(mContext, queryParams, PAGE_SIZE, mainPage.pageindex, pageCount, new BaseRequest.ResponseCallback<CarInfoListBean>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<CarInfoListBean> response) {
                // On success, mainPage is updated before onPagesLoaded so subclasses see the
                // current index and count. The side loads are then started in parallel; each one
                // fills or clears its own adapter slot.
                applyTopBanner(true);
                if (ResponseBean.isSuccess(response)) {
                    final CarInfoListBean result = response.result;
                    updateRecommendFlag(result);
                    mainPage.updateFromBean(result);
                    totalCount = result.getTotalCount();
                    onPagesLoaded(result.getCarlist(), totalCount, mainPage.pageindex, mainPage.pagecount);
                    pageCount = result.getCpcnum();
                    lastTotalCount = totalCount;
                    loadCreditCars(totalCount);
                    loadBrandVideos(totalCount);
                    loadLiveCars(totalCount);
                    loadBrandHint(result.getTotalCount());
                    queryId = result.query_id;
                    adapter.setQueryId(queryId);
                    // 埋点
                    BuyCarStatistics.trackCarListShow(mContext, getClass().getSimpleName(),source, queryParams, mainPage.pageindex, result.getCarlist(), "我是本地车源，哈哈",
                            getCriteria().label,adapter.getListType(), null, result.getTotalCount(),result.queryid,result.query_id);
                    //品牌广告
                    onBrandVideos(result.getAdlist());
                    ArrayList<String> words = null;
                    // Filter keywords are only collected for results that fit in one page of 24 or
                    // fewer cars. They are passed with the cars to setCarItems.
                    if (totalCount <= PAGE_SIZE) {
                        words = new ArrayList<>();
                        SubscribeHelper.collectFilterKeywords(filterBuilder, words, null);
                    }

                    adapter.setCpcList(result.getCpclist());
                    adapter.setRecommendList(result.getRecommendlist());

                    adapter.setCarItems(result.getCarlist(), words, mainPage.hasNextPage());
                    contentView.showPrompt("共找到" + totalCount + "辆车");
                    // The finance list from this response decides between the loan block and the
                    // preemptive block, which loadFinanceCars keeps mutually exclusive.
                    loadFinanceCars(result.wrchighqualitylist);

                    onListLoaded(result);

                    // 加载车型同款
                    loadSpecPrice();

                    //车源列表页面浏览
                    BuyCarStatistics.trackCarListPageView(mContext,source,mainPage.pagesize,queryParams,false,getCriteria().label);
                } else if (response != null) {
                    contentView.showPrompt(response.message);
                }
                // The refreshing flag is set true after any response, including one that failed at
                // the server. It is set false only when the request itself fails.
                adapter.setRefreshing(true);
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError e) {
                contentView.showPrompt("连接失败，点击屏幕重试");
                adapter.setRefreshing(false);
            }
        });

    }

    /**
     * queryParams is never null here, but the guard keeps this safe to call before any builder is
     * applied.
     */
    private void clearRecommendFlag() {
        if (queryParams != null) {
            queryParams.remove("hiderecommendcars");
        }
    }

    private void updateRecommendFlag(CarInfoListBean result) {
        if (result == null) {
            return;
        }
        boolean hasRecommendCars = hasRecommendCars(result);
        if (hasRecommendCars && queryParams != null) {
            queryParams.put("hiderecommendcars", "1"); //隐藏推荐，用于分页
        }
    }

    /**
     * True only for a non-null, non-empty recommend list.
     */
    private boolean hasRecommendCars(CarInfoListBean result) {
        if (result == null) {
            return false;
        }
        if (result.getRecommendlist() != null && result.getRecommendlist().size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * 列表加载完成
     *
     * @param list
     */
    protected void onCarsLoaded(List<? extends CarInfoBean> list) {

    }

    /**
     * 第一页加载完成后回调
     *
     * @param bean
     */
    protected void onListLoaded(CarInfoListBean bean) {

    }

    /**
     * 第一页加载完成的回调
     *
     * @param cars        当前页
     * @param total       总数
     * @param currentPage
     * @param totalPage
     */
    protected void onPagesLoaded(List<CarInfoBean> cars, int total, int currentPage, int totalPage) {

    }

    protected void onLoadingChanged(boolean show) {

    }

    protected void onTitleChanged(String title) {

    }

    protected void onNoticeChanged(String notice) {

    }

    protected void onFilterClick() {

    }

    protected void onSearchClick() {

    }

    private void updateAskBuyVisibility() {
        if (SelectedCityHelper.isOnlineConfigEnabled(mContext)) {
            if (floatingView == null) {
                addFloatingButton();
            }
            floatingView.setVisibility(View.VISIBLE);
            if (adapter != null && !adapter.isAskToBuyEnabled()) {
                adapter.setAskToBuyEnabled(true);
            }
        } else {
            if (floatingView != null) {
                floatingView.setVisibility(View.GONE);
            }
            if (adapter != null) {
                adapter.setAskToBuyEnabled(false);
            }
        }
    }

    /**
     * Videos are only requested when the result has more than 11 cars and a valid brand id is
     * filtered. Every other case, including an empty or failed response, clears the video slot.
     */
    private void loadBrandVideos(int totalCount) {
        if (totalCount <= 11 ||
                mContext == null ||
                !queryParams.containsKey("brandid") ||
                !SelectedCityHelper.isValidIdText(queryParams.get("brandid"))) {
            adapter.setVideoCars(null);
            return;
        }

        CarListApi.getSmallVideoList(mContext, queryParams.get("brandid"), new BaseRequest.ResponseCallback<BaseListBean<VideoCarBean>>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<BaseListBean<VideoCarBean>> response) {
                if (ResponseBean.isSuccess(response) && response.result.list.size() > 0) {
                    UsedCarEventTracker.showVideoCarList(mContext, getClass().getSimpleName(), response.result.list);
                    adapter.setVideoCars(response.result.list);
                } else {
                    adapter.setVideoCars(null);
                }
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError e) {
                adapter.setVideoCars(null);
            }
        });
    }

    /**
     * Live cars need at least 20 results and a valid brand or series id. Either id alone is
     * enough; an invalid one is sent as null.
     */
    private void loadLiveCars(int totalCount) {
        if (mContext == null || totalCount < 20) {
            adapter.setLiveItem(null);
            return;
        }

        String brandid = null;
        String seriesid = null;
        boolean hasBrand = queryParams.containsKey("brandid") &&
                SelectedCityHelper.isValidIdText(queryParams.get("brandid"));
        boolean hasSeries = queryParams.containsKey("seriesid") &&
                SelectedCityHelper.isValidIdText(queryParams.get("seriesid"));

        if (!hasBrand && !hasSeries) {
            adapter.setLiveItem(null);
            return;
        }

        if (hasBrand) {
            brandid = queryParams.get("brandid");
        }
        if (hasSeries) {
            seriesid = queryParams.get("seriesid");
        }

        CarListApi.getLiveCars(mContext, brandid, seriesid, new BaseRequest.ResponseCallback<LiveItemCarBean>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<LiveItemCarBean> response) {
                if (ResponseBean.isSuccess(response) && response.result.list != null && response.result.list.size() > 0) {
                    BuyCarStatistics.trackLiveDiscountShow(mContext,getClass().getSimpleName());
                    adapter.setLiveItem(response.result);
                } else {
                    adapter.setLiveItem(null);
                }
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError e) {
                adapter.setLiveItem(null);
            }
        });
    }

    /**
     * Credit cars appear only for the home list with no filters, in the city that
     * isCurrentChengxinCity accepts, with at least 4 results. The response must hold 3 or more
     * cars; otherwise the slot is cleared with an empty more-link.
     */
    private void loadCreditCars(int totalCount) {
        if (mContext == null ||
                totalCount < 4 ||
                !SelectedCityHelper.isCurrentChengxinCity(mContext) ||
                !CarListFilters.hasNoFilter(queryParams) ||
                source != CarListViewFragment.SourceEnum.MAIN) {
            adapter.setCreditCars(null, "");
            return;
        }

        IntegrityCarsRequest.loadIntegrityCars(mContext, new BaseRequest.ResponseCallback<BaseListBean<CreditCarBean>>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<BaseListBean<CreditCarBean>> response) {
                if (response != null && ResponseBean.isSuccess(response)) {
                    if (response.result.list != null && response.result.list.size() >= 3) {
                        adapter.setCreditCars(response.result.list, response.result.morelink);
                        return;
                    }
                }
                adapter.setCreditCars(null, "");
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError e) {
                adapter.setCreditCars(null, "");
            }
        });
    }

    /**
     * 金融推荐车源
     *
     * @param cars
     */
    private void loadFinanceCars(ArrayList<CarInfoBean> cars) {
        // Channel starts at 1. A brand filter makes it 3 and a series filter makes it 2; series is
        // checked last, so brand plus series gives 2.
        int channel = 1; // 2 车系，3 品牌
        if (CarListFilters.hasNoFilter(queryParams) &&
                source == CarListViewFragment.SourceEnum.MAIN) {
            channel = 1;
        }
        if (queryParams.containsKey("brandid")) {
            channel = 3;
        }
        if (queryParams.containsKey("seriesid")) {
            channel = 2;
        }
        // With no finance cars, the loan block is cleared and the preemptive cars are requested in
        // its place. With finance cars, preemptive data is cleared first, so the two blocks never
        // show together.
        if (mContext == null || cars == null || cars.size() <= 0) {
            adapter.setLoanRecom(0, null, loanListener);
            loadPreemptiveCars(totalCount); //金融车源为空，加载简单买车
        } else {
            adapter.setPreemptiveData(null, null);
            adapter.setLoanRecom(channel, cars, loanListener);
            // 我要贷款曝光
            LinkedHashMap<String, String> param = new LinkedHashMap<>();
            UCStatisticsUtil.addPlatForm(param);
            param.put("amount", String.valueOf(cars.size()));
            param.put("channel", String.valueOf(channel));
            UCStatisticsUtil.onEventShow(mContext, "usc_2sc_list_finance_show", param);
        }
    }

    /**
     * 加载简单买车车源
     *
     * @param total
     */
    private void loadPreemptiveCars(int total) {
        if (mContext == null && CollectionUtil.isNotEmpty(queryParams)) {
            return;
        }
        // cid is parsed as an integer only after isValidIdText has accepted it, and it must be in
        // the rental city list. Video, outside-site, activity and zero-transfer filters all
        // suppress the request.
        String cityid = queryParams.get("cid");
        //显示条件：城市在支持列表中，且不含视频、外站、活动、零过户等条件
        if (total > 0 && CollectionUtil.isNotEmpty(SelectedCityHelper.getRentalCities()) &&
                SelectedCityHelper.isValidIdText(cityid) &&
                SelectedCityHelper.getRentalCities().contains(Integer.parseInt(cityid)) &&
                !CarListFilters.isSpecialFromType(queryParams) &&
                !"40".equals(queryParams.get("isoutsite")) &&
                !"1".equals(queryParams.get("isactivity")) &&
                !"1".equals(queryParams.get("iszerotransfer")) &&
                !CarListFilters.isOutSite(queryParams) &&
                !"1".equals(queryParams.get("isvideo"))) {

            CarPreemptiveListRequest.requestPreemptiveList(mContext, queryParams, new BaseRequest.ResponseCallback<CarPreemptiveListBean>() {
                @Override
                public void onSuccess(HttpRequest request, ResponseBean<CarPreemptiveListBean> response) {
                    if (ResponseBean.isSuccess(response) && CollectionUtil.isNotEmpty(response.result.carlist)) {
                        adapter.setPreemptiveData(response.result.carlist, response.result.moreurl);
                    } else {
                        adapter.setPreemptiveData(null, null);
                    }
                }

                @Override
                public void onFailure(HttpRequest request, HttpRequest.HttpError e) {
                    adapter.setPreemptiveData(null, null);
                }
            });
        } else {
            adapter.setPreemptiveData(null, null);
        }
    }

    /**
     * 按当前的状态加载下一页数据
     */
    private void loadNextPage() {
        // Order of paging: same-spec pages first, then ranking-tab pages, then the main list. The
        // index is raised before the request and lowered again by the callback on failure.
        if (specPage.hasNextPage()) {
            specPage.pageindex += 1;
            loadSpecPrice(); //加载同款的下一页
        } else if (rankingPage.hasNextPage()) {
            rankingPage.pageindex += 1;
            pageMode = 1;
            //加载排行标签列表的下一页
            CarListApi.searchCars(mContext, tabQueryParams, PAGE_SIZE, rankingPage.pageindex, carListCallback);
        } else {
            mainPage.pageindex += 1;
            pageMode = 0;
            CarListApi.searchCarsWithCpc(mContext, queryParams, PAGE_SIZE, mainPage.pageindex, pageCount, this.carListCallback);
        }
    }

    /**
     * 加载排行标签列表第一页
     */
    private void loadRankingTab() {
        // Always requests page 1 of the current tab with tabQueryParams. The result replaces
        // rankingCars and adds its total to totalCount, which was already set by the main and
        // same-spec loads.
        CarListApi.searchCars(mContext, tabQueryParams, PAGE_SIZE, 1, new BaseRequest.ResponseCallback<CarInfoListBean>() {
            String queryId;

            @Override
            public void onSuccess(HttpRequest request, ResponseBean<CarInfoListBean> response) {
                dismissLoading();
                rankingCars = null;
                if (response != null && response.isSuccess() && response.result != null) {
                    final CarInfoListBean result = response.result;
                    pageCount = result.getCpcnum();
                    rankingPage.updateFromBean(result);
                    totalCount += result.getTotalCount();
                    rankingCars = result.getCarlist();
                    queryId = result.query_id;
                }
                // totalCount is cumulative, so fallback only happens when the main, same-spec and
                // ranking totals together are zero. Example: 0 main cars and 0 tab cars give a sum
                // of 0, so recommendations load.
                if (totalCount < 1) {
                    loadFallbackCars();
                } else {
                    // 更新排行列表
                    String currentCity = SelectedCityHelper.getCityFromParams(mContext, tabQueryParams).getTitle();
                    adapter.setRankingItems(rankingCars, rankingPage.hasNextPage(), tabOrders, currentCity);
                    onCarsLoaded(rankingCars);
                    BuyCarStatistics.trackCarListShow(mContext, getClass().getSimpleName(), source, tabQueryParams, rankingPage.pageindex, rankingCars, null,
                            getCriteria().label, adapter.getListType(), selectedTab, -1, null,queryId);

                    //车源列表页浏览
                    BuyCarStatistics.trackCarListPageView(mContext, source, rankingPage.pagesize, queryParams, false, getCriteria().label);
                }
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError e) {
                rankingCars = null;
                loadFallbackCars();
            }
        });
    }

    /**
     * 加载下一页的处理回调
     */
    private BaseRequest.ResponseCallback<CarInfoListBean> carListCallback = new BaseRequest.ResponseCallback<CarInfoListBean>() {
        // Shared by main and ranking next pages, and pageMode picks the pager. Only main pages
        // refresh the hiderecommendcars flag and continue into loadSpecPrice.
        @Override
        public void onSuccess(HttpRequest request, ResponseBean<CarInfoListBean> response) {
            if (adapter == null) {
                return;
            }

            if (ResponseBean.isSuccess(response)) {
                final CarInfoListBean result = response.result;
                PaginationBean page = pageMode == 0 ? mainPage : rankingPage;
                if (pageMode == 0) {
                    mainPage.updateFromBean(result);
                    updateRecommendFlag(result);
                } else if (pageMode == 1) {
                    rankingPage.updateFromBean(result);
                }
                pageCount = result.getCpcnum();
                adapter.setRecommendList(result.getRecommendlist());
                adapter.appendItems(result.getCarlist(), page.hasNextPage());
                onCarsLoaded(result.getCarlist());
                // When ranking items are already shown, pages are tracked with a different title
                // and a total of -1 instead of the server total.
                String extensionTitle = "我是本地车源，哈哈";
                if (adapter.hasRankingItems()) {
                    extensionTitle = "车源较少，为您推荐全国车源";
                }
                BuyCarStatistics.trackCarListShow(mContext, getClass().getSimpleName(), source, queryParams, page.pageindex, result.getCarlist(), extensionTitle,
                        getCriteria().label, adapter.getListType(), selectedTab, adapter.hasRankingItems() ? -1 : result.getTotalCount(),result.queryid,result.query_id);
                BuyCarStatistics.trackCarListPageView(mContext, source, page.pagesize, queryParams, false, getCriteria().label);
                // 加载同款车型
                if (pageMode == 0) {
                    loadSpecPrice();
                }
            } else {
                // A non-success response rolls the index back. The same page will be requested on
                // the next scroll, and the footer state comes from the rolled-back pager.
                if (pageMode == 0) {
                    mainPage.pageindex -= 1;
                } else if (pageMode == 1) {
                    rankingPage.pageindex -= 1;
                }
                PaginationBean page = pageMode == 0 ? mainPage : rankingPage;
                adapter.appendItems(null, page.hasNextPage());
            }
            adapter.refresh();
        }

        @Override
        public void onFailure(HttpRequest request, HttpRequest.HttpError e) {
            // Rolls back the index of the pager that was advanced and appends nothing, telling the
            // adapter there is no next page for now.
            if (adapter == null || contentView == null) {
                return;
            }
            contentView.showPrompt("网络连接失败，请稍后重试");
            adapter.refresh();
            if (pageMode == 0) {
                mainPage.pageindex -= 1;
            } else if (pageMode == 1) {
                rankingPage.pageindex -= 1;
            }
            adapter.appendItems(null, false);
        }
    };

    /**
     * 排行标签列表的整体流程
     */
    private void loadSearchTabs() {
        // Runs after the main list is exhausted. It waits while same-spec cars still have pages;
        // loadNextPage calls loadSpecPrice again for those and this method re-runs afterwards.
        if (specPage.hasNextPage()) {
            return; // 还有同款车源，则不加载排行标签
        }
        if (needTabLoad()) {
            selectedTab = null;
            tabOrders.clear();
            CarListApi.getSearchTabOrder(mContext, queryParams, new BaseRequest.ResponseCallback<List<SearchTabOrderBean>>() {
                @Override
                public void onSuccess(HttpRequest request, ResponseBean<List<SearchTabOrderBean>> response) {
                    if (ResponseBean.isSuccess(response)) {
                        if (response.result != null) {
                            tabOrders.addAll(response.result);
                        }
                    }
                    if (tabOrders.size() > 0) {
                        boolean emptyTab = false;
                        SearchTabOrderBean preferedTab = null;
                        int preferedId = 4; // 默认标签
                        tabCount = 0;
                        // Picks the tab marked select==1 and records its id, count and bean. If
                        // that tab has no cars, emptyTab forces a separate list request. Every
                        // tab's cars get view type 53 plus the tab subtitle and their index for
                        // statistics.
                        for (SearchTabOrderBean item : tabOrders) {
                            if (item != null && item.select == 1) { // 匹配到选中的标签
                                preferedId = item.tabid;
                                tabCount = item.count;
                                selectedTab = item;
                                if (item.list != null && item.list.size() > 0) {
                                    preferedTab = item;
                                    emptyTab = false;
                                } else { // 选择的标签没结果
                                    emptyTab = true;
                                }

                            }
                            // 更新标签item数据
                            if (item.list != null && item.list.size() > 0) {
                                for (int i = 0; i < item.list.size(); i++) {
                                    CarInfoBean carInfoBean = item.list.get(i);
                                    carInfoBean.setViewType(53);
                                    carInfoBean.currentRankingTab = item.subtitle;
                                    carInfoBean.currentRankingPosition = i;
                                }
                            }
                        }
                        tabQueryParams.putAll(queryParams);
                        // stype carries the chosen tab id, or 4 when no tab came back marked
                        // selected.
                        tabQueryParams.put(STYPE_KEY, String.valueOf(preferedId));
                        // With no marked tab, the first tab is marked selected and its cars are
                        // used if it has any. Without cars, preferedTab stays null and the list is
                        // requested below.
                        if (!emptyTab && preferedTab == null) {
                            SearchTabOrderBean item = tabOrders.get(0); // 默认选中第一个
                            item.select = 1;
                            if (item != null && item.list != null && item.list.size() > 0) {
                                preferedTab = item;
                            }

                        }
                        // Embedded cars are shown directly. A selected tab without cars, or no
                        // usable tab, triggers loadRankingTab with the stype set above.
                        if (emptyTab || preferedTab == null) {
                            loadRankingTab(); // 标签无车源时请求标签列表
                        } else {
                            String currentCity = SelectedCityHelper.getCityFromParams(mContext, tabQueryParams).getTitle();
                            adapter.setRankingItems(preferedTab.list, false, tabOrders, currentCity);
                            onCarsLoaded(preferedTab.list);
                        }
                        BuyCarStatistics.trackSameLevelShow(mContext, CarListFragment.class.getSimpleName(), tabOrders);
                        //头部标签
                        refreshAroundTitle();
                    } else {
                        loadFallbackCars();
                    }
                }

                @Override
                public void onFailure(HttpRequest request, HttpRequest.HttpError e) {
                    loadFallbackCars();
                }
            });
        } else {
            loadFallbackCars();
        }
    }

    // 增加排行列表头部标签
    private void refreshAroundTitle() {
        // A new holder is created on each call and replaces whatever the hover layout held, so the
        // layout only ever contains the current tab row.
        if (tabOrders == null || contentView.getHoverLayout() == null) {
            return;
        }
        aroundTitleHolder = AroundTitleViewHolder.create(mContext, aroundTitleListener, null);
        AroundTitleViewHolder.bind(aroundTitleHolder, tabOrders, null);
        contentView.getHoverLayout().removeAllViews();
        contentView.getHoverLayout().addView(aroundTitleHolder.binding.getRoot());
    }

    // 根据广告位信息请求品牌广告
    private void onBrandVideos(List<CarInfoAdvListBean> result) {
        // Area ids are joined with commas, and the brand id is taken from the last entry. Example:
        // entries (area 11, brand 5) and (area 12, brand 5) request brand 5 with areas "11,12".
        if (CollectionUtil.isEmpty(result)) {
            adapter.setAdverts(null);
            return;
        }
        StringBuilder sb = new StringBuilder();
        int brandId = 0;
        for (int i = 0; i < result.size(); i++) {
            if (i != 0) {
                sb.append(",");
            }
            sb.append(result.get(i).adareaid);
            brandId = result.get(i).adbrandid;
        }
        if (sb.length() < 1) {
            return;
        }
        AdvertLoader.requestBuyCarBrandAd(mContext, String.valueOf(brandId), String.valueOf(sb), new BaseRequest.ResponseCallback<AdvertResultBean>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<AdvertResultBean> response) {
                if (!ResponseBean.isSuccess(response)) {
                    return;
                }
                AdvertResultBean result = response.result;
                if (result == null || result.list == null) { // 空广告
                    return;
                }
                if (result.list.size() == 0 || result.list.get(0) == null) {
                    return;
                }
                List<AdvertItemBean> adverts = result.list;
                adapter.setAdverts(adverts);
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError e) {
                // A failed request clears the advert adapter's data with an empty array, while a
                // successful but empty response leaves the current adverts as they were.
                SparseArray<AdvertItemBean> advertItemBeans = new SparseArray<>();
                advertAdapter.setData(advertItemBeans);
            }
        });
    }

    /**
     * 刷新品牌车系提示区域
     *
     * @param total 车源数量
     */
    private void loadBrandHint(int total) {
        if (adapter == null) {
            return;
        }
        // Hints are only offered for results of more than 48 cars; smaller results clear the hint
        // area.
        if (total <= 48) {
            adapter.setSearchFact((SearchFactBean.Result) null);
            return;
        }
        boolean hasIdFilter = SelectedCityHelper.isValidIdText(queryParams.get("brandid")) ||
                SelectedCityHelper.isValidIdText(queryParams.get("seriesid")) ||
                SelectedCityHelper.isValidIdText(queryParams.get("specid"));
        // Runs when no id filter is set, or when a brand is set without a series. Keywords are
        // parsed into brand or series ids first; if they yield no id, the method returns without
        // touching the hint area.
        if (!hasIdFilter || SelectedCityHelper.isValidIdText(queryParams.get("brandid")) && !SelectedCityHelper.isValidIdText(queryParams.get("seriesid"))) { // 没有品牌车系ID时，尝试从关键词解析
            Map<String, String> temp = new HashMap<>();
            if (queryParams.containsKey("keywords")) {
                FilterParamUtils.putBrandSeriesByName(temp, queryParams.get("keywords"));
                if (!SelectedCityHelper.isValidIdText(temp.get("brandid")) && !SelectedCityHelper.isValidIdText(temp.get("seriesid")) &&
                        !SelectedCityHelper.isValidIdText(temp.get("specid"))) {
                    return; // 没有找到对应ID
                }
            }
            // queryParams is put over the parsed values, so ids already in the query win over ones
            // derived from keywords.
            temp.putAll(queryParams);
            CarListApi.getSearchFact(mContext, temp, PAGE_SIZE, currentPage, new CarListApi.SearchFactCallback() {
                @Override
                public void onFactList(int type, List<SearchFactBean.Result.Info> list) {
                    BuyCarStatistics.trackScreeningPv(mContext,
                            mContext.getClass().getSimpleName(), type);
                }

                @Override
                public void onFactResult(SearchFactBean.Result data) {
                    adapter.setSearchFact(data);
                }

                @Override
                public void onFactError(HttpRequest.HttpError e) {
                }
            });
        }
    }

    /**
     * 检测是否同时有价格和车型条件
     *
     * @return
     */
    private boolean hasPriceSpec() {
        return queryParams != null &&
                queryParams.containsKey("价格") &&
                queryParams.containsKey("specid");
    }

    /**
     * 加载同款车型车源
     */
    private void loadSpecPrice() {
        // Same-spec cars only load once the main list has no next page. They need both specid and
        // priceregion, otherwise the chain goes straight on to ranking tabs.
        if (mainPage.hasNextPage()) {
            return;
        }
        if (queryParams != null && queryParams.containsKey("specid") && queryParams.containsKey("priceregion")) {
            // The priceregion value is sent under the key price, and pid, cid, seriesid and specid
            // are copied as they are.
            specQueryParams.put("pid", queryParams.get("pid"));
            specQueryParams.put("cid", queryParams.get("cid"));
            specQueryParams.put("seriesid", queryParams.get("seriesid"));
            specQueryParams.put("specid", queryParams.get("specid"));
            specQueryParams.put("price", queryParams.get("priceregion"));
            CarListApi.requestSimilarCars(mContext, specQueryParams, PAGE_SIZE, specPage.pageindex, new BaseRequest.ResponseCallback<CarInfoListBean>() {

                List<CarInfoBean> specCars = null;

                @Override
                public void onSuccess(HttpRequest request, ResponseBean<CarInfoListBean> response) {
                    specCars = null;
                    if (response != null && response.isSuccess() && response.result != null) {
                        final CarInfoListBean result = response.result;
                        specPage.updateFromBean(result);
                        totalCount += result.getTotalCount();
                        specCars = result.getCarlist();
                        if (CollectionUtil.isNotEmpty(specCars)) {
                            // Page 1 replaces the same-spec block; later pages are appended. The
                            // ranking-tab step then runs after every same-spec result, and it
                            // returns while more same-spec pages remain.
                            if (specPage.pageindex == 1) { //第一页
                                adapter.setSimilarItems(specCars, specPage.hasNextPage());
                            } else {
                                adapter.appendItems(specCars, specPage.hasNextPage());
                            }
                            onCarsLoaded(specCars);
                        }
                        //本地同款曝光
                        BuyCarStatistics.trackLocalSimilarShow(mContext,CarListFragment.class.getSimpleName());
                    }
                    loadSearchTabs();
                }

                @Override
                public void onFailure(HttpRequest request, HttpRequest.HttpError e) {
                    // Only pages after the first are rolled back, because page 1 is the reset
                    // value and must not go to 0.
                    if (specPage.pageindex > 1) {
                        specPage.pageindex -= 1;
                    }
                    loadSearchTabs();
                }
            });
        } else {
            loadSearchTabs();
        }
    }

    /**
     * 加载无结果时的推荐车源
     */
    private void loadFallbackCars() {
        // Shown when no list produced cars. A null list from a failed or empty response still
        // reaches setNoDataItems, so the no-data state is drawn without recommendations.
        if (adapter == null) {
            return;
        }
        CarListApi.getSearchRecommendCars(mContext, new BaseRequest.ResponseCallback<List<CarInfoBean>>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<List<CarInfoBean>> response) {
                List<CarInfoBean> carlist = null;
                if (response != null && response.isSuccess() && response.result != null && !response.result.isEmpty()) {
                    carlist = response.result;
                    BuyCarStatistics.trackCarListShow(mContext, getClass().getSimpleName(), source, queryParams, currentPage, carlist, "我是无结果推荐车源，哈哈",
                            getCriteria().label, 0, null, -1, null, null);
                }
                adapter.setNoDataItems(carlist);
                onCarsLoaded(carlist);
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError e) {
                adapter.setNoDataItems(null);
            }
        });
    }

    /**
     * 检测是否加载排行标签
     *
     * @return
     */
    private boolean needTabLoad() {
        // Tabs are loaded only when the query's city has a valid CI, PI or HI id and the adapter
        // shows no ranking items yet, so each reload fetches the tabs at most once.
        SelectCityBean city = SelectedCityHelper.getCityFromParams(mContext, queryParams);
        boolean needTabs = city != null &&
                (SelectedCityHelper.isValidIdText(String.valueOf(city.getCI())) || SelectedCityHelper.isValidIdText(String.valueOf(city.getPI())) || SelectedCityHelper.isValidIdText(String.valueOf(city.getHI()))) &&
                !adapter.hasRankingItems();
        return needTabs;
    }

    /**
     * 显示筛选或订阅界面
     */
    private void showSubscribe() {
        // In search mode, keywords that match no brand or series open the full filter page with a
        // copy of the current selection. Otherwise the subscribe chooser opens; search mode with
        // empty keywords also goes to the chooser.
        if (filterBuilder == null || contentView == null) {
            return;
        }
        BuyCarStatistics.trackSearchOrBuyCarAdd(mContext, getClass().getSimpleName());
        final boolean isSearchFlag = CarListViewFragment.SourceEnum.SEARCH == source;
        boolean catalogFlag = true;
        if (isSearchFlag) {
            String keywords = filterBuilder.getKeyWords();
            if (!TextUtils.isEmpty(keywords)) {
                HashMap<String, String> result = CarCatalogDao.getInstance(mContext).findByName(keywords);
                // 关键词是否无法匹配品牌车系
                catalogFlag = result == null || result.isEmpty();
            }
        }
        if (isSearchFlag && catalogFlag) { //如果是搜索，并且关键词无法匹配品牌车系，那就跳转到条件筛选页订阅
            FilterBuilder summary = new FilterBuilder("搜索右下角订阅");
            summary.setSelMap(filterBuilder.buildSelectionMap(mContext));
            FilterConfig.openFilter(mContext, summary);
        } else {
            SubscribeHelper.showSubscribeChooser(mContext, isSearchFlag ? "搜索车源" : "买车列表", filterBuilder, new SubscribeHelper.SubscribeCallback() {
                @Override
                public void onResult(SubscribeResultBean result) {
                    String s = isSearchFlag ? "搜索右下角订阅" : "买车右下角订阅";
                    BuyCarStatistics.trackSubscribeSuccess((Context) mContext, getClass().getSimpleName(), s, (SubscribeHelper.SubscribeSource) null);
                }
            });
        }
    }

    /**
     * queryParams is rebuilt from the builder, so anything added directly (such as infoid or
     * haswrc) is dropped. Home and filtered lists flip between MAIN and SCREEN by whether the
     * builder has results. Keywords then add brand or series ids before the reload.
     */
    public void setFilterBuilder(FilterBuilder builder) {
        filterBuilder = builder;
        if (filterBuilder == null) {
            return;
        }
        queryParams.clear();
        Map<String, String> settings = filterBuilder.buildSelectionMap(mContext);
        if (settings != null && settings.size() > 0) {
            queryParams.putAll(settings);
        }
        // 有筛选条件时切换到筛选状态
        if (source == CarListViewFragment.SourceEnum.MAIN || source == CarListViewFragment.SourceEnum.SCREEN) {
            int resultCount = filterBuilder.getResultCount(mContext);
            if (resultCount > 0) {
                setSource(CarListViewFragment.SourceEnum.SCREEN);
            } else {
                setSource(CarListViewFragment.SourceEnum.MAIN);
            }
        }
        if (queryParams.containsKey("keywords")) {
            FilterParamUtils.putBrandSeriesByName(queryParams, queryParams.get("keywords"));
        }
        updateTopBannerVisibility();
        onRefresh();
    }

    /**
     * A null source gives false, and the matching BrowseHistory flag decides otherwise.
     * loadHoverAd and updateTopBannerVisibility both depend on this result.
     */
    private boolean isRecommendEnabled() {
        boolean visible = false;
        if (source != null) {
            switch (source) {
                case MAIN:
                case SCREEN:
                    visible = BrowseHistory.mainHoverAdEnabled;
                    break;
                case SEARCH:
                    visible = BrowseHistory.searchHoverAdEnabled;
                    break;
                default:
                    visible = BrowseHistory.otherHoverAdEnabled;
                    break;
            }
        }
        return visible;
    }

    // 更新顶部筛选标签
    private void updateFilterTabs() {
        // Sets the order label and the selected-filter row. Every callback below that changes
        // filters goes through resetFilter, setSelMap and setFilterBuilder, which reloads the
        // list.
        if (contentView == null || filterBuilder == null || contentView.getFilterBar() == null) {
            return;
        }
        contentView.getFilterBar().setOrderByTitle(filterBuilder.getFastOrderByText());

        List<KVTEntry> kvts = FilterParamUtils.buildKVTEntries(filterBuilder, shouldShowTopBanner());

        adapter.setFilterItems(kvts, new FilterSelViewHolder.FilterSelListener() {
            @Override
            public void onClearClicked() {
                if (filterBuilder == null) {
                    return;
                }
                // 清除所有筛选
                filterBuilder.resetFilter();
                setFilterBuilder(filterBuilder);
                BuyCarStatistics.trackSelectedEmptyClick(mContext, CarListFragment.class.getSimpleName());
            }

            @Override
            public void onTouchStateChanged(boolean state) {
                // 选中时延迟1秒恢复下拉刷新，否则禁用
                if (state) {
                    handler.removeMessages(M_KPULL);
                    handler.sendEmptyMessageDelayed(M_KPULL, 1000);
                } else {
                    contentView.recyclerView.setEnabledDownPull(state);
                }
            }

            @Override
            public void onExpandClicked(boolean state) {
                //本地车源tab点击
                HashMap<String, String> param = new HashMap<>();
                param.put("name", "本地车源");
                param.put("cityid", String.valueOf(SelectedCityHelper.getCurrentCityId(mContext)));
                UsedCarEventTracker.trackEventWithParams(mContext, "usc_2sc_list_tab_click", CarListFragment.class.getSimpleName(), param);

            }

            @Override
            public void onLeftToggleChanged(boolean state) {
                Map<String, String> settings = filterBuilder.buildSelectionMap(mContext);
                Map<String, String> queryBuilder = new HashMap<>();
                if (settings != null && !settings.isEmpty()) {
                    queryBuilder.putAll(settings);
                }
                // Adds or removes isvideo=1 on a copy of the current selection; every other filter
                // is kept.
                if (state) { //选中
                    queryBuilder.put("isvideo", "1");
                } else { //取消选中
                    queryBuilder.remove("isvideo");
                }
                if (filterBuilder != null) {
                    filterBuilder.resetFilter();
                    filterBuilder.setSelMap(queryBuilder);
                    setFilterBuilder(filterBuilder);
                }
            }

            @Override
            public void onSelectStateChanged(boolean state, boolean isOutside) {
                Map<String, String> settings = filterBuilder.buildSelectionMap(mContext);
                Map<String, String> queryBuilder = new HashMap<>();
                if (settings != null && !settings.isEmpty()) {
                    queryBuilder.putAll(settings);
                }
                String value = OnlineConfigValues.getListFilterItemValue(mContext);
                // The outside-site value comes from online config; the statistics event uses the
                // same value when selected, or an empty name when not.
                if (isOutside) {
                    queryBuilder.put("isoutsite", value);
                } else {
                    queryBuilder.remove("isoutsite");
                }
                if (filterBuilder != null) {
                    filterBuilder.resetFilter();
                    filterBuilder.setSelMap(queryBuilder);
                    setFilterBuilder(filterBuilder);
                }

                String buttonValue = state ? value : "";
                HashMap<String, String> param = new HashMap<>();
                param.put("name", buttonValue);
                param.put("cityid", String.valueOf(SelectedCityHelper.getCurrentCityId(mContext)));
                UsedCarEventTracker.trackEventWithParams(mContext, "usc_2sc_list_tab_click", CarListFragment.class.getSimpleName(), param);
            }

            @Override
            public void onTopToggleChanged(boolean fStateChanged) {
                Map<String, String> settings = filterBuilder.buildSelectionMap(mContext);
                Map<String, String> queryBuilder = new HashMap<>();
                if (settings != null && !settings.isEmpty()) {
                    queryBuilder.putAll(settings);
                }
                // Turning on replaces source id 1 with 30 and keeps the others. Examples: "1,5"
                // becomes "5,30"; "1" becomes "30"; no source id becomes "30".
                if (fStateChanged) { //选中，去掉1并追加30

                    String sourceId = queryBuilder.get("sourceid");
                    if (!TextUtils.isEmpty(sourceId)) {
                        StringBuilder sb = new StringBuilder();
                        String[] sourceIds = sourceId.split(",");
                        if (sourceIds != null) {
                            for (int i = 0; i < sourceIds.length; i++) {
                                if (!sourceIds[i].equals("1")) {
                                    sb.append(sourceIds[i]).append(",");
                                }
                            }
                            sb.append("30");
                            queryBuilder.put("sourceid", sb.toString());
                        } else {
                            queryBuilder.put("sourceid", "30");
                        }
                    } else {
                        queryBuilder.put("sourceid", "30");
                    }

                } else { //取消选中，去掉30
                    // Turning off drops only 30. Example: "5,30" becomes "5", and "30" leaves
                    // nothing, so the key is removed.
                    String sourceId = queryBuilder.get("sourceid");
                    if (!TextUtils.isEmpty(sourceId)) {
                        StringBuilder sb = new StringBuilder();
                        String[] sourceIds = sourceId.split(",");
                        if (sourceIds != null) {
                            for (int i = 0; i < sourceIds.length; i++) {
                                if (!sourceIds[i].equals("30")) {
                                    if (sb.length() > 0) {
                                        sb.append(",");
                                    }
                                    sb.append(sourceIds[i]);
                                }
                            }
                        }
                        if (sb.length() > 0) {
                            queryBuilder.put("sourceid", sb.toString());
                        } else {
                            queryBuilder.remove("sourceid");
                        }
                    }
                }

                if (filterBuilder != null) {
                    filterBuilder.resetFilter();
                    filterBuilder.setSelMap(queryBuilder);
                    setFilterBuilder(filterBuilder);
                }
            }

            @Override
            public void onFilterItemClicked(KVTEntry entry) {
                if (entry == null || TextUtils.isEmpty(entry.title) ||
                        TextUtils.isEmpty(entry.key) || TextUtils.isEmpty(entry.val)) {
                    return;
                }
                BuyCarStatistics.trackSelectedDeleteClick(mContext, CarListFragment.class.getSimpleName());
                // 删除某个筛选项
                String key = entry.key;
                String val = entry.val;
                // Values shaped like "3.0" are trimmed to "3" so they match the stored text form.
                if (val.endsWith(".0")) {
                    val = val.substring(0, val.length() - 2);
                }
                Map<String, String> settings = filterBuilder.buildSelectionMap(mContext);
                Map<String, String> queryBuilder = new HashMap<>();
                if (settings != null && !settings.isEmpty()) {
                    queryBuilder.putAll(settings);
                }
                if (queryBuilder.containsKey(key) && !TextUtils.isEmpty(queryBuilder.get(key))) {
                    // 删除某个值
                    String elements = queryParams.get(key);
                    if (elements != null) {
                        String[] ps = elements.split(",");
                        List<String> myValues = Arrays.asList(val.split(","));
                        if (myValues != null && ps != null) {
                            StringBuilder sb = new StringBuilder();
                            for (String p : ps) {
                                if (!TextUtils.isEmpty(p) && !myValues.contains(p)) {
                                    sb.append(p);
                                    sb.append(",");
                                }
                            }
                            elements = sb.toString();
                            if (elements.endsWith(",")) {
                                elements = elements.substring(0, elements.length() - 1);
                            }
                        }
                        if (TextUtils.isEmpty(elements)) {
                            queryBuilder.remove(key);
                        } else {
                            queryBuilder.put(key, elements);
                        }
                    }

                    // 删除下级联动
                    if ("brandid".equals(key)) {
                        queryBuilder.remove("brandid");
                        queryBuilder.remove("seriesid");
                        queryBuilder.remove("specid");
                    }
                    if ("seriesid".equals(key)) {
                        queryBuilder.remove("specid");
                    }
                }
                if (filterBuilder != null) {
                    filterBuilder.resetFilter();
                    filterBuilder.setSelMap(queryBuilder);
                    setFilterBuilder(filterBuilder);
                }
            }
        });
    }

    /**
     * The tag is set only once the hover advert has shown, so this only changes a layout that has
     * a loaded advert; closing the advert for this source then hides it.
     */
    private void updateTopBannerVisibility() {
        if (contentView == null || contentView.floatingLayout == null ||
                contentView.floatingLayout.getTag() == null) {
            return;
        }
        boolean isAdVisible = (Boolean) contentView.floatingLayout.getTag();
        if (isRecommendEnabled() && isAdVisible) {
            contentView.floatingLayout.setVisibility(View.VISIBLE);
        } else {
            contentView.floatingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps a comma list of "id##name" in preferences, newest first, without the current id, at
     * most 3 entries. Example: stored "5##A,7##B,9##C", select 7 gives "7##B,5##A,9##C". Brands
     * whose id is -1000 or whose name is empty are not saved.
     */
    private void saveSelectedFilters() {
        if (filterBuilder.getBrand() != null &&
                !TextUtils.isEmpty(filterBuilder.getBrand().getName()) &&
                filterBuilder.getBrand().getId() != -1000) {
            String filterValue
                    = filterBuilder.getBrand().getId() + "##" + filterBuilder.getBrand().getName();
            String temp = AppPreferences.getString2("selectedBrand");
            if (!TextUtils.isEmpty(temp)) {
                String[] temps = temp.split(",");
                for (int i = 0, j = 1; i < temps.length; i++) {
                    if (temps[i].length() > 0 && temps[i].contains("##") &&
                            !TextUtils.isEmpty(temps[i].split("##")[0])) {
                        if (filterBuilder.getBrand().getId() == Integer.parseInt(temps[i].split("##")[0])) {
                            continue;//去除当前重复的值
                        }
                    }
                    j++;
                    filterValue = filterValue + "," + temps[i];
                    if (j == 3) {
                        break;
                    }
                }
                AppPreferences.putString2("selectedBrand", filterValue);
            } else {
                AppPreferences.putString2("selectedBrand", filterValue);
            }
        }
        // Same history rule as brands under selectedSeries: the current series goes first, an
        // older entry with the same id is skipped, and 3 entries at most are kept.
        if (filterBuilder.getSeries() != null &&
                !TextUtils.isEmpty(filterBuilder.getSeries().getName()) &&
                filterBuilder.getSeries().getId() != -1000) {
            String temp = AppPreferences.getString2("selectedSeries");
            String filterValue
                    = filterBuilder.getSeries().getId() + "##" + filterBuilder.getSeries().getName();
            if (!TextUtils.isEmpty(temp)) {
                String[] temps = temp.split(",");
                for (int i = 0, j = 1; i < temps.length; i++) {
                    if (temps[i].length() > 0 && temps[i].contains("##") &&
                            !TextUtils.isEmpty(temps[i].split("##")[0])) {
                        if (filterBuilder.getSeries().getId() == Integer.parseInt(temps[i].split("##")[0])) {
                            continue;//去除当前重复的值
                        }
                    }
                    j++;
                    filterValue = filterValue + "," + temps[i];
                    if (j == 3) {
                        break;
                    }
                }
                AppPreferences.putString2("selectedSeries", filterValue);
            } else {
                AppPreferences.putString2("selectedSeries", filterValue);
            }
        }
        // Price history stores "priceregion;title" and dedupes on the priceregion part. Because it
        // stops at j == 4, up to 4 entries are kept, one more than for brand and series.
        if (filterBuilder.getResultByTitle("价格") != null) {
            FilterResult result = filterBuilder.getResultByTitle("价格");
            if (result.titleValue != null && result.titleValue.size() > 0 &&
                    result.keyValue != null && result.keyValue.containsKey("priceregion")) {
                String temp = AppPreferences.getString2("selectedPriceregion");
                String filterValue
                        = result.keyValue.get("priceregion") + ";" + result.titleValue.get(0);
                if (!TextUtils.isEmpty(temp)) {
                    String[] temps = temp.split(",");
                    for (int i = 0, j = 1; i < temps.length; i++) {
                        if (temps[i].length() > 0 && temps[i].contains(";") &&
                                result.keyValue.get("priceregion").equals(temps[i].split(";")[0])) {
                            continue;//去除当前重复的值
                        }
                        j++;
                        filterValue = filterValue + "," + temps[i];
                        if (j == 4) {
                            break;
                        }
                    }
                    AppPreferences.putString2("selectedPriceregion", filterValue);
                } else {
                    AppPreferences.putString2("selectedPriceregion", filterValue);
                }
            }
        }

    }

    /**
     * Holds the fragment weakly, so a scroll event after the fragment is gone returns early and
     * does not keep it in memory. It drives the back-to-top button, the header banner and the
     * hover tab row.
     */
    private static class CarListScrollListener extends RecyclerView.OnScrollListener {
        private boolean isScrollingDown = true;
        private WeakReference<CarListFragment> fragmentRef;
        private int touchSlop;

        public CarListScrollListener(CarListFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
            // Touch slop from the system's view configuration sets the minimum per-event scroll
            // before the banner direction changes.
            ViewConfiguration configuration = ViewConfiguration.get(fragmentRef.get().mContext);
            touchSlop = configuration.getScaledTouchSlop();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (fragmentRef == null || fragmentRef.get() == null || fragmentRef.get().contentView == null) {
                return;
            }
            // Checked when scrolling settles: back-to-top shows once the last visible position
            // passes PAGE_SIZE.
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) { // 回到顶部
                int lastPos = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                fragmentRef.get().contentView.setBackToTopVisible(lastPos > PAGE_SIZE);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            Log.d("hcp", dx + ":dx\tdy:" + dy);
            if (fragmentRef == null || fragmentRef.get() == null || fragmentRef.get().contentView == null) {
                return;
            }
            // Moves smaller than the slop are ignored. A dy of zero or below shows the banner and
            // a positive dy hides it.
            if (touchSlop < Math.abs(dy)) {
                isScrollingDown = dy <= 0;
                fragmentRef.get().applyTopBanner(isScrollingDown);
            }
            // 列表滚动时更新头部标签浮层
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager == null || !(layoutManager instanceof LinearLayoutManager)) {
                return;
            }
            if (fragmentRef.get().contentView.getHoverLayout() == null) {
                return;
            }
            if (fragmentRef.get().adapter.getRankingItems() == null) {
                return;
            }
            // The hover tab row shows when the first visible item has view type 50, and that
            // position is recorded. Scrolling back above the recorded position hides the row.
            int pos = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            if (pos < fragmentRef.get().aroundTitlePosition) { // 滚回标签位置之上，隐藏浮层
                fragmentRef.get().contentView.getHoverLayout().setVisibility(View.GONE);
            }
            if (fragmentRef.get().adapter == null || fragmentRef.get().adapter.getRankingItems() == null) {
                return;
            }
            if (pos >= 0 && pos < fragmentRef.get().adapter.getDisplayItems().size()) {
                CarInfoBean item = fragmentRef.get().adapter.getDisplayItems().get(pos);
                if (item != null && item.getViewType() == 50) { // 标签条目，显示浮层
                    fragmentRef.get().contentView.getHoverLayout().setVisibility(View.VISIBLE);
                    fragmentRef.get().aroundTitlePosition = pos;
                }
            }
        }
    }

    /**
     * 条件对象
     */
    static public class Criteria {
        public boolean enabled = false;
        public String label = null;

        /**
         * Both setters return this so they can be chained when a Criteria is built.
         */
        public Criteria setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Criteria setLabel(String label) {
            this.label = label;
            return this;
        }
    }

    // 简单买车点击
    private CarPreemptiveViewHolder.PreemptiveClickListener preemptiveListener
            = new CarPreemptiveViewHolder.PreemptiveClickListener() {
        @Override
        public void onPreemptiveClick(CarPreemptiveBean item, int pos) {
            // Ignores items without a link. Otherwise it records the spec id and position, then
            // opens the link in the web page.
            if (item == null || CollectionUtil.isEmpty(item.newlink)) {
                return;
            }
            BuyCarStatistics.trackGxjbClick(mContext, CarListFragment.this.getClass().getSimpleName(), item.specid, item.postion);

            WebBaseFragment.launchWebActivity(mContext, item.newlink);
        }
    };

    // 小视频点击
    private VideoCarViewHolder.OnVideoCarClickListener videoListener
            = new VideoCarViewHolder.OnVideoCarClickListener() {
        @Override
        public void onVideoClicked(VideoCarBean item, int pos) {
            // Opens the video's jump URL through the scheme router, then records the tap with its
            // position.
            if (item == null) {
                return;
            }
            RouterUtil.openSchemeActivity(mContext, item.jumpurl);
            UsedCarEventTracker.clickVideoCarItem(mContext, CarListFragment.this.getClass().getSimpleName(), item, pos);
        }

        @Override
        public void onMoreClicked() {

        }
    };
}
