/*
 * Fetches paged used-car listings for a filter map and feeds them, grouped under titles, into a
 * CarListViewNew. A fresh load (getNewCarList) resets paging, requests page one and stores the
 * local cars in mCarListMap. When few local cars come back, it either asks for nearby cities and
 * loads an around-city group (getAroundCity, then getAroundCarList), or widens the filter to a
 * supplementary series and loads a series group (getSeriesCarList). Pull-up loads append the next
 * page to the last group, using the around-city filter while the view is in around mode. Banner
 * and inline ads, brand hints and analytics are requested alongside, and list changes and errors
 * go to an optional OnDataChangeListener.
 */
package com.calbedor.usedcar.funcmodule.carlistview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.activity.personcenter.ConcernCarListDetailFragment;
import com.calbedor.usedcar.activitynew.buycar.CarDetailFragment;
import com.calbedor.usedcar.adapter.BuyCarListAdapterNew;
import com.calbedor.usedcar.bean.AroundCitiesBean;
import com.calbedor.usedcar.bean.CarInfoAdvListBean;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.bean.CarInfoListBean;
import com.calbedor.usedcar.bean.MBrands;
import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.bean.SearchFactBean;
import com.calbedor.usedcar.bean.SelectCityBean;
import com.calbedor.usedcar.bean.ZoneEntity;
import com.calbedor.usedcar.bean.ZoneListBean;
import com.calbedor.usedcar.bean.event.BrandHintEvent;
import com.calbedor.usedcar.constants.UsedCarConstants;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.db.BrandSeriesSpecDb;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.calbedor.usedcar.funcmodule.ads.AdfrontBean;
import com.calbedor.usedcar.funcmodule.ads.AdfrontListBean;
import com.calbedor.usedcar.funcmodule.ads.AdsModel;
import com.calbedor.usedcar.funcmodule.buycar.OnItemQuickGetCarListener;
import com.calbedor.usedcar.funcmodule.eventplanning.EventPlanningModel;
import com.calbedor.usedcar.funcmodule.filtermodule.AFilterActivity;
import com.calbedor.usedcar.funcmodule.filtermodule.bean.FilterItem;
import com.calbedor.usedcar.funcmodule.home.HomeQuickGetCarModel;
import com.calbedor.usedcar.funcmodule.search.BaseSearchBean;
import com.calbedor.usedcar.util.StringFormat;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;
import com.calbedor.usedcar.widget.LoadingAnimation;
import com.calbedor.usedcar.widget.LoadingStateLayout;
import com.calbedor.usedcar.widget.NoDataBackgroundView;
import com.google.gson.internal.LinkedTreeMap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the CarListViewNew callback target: the view reports pulls, taps, ad clicks and
 * scrolling here, and the fragment answers by issuing requests, forwarding to its own listeners or
 * launching screens.
 */
public class CarListViewFragment extends BaseFragment implements CarListViewNew.CarLitsViewInterface {
    /**
     * Receives each list update with the whole grouped map and the paging values of the response
     * that caused it; isAroundCity is true only when the around-city path was chosen and a city
     * list actually came back.
     */
    public interface OnDataChangeListener {
        void onListDataChange(boolean isAroundCity, Map<String, List<CarInfoBean>> listMap, List<CarInfoBean> list, int pageCount, int rowCount, int pageIndex, int pageSize);

        void onError(HttpRequest.HttpError mError);

    }

    /**
     * One second is the retry delay for a background-tap reload while a fresh load is still
     * running; half of it, 500 ms, debounces around-city city and sort changes.
     */
    private static final int DELAYED_TIME = 1000;
    /**
     * Handler message codes: MSG_UPDATE_LIST reruns getNewCarList, MSG_AROUND_CAR_LIST_UPDATE
     * reloads page one of the around-city list with mSearchAroundMap.
     */
    private static final int MSG_UPDATE_LIST = 0;
    private static final int MSG_AROUND_CAR_LIST_UPDATE = 1;

    // 当前地区车源数量少于该数量则请求周边城市
    private static final int LOAD_AROUND_THRESHOLD = 24;

    /**
     * Keys into mCarListMap: the series group key, the local group key, and the suffix that
     * createGroupTitle appends to a city name to form the around-city group key.
     */
    public static final String KEY_SERIES_CAR_LIST = "以下为推荐车系";
    public static final String KEY_LOCAL_CAR_LIST = "我是本地车源，哈哈";
    public static final String KEY_AROUND_CITY_TITLE = "车源较少，为您推荐全国车源";

    private final String VALUE_AROUND = "1";
    private final String VALUE_ALL = "2";

    private CarListViewNew mCarListView;
    private AFilterActivity.Builder mBuilder;
    private SharedPreferences mPreferences;

    /**
     * Paging state of the latest response; mPageIndex is raised before a load-more request and
     * lowered again when that request fails.
     */
    public int mPageCount, mPageIndex, mRowCount;
    /**
     * Requested rows per page; it also caps the first-page list that getFirstPageList builds for
     * click analytics.
     */
    public int mPageSize = 24;
    /**
     * Active filter sent as request parameters; setFilter replaces it, while the series
     * supplement, onRefresh and brand-hint taps edit it in place.
     */
    private Map<String, String> mSearchMap = new HashMap<>();
    /**
     * Counter sent with every list request and replaced by each response's cpcnum, so paged
     * requests carry the value from the previous page; reset to zero at each fresh load.
     */
    private int mCPCNum;
    /**
     * Group title to car list in display order: insertion order puts the local group first and an
     * around-city or series group after it, and putting an existing title again replaces its list
     * without moving it.
     */
    private LinkedHashMap<String, List<CarInfoBean>> mCarListMap = new LinkedHashMap<>();
    private RelativeLayout mCarListContainerOfScheme;
    private LoadingAnimation mLoadingViewOfScheme;
    /**
     * When set, the first load skips the loading layout and getHintBrand runs whatever the source
     * is.
     */
    private boolean isScheme;
    /**
     * When true, every onRefresh also requests the banner ad; closing the banner turns it off.
     */
    private boolean isAds = false;
    /**
     * Gate for isAroundCarNeeded; without it a thin local result never triggers the around-city
     * lookup.
     */
    private boolean whetherLoadAround = false;

    private SourceEnum mSource;

    private onEditSubscriptionListener mEditSubscriptionListener;
    /**
     * Nonzero enables the series supplement: a thin local result is queried again by this series
     * id in place of the spec id.
     */
    private int mCarSeriesIdSupple = 0;  //为了补充车系源而用
    /**
     * Totals behind the no-data checks: mLocalCount is the local row count and mAroundCount the
     * count of the first around city, and no-data is shown when both are zero.
     */
    private int mLocalCount = 0;
    private int mAroundCount = 0;


    public void setCarListContainerOfScheme(RelativeLayout carListContainerOfScheme) {
        mCarListContainerOfScheme = carListContainerOfScheme;
    }

    public void setLoadingViewOfScheme(LoadingAnimation loadingViewOfScheme) {
        mLoadingViewOfScheme = loadingViewOfScheme;
    }

    private FrameLayout mContainer;
    private boolean mFromDetail = false;
    private String mKeywords;
    /**
     * Cleared by the first response, success or failure, so only the first load shows the full
     * loading layout.
     */
    private boolean isFirsLoad = true;
    /**
     * Decided per fresh load by isAroundCarNeeded; while true, getNewCarList leaves the data
     * callback and the no-data check to getAroundCity's callbacks.
     */
    private boolean aroundCityNeeded = false;
    /**
     * Set by getAroundCity's response: true only when the first returned city had a non-empty id
     * and an around load was started.
     */
    private boolean hasCities = false;
    /**
     * City chip last chosen in the around header; tapping it again is ignored, and a newly arrived
     * city list resets it to null.
     */
    private AroundCitiesBean.City mCurrentCity;
    /**
     * Parameters for around-city requests: a copy of mSearchMap plus aroundcity and orderby;
     * cleared at every fresh load.
     */
    private Map<String, String> mSearchAroundMap = new HashMap<>();
    private OnDataChangeListener mOnDataChangeListener;
    private OnItemQuickGetCarListener mOnItemQuickGetCarListener;
    private OnNoDataLayoutListener mOnNoDataItemClickListener;
    private CarListViewNew.Builder mCarListBuilder;

    /**
     * The builder exists from construction so the option setters can fill it before any view is
     * made.
     */
    public CarListViewFragment() {
        mCarListBuilder = new CarListViewNew.Builder();
    }

    /**
     * Only getHintBrand reads the keywords, and only for SEARCH sources, where they seed the brand
     * or series parameters.
     */
    public void setKeywords(String keywords) {
        mKeywords = keywords;
    }


    public void setIsScheme(boolean isScheme) {
        this.isScheme = isScheme;
    }

    /**
     * Maps a filter key to a list source: priceregion to price, brandid to brand, and any other
     * key to age; key must not be null because equals is called on it.
     */
    public void updateSource(String key) {
        if (key.equals("priceregion")) {
            setSource(SourceEnum.CAR_LIST_PRICE);
        } else if (key.equals("brandid")) {
            setSource(SourceEnum.CAR_LIST_BRAND);
        } else {
            setSource(SourceEnum.CAR_LIST_AGE);
        }
    }

    /**
     * Origin of a list, passed to requests, analytics and detail screens and used to choose
     * per-source behaviour such as inline ads, market actions, subscription handling and
     * around-city eligibility.
     */
    public enum SourceEnum {
        MAIN, SCREEN, SUBSCRIBE,//订阅
        ASSESS, SEARCH, MAP, SAME, COLLECT, GUESS, COMPLAIN, BROWSECARS, ORDERRECODE, HISTORY, APPOINTMENT_RECORD, WEB, SHOP_COLLECTION,
        PUSH, SAMESERIES, CAR_DETAIL_RECOMMEND, CAR_DETAIL_RECOMMEND_PRICE,HOME_MY_ATTENTION,
        HOME_NAVIGATION, HOME_BRAND, HOME_PRICE, HOME_AGE, HOME_SUBJECT, HOME_JJHC, HOME_JRZ
        , HOME_CAR_SERIES, HOME_CAR_DRAINAGE, HOME_BRANDAUTH_MORE
        , HOME_NEW_CARS, NEW_CARS_MORE, GUESS_LIKE_HOME, GUESS_LINE_MORE, CONCERNPUSH, MYSALECAR//我的卖车
        , MARKET//二手车市场列表页
        , SEARCH_FROM_MARKET//二手车市场列表页--搜索跳转
        , MARKET_SAME_CAR//二手车市场车系内车源页
        , BRAN_HINT//筛选项提示
        , CAR_LIST_BRAND, CAR_LIST_PRICE
        , CAR_LIST_AGE
        , RECOMMEND_CARS//推荐车源
        , HOME_LOAN//二手车金融首页
        , BARGAIN_RESULT
        , SERVER_CENTER//服务中心

        ;
        /**
         * Stored on the enum constant itself; since each constant is a single shared instance,
         * setting it through one fragment changes what every holder of that constant reads.
         */
        private SecondSource secondSource;

        public void setSecondSource(SecondSource secondSource) {
            this.secondSource = secondSource;
        }

        public SecondSource getSecondSource() {
            return secondSource;
        }

        /**
         * Whether a tapped car came from the local group or an around-city group; onItemClick sets
         * it before logging the click.
         */
        public enum SecondSource {
            CAR_LIST_LOCAL,
            CAR_LIST_AROUND
        }
    }

    /**
     * Builds the list view inside the inflated frame, handing it the shared builder that the
     * option setters fill, then applies any load-more text stored before the view existed.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContainer = (FrameLayout) inflater.inflate(R.layout.fragment_carlistview, null);
        mCarListView = new CarListViewNew(mContext, mCarListBuilder, this, mTitle);
        mContainer.addView(mCarListView);
        showMoreText();
        return mContainer;
    }


    /**
     * Wires the no-data tap to subscribe and the reload tap to a background reload. A filter given
     * to setFilter before the view existed was only stored, so the load starts here when that map
     * is non-empty.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPreferences = SharedPreferencesData.getPreferences();

        mCarListView.getLoadingLayout().setOnNoDataClickListener(new LoadingStateLayout.OnNoDataClickListener() {
            @Override
            public void onClick(View v) {
                subscribe();
            }
        });

        mCarListView.getLoadingLayout().setOnReloadListener(new LoadingStateLayout.OnReloadListener() {
            @Override
            public void onReLoad() {
                showLoading();
                onClickBackgroundRefreshing();
            }
        });

        if (mSearchMap != null && !mSearchMap.isEmpty()) {
            onDownPullRefreshing();
        }
    }

    /**
     * Subscription sources delegate the edit to the listener when one is set; otherwise a filter
     * screen opens in its no-data mode, prefilled with the current selections when mBuilder is
     * set.
     */
    private void subscribe() {
        Intent intent = new Intent(mContext, AFilterActivity.class);
        if ((mSource == SourceEnum.SUBSCRIBE || mSource == SourceEnum.HOME_MY_ATTENTION) && mEditSubscriptionListener != null) {
            mEditSubscriptionListener.onEditSubscription();
        } else {
            AFilterActivity.Builder builder = new AFilterActivity.Builder(AFilterActivity.Builder.Source.CAR_LIST_NO_DATA);

            if (mBuilder != null) {
                builder.setSelectMap(mBuilder.getSelectMap(), true);
            }
            intent.putExtra("Extra_Builder", builder);
            startActivity(intent);
        }
    }

    /**
     * Alternative to onCreateView for hosts that embed the list outside the fragment lifecycle;
     * the context must be an Activity because of the cast, and no listeners are wired and no load
     * is started here.
     */
    public View getView(Context context) {
        mContext = (Activity) context;
        mPreferences = SharedPreferencesData.getPreferences();
        mCarListView = new CarListViewNew(mContext, mCarListBuilder, this, mTitle);

        return mCarListView;
    }


    @Override
    public void onDownPullRefreshing() {
        onRefresh();
    }

    /**
     * Full reload: optionally the banner ad, then page one with the loading animation running.
     */
    private void onRefresh() {
        if (isAds) {
            getAdsInfo();                                 //广告
        }
        // Reverses aroundCarSeriesLoad: with the supplement enabled, the series id added by the
        // last load is dropped and the spec id is restored from the host activity's intent (0 when
        // absent), so every refresh starts again from the spec filter.
        if (mCarSeriesIdSupple != 0) {
            mSearchMap.remove("seriesid");
            mSearchMap.put("specid", String.valueOf(mContext.getIntent().getIntExtra("specid", 0)));
        }
        mCarListView.starLoadingAnimation();
        getNewCarList();                                 //汽车列表
    }

    @Override
    public void onUpPullRefreshing() {
        getMoreCarList();
    }

    /**
     * True once a getNewCarList callback has finished, whether it succeeded or failed; cleared
     * when MSG_UPDATE_LIST starts a new fresh load.
     */
    private boolean isRequestSuccess;

    /**
     * Schedules a reload through mHandler: at once when the last fresh load has finished,
     * otherwise replacing any pending reload with one delayed by DELAYED_TIME, so repeated taps
     * during a request collapse into one reload a second later.
     */
    @Override
    public void onClickBackgroundRefreshing() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (isRequestSuccess) {
                    mHandler.sendEmptyMessage(MSG_UPDATE_LIST);
                } else {
                    mHandler.removeMessages(MSG_UPDATE_LIST);
                    mHandler.sendEmptyMessageDelayed(MSG_UPDATE_LIST, DELAYED_TIME);
                }
            }
        }).start();

    }

    /**
     * Built without a looper, so it is bound to the thread that constructs the fragment; messages
     * posted from the background thread above run their loads there.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_LIST:
                    // Marks a fresh load as running so further background taps are delayed instead
                    // of sent at once.
                    isRequestSuccess = false;
                    getNewCarList();
                    break;
                case MSG_AROUND_CAR_LIST_UPDATE:
                    getAroundCarList(1);
                    break;
            }
        }
    };

    /**
     * Returning false leaves long presses unconsumed.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int section, int position, long id) {
        return false;
    }

    /**
     * Looks up the car by section and row, logs analytics, marks the car as viewed and opens the
     * matching detail screen; returns early when the parent, the adapter or the item is missing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int section, int position, long id) {
        BuyCarListAdapterNew adapter = mCarListView.getAdapter();
        if (parent == null || adapter == null) {
            return;
        }
        CarInfoBean carInfo = adapter.getItem(section, position);
        if (carInfo == null) {
            return;
        }
        AnalyticAgent.cApp2scCarInfoType(mContext, getClass().getSimpleName(), carInfo, mBuilder);
        if (mSource == SourceEnum.MARKET) {
            AnalyticAgent.cApp2scMarketlistCarclick(mContext, getClass().getSimpleName(), String.valueOf(carInfo.getCarId()));
        }
        // The first group, cut to one page, is what the click analytics receives.
        List<CarInfoBean> list = getFirstPageList(adapter);
        // The section decides whether the car counts as local or around for the sub-source and for
        // the analytics call.
        boolean isAroundCar = adapter.isAroundCar(section);
        if (mSource != null) {
            if (isAroundCar) {
                mSource.setSecondSource(SourceEnum.SecondSource.CAR_LIST_AROUND);
                AnalyticAgent.cApp2scCarlistCarClick(mContext, getClass().getSimpleName(), mSource, mSearchMap, position,
                        mPageIndex, mPageSize, list, carInfo, mBuilder, mTitle, isAroundCar);
            } else {
                mSource.setSecondSource(SourceEnum.SecondSource.CAR_LIST_LOCAL);
                // Local clicks log a sorted copy of the filter.
                TreeMap<String, String> currSearchMap = new TreeMap<>(mSearchMap);
                AnalyticAgent.cApp2scCarlistCarClick(mContext, getClass().getSimpleName(), mSource, currSearchMap, position,
                        mPageIndex, mPageSize, list, carInfo, mBuilder, mTitle, isAroundCar);
                if (mSource == SourceEnum.MARKET_SAME_CAR) {
                    AnalyticAgent.cApp2scMarketlistSameseriesclick(mContext, getClass().getSimpleName(), mSource,
                            currSearchMap, position, mPageIndex, mPageSize, carInfo, mBuilder);
                }
            }
        }

        AnalyticAgent.cBuyCarListClick(mContext, mContext.getClass().getSimpleName(), mSource, carInfo);
        // Records the car id as glanced in preferences, then makes the adapter redraw so the row
        // reflects it.
        UsedCarConstants.getGlancedSet(carInfo.getCarId(), mPreferences);
        adapter.notifyDataSetChanged();
        // Subscription lists also remember the id of the last tapped car.
        if (mSource == SourceEnum.SUBSCRIBE || mSource == SourceEnum.HOME_MY_ATTENTION) {
            SharedPreferencesData.setCarIdClicked(carInfo.getCarId());
        }
        // Cars with activitytype 1 open a dedicated detail fragment; collection lists open their
        // own detail with request code 4561 plus sold state and position, and every other source
        // goes through CarDetailFragment.
        if (carInfo.getActivitytype() == 1) {
            Intent intent = new Intent(mContext, FragmentRootActivity.class);
            intent.putExtra("fragment", FragmentRootActivity.LoadFragment.CARDETAIL1111);
            intent.putExtra("CarInfoBean", carInfo);
            mContext.startActivity(intent);
        } else {// 汽车详情

            Map<String, String> map = new HashMap<>();
            map.putAll(mSearchMap);

            if (mSource == SourceEnum.COLLECT) {
                AnalyticAgent.cCollecttionButton(mContext, getClass().getSimpleName(), "车辆列表操作类型", "点击车辆");
                Intent intent = new Intent(mContext, FragmentRootActivity.class);
                intent.putExtra("carid", carInfo.getCarId());
                intent.putExtra("CarInfoBean", carInfo);
                intent.putExtra("sourceid", carInfo.getCarBelong());
                intent.putExtra("source", mSource);
                intent.putExtra("title", mTitle);
                intent.putExtra("car_sold", adapter.isSoldCar(carInfo));
                intent.putExtra("currentPosition", position);
                intent.putExtra("cpcID", carInfo.getCpcid());
                intent.putExtra("fragment", FragmentRootActivity.LoadFragment.COLLECT_CARDETAIL);
                mContext.startActivityForResult(intent, 4561);
            } else {
                CarDetailFragment.startActivityForResult(mContext, mSource, carInfo, mTitle, position);
            }

        }
    }

    /**
     * Copies at most mPageSize cars from group 0; with 30 cars and a page size of 24 the first 24
     * are returned, and an empty or missing group gives an empty list.
     */
    private List<CarInfoBean> getFirstPageList(BuyCarListAdapterNew adapter) {
        List<CarInfoBean> result = new ArrayList<>();
        List<CarInfoBean> list = adapter.getGroupCarList(0);
        if (list != null && list.size() != 0) {
            if (list.size() > mPageSize) {
                for (int i = 0; i < mPageSize; i++) {
                    result.add(list.get(i));
                }
            } else {
                result.addAll(list);
            }
        }

        return result;
    }


    /**
     * Type 0 opens the zone web page under the adfront action and any other type under the
     * activity action; both pass the zone entity.
     */
    @Override
    public void onShowAdsClick(int type, ZoneEntity zoneBean) {//type 0 广告 1活动
        AnalyticAgent.cBuyCarAdvertisementOpen(mContext, mContext.getClass().getSimpleName(), mSource, zoneBean, type);
        Intent intent = new Intent(mContext, FragmentRootActivity.class);
        intent.putExtra("fragment", FragmentRootActivity.LoadFragment.ZONE_WEB);
        intent.setAction(type == 0 ? "action_adfront" : "action_adfront_activity");
        intent.putExtra("model", zoneBean);
        mContext.startActivity(intent);
    }

    /**
     * Closing the banner also turns ads off, so later refreshes stop requesting it.
     */
    @Override
    public void onCancelAdsClick() {
        AnalyticAgent.cBuyCarAdvertisementClose(mContext, mContext.getClass().getSimpleName(), mSource);
        mCarListView.hiddenAds();
        setIsWhetherShowAds(false);
    }

    /**
     * Forwarded only when a no-data listener is set.
     */
    @Override
    public void onSubscribeClick() {
        if(mOnNoDataItemClickListener != null){
            mOnNoDataItemClickListener.onSubscribeClick();
        }
    }

    /**
     * In a market list the bottom area opens the same-series market list; in a same-series market
     * list it dials the salesperson's phone; other sources do nothing. The parameter shadows the
     * field.
     */
    @Override
    public void onClickItemBottomLayout(CarInfoBean data, SourceEnum mSource) {
        if (data == null) {
            return;
        }
        if (mSource == SourceEnum.MARKET) {//跳转到二手车市场同车源
            launcherConcernCarListFragment(data);
        } else if (mSource == SourceEnum.MARKET_SAME_CAR) {//拨打电话
            AnalyticAgent.cRegisterCall(mContext, getClass().getSimpleName());
            goCallIntent(data.getSalesPerson().getSalesPhone());
        }
    }

    /**
     * Registers the adapter's city-header and sort listeners, then asks for nearby cities of the
     * current filter. On a usable list the first city supplies mAroundCount and its id becomes the
     * initial aroundcity before page one of the around list is requested; otherwise the local
     * result is published as final.
     */
    private void getAroundCity() {
        BuyCarListAdapterNew adapter = mCarListView.getAdapter();
        if (adapter != null) {
            adapter.setOnHeaderCityItemClickedListener(new BuyCarListAdapterNew.OnHeaderCityItemClickedListener() {
                @Override
                public void onItemClicked(int position, AroundCitiesBean.City city) {
                    Log.d("GJP", "onItemClicked() position = " + position);
                    if (mCurrentCity != null) {
                        String currentCid = mCurrentCity.getCityId();
                        Log.d("GJP", "onItemClicked() currentCid = " + currentCid);
                        Log.d("GJP", "onItemClicked() city.getCityId() = " + city.getCityId());
                        if (!TextUtils.isEmpty(currentCid) && currentCid.equals(city.getCityId())) {
                            return;
                        }
                    }
                    AnalyticAgent.cCarListCityItemClick(mContext, getClass().getSimpleName(), position);
                    mCurrentCity = city;
                    // orderby is read before putAll because copying mSearchMap would overwrite the
                    // sort chosen for the around list.
                    String oderBy = mSearchAroundMap.get("orderby");
                    mSearchAroundMap.putAll(mSearchMap);
                    if (!TextUtils.isEmpty(oderBy))
                        mSearchAroundMap.put("orderby", oderBy);
                    if (city != null && !TextUtils.isEmpty(city.getCityId())) {
                        mSearchAroundMap.put("aroundcity", city.getCityId());
                    }

                    mHandler.removeMessages(MSG_AROUND_CAR_LIST_UPDATE);
                    mHandler.sendEmptyMessageDelayed(MSG_AROUND_CAR_LIST_UPDATE, DELAYED_TIME / 2);
                }
            });
            adapter.setOnSortItemClickListener(new BuyCarListAdapterNew.OnSortItemClickListener() {
                @Override
                public void onItemClicked(FilterItem info) {
                    if (info != null && !TextUtils.isEmpty(info.Value)) {
                        mSearchAroundMap.putAll(mSearchMap);
                        mSearchAroundMap.put(info.Key, info.Value);
                        mHandler.removeMessages(MSG_AROUND_CAR_LIST_UPDATE);
                        mHandler.sendEmptyMessageDelayed(MSG_AROUND_CAR_LIST_UPDATE, DELAYED_TIME / 2);
                    }
                }
            });
        }
        CarListViewModel.getAroundCities(mContext, mSearchMap, new BaseModel.OnModelRequestCallback<AroundCitiesBean>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<AroundCitiesBean> result) {
                Log.d("GJP", "getAroundCities() onSuccess");
                // Reset first so a failed or empty city list reaches onDataChange as not around.
                hasCities = false;
                if (result != null && result.result != null) {
                    AroundCitiesBean bean = result.result;
                    List<AroundCitiesBean.City> cities = bean.getList();
                    BuyCarListAdapterNew adapter = mCarListView.getAdapter();
                    if (adapter != null) {
                        adapter.setCities(cities);
                    }
                    if (cities != null && cities.size() > 0) {
                        // A new city list invalidates the previous header selection.
                        mCurrentCity = null;// 将mCurrentCity重置
                        AroundCitiesBean.City cityAll = cities.get(0);
                        if (cityAll != null) {
                            mAroundCount = cities.get(0).getCount();
                        }
                        String ids = cities.get(0).getCityId();
                        if (!TextUtils.isEmpty(ids)) {
                            mSearchAroundMap.putAll(mSearchMap);
                            mSearchAroundMap.put("aroundcity", ids);
                            // Each entry into the around list starts from sort 0, whatever the
                            // user picked before.
                            mSearchAroundMap.put("orderby", "0");//每次进周边都重置成默认
                            // The local groups are drawn now so they show while the around page is
                            // loading.
                            mCarListView.updateList(mCarListMap, isShowTimeGroup(mSearchMap));
                            getAroundCarList(1);
                            hasCities = true;
                        }
                    }
                }
                // No around load started, so this does what getNewCarList skipped: report the
                // stored fresh-load response, drop the city header, redraw, and show no-data when
                // both totals are zero.
                if (!hasCities) {
                    onDataChange(carInfoList);
                    mCarListView.loadComplete(true);
                    mCarListView.clearAroundCities();
                    mCarListView.updateList(mCarListMap);
                    if ((mLocalCount + mAroundCount) == 0) {
                        mCarListView.showNoData(mSource);
                    }
                }
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError errors) {
                // The same finalizing steps as an empty city list, with the list marked as failed.
                dismissLoading();
                onDataChange(carInfoList);
                mCarListView.clearAroundCities();
                mCarListView.updateList(mCarListMap);
                mCarListView.loadComplete(false);
                if ((mLocalCount + mAroundCount) == 0) {
                    mCarListView.showNoData(mSource);
                }

            }
        });
    }

    /**
     * 跳转到二手车市场同车源
     */
    private void launcherConcernCarListFragment(CarInfoBean data) {
        // Opens the same-series list filtered by the car's city id and series id, tagged as a
        // market source; the series name is passed as both seriesname and spec.
        AnalyticAgent.cApp2scMarketlistSameseriesclick(mContext, getClass().getSimpleName(), String.valueOf(data.getCarId()));

        Map<String, String> map = new HashMap<>();
        map.put("cid", "" + data.getCid());
        map.put("seriesid", String.valueOf(data.getSeriesId()));
        Intent intent = new Intent(mContext, FragmentRootActivity.class);
        intent.putExtra("SOURCE", ConcernCarListDetailFragment.Source.MARKET);
        intent.putExtra("source", SourceEnum.MARKET_SAME_CAR);
        intent.putExtra("fragment", FragmentRootActivity.LoadFragment.SAME);
        intent.putExtra("searchMap", (Serializable) map);
        intent.putExtra("place", data.getCityName());
        intent.putExtra("seriesname", data.getSeriesName());
        intent.putExtra("spec", data.getSeriesName());
        intent.putExtra("specid", data.getSpecId());
        startActivity(intent);
    }

    private void showTopToast(String str) {
        mCarListView.showTopToast(str);
    }

    /**
     * Replaces the filter with a copy of map and reloads; a null map keeps the current filter. The
     * identity check skips the copy when the caller passes back getSearchMap's own map, since
     * clearing it first would empty the source. Before the view exists only the map is stored and
     * onViewCreated starts the load.
     */
    public void setFilter(Map<String, String> map) {
        if (map != null && mSearchMap != map) {
            mSearchMap.clear();
            mSearchMap.putAll(map);
        }
        if (mCarListView == null) {
            return;
        }
        onDownPullRefreshing();
    }

    /**
     * Kept for analytics and to prefill the no-data filter screen.
     */
    public void setFilterBean(AFilterActivity.Builder builder) {
        mBuilder = builder;
    }

    public void setShowUpButton(boolean isShow) {
        mCarListBuilder.isShowUpButton = isShow;
    }

    /**
     * Keeps the field and the builder copy in step so the view and the requests see the same
     * source.
     */
    public void setSource(SourceEnum mSource) {
        this.mSource = mSource;
        mCarListBuilder.mSource = mSource;
    }


    private String mTitle;


    public void setName(String item) {
        mTitle = item;
    }

    private String mMoreText;

    /**
     * The text the list's load-more footer shows while it is not loading. Kept until the view
     * exists when set before it.
     */
    public void setMoreText(String moreText) {
        mMoreText = moreText;
        showMoreText();
    }

    /**
     * Applies the stored text once both the view and the text exist; it is called from
     * onCreateView and setMoreText so either order works.
     */
    private void showMoreText() {
        if (mCarListView != null && mMoreText != null) {
            mCarListView.getLoadMoreView().setMessage(mMoreText);
            mCarListView.getLoadMoreView().getTextView().setText(mMoreText);
        }
    }

    public void setFromDetail(boolean fromDetail) {
        mFromDetail = fromDetail;
    }

    /**
     * Takes effect on the next request and on the first-page cap.
     */
    public void setPageSize(int size) {
        mPageSize = size;
    }

    /**
     * Returns the live map, so a caller's edits change the next request.
     */
    public Map<String, String> getSearchMap() {
        return mSearchMap;
    }

    /**
     * Returns the local group, or null before a load or when the local page was empty.
     */
    public List<CarInfoBean> getLocalCarListData() {
        if (mCarListMap.containsKey(KEY_LOCAL_CAR_LIST)) {
            return mCarListMap.get(KEY_LOCAL_CAR_LIST);
        }
        return null;
    }

    /**
     * Returns the first group whose key is not the local key, which is the around-city group, the
     * series group or the ASSESS group; null when only the local group exists.
     */
    public List<CarInfoBean> getAroundCarListData() {
        for (Map.Entry<String, List<CarInfoBean>> entry : mCarListMap.entrySet()) {
            if (!entry.getKey().equals(KEY_LOCAL_CAR_LIST)) {
                return mCarListMap.get(entry.getKey());
            }
        }
        return null;
    }

    /**
     * Sums the cars held in every group, that is the rows loaded so far rather than the server
     * totals.
     */
    public int getListSize() {
        int count = 0;
        if (mCarListMap != null) {
            for (Map.Entry<String, List<CarInfoBean>> entry : mCarListMap.entrySet()) {
                count = count + mCarListMap.get(entry.getKey()).size();
            }
        }
        return count;
    }

    public int getLocalCarCount() {
        return mLocalCount;
    }

    public int getAroundCarCount() {
        return mAroundCount;
    }

    public SourceEnum getSource() {
        return mSource;
    }

    /**
     * Keeps the flag and the builder copy in step.
     */
    public void setIsWhetherShowAds(boolean whether) {
        isAds = whether;
        mCarListBuilder.isWhetherShowAds = isAds;
    }

    public boolean isWhetherLoadAround() {
        return whetherLoadAround;
    }

    public void setIsWhetherLoadAround(boolean whetherLoadAround) {
        this.whetherLoadAround = whetherLoadAround;
    }

    public void showUpButton() {
        if (mCarListView != null) {
            mCarListView.showUpButton();
        }
    }

    public void hiddenUpButton() {
        if (mCarListView != null) {
            mCarListView.hiddenUpButton();
        }
    }

    /**
     * These setters only change mCarListBuilder, which is handed to CarListViewNew when the view
     * is created.
     */
    public void setEnabledUpPull(boolean isEnabled) {
        mCarListBuilder.isEnabledUpPull = isEnabled;
    }

    public void setEnabledDownPull(boolean isEnabled) {
        mCarListBuilder.isEnabledDownPull = isEnabled;
    }

    public void setEnabledClickBackground(boolean isEnabled) {
        mCarListBuilder.isEnabledClickBackground = isEnabled;
    }

    public void setCarSeriesIdSupple(int id) {
        mCarSeriesIdSupple = id;
    }

    private String mViewHintForSeries;

    /**
     * Becomes the single group title for ASSESS lists.
     */
    public void setmViewHintForSeries(String mViewHintForSeries) {
        this.mViewHintForSeries = mViewHintForSeries;
    }

    /**
     * Prefixes KEY_AROUND_CITY_TITLE with the filter's city (city, then cname) or, failing that,
     * the saved selected city's title; because the title is the map key, a later around page under
     * the same title replaces the previous around group in place.
     */
    private String createGroupTitle() {
        String cityStr = getCity(mSearchMap);
        if (TextUtils.isEmpty(cityStr)) {
            SelectCityBean cityBean = SharedPreferencesData.getSelectedCity();
            if (cityBean != null) {
                cityStr = cityBean.getTitle();
            }
        }
        return cityStr + KEY_AROUND_CITY_TITLE;
    }

    /**
     * Start time for the load-duration analytics; every request overwrites it.
     */
    private long mLoadStartTime;
    /**
     * Last fresh-load response, kept so getAroundCity's callbacks can report it after the city
     * lookup ends; nulled at each fresh load.
     */
    private CarInfoListBean carInfoList = null;
    /**
     * Fresh load of page one with mSearchMap. All paging and count state is reset first so nothing
     * from the previous filter leaks into the new totals; the response then chooses between the
     * around-city path, the series supplement, or neither.
     */
    private void getNewCarList() {
        if (isFirsLoad && !isScheme) {
            showLoading();
        }
        aroundCityNeeded = false;
        carInfoList = null;
        mSearchAroundMap.clear();
        mPageIndex = 1;
        mPageCount = 0;
        mRowCount = 0;
        mLocalCount = 0;
        mAroundCount = 0;
        mCPCNum = 0;
        mLoadStartTime = System.currentTimeMillis();

        // The adapter is given the filter that produced its rows.
        if (mCarListView != null && mCarListView.getAdapter() != null) {
            mCarListView.getAdapter().setRequestCondition(mSearchMap);
        }

        CarListViewModel.getCarList(mContext, mSource, mSearchMap, mPageSize, mPageIndex, mCPCNum, new BaseModel.OnModelRequestCallback<CarInfoListBean>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<CarInfoListBean> result) {
                Log.d("GJP", "getNewCarList() onSuccess");
                isFirsLoad = false;
                dismissLoading();
                AnalyticAgent.devCarListLoadAnalysis(mContext, mLoadStartTime, true);
                // Any external loading view shown for scheme launches is removed on the response.
                if (mCarListContainerOfScheme != null) {
                    mCarListContainerOfScheme.removeView(mLoadingViewOfScheme);
                }
                if (result != null && result.isSuccess() && result.result != null) {
                    carInfoList = result.result;
                    // 排序筛选提示
                    List<CarInfoBean> carList = carInfoList.getCarlist();
                    // Brand hints are fetched only for more than 48 results outside market lists;
                    // otherwise any earlier hint row is removed.
                    if (carInfoList.getRowcount() > 48 && mSource != SourceEnum.MARKET) {
                        getHintBrand();
                    } else {
                        BuyCarListAdapterNew adapter = mCarListView.getAdapter();
                        if (adapter != null) {
                            adapter.removeBrandHint();
                        }
                    }

                    mCPCNum = carInfoList.getCpcnum();
                    if (mSource == SourceEnum.MARKET && carList != null) {
                        AnalyticAgent.sApp2scMarketlistCarshow(mContext, getClass().getSimpleName(), carList);
                    }
                    // Groups from the previous filter are dropped before the new result is stored.
                    if (mCarListMap != null) {
                        mCarListMap.clear();
                    }
                    // ASSESS lists put the cars under mViewHintForSeries; other sources use the
                    // local key, and an empty page adds no group.
                    if (mSource == SourceEnum.ASSESS && carList != null) {
                        String title = mViewHintForSeries;
                        mCarListMap.put(title, carList);
                    } else {
                        if (carInfoList.getCarlist() != null && carInfoList.getCarlist().size() > 0) {
                            mCarListMap.put(KEY_LOCAL_CAR_LIST, carInfoList.getCarlist());
                            showTopToast("共找到" + carInfoList.getRowcount() + "辆车");
                        }
                    }

                    mPageIndex = carInfoList.getPageindex();
                    mPageCount = carInfoList.getPagecount();
                    mRowCount = carInfoList.getRowcount();
                    // The local total stays fixed for the rest of this load; the around and series
                    // responses add to mRowCount, not to this value.
                    mLocalCount = mRowCount;
                    mCarListView.setPageIndex(mPageIndex);
                    mCarListView.setPageCount(mPageCount);
                    mCarListView.setRowCount(mRowCount);
                    AnalyticAgent.sApp2scCarlistCarshow(mContext, getClass().getSimpleName(), mSource, mSearchMap, String.valueOf(mPageIndex), carList, KEY_LOCAL_CAR_LIST, mBuilder, mTitle, mCarListView.getAroundCityCount());
                    mCarListView.resetAroundCities();

                    // With whetherLoadAround set, a non-nationwide city and 10 rows, nearby cities
                    // are fetched; with 30 rows, or when the around path is not taken, a set
                    // series supplement with under 24 rows and no seriesid yet queries by series
                    // instead.
                    aroundCityNeeded = isAroundCarNeeded(carInfoList.getRowcount());

                    if (aroundCityNeeded) {
                        getAroundCity();
                    } else {
                        boolean flag = aroundCarSeriesLoad(carInfoList.getRowcount());
                        if (flag) {
                            getSeriesCarList(1);
                        }
                    }
                    showTopToast("共找到" + carInfoList.getRowcount() + "辆车");

                    // 车源列表穿插广告
                    initAdBuyList(carInfoList);

                    // On the around path the data callback and the header clear are left to
                    // getAroundCity's callbacks, which also decide no-data.
                    if (!aroundCityNeeded) {
                        onDataChange(carInfoList);
                        mCarListView.clearAroundCities();
                    }

                    mCarListView.updateList(mCarListMap, isShowTimeGroup(mSearchMap));
                    mCarListView.backToTop();
                    if (mSource == SourceEnum.MARKET_SAME_CAR && carList != null) {
                        AnalyticAgent.sApp2scMarketlistSameseriesshow(mContext, getClass().getSimpleName(), mSource, mSearchMap,
                                String.valueOf(mPageIndex), mCarListMap, mBuilder);
                    }
                    AnalyticAgent.onEventCarListAPI(mContext, mSource, carList ==null?0:carList.size(), mSearchMap, mFromDetail, mTitle);
                } else {
                    if (result != null) {
                        reportCarlistHttpError(mSource, request);
                        showTopToast(result.message);
                    }
                }
                mCarListView.loadComplete(true);
                Log.d("GJP", "getNewCarList() aroundCityNeeded = " + aroundCityNeeded);
                Log.d("GJP", "getNewCarList() mLocalCount + mAroundCount = " + (mLocalCount + mAroundCount));
                // No-data is shown here only off the around path, since that path may still add
                // cars.
                if ((mLocalCount + mAroundCount) == 0 && !aroundCityNeeded) {
                    Log.d("GJP", "getNewCarList() showNoData()");
                    mCarListView.showNoData(mSource);
                }
                // Lets the next background tap reload at once.
                isRequestSuccess = true;
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError errors) {
                isFirsLoad = false;
                dismissLoading();
                reportCarlistHttpError(mSource, request);
                AnalyticAgent.devCarListLoadAnalysis(mContext, mLoadStartTime, false);
                requestCarListError(errors);
                mCarListView.loadComplete(false);
                // 请求接口失败的toast:连接失败，点击屏幕重试
                showTopToast("连接失败，点击屏幕重试");
                // Set on failure too, so a retry tap after an error reloads immediately.
                isRequestSuccess = true;
                if (mCarListContainerOfScheme != null) {
                    mCarListContainerOfScheme.removeView(mLoadingViewOfScheme);
                }
            }
        });
    }

    /**
     * True only for orderby 11, which makes updateList draw the list with its time grouping.
     */
    private boolean isShowTimeGroup(Map<String, String> searchMap) {
        boolean isShowTimeGroup = false;
        String order = searchMap.get("orderby");
        if (!TextUtils.isEmpty(order) && "11".equals(order)) {
            isShowTimeGroup = true;
        }

        return isShowTimeGroup;
    }

    /**
     * 车源列表穿插广告
     */
    private void initAdBuyList(CarInfoListBean carInfoList) {
        // Inline ads are shown only for the navigation, brand, search, screen, price, age, subject
        // and car-list sources.
        boolean isShowAd = false;
        if (mSource != null) {
            if (mSource == SourceEnum.HOME_NAVIGATION || mSource == SourceEnum.HOME_BRAND || mSource == SourceEnum.SEARCH
                    || mSource == SourceEnum.SCREEN || mSource == SourceEnum.HOME_PRICE || mSource == SourceEnum.HOME_AGE
                    || mSource == SourceEnum.HOME_SUBJECT || mSource == SourceEnum.CAR_LIST_BRAND
                    || mSource == SourceEnum.CAR_LIST_PRICE || mSource == SourceEnum.CAR_LIST_AGE) {
                isShowAd = true;
            }
        }

        // Needs an ad list in the response and a local group; otherwise earlier inline ads are
        // removed. The area ids are joined with commas and the brand id of the last entry is sent,
        // so entries with areas 3 and 7 send "3,7".
        if (isShowAd && carInfoList != null && carInfoList.getAdlist() != null && mCarListMap.get(KEY_LOCAL_CAR_LIST) != null) {
            final List<CarInfoAdvListBean> carInfoAdvListBeen = carInfoList.getAdlist();
            if (mCarListView != null && mCarListView.getAdapter() != null) {
                if (carInfoAdvListBeen == null || carInfoAdvListBeen.isEmpty()) {
                    return;
                }
                StringBuilder adareid = new StringBuilder();
                int adbrandid = 0;
                for (int i = 0; i < carInfoAdvListBeen.size(); i++) {
                    if (i != 0) {
                        adareid.append(",");
                    }
                    adareid.append(carInfoAdvListBeen.get(i).adareaid);
                    adbrandid = carInfoAdvListBeen.get(i).adbrandid;
                }
                if(adareid.length()<1){
                    return;
                }
                AdsModel.getAdBuyList(mContext, adareid.toString(), String.valueOf(adbrandid), new BaseModel.OnModelRequestCallback<AdfrontListBean>() {
                    @Override
                    public void onSuccess(HttpRequest request, ResponseBean<AdfrontListBean> result) {
                        if (result != null && result.isSuccess() && result.result != null) {
                            if (result.result.list == null || result.result.list.isEmpty()) {
                                return;
                            }

                            // Keeps returned ads whose ishavead is "1" and whose type equals a
                            // requested area id, copying that area's adnum onto the ad; unmatched
                            // ads are dropped.
                            List<AdfrontBean> adList = new ArrayList<>();
                            for (int i = 0; i < result.result.list.size(); i++) {
                                if ("1".equals(result.result.list.get(i).ishavead)) {
                                    AdfrontBean bean = result.result.list.get(i);
                                    if (bean == null) {
                                        continue;
                                    }
                                    for (CarInfoAdvListBean carInfoAdvListBean : carInfoAdvListBeen) {
                                        if (String.valueOf(carInfoAdvListBean.adareaid).equals(bean.type)) {
                                            bean.adnum = carInfoAdvListBean.adnum;
                                            adList.add(bean);
                                            break;
                                        }
                                    }
                                }
                            }

                            if (adList != null) {
                                mCarListView.getAdapter().addBrandAdv(adList);
                            }
                        }

                    }

                    @Override
                    public void onFailure(HttpRequest request, HttpRequest.HttpError errors) {

                    }
                });
            }
        } else {
            if (mCarListView != null && mCarListView.getAdapter() != null) {
                mCarListView.getAdapter().removeBrandAdv();
            }
        }
    }


    /**
     * Loads the next page; mPageIndex is raised before the request and lowered on failure or an
     * unsuccessful response, so if page 2 fails the index returns to 1 and the next pull asks for
     * page 2 again.
     */
    private void getMoreCarList() {
        mPageIndex++;


        mLoadStartTime = System.currentTimeMillis();

        Map<String, String> params = new HashMap<>();
        // In around mode the next page uses the around filter with its city and sort.
        if (mCarListView.isAroundCity()) {
            params.putAll(mSearchAroundMap);
        } else {
            params.putAll(mSearchMap);
        }

        CarListViewModel.getCarList(mContext, mSource, params, mPageSize, mPageIndex, mCPCNum, new BaseModel.OnModelRequestCallback<CarInfoListBean>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<CarInfoListBean> result) {
                Log.d("GJP", "getMoreCarList() onSuccess");
                AnalyticAgent.devCarListLoadAnalysis(mContext, mLoadStartTime, true);
                if (result != null && result.isSuccess() && result.result != null) {
                    CarInfoListBean carInfoList = result.result;
                    mCPCNum = carInfoList.getCpcnum();
                    List<CarInfoBean> carList = carInfoList.getCarlist();
                    // The loop leaves key at the last group in insertion order, so the page is
                    // appended to whichever group was added last: the local group alone, or the
                    // around or series group after it.
                    String key = "";
                    for (Iterator<Map.Entry<String, List<CarInfoBean>>> it = mCarListMap.entrySet().iterator(); it.hasNext(); ) {
                        Map.Entry<String, List<CarInfoBean>> item = it.next();
                        if (!"".equals(item.getValue())) {
                            key = item.getKey();
                        }
                    }
                    // Nothing is appended when that group or the page is missing.
                    if (mCarListMap.get(key) != null && carList != null) {
                        mCarListMap.get(key).addAll(carList);
                    }
                    onDataChange(carInfoList);
                    mPageIndex = carInfoList.getPageindex();
                    mCarListView.setPageIndex(mPageIndex);
                    mCarListView.updateList(mCarListMap, isShowTimeGroup(mSearchMap));
                    // Only non-around pages are logged under the local key.
                    String carlistType = mCarListView.isAroundCity() ? null : KEY_LOCAL_CAR_LIST;
                    Log.d("GJP", "getMoreCarList() carlistType =" + carlistType);
                    Log.d("GJP", "getMoreCarList() carList.size() =" + (carList == null ? 0 : carList.size()));
                    AnalyticAgent.sApp2scCarlistCarshow(mContext, getClass().getSimpleName(), mSource, mSearchMap,
                            String.valueOf(mPageIndex), carList, carlistType, mBuilder, mTitle, mCarListView.getAroundCityCount());
                    AnalyticAgent.onEventCarListAPI(mContext, mSource, carList ==null?0:carList.size(), mSearchMap, mFromDetail, mTitle);
                } else {
                    reportCarlistHttpError(mSource, request);
                    mCarListView.setPageIndex(--mPageIndex);
                }
                mCarListView.loadComplete(true);
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError errors) {
                reportCarlistHttpError(mSource, request);
                AnalyticAgent.devCarListLoadAnalysis(mContext, mLoadStartTime, false);
                requestCarListError(errors);
                mCarListView.loadComplete(false);
                mCarListView.setPageIndex(--mPageIndex);
            }
        });
    }

    /**
     * Requests a page of the around filter and stores it under the title from createGroupTitle. It
     * is called with page 1 by getAroundCity and by the debounced city or sort change.
     */
    private void getAroundCarList(final int pageIndex) {
        mLoadStartTime = System.currentTimeMillis();

        CarListViewModel.getCarList(mContext, mSource, mSearchAroundMap, mPageSize, pageIndex, mCPCNum, new BaseModel.OnModelRequestCallback<CarInfoListBean>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<CarInfoListBean> result) {
                dismissLoading();
                Log.d("GJP", "getAroundCarList() onSuccess");
                if (result != null && result.isSuccess() && result.result != null) {
                    CarInfoListBean carInfoList = result.result;
                    mCPCNum = carInfoList.getCpcnum();
                    List<CarInfoBean> carList = carInfoList.getCarlist();
                    String title = createGroupTitle();
                    // An empty page leaves any previous around group in place.
                    if (carList != null && carList.size() > 0) {
                        mCarListMap.put(title, carList);
                    }
                    mPageIndex = carInfoList.getPageindex();
                    mPageCount = carInfoList.getPagecount();
                    // The row count shown becomes the local total plus the around total.
                    mRowCount = mLocalCount + carInfoList.getRowcount();
                    mCarListView.setPageIndex(mPageIndex);
                    mCarListView.setPageCount(mPageCount);
                    mCarListView.setRowCount(mRowCount);
                    Log.d("GJP", "getAroundCarList() mPageCount = " + mPageCount);

                    mCarListView.updateList(mCarListMap, isShowTimeGroup(mSearchMap));
                    onDataChange(carInfoList);
                    AnalyticAgent.sApp2scCarlistCarshow(mContext, getClass().getSimpleName(), mSource, mSearchMap,
                            String.valueOf(mPageIndex), carList, null, mBuilder, mTitle, mCarListView.getAroundCityCount());
                    AnalyticAgent.onEventCarListAPI(mContext, mSource, carList ==null?0:carList.size(), mSearchMap, mFromDetail, mTitle);
                } else {
                    reportCarlistHttpError(mSource, request);
                }
                mCarListView.loadComplete(true);

                // Uses the totals set by the fresh load and the city lookup.
                if ((mLocalCount + mAroundCount) == 0) {
                    mCarListView.showNoData(mSource);
                }
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError errors) {
                dismissLoading();
                reportCarlistHttpError(mSource, request);
                AnalyticAgent.devCarListLoadAnalysis(mContext, mLoadStartTime, false);
                requestCarListError(errors);
                mCarListView.loadComplete(false);
            }
        });
    }

    /**
     * Runs after aroundCarSeriesLoad has swapped the spec filter for the series; stores the cars
     * under KEY_SERIES_CAR_LIST and adds the series total to mRowCount, so 5 local and 40 series
     * rows give 45.
     */
    private void getSeriesCarList(final int pageIndex) {
        mLoadStartTime = System.currentTimeMillis();
        if (mCarListView != null && mCarListView.getAdapter() != null) {
            mCarListView.getAdapter().setRequestCondition(mSearchMap);
        }
        CarListViewModel.getCarList(mContext, mSource, mSearchMap, mPageSize, pageIndex, mCPCNum, new BaseModel.OnModelRequestCallback<CarInfoListBean>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<CarInfoListBean> result) {
                AnalyticAgent.devCarListLoadAnalysis(mContext, mLoadStartTime, true);
                if (result != null && result.isSuccess() && result.result != null) {
                    CarInfoListBean carInfoList = result.result;
                    mCPCNum = carInfoList.getCpcnum();
                    List<CarInfoBean> carList = carInfoList.getCarlist();
                    if (carList != null && carList.size() > 0) {
                        mCarListMap.put(KEY_SERIES_CAR_LIST, carList);
                    }
                    onDataChange(carInfoList);
                    mPageIndex = carInfoList.getPageindex();
                    mPageCount = carInfoList.getPagecount();
                    mRowCount += carInfoList.getRowcount();
                    mCarListView.setPageIndex(mPageIndex);
                    mCarListView.setPageCount(mPageCount);
                    mCarListView.setRowCount(mRowCount);

                    mCarListView.updateList(mCarListMap, isShowTimeGroup(mSearchMap));
                    AnalyticAgent.sApp2scCarlistCarshow(mContext, getClass().getSimpleName(), mSource, mSearchMap,
                            String.valueOf(mPageIndex), carList, KEY_SERIES_CAR_LIST, mBuilder, mTitle, mCarListView.getAroundCityCount());
                    AnalyticAgent.onEventCarListAPI(mContext, mSource, carList ==null?0:carList.size(), mSearchMap, mFromDetail, mTitle);
                } else {
                    reportCarlistHttpError(mSource, request);
                }

                mCarListView.loadComplete(true);

                Log.d("GJP", "getSeriesCarList()mLocalCount = " + mLocalCount);
                Log.d("GJP", "getSeriesCarList()mAroundCount = " + mRowCount);
                // No-data when neither the local load nor the series load found rows.
                if ((mLocalCount + mRowCount) == 0) {
                    Log.d("GJP", "getSeriesCarList() showNoData() = ");
                    mCarListView.showNoData(mSource);
                }
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError errors) {
                reportCarlistHttpError(mSource, request);
                AnalyticAgent.devCarListLoadAnalysis(mContext, mLoadStartTime, false);
                requestCarListError(errors);
                mCarListView.loadComplete(false);
                // 请求接口失败的toast:连接失败，点击屏幕重试
                showTopToast("连接失败，点击屏幕重试");
            }
        });
    }

    /**
     * 判断外地车源是否需要加载
     */
    private boolean isAroundCarNeeded(int localCarCount) {
        // Market lists never load around cars. Otherwise whetherLoadAround must be set and fewer
        // than LOAD_AROUND_THRESHOLD rows found (24 or more only logs a page view), and the
        // selected city must exist, not be nationwide and have its CI, PI or HI value pass
        // isCityOrBrandNeedValue.
        boolean flag = false;
        // 二手车市场车源不需要显示周边车源
        if ((mSource != SourceEnum.MARKET && mSource != SourceEnum.MARKET_SAME_CAR)) {
            if (this.whetherLoadAround) {
                if (localCarCount >= LOAD_AROUND_THRESHOLD) {
                    AnalyticAgent.pvCarListLesscar(mContext, mSource, localCarCount);
                } else {
                    // 选择全国时不请求周边
                    SelectCityBean cityBean = SharedPreferencesData.getSelectedCity();
                    if (cityBean != null && !cityBean.isNationwide() && (StringFormat.isCityOrBrandNeedValue(cityBean.getCI()) || StringFormat.isCityOrBrandNeedValue(cityBean.getPI()) || StringFormat.isCityOrBrandNeedValue(cityBean.getHI()))) {
                        flag = true;
                    }
                }
            }
        }
        return flag;
    }

    /**
     * 增补车系内车源
     */
    private boolean aroundCarSeriesLoad(int localCarCount) {
        // Only with a supplement id, fewer than 24 rows and no seriesid in the filter: it writes
        // the series id and drops specid in mSearchMap itself, which the next onRefresh reverses,
        // and returns whether getSeriesCarList should run.
        boolean flag = false;
        if (mCarSeriesIdSupple != 0 && localCarCount < LOAD_AROUND_THRESHOLD && !mSearchMap.containsKey("seriesid")) {
            mSearchMap.put("seriesid", String.valueOf(mCarSeriesIdSupple));
            mSearchMap.remove("specid");
            flag = true;
        }
        return flag;
    }


    /**
     * Shows the banner as type 0 when the response has one; an empty response hides the banner and
     * tries the activity banner, and a failure tries the activity banner without hiding.
     */
    private void getAdsInfo() {
        AdsModel.getAds(mContext, new BaseModel.OnModelRequestCallback<LinkedTreeMap<String, String>>() {

            @Override
            public void onSuccess(HttpRequest request, ResponseBean<LinkedTreeMap<String, String>> result) {
                if (result != null && result.isSuccess() && result.result != null) {
                    LinkedTreeMap<String, String> map = result.result;
                    ZoneEntity zoneEntity = new ZoneEntity();
                    zoneEntity.setArcticletitle(map.get("title"));
                    zoneEntity.setTitle(map.get("imgpath"));
                    zoneEntity.setIcon(map.get("imgpath"));
                    zoneEntity.setUrl(map.get("url"));
                    mCarListView.showAds(0, zoneEntity);
                } else {
                    mCarListView.hiddenAds();
                    getActivityInfo();
                }
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError errors) {
                getActivityInfo();
            }
        });
    }

    /**
     * Shows the first activity as type 1; an unsuccessful response hides the banner and a failure
     * leaves it as it was.
     */
    private void getActivityInfo() {
        EventPlanningModel.getActivity(mContext, new BaseModel.OnModelRequestCallback<ZoneListBean>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<ZoneListBean> result) {
                if (result != null && result.isSuccess() && result.result != null) {
                    ZoneListBean adsBeans = result.result;
                    if (adsBeans.getAdlist() != null && adsBeans.getAdlist().size() > 0) {
                        mCarListView.showAds(1, adsBeans.getAdlist().get(0));
                    }
                } else {
                    mCarListView.hiddenAds();
                }
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError errors) {

            }
        });
    }

    /**
     * 排序筛选提示
     */
    private void getHintBrand() {
        // Runs for main, screen and search sources or scheme lists, and only when no brand, series
        // or spec is filtered, or a brand without a series. For search the parameters start from
        // the keyword-derived brand or series, with the filter layered over them.
        if ((mSource == SourceEnum.MAIN || mSource == SourceEnum.SCREEN || mSource == SourceEnum.SEARCH || isScheme)
                && (!(StringFormat.isCityOrBrandNeedValue(mSearchMap.get("brandid")) || StringFormat.isCityOrBrandNeedValue(mSearchMap.get("seriesid")) || StringFormat.isCityOrBrandNeedValue(mSearchMap.get("specid")) )
                || (StringFormat.isCityOrBrandNeedValue(mSearchMap.get("brandid")) && !StringFormat.isCityOrBrandNeedValue(mSearchMap.get("seriesid"))) )) {
            Map<String, String> params = new HashMap<>();
            if (mSource == SourceEnum.SEARCH) {
                // 适配全语义搜索
                params = AFilterActivity.addBrandOrSeries((HashMap<String, String>) params, mContext, mKeywords);
            }
            params.putAll(mSearchMap);
            CarListViewModel.getCarFactBrand(mContext, params, mPageSize, mPageIndex, new CarListViewModel.OnSearchFactDataListener() {
                @Override
                public void onSuccess(int facType, List<SearchFactBean.Result.Info> list) {
                    BuyCarListAdapterNew adapter = mCarListView.getAdapter();
                    if (adapter != null) {
                        adapter.addBrandHint(facType, list);
                        adapter.setOnBrandHintItemClickedListener(new BuyCarListAdapterNew.OnBrandHintItemClickedListener() {
                            @Override
                            public void onItemClicked(int facType, SearchFactBean.Result.Info info) {
                                BrandHintEvent event = new BrandHintEvent();
                                int id = info.getId();
                                if (facType == 1) {
                                    event.setBrandId(id);
                                    mSearchMap.put("brandid", String.valueOf(id));
                                    AnalyticAgent.cBuycarScreeningMidbrandShow(mContext, getClass().getSimpleName(), info.getName(), info.getCount());
                                } else if (facType == 2) {
                                    MBrands bra = BrandSeriesSpecDb.getInstance(mContext).getBrand(id);
                                    if (bra != null) {
                                        event.setBrandId(bra.getBrandId());
                                    }
                                    event.setSeriesId(id);
                                    mSearchMap.put("seriesid", String.valueOf(id));
                                    AnalyticAgent.cBuycarScreeningSeriesidShow(mContext, getClass().getSimpleName(), info.getName(), info.getCount());
                                }
                                EventBus.getDefault().post(event);
                                if (mSource == SourceEnum.SEARCH) {
                                    onDownPullRefreshing();
                                }
                            }
                        });
                    }
                }

                @Override
                public void onFailure(HttpRequest.HttpError errors) {
                    // A failed hint request removes any hint row already shown.
                    BuyCarListAdapterNew adapter = mCarListView.getAdapter();
                    if (adapter != null) {
                        adapter.removeBrandHint();
                    }
                }
            });
        }
    }

    /**
     * Zero when the adapter is missing; mCarListView must already exist.
     */
    public int getAroundCityCount() {
        BuyCarListAdapterNew adapter = mCarListView.getAdapter();
        if (adapter != null) {
            return adapter.getAroundCityCount();
        } else {
            return 0;
        }
    }

    private void reportCarlistHttpError(SourceEnum mSource, HttpRequest request) {
        AnalyticAgent.reportCarlistHttpError(mSource, request);
    }


    /**
     * Forwards the whole map and the paging of the given response; skipped when there is no
     * listener or no response. The around flag needs both the decision and an actual city list.
     */
    private void onDataChange(CarInfoListBean carInfoList) {
        if (mOnDataChangeListener != null && carInfoList != null) {
            mOnDataChangeListener.onListDataChange(this.aroundCityNeeded && hasCities, mCarListMap, carInfoList.getCarlist(), carInfoList.getPagecount(), carInfoList.getRowcount(), carInfoList.getPageindex(), carInfoList.getPagesize());
        }
    }

    /**
     * Errors from the fresh, load-more, around and series requests all reach the listener here.
     */
    private void requestCarListError(HttpRequest.HttpError errors) {
        if (mOnDataChangeListener != null) {
            mOnDataChangeListener.onError(errors);
        }
    }

    public void setOnDataChangeListener(OnDataChangeListener onDataChangeListener) {
        this.mOnDataChangeListener = onDataChangeListener;
    }

    public void setOnItemQuickGetCarListener(OnItemQuickGetCarListener onItemQuickGetCarListener) {
        this.mOnItemQuickGetCarListener = onItemQuickGetCarListener;
    }

    /**
     * Forwards quick-get-car taps from the list to the host's listener, when one is set.
     */
    @Override
    public void onItemClickListener(HomeQuickGetCarModel.HomeQuickGetCarBean info, String mTitle) {
        if (mOnItemQuickGetCarListener != null) {
            mOnItemQuickGetCarListener.onItemClickListener(info, mTitle);
        }
    }

    /**
     * These no-data setters only act once the list view exists.
     */
    public void setNoDataLayoutVisibility(boolean isShow) {
        if (mCarListView != null) {
            mCarListView.setNoDataBackgroundViewVisibility(isShow);
        }
    }

    public void setNoDataLayoutSrouce(NoDataBackgroundView.Source source) {
        if (mCarListView != null) {
            mCarListView.setNoDataLayoutSrouce(source);
        }
    }

    public void setNoDataItemClickListener(OnNoDataLayoutListener listener) {
        mOnNoDataItemClickListener = listener;
    }

    /**
     * Forwards no-data item taps to the host's listener.
     */
    @Override
    public void onNoDataItemClickListener(BaseSearchBean bean) {
        if (mOnNoDataItemClickListener != null) {
            mOnNoDataItemClickListener.onNoDataItemClickListener(bean);
        }
    }

    /**
     * Forwards scroll direction and quick-car panel state to the scroll listener, when one is set.
     */
    @Override
    public void onListViewScroll(boolean isDown) {
        if (mListViewScroll != null) {
            mListViewScroll.onListViewScroll(isDown);
        }
    }

    @Override
    public void onQuickCarViewOpen(boolean isOpen) {
        if (mListViewScroll != null) {
            mListViewScroll.onQuickCarViewOpen(isOpen);
        }
    }

    /**
     * Host callbacks for taps inside the no-data layout, set through setNoDataItemClickListener.
     */
    public interface OnNoDataLayoutListener {
        public void onNoDataItemClickListener(BaseSearchBean bean);
        public void onSubscribeClick();
    }
    /**
     * Scrolls the list back to the top when the view exists.
     */
    public void backTop(){
        if (mCarListView != null) {
            mCarListView.backTop();
        }
    }

    private onListViewScrollListener mListViewScroll;

    public void setListViewScroll(onListViewScrollListener mListViewScroll) {
        this.mListViewScroll = mListViewScroll;
    }

    public interface onListViewScrollListener {
        void onListViewScroll(boolean isDown);

        void onQuickCarViewOpen(boolean isOpen);
    }

    /**
     * Reads city, then cname when city is empty; returns null for a null map.
     */
    public static String getCity(Map<String, String> searchMap) {
        String result = null;
        if (searchMap == null) {
            result = null;
        } else {
            result = searchMap.get("city");
            if (TextUtils.isEmpty(result)) {
                result = searchMap.get("cname");
            }
        }
        return result;
    }

    /**
     * Reads province, then pname when province is empty; returns null for a null map.
     */
    public static String getProvince(Map<String, String> searchMap) {
        String result = null;
        if (searchMap == null) {
            result = null;
        } else {
            result = searchMap.get("province");
            if (TextUtils.isEmpty(result)) {
                result = searchMap.get("pname");
            }
        }
        return result;
    }

    /**
     * Called by subscribe in place of the filter screen for subscription and my-attention lists.
     */
    public interface onEditSubscriptionListener {
        public void onEditSubscription();
    }

    public void setOnEditSubscriptionListener(onEditSubscriptionListener mEditSubscriptionListener) {
        this.mEditSubscriptionListener = mEditSubscriptionListener;
    }
}
