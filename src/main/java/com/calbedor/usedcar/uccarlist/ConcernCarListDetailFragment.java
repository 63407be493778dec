/*
 * A fragment that shows a paged list of cars for a saved search, built from the host activity's
 * intent. It handles several entry points: subscription, attention, assessment and same-series.
 * onCreateView builds the MyAttentionView, and onViewCreated then reads the intent extras, builds
 * searchMap, sets the title and requests page one. Every request is driven by searchMap and by the
 * page and cursor fields, which the server responses update. Cars accumulate in groupedCars across
 * pages until the next page-one response. The "orderby" value decides whether they are shown under
 * publish-day headings or as one flat group under a fixed key.
 */
package com.calbedor.usedcar.uccarlist;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.ahkit.ApiParams;
import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.ucfilter.FilterBuilder;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.analytics.BuyCarStatistics;
import com.calbedor.usedcar.api.BrowseHistory;
import com.calbedor.usedcar.config.AppPreferences;
import com.calbedor.usedcar.funcmodule.carlistview.CarRecyclerView;
import com.calbedor.usedcar.funcmodule.subscribe.adapter.SubscribeCarListAdapter;
import com.calbedor.usedcar.uccardetail.CarDetailRouter;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.uccarlist.bean.CarInfoListBean;
import com.calbedor.usedcar.uccarlist.bean.SameSeriesBean;
import com.calbedor.usedcar.uchomepage.MyAttentionView;
import com.calbedor.usedcar.uccontent.bean.Push;
import com.calbedor.usedcar.ucfilter.FilterConfig;
import com.calbedor.usedcar.widget.indicator.TabIndicatorClickListener;
import com.calbedor.usedcar.util.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ConcernCarListDetailFragment extends BaseFragment implements View.OnClickListener, MyAttentionView.AttentionListener {

    /**
     * Taken from the "SOURCE" extra; it decides which intent keys parseIntent reads and which
     * title updateTitle shows.
     */
    private Source source;
    private String seriesName;
    private long weekMillis = 7 * 24 * 60 * 60 * 1000L; //一周
    private String place;
    private String title;
    private SharedPreferences preferences;

    public static final String ORDER_BY_DEFAULT = "11";
    public static final String EXTRA_SAME_SERIES = "sameseries";
    public static final String EXTRA_SEARCH_MAP = "EXTRA_SEARCHMAP";

    public static final String ACTION_MY_ATTENTION = "action_my_attention";
    public static final String ACTION_MY_SUBSCRIBE = "action_my_subscribe";
    public static final String ACTION_HOME_MORE_SUB = "action_home_more_sub";
    public static final String ACTION_HOME_MANAGER_SUB = "action_home_manager_sub";
    public static final String ACTION_HOME_LIST_SUB = "action_home_list_sub";
    public static final String ACTION_PUSH = "action_push";
    public static final String EXTRA_SERIES_NAME = "seriesname";
    /**
     * The value returned with page one (getCpcnum) is passed unchanged with every later page
     * request; it is reset to 0 whenever page one is requested again.
     */
    private int cursor;
    private Push push;
    private String action;
    /**
     * Starts as the "KRouterMainSource" extra but may be replaced in parseIntent or
     * markPushSource; onCarClick null-checks it before tracking.
     */
    private CarListViewFragment.SourceEnum sourceEnum;
    private MyAttentionView pageView;
    /**
     * A 1-based index that loadNextPage increments before its request; the server's pageIndex
     * replaces it on success, and a failure decrements it so a retry asks for the same page.
     */
    public int page;
    public int totalPages;
    public int totalCount;
    /**
     * Sent with every search request and reported to tracking, so changing it changes both.
     */
    public int pageSize = 24;
    private CarRecyclerView recyclerView;
    /**
     * Query parameters for every request, built by initSearchParams; null means the activity was
     * told to finish and no request is made.
     */
    private HashMap<String, String> searchMap;
    private String subscribeId;

    private int selectedTab = -1;
    private int seriesId = 0;
    /**
     * A LinkedHashMap keeps headings in the order first seen, which is the order the flattened
     * list and its heading offsets follow in showGroupedCars.
     */
    private LinkedHashMap<String, List<CarInfoBean>> groupedCars = new LinkedHashMap<>();
    /**
     * Parses each car's publishdate; a string that does not match throws ParseException and that
     * car is left out of the grouped list.
     */
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
    private SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy年MM月dd日");

    public enum Source {
        SUBSCRIBE,
        ASSESS,
        MY_ATTENTION,
        HOME_RN_SUB_MANAGER
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The theme is set before MyAttentionView is constructed so views it inflates pick up the
        // page-indicator theme.
        getActivity().setTheme(R.style.Theme_PageIndicatorDefaults);
        pageView = new MyAttentionView(mContext, this, true);
        pageView.setContentHeight(selectedTab);
        recyclerView = pageView.getCarRecyclerView();
        return pageView.getContentView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        preferences = AppPreferences.getPreferences();
        // This must run before initPage, because parseIntent reads source, push and action, which
        // are set here.
        readIntentExtras();
        initPage();

    }

    private void readIntentExtras() {
        source = (Source) mContext.getIntent().getSerializableExtra("SOURCE");
        sourceEnum = (CarListViewFragment.SourceEnum) mContext.getIntent().getSerializableExtra("KRouterMainSource");
        push = (Push) mContext.getIntent().getSerializableExtra("push");
        action = mContext.getIntent().getAction();
        BuyCarStatistics.trackPageSource(mContext, getClass().getSimpleName(), push, action);
    }

    /**
     * The default title is set first; updateTitle then replaces it for known sources.
     */
    private void initPage() {
        if(pageView!=null)
        pageView.setTitle("全部品牌");
        initSearchParams();
        updateTitle();
        // the activity is already finishing when no search map was passed
        if (searchMap == null) {
            return;
        }
        // This is set again here because the same-series and assessment paths never set "orderby";
        // with "11", the first load is grouped by publish day.
        searchMap.put("orderby", ORDER_BY_DEFAULT);
        onPullDown();

    }

    /**
     * A same-series extra takes priority, and in that case the "searchMap" extra is ignored
     * entirely.
     */
    private void initSearchParams() {
        Intent intent = mContext.getIntent();
        SameSeriesBean extra = (SameSeriesBean) intent.getSerializableExtra(EXTRA_SAME_SERIES);
        if (extra != null) {
            initFromSameSeries(extra);
        } else {
            parseIntent(intent);
        }
    }

    private void parseIntent(Intent intent) {
        // If the extra is missing, the activity is finished and searchMap stays null, which makes
        // initPage skip the first request.
        searchMap = (HashMap<String, String>) intent.getSerializableExtra("searchMap");
        if (searchMap == null) {
            finishActivity();
            return;
        }
        subscribeId = intent.getStringExtra("id");
        // For these three sources a push, or the push action, wins; otherwise the mapping is
        // SUBSCRIBE→SUBSCRIBE, HOME_RN_SUB_MANAGER→HOME_RN_SUB_MANAGER, and
        // MY_ATTENTION→HOME_MY_ATTENTION.
        if (source == Source.SUBSCRIBE || source == Source.MY_ATTENTION || source == Source.HOME_RN_SUB_MANAGER) {
            if (push != null || ACTION_PUSH.equals(action)) {
                sourceEnum = CarListViewFragment.SourceEnum.PUSH;
            }else{
                if(source == Source.SUBSCRIBE){
                    sourceEnum = CarListViewFragment.SourceEnum.SUBSCRIBE;
                }else if(source == Source.HOME_RN_SUB_MANAGER){
                    sourceEnum = CarListViewFragment.SourceEnum.HOME_RN_SUB_MANAGER;
                }else{
                    sourceEnum = CarListViewFragment.SourceEnum.HOME_MY_ATTENTION;
                }
            }
            if (intent.getStringExtra(EXTRA_SERIES_NAME) != null) {
                seriesName = intent.getStringExtra(EXTRA_SERIES_NAME);
            } else {
                seriesName = "";
            }
            searchMap.put("orderby", ORDER_BY_DEFAULT);
        } else if (source == Source.ASSESS) {
            markPushSource();
            place = intent.getStringExtra("place");
            seriesName = intent.getStringExtra("seriesname") + intent.getStringExtra("spec");
            seriesId = intent.getIntExtra("seriesid", 0);
            // With a nonzero series id, the query is narrowed from the series to the spec id given
            // in the intent.
            if (seriesId != 0) {
                searchMap.remove("seriesid");
                searchMap.put("specid", String.valueOf(intent.getIntExtra("specid", 0)));
            }
            // The title uses the last space-separated word of place; for example, place "A B" with
            // seriesName "X" gives "B X", while a place without spaces is used whole.
            if (place != null) {
                String[] split = place.split(" ");
                if (split.length > 1) {
                    title = split[split.length - 1] + " " + seriesName;
                } else {
                    title = place + " " + seriesName;
                }
            }
        }
    }

    /**
     * This builds a fresh query with only cid, series and brand; source is left as read from the
     * intent, so updateTitle still chooses the title by source.
     */
    private void initFromSameSeries(SameSeriesBean extra) {
        searchMap = new HashMap<>();
        searchMap.put("cid", String.valueOf(extra.getCid()));
        searchMap.put("series", String.valueOf(extra.getSeriesId()));
        searchMap.put("brand", String.valueOf(extra.getBrandId()));
        markPushSource();
    }

    /**
     * This can only switch sourceEnum to PUSH; otherwise the value read from the intent is kept.
     */
    private void markPushSource() {
        if (push != null || ACTION_PUSH.equals(action)) {
            sourceEnum = CarListViewFragment.SourceEnum.PUSH;
        }
    }

    private void updateTitle() {
        if (pageView == null) {
            return;
        }
        // These sources show the series name, or the all-brands text when it is empty; ASSESS gets
        // a fixed title, and any other source keeps the title set in initPage.
        if (source == Source.SUBSCRIBE || source == Source.MY_ATTENTION || source == Source.HOME_RN_SUB_MANAGER) {
            if (TextUtils.isEmpty(seriesName)) {
                pageView.setTitle("全部品牌");
            } else {
                pageView.setTitle(seriesName);
            }
        } else if (source == Source.ASSESS) {
            pageView.setTitle("同款车源");
        }
    }

    @Override
    public void onBackClick() {
        finishActivity();
    }

    @Override
    public void onTabSelected(TabIndicatorClickListener.MethodEnum type) {
        // Each tab maps to a server sort code; any tab not listed falls back to "11", which also
        // turns day grouping back on. The list is always reloaded from page one.
        String sort;
        if (type == TabIndicatorClickListener.MethodEnum.PublishNew) {
            sort = "4";
        } else if (type == TabIndicatorClickListener.MethodEnum.PriceLow) {
            sort = "2";
        } else if (type == TabIndicatorClickListener.MethodEnum.PriceHigh) {
            sort = "1";
        } else if (type == TabIndicatorClickListener.MethodEnum.AgeLow) {
            sort = "6";
        } else if (type == TabIndicatorClickListener.MethodEnum.MileLow) {
            sort = "5";
        } else if (type == TabIndicatorClickListener.MethodEnum.DetailHight) {
            sort = "3";
        } else {
            sort = "11"; // 默认排序
        }
        searchMap.put("orderby", sort);
        onPullDown();
    }

    @Override
    public void onPullDown() {
        requestFirstPage();
    }

    @Override
    public void onPullUp() {
        loadNextPage();
    }

    @Override
    public void onRefreshClick() {
        onPullDown();
    }

    @Override
    public void onFooterClick() {
        // The subscription id is added so the filter opens on this subscription's parameters for
        // editing; this activity closes once the filter is opened.
        searchMap.put("id", subscribeId);
        FilterBuilder fb = new FilterBuilder("编辑订阅");
        fb.setSelMap(searchMap);
        FilterConfig.openFilter(mContext, fb);
        finishActivity();
    }

    @Override
    public void onHistoryClick() {
        BuyCarStatistics.trackFootprintClick((Context) mContext, getClass().getSimpleName(), sourceEnum, null);
        BrowseCarsFragment.startBrowseCars(mContext, sourceEnum, null, false);
    }

    @Override
    public void onCarClick(CarInfoBean bean, int position) {
        if (pageView == null || bean == null) {
            return;
        }
        SubscribeCarListAdapter adapter = pageView.getAdapter();
        if (adapter == null) {
            return;
        }
        // 埋点：列表页车源点击
        BuyCarStatistics.trackRecommendClick(mContext, getClass().getSimpleName(), bean, searchMap);
        // The car is stored as glanced in preferences, then the adapter is notified so rows are
        // rebound after the browse history changes.
        BrowseHistory.addGlancedCar(bean.getCarid(), preferences);
        adapter.notifyDataSetChanged();

        if (sourceEnum != null) {
            sourceEnum.setSecondSource(CarListViewFragment.SourceEnum.SecondSource.CAR_LIST_AROUND);
            // A TreeMap copy gives the tracking call the search parameters sorted by key, and
            // leaves searchMap itself untouched.
            TreeMap<String, String> extras = new TreeMap<>(searchMap);
            BuyCarStatistics.trackCarRecommendShow(mContext, getClass().getSimpleName(), sourceEnum, extras, position, -1, pageSize, bean, null, "我是本地车源，哈哈", false, null, null);
        }
        BuyCarStatistics.trackCarListClick(mContext, mContext.getClass().getSimpleName(), sourceEnum, bean);

        CarDetailRouter.openCarDetail(mContext, bean);
        // The last opened car id is stored after navigation has been started.
        AppPreferences.setLatestFlag(bean.getCarid());
    }

    /**
     * Paging state is reset before the request so a new sort or refresh starts from page one with
     * cursor 0.
     */
    private void requestFirstPage() {
        page = 1;
        totalPages = 0;
        totalCount = 0;
        cursor = 0;
        CarListApi.searchCarsWithQueryId(mContext, searchMap, pageSize, page, cursor, false, new BaseRequest.ResponseCallback<CarInfoListBean>() {

            @Override
            public void onSuccess(HttpRequest request, ResponseBean<CarInfoListBean> result) {
                dismissLoading();
                // Clearing happens on the response, not the request, so the old list stays visible
                // while loading.
                if(groupedCars != null){
                    groupedCars.clear();
                }
                if (result != null && result.isSuccess() && result.result != null && result.result.getCarList() != null) {
                    CarInfoListBean info = result.result;
                    // The cursor from page one is kept for all following loadNextPage requests.
                    cursor = info.getCpcnum();
                    page = info.getPageIndex();
                    totalPages = info.getPageCount();
                    totalCount = info.getRowCount();

                    // Only the default order "11" is grouped by day; any other sort shows one
                    // ungrouped list.
                    if (isSortedByDefault(searchMap)) {
                        showGroupedCars(info.getCarList(), page, totalPages);
                    }else{
                        showLocalCars(info.getCarList(), page, totalPages);
                    }
                    recyclerView.scrollToTop();
                    BuyCarStatistics.trackInterestPv(mContext, getClass().getSimpleName(), totalCount);

                    TreeMap<String, String> ztParams = new TreeMap<>();
                    CarListApi.putPageParams(ztParams, page, pageSize);
                    BuyCarStatistics.trackCarListPageView(mContext, CarListViewFragment.SourceEnum.HOME_MY_ATTENTION, info.getCarList().size(), ApiParams.signParams(mContext, ztParams), false, null);
                } else {
                    // groupedCars has just been cleared, so the list is refreshed from an empty
                    // map with the current page counts.
                    showCars(groupedCars, page, totalPages);
                }
                pageView.setRefreshing(true);
                // The time of this successful refresh is saved in preferences as the last
                // subscription date.
                AppPreferences.setLastDateSubscribe(DateUtils.formatNow("yyyy/MM/dd HH:mm:ss"));
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError e) {
                dismissLoading();
                pageView.setRefreshing(false);
                groupedCars.clear();
                showCars(groupedCars, page, totalPages);
            }
        });
    }

    /**
     * This returns true only for exactly "11"; a missing, empty or other value gives false.
     */
    private boolean isSortedByDefault(Map<String, String> params) {
        String orderBy = params.get("orderby");
        if (!TextUtils.isEmpty(orderBy) && ORDER_BY_DEFAULT.equals(orderBy)) {
            return true;
        }
        return false;
    }

    private void loadNextPage() {
        page++;
        CarListApi.searchCarsWithQueryId(mContext, searchMap, pageSize, page, cursor, false, new BaseRequest.ResponseCallback<CarInfoListBean>() {

            @Override
            public void onSuccess(HttpRequest request, ResponseBean<CarInfoListBean> result) {
                if (pageView != null) {
                    pageView.setRefreshing(true);
                }
                if (result != null && result.isSuccess() && result.result != null && result.result.getCarList() != null) {
                    CarInfoListBean info = result.result;
                    // The server's page index and totals overwrite the local ones, so the next
                    // increment starts from what the server reported.
                    page = info.getPageIndex();
                    totalPages = info.getPageCount();
                    totalCount = info.getRowCount();
                    if (isSortedByDefault(searchMap)) {
                        showGroupedCars(info.getCarList(), page, totalPages);
                    } else {
                        showLocalCars(info.getCarList(), page, totalPages);
                    }
                    BuyCarStatistics.trackInterestPv(mContext, getClass().getSimpleName(), totalCount);
                    TreeMap<String, String> ztParams = new TreeMap<>();
                    CarListApi.putPageParams(ztParams, page, pageSize);
                    BuyCarStatistics.trackCarListPageView(mContext, CarListViewFragment.SourceEnum.HOME_MY_ATTENTION, info.getCarList().size(), ApiParams.signParams(mContext, ztParams), false, null);
                }
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError e) {
                // Undoing the increment lets the next pull-up request the same page again.
                if (recyclerView != null) {
                    page--;
                    pageView.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Each car is added to groupedCars under a heading for its publish day; the whole map,
     * including earlier pages, is then flattened into one list with each heading's start offset.
     */
    private void showGroupedCars(List<CarInfoBean> carList, int page, int totalPages) {
        if(groupedCars==null){
            return;
        }
        if (carList != null && !carList.isEmpty()) {
            for (int i = 0; i < carList.size(); i++) {
                CarInfoBean carInfo = carList.get(i);
                String publishdate = carInfo.publishdate;
                if (!TextUtils.isEmpty(publishdate)) {
                    try {
                        Date date = dateTimeFormat.parse(publishdate);
                        // A result of 0 gives the today heading and -1 the yesterday heading; any
                        // other value uses the formatted date, as in "2020年01月05日 更新的车".
                        int daysUntil = DateUtils.daysUntil(publishdate);
                        String todayName;
                        if (daysUntil == 0) {
                            todayName = "今天更新的车";
                        } else if (daysUntil == -1) {
                            todayName = "昨天更新的车";
                        } else {
                            todayName = dayFormat.format(date) + " 更新的车";
                        }
                        // Appending to an existing heading keeps all cars of one day together,
                        // even when they arrive on different pages.
                        if (groupedCars.containsKey(todayName)) {
                            groupedCars.get(todayName).add(carInfo);
                        } else {
                            List<CarInfoBean> list = new ArrayList<>();
                            list.add(carInfo);
                            groupedCars.put(todayName, list);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        Map<String, Integer> decorations = new HashMap<>();
        List<CarInfoBean> data = new ArrayList<>();
        int offset = 0;
        // For example, two cars today and three yesterday give offsets {today: 0, yesterday: 2}
        // and a flattened list of five cars.
        for (Map.Entry<String, List<CarInfoBean>> entry : groupedCars.entrySet()) {
            decorations.put(entry.getKey(), offset);
            data.addAll(entry.getValue());
            offset += entry.getValue().size();
        }
        pageView.refreshDecoration(decorations, null);
        pageView.updateCarList(data, page, totalPages);
    }

    /**
     * All cars are appended to one group under a fixed key, so successive pages build one flat
     * list in arrival order.
     */
    private void showLocalCars(List<CarInfoBean> carList, int page, int totalPages) {
        if(groupedCars==null){
            return;
        }
        if (carList != null && !carList.isEmpty()) {
            if (groupedCars.containsKey("我是本地车源，哈哈")) {
                groupedCars.get("我是本地车源，哈哈").addAll(carList);
            } else {
                List<CarInfoBean> list = new ArrayList<>();
                list.addAll(carList);
                groupedCars.put("我是本地车源，哈哈", list);
            }
        }
        showCars(groupedCars, page, totalPages);
    }

    /**
     * The parameter shadows the field; no decorations are passed, and only the fixed-key group is
     * shown, so any day groups in the map are not displayed here.
     */
    private void showCars(final LinkedHashMap<String, List<CarInfoBean>> groupedCars, int page, int totalPages) {
        pageView.refreshDecoration(null, null);
        pageView.updateCarList(groupedCars.get("我是本地车源，哈哈"), page, totalPages);
    }

    @Override
    public void onMoreClick() {
    }
}
