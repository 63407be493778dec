/*
 * A pull-to-refresh car list that pages results from a search request built from searchMap. When
 * the local result is short, it chains further requests for surrounding or nationwide cars, or for
 * a recommended series, and appends them under title rows. A pull-down or background tap resets
 * paging and calls getBuyCarList(MODE_PULLREFEASH). Its success callback merges the batch into
 * mCarInfos by mode, then carGroupLoad or carSeriesLoad may change searchMap and issue a
 * MODE_GROUP or MODE_SERIES follow-up. The adapter receives the accumulated list only once
 * loadState turns true. A lazily added header shows an ad or, if the ad request fails, a zone
 * entry; item taps open the car detail screen.
 */
package com.calbedor.usedcar.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.calbedor.ahkit.ImageLoader;
import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.adapter.BuyCarListAdapter;
import com.calbedor.usedcar.bean.CarInfo;
import com.calbedor.usedcar.bean.FilterPackBean;
import com.calbedor.usedcar.bean.SelectCityBean;
import com.calbedor.usedcar.bean.ZoneEntity;
import com.calbedor.usedcar.conn.ConnExchanger;
import com.calbedor.usedcar.conn.ConnUnPackParam;
import com.calbedor.usedcar.constants.UsedCarConstants;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewFragment;
import com.calbedor.usedcar.networknew.APIHelper;
import com.calbedor.usedcar.util.CommonUtil;
import com.calbedor.usedcar.util.LogUtil;
import com.calbedor.usedcar.util.StringFormat;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车辆列表VIew
 */
public class CarListView extends BasePullToRefreshView implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, BasePullToRefreshView.OnDownPullListener, BasePullToRefreshView.OnUpPullListener, BasePullToRefreshView.OnClickBackgroundListener {

    /**
     * Modes passed to getBuyCarList that decide how a response is merged: a pull refresh starts a
     * new list, load more appends the next page, group appends surrounding or nationwide results
     * under a title row, and series appends recommended-series results under a title row.
     */
    public static final int MODE_PULLREFEASH = 1, MODE_LOADMORE = 2, MODE_GROUP = 3,MODE_SERIES = 4;
    /**
     * Inflated once by addHeaderView and reused by both the ad and the zone requests; stays null
     * until the first of them calls addHeaderView.
     */
    public View mListHeaderView = null;

    protected BuyCarListAdapter mAdapter;
    protected OnDataChangeListener mOnDataChangeListener;
    protected OnErrorListener mOnErrorListener;
    /**
     * Title row for the recommended-series block; non-null means it was already created in this
     * refresh, so createSeriesTitle adds it at most once. onDownPullRefreshing resets it to null.
     */
    private CarInfo mCarInfoSeriesTitleSupple;
    /**
     * A nonzero value makes each refresh search by the Activity's "specid" extra, and lets
     * carSeriesLoad fall back to a series-wide search when the page is short.
     */
    private int mCarSeriesIdSupple;

    private FilterPackBean mFilterPackBean;
    public SharedPreferences mPreferences;
    public HttpRequest request;
    /**
     * Server "message" of the latest response, shown as the toast on SERVERERROR; errorText goes
     * only into the HTTP error report.
     */
    private String returnMessage;
    private String errorText;
    /**
     * Set just before request.start() so devCarListLoadAnalysis can measure how long the load
     * took.
     */
    private long mLoadStartTime;

    /**
     * Text of the series top title row; when null that row carries only the result count.
     */
    private String mViewHintForSeries;

    /**
     * 查询参数
     */
    protected Map<String, String> searchMap = new HashMap<String, String>();

    /**
     * Selects the analytics events, the detail screen opened on tap, and whether a failed refresh
     * empties the list (MAP only).
     */
    private CarListViewFragment.SourceEnum source;
    /**
     * When true, each pull refresh also requests the header ad; the header's close button sets it
     * back to false so later refreshes skip the ad.
     */
    private boolean isZone = false;
    /**
     * Set once the header is attached; onItemClick then subtracts one from the clicked position to
     * account for the header row.
     */
    private boolean isZoneShowing = false;
    private int mLoadTime;
    /**
     * Only the first request hides the refresh layout and starts the bagView progress state; later
     * requests rely on the swipe indicator.
     */
    private boolean firstLoad = true;
    /**
     * Enables the surrounding/nationwide fallback chain in carGroupLoad and the subscribe button
     * toggle.
     */
    private boolean carGroupEnable = false;

    /**
     * 加载的总数据条数
     */
    private int dataSum = 0;
    private boolean mFromDetail;

    /**
     * 加载的数据是否完毕
     */
    private boolean loadState = false;
    /**
     * Shown after a refresh whose first page holds fewer than 24 cars when the group fallback is
     * enabled, hidden otherwise.
     */
    private View subscibeBt;

    /**
     * Accumulated rows of the current refresh, title rows included; replaced by a new list on each
     * pull refresh and handed to the adapter once loadState is true.
     */
    private ArrayList<CarInfo> mCarInfos = new ArrayList<>();

    /**
     * Copy of the cars from the first page of the latest refresh; createGroupTitle checks whether
     * it is empty to choose between "few cars" and "no cars" wording.
     */
    private ArrayList<CarInfo> mLocalCarInfos = new ArrayList<>();

    /**
     * Cleared on each refresh; receives group results, and load-more pages only once it already
     * holds group results.
     */
    private ArrayList<CarInfo> mNearCarInfos = new ArrayList<>();

    /**
     * Row totals per bucket, filed by setCount under the needaroundtype in force when a response
     * arrives, and sent with the search analytics event.
     */
    private int mLocalCount = 0;
    private int mAroundCount = 0;
    private int mNationCount = 0;

    public CarListView(Context context) {
        super(context);
    }

    public CarListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFromDetail(boolean isFromDetail) {
        this.mFromDetail = isFromDetail;
    }

    /**
     * Maps a display label to a source; only the order-record label is recognised and any other
     * string yields null.
     */
    public static CarListViewFragment.SourceEnum toSourceEnum(String sourceStr) {
        if ("订单记录".equals(sourceStr)) {
            return CarListViewFragment.SourceEnum.ORDERRECODE;
        } else {
            return null;
        }

    }

    @Override
    public void init(Context context, AttributeSet attrs) {
        super.init(context, attrs);
        // The adapter is attached only after the first successful response, so addHeaderView can
        // still add the header while the list has no adapter.
        mAdapter = new BuyCarListAdapter(mContext, new ArrayList<CarInfo>());
        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(this);
        setOnUpPullListener(this);
        setOnDownPullListener(this);
        setOnClickBackgroundListener(this);
        // Passed to getGlancedSet on each item tap to record the car as viewed.
        mPreferences = mContext.getSharedPreferences("usedcar_pre", Context.MODE_PRIVATE);
    }

    @Override
    public void onDownPullRefreshing() {
        // A refresh restarts paging and clears loadState, so nothing is shown from this refresh
        // until the whole fallback chain has finished.
        mPageCount = 1;
        mPageIndex = 1;
        dataSum = 0;
        loadState = false;

        // Dropping needaroundtype makes the new search local again; carGroupLoad re-adds it if the
        // local result is short.
        if (isCarGroupEnable() && searchMap != null) {
            if (searchMap.containsKey("needaroundtype")) {
                searchMap.remove("needaroundtype");
            }
        }

        //车系id
        if (mCarSeriesIdSupple != 0) {
            // In series mode the refresh goes back to the specific id: the seriesid left by a
            // previous fallback is removed and "specid" is read from the Activity intent,
            // defaulting to 0. mContext must be an Activity here.
            if (searchMap.containsKey("seriesid")) {
                searchMap.remove("seriesid");
            }
            searchMap.put("specid", String.valueOf(((Activity)mContext).getIntent().getIntExtra("specid",0)));
            mCarInfoSeriesTitleSupple = null;
        }

        // The success path sets the view GONE when the list is empty, so a refresh makes it
        // visible again before loading.
        if (getVisibility() == GONE || getVisibility() == INVISIBLE) {
            setVisibility(VISIBLE);
        }
        getBuyCarList(MODE_PULLREFEASH);
        // The ad header request runs alongside the list request and does not wait for it.
        if (isZone) {
            getAdfront();
        }
    }

    @Override
    public void onUpPullRefreshing() {
        // The page index moves forward before the request; onError moves it back (never below 1)
        // so the same page is retried next time.
        this.mPageIndex++;
        getBuyCarList(MODE_LOADMORE);
        LogUtil.i(CarListView.class, "加载更多.........." + mPageIndex);
    }

    /**
     * 点击载入
     */
    @Override
    public void onClickBackgroundRefreshing() {
        onDownPullRefreshing();
    }

    /**
     * 获取设置的搜索条件
     *
     * @return
     */
    public Map<String, String> getSearchMap() {
        return searchMap;
    }

    public void setIsZone(boolean isZone) {
        this.isZone = isZone;
    }

    public boolean isCarGroupEnable() {
        return carGroupEnable;
    }

    public void setCarGroupEnable(boolean carGroupEnable) {
        this.carGroupEnable = carGroupEnable;
    }

    public void setmViewHintForSeries(String mViewHintForSeries) {
        this.mViewHintForSeries = mViewHintForSeries;
    }

    /**
     * 获取车辆列表
     */
    public void getBuyCarList(final int mode) {
        // With no search conditions nothing is requested and the refresh indicator is left as it
        // is.
        if (searchMap == null) return;
        // A refresh starts a new list object, while the adapter keeps showing the old one until
        // loadState is reached.
        if(mode == MODE_PULLREFEASH) {
            swipeRefreshLayout.setRefreshing(true);
            mCarInfos = new ArrayList<>();
        }

        if (firstLoad) {
            swipeRefreshLayout.setVisibility(View.GONE);
            bagView.ongoing();
        }
        firstLoad = false;
        // Cleared so an error toast or report never shows a message left from an earlier response.
        returnMessage = null;
        errorText = null;
        request = APIHelper.getInstance().getBuyCarList(mContext, searchMap, mPageSize, mPageIndex);
        // Group follow-ups start no ping of their own.
        if(mode != MODE_GROUP) {
            AnalyticAgent.startPing(mContext, request, source);
        }
        request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {

            @Override
            public void onSuccess(String result) {
                AnalyticAgent.stopPing();
                // Responses arriving after the host Activity is finishing are dropped without
                // touching the view.
                if (mContext == null || (mContext instanceof Activity && ((Activity) mContext).isFinishing())) {
                    return;
                }
                AnalyticAgent.devCarListLoadAnalysis(mContext, mLoadStartTime, true);
                // An unparsable body leaves this empty object, so optInt gives returncode 0,
                // optJSONObject("result") gives null, and the response ends as PARSE_ERROR.
                JSONObject json = new JSONObject();
                try {
                    json = new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                int returncode = json.optInt("returncode");

                returnMessage = json.optString("message");

                // A nonzero returncode is handled as a server error, so the toast shows the
                // server's message when it has one.
                if (returncode != 0) {
                    errorText = "returncode = " + returncode + ",网络请求成功，但返回的数据错误";
                    onError(HttpRequest.HttpError.SERVERERROR);
                } else {
                    JSONObject jsonobject = json.optJSONObject("result");
                    if (jsonobject == null) {
                        onError(HttpRequest.HttpError.PARSE_ERROR);
                    } else {
                        // rowcount is the total match count for this query, not the number of cars
                        // in this page; it drives the count toast and the 24-row check in
                        // carGroupLoad.
                        mRowCount = jsonobject.optInt("rowcount");
                        mPageCount = jsonobject.optInt("pagecount");
                        dataSum += mRowCount;
                        // The parser is given the whole response, not the "result" object.
                        ArrayList<CarInfo> mCar = ConnUnPackParam.homeCarSearchList(json);
                        if(mCar == null) {
                            errorText = "returncode = 0,网络请求成功，但返回的数据错误";
                            onError(HttpRequest.HttpError.PARSE_ERROR);
                        } else {
                            // The first successful response attaches the header before the
                            // adapter; later responses find the adapter set and skip this.
                            if (mListView.getAdapter() == null) {
                                addHeaderView();
                                setAdapter(mAdapter);
                            }
                            // Refresh: the series top title (only with a series id) goes first,
                            // then the cars; the same cars become the local list and the near list
                            // starts empty.
                            if(mode == MODE_PULLREFEASH) {
                                //车系id
                                createSeriesTopTitle();
                                mCarInfos.addAll(mCar);
                                showToast("共找到" + mRowCount + "辆车");

                                if(mLocalCarInfos != null) {
                                    mLocalCarInfos.clear();
                                    mLocalCarInfos.addAll(mCar);
                                }
                                if(mNearCarInfos != null) {
                                    mNearCarInfos.clear();
                                }
                                if (isCarGroupEnable() && subscibeBt != null) {
                                    // Compares the cars in this page, not rowcount, with 24.
                                    if(mCar.size() < 24) {
                                        subscibeBt.setVisibility(View.VISIBLE);
                                    } else {
                                        subscibeBt.setVisibility(View.GONE);
                                    }
                                }
                            }
                            else if (mode == MODE_LOADMORE) {
                                // Load more re-enables the footer; its cars join the near list
                                // only after group results have already been placed there.
                                mLoadMoreView.setState(true);
                                mCarInfos.addAll(mCar);
                                if(isCarGroupEnable() && mNearCarInfos != null && mNearCarInfos.size() > 0) {
                                    mNearCarInfos.addAll(mCar);
                                }
                            }
                            else if (mode == MODE_GROUP) {
                                // An empty group response adds no title and no rows.
                                if(mCar.size() > 0) {
                                    CarInfo carInfo = createGroupTitle();
                                    if(carInfo != null) {
                                        mCar.add(0, carInfo);
                                    }
                                    mCarInfos.addAll(mCar);

                                    if(mNearCarInfos != null) {
                                        mNearCarInfos.addAll(mCar);
                                    }
                                }
                            }
                            else if(mode == MODE_SERIES) {
                                // The series title is returned once per refresh, so later series
                                // pages are appended without it.
                                if(mCar.size() > 0) {
                                    CarInfo carInfo = createSeriesTitle();
                                    if(carInfo != null) {
                                        mCar.add(0, carInfo);
                                    }
                                    mCarInfos.addAll(mCar);
                                }
                            }

                            // setCount files rowCount under the bucket for the needaroundtype
                            // still in searchMap, before carGroupLoad may change it.
                            setPaging(mPageIndex, mPageCount);
                            setCount(mRowCount);
                            // carGroupLoad or carSeriesLoad may start another request and leave
                            // loadState false; that response returns here and decides again.
                            // Without either feature the chain ends at once.
                            if(isCarGroupEnable()) {
                                carGroupLoad(mRowCount);
                            }else if(mCarSeriesIdSupple != 0) {
                                carSeriesLoad(mCar.size());
                            }
                            else {
                                loadState = true;
                            }

                            // Only here does the adapter see the data. Example: a city search
                            // returns 10 rows; carGroupLoad sets needaroundtype=1 and issues
                            // MODE_GROUP; that response has rows, sets loadState, and the adapter
                            // shows the 10 local cars, the title row, then the surrounding cars.
                            if (loadState) {
                                mAdapter.setList(mCarInfos);
                                mAdapter.notifyDataSetChanged();

                                if ((mode == MODE_PULLREFEASH || mode == MODE_GROUP) && getListData() != null && getListData().size() > 0) {
                                    mListView.setSelection(0);
                                }
                                if (null != getListData() && getListData().size() > 0) {
                                    setVisibility(View.VISIBLE);
                                } else {
                                    setVisibility(View.GONE);
                                }
                                // loadComplete(true) decides whether the empty-state picture
                                // shows.
                                loadComplete(true);//根据是否加载完成判断是否显示缺省图

                                if (mOnDataChangeListener != null) {
                                    // The listener receives only the latest batch, not the
                                    // accumulated list, together with the current paging values
                                    // and the mode.
                                    mOnDataChangeListener.onDataChange(mCar, mPageCount, mRowCount, mPageIndex, mPageSize, mode);
                                }
                                AnalyticAgent.onEventCarListSearch(mContext, source, mLocalCount, mAroundCount, mNationCount,mFilterPackBean);
                            }

                            LogUtil.d(CarListView.class, "mLocalCount = " + mLocalCount);
                            LogUtil.d(CarListView.class, "mAroundCount = " + mAroundCount);
                            LogUtil.d(CarListView.class, "mNationCount = " + mNationCount);
                            LogUtil.d(CarListView.class, "<--------------分割线-------------->");
                            boolean loadFished;
                            if(!isCarGroupEnable() && mCarSeriesIdSupple == 0) {
                                loadFished = true;
                            } else {
                                loadFished = loadState;
                            }
                        }

                    }

                }

            }

            @Override
            public void onError(HttpRequest.HttpError error) {
                AnalyticAgent.stopPing();
                if (mContext == null || (mContext instanceof Activity && ((Activity) mContext).isFinishing())) {
                    return;
                }
                AnalyticAgent.devCarListLoadAnalysis(mContext, mLoadStartTime, false);
                // REPEAT errors end here after the timing record, with no report, toast or state
                // change.
                if (HttpRequest.HttpError.REPEAT == error)
                    return;

                // errorText is null for transport failures, since only the success path fills it.
                AnalyticAgent.reportCarlistHttpError(source, request, errorText);

                if (mOnDataChangeListener != null) {
                    mOnDataChangeListener.onRequestListDataFailure(error);
                }
                loadComplete(false);
                // The server's message is preferred for server errors; an empty message falls
                // through to the generic retry toast.
                if (error == HttpRequest.HttpError.SERVERERROR && !TextUtils.isEmpty(returnMessage)) {
                    showToast(returnMessage);
                } else if (error == HttpRequest.HttpError.PARSE_ERROR) {
                    showToast("返回结果解析失败");
                } else {
                    showToast("连接失败，点击屏幕重试");
                }
                // A failed group request first shows the cars already loaded in this refresh.
                if (mode == MODE_GROUP) {
                    mAdapter.setList(mCarInfos);
                    mAdapter.notifyDataSetChanged();
                    mListView.setSelection(0);
                }
                // A failed page is rolled back and the footer is reset; for other modes a MAP
                // source empties the displayed list instead.
                if (mode == MODE_LOADMORE) {
                    if (mPageIndex > 1)
                        mPageIndex--;
                    mLoadMoreView.setState(false);
                } else if (source == CarListViewFragment.SourceEnum.MAP) {
                    mAdapter.getListData().clear();
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        mLoadStartTime = System.currentTimeMillis();
        request.start();
    }

    /**
     * Builds the group title row from the stored city title, or an empty string without geo info,
     * plus a phrase chosen by needaroundtype and whether the refresh found local cars. For type
     * "2" with no local cars: city title + "暂无车源，为您推荐全国车源". Returns null when needaroundtype is
     * absent.
     */
    private CarInfo createGroupTitle() {
        CarInfo carInfo = null;
        if(searchMap != null && searchMap.containsKey("needaroundtype")) {
            String type = searchMap.get("needaroundtype");
            carInfo = new CarInfo();
            carInfo.setIsTitle(true);
            String title = "";
            SelectCityBean selectCityBean = SharedPreferencesData.getApplicationGeoInfo();
            if (selectCityBean != null) {
                title = selectCityBean.getTitle();
            }
            if(mLocalCarInfos != null && mLocalCarInfos.size() > 0) {
                if(type.equals("1")) {
                    title = title + "车源较少，为您推荐周边车源";
                }
                else if(type.equals("2")) {
                    title = title + "车源较少，为您推荐全国车源";
                }
            } else {
                if(type.equals("1")) {
                    title = title + "暂无车源，为您推荐周边车源";
                }
                else if(type.equals("2")) {
                    title = title + "暂无车源，为您推荐全国车源";
                }
            }
            carInfo.setGroupTitle(title);
        }
        return carInfo;
    }

    /**
     * 木有车源了、显示周边、全国车源
     */
    private void carGroupLoad(int rowCount) {
        // No geo info or a nationwide selection ends the chain. A type "1" search with rows, or
        // any type "2" search, also ends it and records the page view. Otherwise, below 24 rows
        // the search widens: a city selection with no type gets "1"; a city selection with type
        // "1" and 0 rows gets "2"; a "PI" or "HI" selection gets "2". Then page 1 is requested in
        // MODE_GROUP.
        SelectCityBean selectCityBean = SharedPreferencesData.getApplicationGeoInfo();
        if(selectCityBean == null || selectCityBean.isNationwide()) {
            loadState = true;
        } else {
            if ("1".equals(searchMap.get("needaroundtype")) && rowCount > 0) {
                loadState = true;
                pvRecord(rowCount);
            } else if ("2".equals(searchMap.get("needaroundtype"))) {
                loadState = true;
                pvRecord(rowCount);
            } else {

                if (rowCount < 24) {
                    //请求结果行数不足一页
                    //当筛选条件的地区只选择在城市上的时候默认needaroundtype=1
                    //当筛选条件的地区只选择在代辖区、省上的时候默认needaroundtype=2
                    if(selectCityBean != null) {
                        if (StringFormat.isCityOrBrandNeedValue(selectCityBean.getCI())) {
                            if (!searchMap.containsKey("needaroundtype")) {
                                searchMap.put("needaroundtype", "1");
                            } else if ("1".equals(searchMap.get("needaroundtype")) && rowCount < 1) {
                                addAllCountry();
                            }
                        } else if (StringFormat.isCityOrBrandNeedValue(selectCityBean.getPI())) {
                            addAllCountry();
                        } else if (StringFormat.isCityOrBrandNeedValue(selectCityBean.getHI())) {
                            addAllCountry();
                        }
                        mPageIndex = 1;
                        getBuyCarList(MODE_GROUP);
                    }
                } else {
                    loadState = true;
                }
            }
        }
    }

    /**
     * Type "2" is the widest step of the chain; carGroupLoad stops at it whatever the row count.
     */
    private void addAllCountry() {
        searchMap.put("needaroundtype", "2");
    }

    /**
     * 获取专区
     */
    private void getZoneData() {
        // Requested only after the ad request fails; it shows the first zone entry as a type 1
        // header, hides the header on a non-success reply, and ignores request errors.
        HttpRequest request = APIHelper.getInstance().getActivityVss(mContext);
        request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {

            @Override
            public void onSuccess(String result) {
                JSONObject json = new JSONObject();
                try {
                    json = new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (ConnExchanger.isSuccess(json)) {
                    List<ZoneEntity> zoneEntityList = ConnUnPackParam.getZoneList(json);
                    if (null != zoneEntityList && zoneEntityList.size() > 0) {
                        addHeaderView();
                        showHeaderView(zoneEntityList.get(0), 1);
                    }
                } else {
                    setHeaderVisibility(false);
                }
            }

            @Override
            public void onError(HttpRequest.HttpError error) {

            }
        });
        request.start();
    }

    private void addHeaderView() {
        if (mListHeaderView == null) {
            // The header is inflated once; the image is sized to screen width and 3/16 of it with
            // integer division. Example: width 1080 gives 1080 / 16 = 67, then 67 * 3 = 201.
            mListHeaderView = LayoutInflater.from(mContext).inflate(R.layout.car_list_header, null);
            ImageView ll_chancel = (ImageView) mListHeaderView.findViewById(R.id.car_list_header_cancel);
            ImageView iv_pic = (ImageView) mListHeaderView.findViewById(R.id.car_list_header_show);

            //设置图片宽高比
            ViewGroup.LayoutParams para = iv_pic.getLayoutParams();
            int width = CommonUtil.getScreenWidth(mContext);
            int height = width / 16 * 3;
            para.height = height;
            para.width = width;

            iv_pic.setLayoutParams(para);
            // Closing hides the header's container and turns off the ad request for later
            // refreshes.
            ll_chancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    AnalyticAgent.cBuyCarAdvertisementClose(mContext, mContext.getClass().getSimpleName(), source);
                    setIsZone(false);
                    if (mListHeaderView != null && mListHeaderView.isShown()) {
                        mListHeaderView.findViewById(R.id.layout_container).setVisibility(View.GONE);
                    }
                }
            });
        }
        // The header is attached only while the list has neither an adapter nor a header; it
        // starts hidden until showHeaderView fills it.
        if (mListView.getAdapter() == null && mListView.getHeaderViewsCount() == 0) {
            setHeaderVisibility(false);
            mListView.addHeaderView(mListHeaderView);
            isZoneShowing = true;
        }
    }

    /**
     * zoneEntity's title field carries the image path, as getAdfront sets it. A tap opens the zone
     * web screen, with an action chosen by type.
     */
    public void showHeaderView(final ZoneEntity zoneEntity, final int type) { //type:0-广告位，1-专区
        if (null != zoneEntity && mListHeaderView != null) {
            ImageView iv_pic = (ImageView) mListHeaderView.findViewById(R.id.car_list_header_show);
            ImageLoader.display((Activity) mContext, zoneEntity.getTitle(), iv_pic);
            mListHeaderView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticAgent.cBuyCarAdvertisementOpen(mContext, mContext.getClass().getSimpleName(), source, zoneEntity, type);
                    Intent intent = new Intent(mContext, FragmentRootActivity.class);
                    intent.putExtra("fragment", FragmentRootActivity.LoadFragment.ZONE_WEB);
                    intent.setAction(type == 0 ? "action_adfront" : "action_adfront_activity");
                    intent.putExtra("model", zoneEntity);
                    mContext.startActivity(intent);
                }
            });

            // The header is shown only if it is actually attached to the list.
            if (mListHeaderView != null && mListView != null && mListView.getHeaderViewsCount() > 0) {
                setHeaderVisibility(true);
            }
        }
    }

    private void setHeaderVisibility(boolean visibility) {
        if (mListHeaderView != null) {
            View header = mListHeaderView.findViewById(R.id.layout_container);
            if (header != null) {
                if (visibility) {
                    header.setVisibility(View.VISIBLE);
                } else {
                    header.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 数据源
     *
     * @return
     */
    public List<CarInfo> getListData() {
        // Returns the adapter's list, which is mCarInfos once a load has completed, or null
        // without an adapter.
        return mAdapter != null ? mAdapter.getListData() : null;
    }

    /**
     * 获取adapter
     *
     * @return
     */
    public BuyCarListAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * 局部车源Data
     *
     * @return
     */
    public ArrayList<CarInfo> getLocalCars() {
        return this.mLocalCarInfos;
    }

    /**
     * 周边车源Data
     *
     * @return
     */
    public ArrayList<CarInfo> getNearlCars() {
        return this.mNearCarInfos;
    }

    /**
     * 一页多少条数据
     *
     * @param pageSize
     */
    @Override
    public void setPageSize(int pageSize) {
        this.mPageSize = pageSize;
    }

    public void setFilter(FilterPackBean filterBean) {
        this.mFilterPackBean = filterBean;
    }

    /**
     * Uses the caller's map itself, so the fallback keys later put into searchMap appear in it
     * too. A null map is ignored; otherwise the list refreshes from page 1.
     */
    public void setFilter(Map homeSearch) {
        if (homeSearch != null) {
            searchMap = homeSearch;
            mRowCount = 0;
            mPageIndex = 1;
            onDownPullRefreshing();
        }
    }


    /**
     * 车辆列表页的来源
     *
     * @param source
     */
    public void setSource(CarListViewFragment.SourceEnum source) {
        this.source = source;
    }

    public CarListViewFragment.SourceEnum getSource() {
        return source;
    }

    /**
     * 列表条目点击
     *
     * @param adapterView
     * @param view
     * @param position
     * @param l
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The tapped row is marked as viewed and the adapter redrawn before the detail screen
        // opens. Cars with activitytype 1 open the special detail screen; collection entries use
        // request code 4561; all others use 0. mContext must be an Activity.
        if (adapterView != null && adapterView.getAdapter() != null) {
            CarInfo carInfo = (CarInfo) adapterView.getAdapter().getItem(position);
            if (carInfo != null) {
                if (position > mAdapter.getGroupIndex() && mAdapter.getGroupIndex() > -1) {
                    int index = position - mAdapter.getGroupIndex();
                } else {
                    int index;
                    if (isZoneShowing) {
                        index = position - 1;
                    } else {
                        index = position;
                    }
                    TreeMap<String,String> treeMap = new TreeMap<>(searchMap);
                    if(treeMap.containsKey("needaroundtype")) {
                        treeMap.remove("needaroundtype");
                    }
                }

                //车辆列表事件点击
                AnalyticAgent.cBuyCarListClick(mContext, mContext.getClass().getSimpleName(), source, carInfo);
                UsedCarConstants.getGlancedSet(carInfo.getCarId(), mPreferences);
                mAdapter.notifyDataSetChanged();

                Intent intent = new Intent(mContext, FragmentRootActivity.class);
                //二手车1111 活动
                if(carInfo.getActivitytype() == 1){
                    Intent activityIntent = new Intent(mContext, FragmentRootActivity.class);
                    activityIntent.putExtra("fragment", FragmentRootActivity.LoadFragment.CARDETAIL1111);
                    activityIntent.putExtra("CarInfo", carInfo);
                    mContext.startActivity(activityIntent);
                } else {
                    intent.putExtra("carid", carInfo.getCarId());
                    intent.putExtra("CarInfo", carInfo);
                    intent.putExtra("source", source);
                    //我的收藏点击
                    if (source == CarListViewFragment.SourceEnum.COLLECT) {
                        AnalyticAgent.cCollecttionButton(mContext, "车辆列表操作类型", "点击车辆");
                        intent.putExtra("fragment", FragmentRootActivity.LoadFragment.COLLECT_CARDETAIL);
                        ((Activity) mContext).startActivityForResult(intent, 4561);
                    } else {
                        intent.putExtra("fragment", FragmentRootActivity.LoadFragment.CARDETAIL);
                        ((Activity) mContext).startActivityForResult(intent, 0);
                    }
                }

            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // The page indicator shows only while scrolling, and only when there is more than one
        // page.
        if (scrollState == SCROLL_STATE_IDLE) {
            pagingTv.setVisibility(View.GONE);
        } else {
            if (isPaging() && mPageCount > 1) {
                pagingTv.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Estimates the page from the last visible row. Example: with mPageSize 24, rows 20
        // through 25 visible give (20 + 6) / 24 + 1 = 2.
        int index = (firstVisibleItem + visibleItemCount) / mPageSize + 1;
        setPaging(index, mPageCount);
    }

    public void setOnDataChangeListener(OnDataChangeListener l) {
        this.mOnDataChangeListener = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        this.mOnErrorListener = l;
    }

    public interface OnDataChangeListener {

        public void onDataChange(List<CarInfo> carList, int pageCount, int rowCount, int pageIndex, int pageSize, int downOrUp);

        public void onRequestListDataFailure(HttpRequest.HttpError error);
    }

    public interface OnErrorListener {

        public void onError(HttpRequest.HttpError error);
    }

    /**
     * 动态设置listView的高度
     */
    public void setListViewHeightBasedOnChildren() {

        int totalHeight = 0;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View listItem = mAdapter.getView(i, null, mListView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = totalHeight
                + (mListView.getDividerHeight() * (mAdapter.getCount() - 1));
        setLayoutParams(params);
        mListView.setLayoutParams(params);
    }

    private void getAdfront() {
        // Requests the ad slot with a fixed id. A nonzero returncode or a request error falls back
        // to the zone request. A reply without "result", including an unparsable body, only hides
        // the header.
        HttpRequest request = APIHelper.getInstance().getAdfront(mContext, "1686");
        request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject json = new JSONObject();
                try {
                    json = new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                int returncode = json.optInt("returncode");
                String message = json.optString("message");
                if (returncode != 0) {
                    onError(HttpRequest.HttpError.NETWORK_ERROR);
                } else {
                    JSONObject jsonobject = json.optJSONObject("result");
                    if (jsonobject != null) {
                        String type = jsonobject.optString("type");
                        String pubTime = jsonobject.optString("pubtime");
                        String title = jsonobject.optString("title");
                        String imgPath = jsonobject.optString("imgpath");
                        String url = jsonobject.optString("url");

                        ZoneEntity zoneEntity = new ZoneEntity();
                        zoneEntity.setArcticletitle(title);
                        // The image path is stored both as title and as icon; showHeaderView loads
                        // the image from the title.
                        zoneEntity.setTitle(imgPath);
                        zoneEntity.setIcon(imgPath);
                        zoneEntity.setUrl(url);

                        addHeaderView();
                        showHeaderView(zoneEntity, 0);
                    } else {
                        setHeaderVisibility(false);
                    }

                }
            }

            @Override
            public void onError(HttpRequest.HttpError error) {
                getZoneData();
            }
        });
        request.start();
    }

    /**
     * Only SEARCH and MAIN sources are recorded, split by whether the widened search found cars.
     */
    private void pvRecord(int rowCount) {
        if(rowCount > 0) {
            if(source == CarListViewFragment.SourceEnum.SEARCH) {
                AnalyticAgent.pvSearchCarlistLesscar(mContext, "有推荐车源");
            } else if(source == CarListViewFragment.SourceEnum.MAIN) {
                AnalyticAgent.pvFilterCarlistLesscar(mContext, "有推荐车源");
            }
        } else {
            if(source == CarListViewFragment.SourceEnum.SEARCH) {
                AnalyticAgent.pvSearchCarlistLesscar(mContext, "无推荐车源");
            } else if(source == CarListViewFragment.SourceEnum.MAIN) {
                AnalyticAgent.pvFilterCarlistLesscar(mContext, "无推荐车源");
            }
        }
    }


    public void setSubscibeButton(View buttonSubscribe) {
        this.subscibeBt = buttonSubscribe;
    }

    /**
     * Zero turns off the series title rows and the series fallback.
     */
    public void setCarSeriesIdSupple(int mCarSeriesIdSupple) {
        this.mCarSeriesIdSupple = mCarSeriesIdSupple;
    }

    /**
     * Runs on a refresh, when mCarInfos is a new list, so this row becomes the first row; its
     * second line shows the total count.
     */
    private void createSeriesTopTitle() {

        if (mCarSeriesIdSupple != 0) {
            CarInfo car = new CarInfo();
            car.setIsTitle(true);
            if (mViewHintForSeries != null)
                car.setGroupTitle(mViewHintForSeries);
            car.setGroupSecondTitle("共" + mRowCount + "条结果");
            mCarInfos.add(car);
        }
    }
    /**
     * Returns the title only after carSeriesLoad has switched the search to this series id, and
     * only once per refresh.
     */
    private CarInfo createSeriesTitle() {

        //当通过车系id进入推荐列表的时候只显示一次title
        if (searchMap != null && mCarSeriesIdSupple != 0 && String.valueOf(mCarSeriesIdSupple).equals(searchMap.get("seriesid")) && mCarInfoSeriesTitleSupple == null) {
                mCarInfoSeriesTitleSupple = new CarInfo();
                mCarInfoSeriesTitleSupple.setIsTitle(true);
                mCarInfoSeriesTitleSupple.setGroupTitle("以下为推荐车系");
                return mCarInfoSeriesTitleSupple;

        }
        return null;
    }
    /**
     * With a series id, a page of fewer than 24 cars that has not yet fallen back switches the
     * search from specid to seriesid and requests MODE_SERIES. That response finds seriesid
     * present and ends the chain.
     */
    private void carSeriesLoad(int size) {
        if (mCarSeriesIdSupple != 0) {
            if (size < 24 && !searchMap.containsKey("seriesid")) {
                searchMap.put("seriesid", String.valueOf(mCarSeriesIdSupple));
                searchMap.remove("specid");
                getBuyCarList(MODE_SERIES);
            } else {
                loadState = true;
            }
        } else {
            loadState = true;
        }
    }

    /**
     * Files rowCount under surrounding, nationwide or local, depending on needaroundtype.
     */
    private void setCount(int rowCount) {
        if ("1".equals(searchMap.get("needaroundtype"))) {
            mAroundCount = rowCount;
        } else if ("2".equals(searchMap.get("needaroundtype"))) {
            mNationCount = rowCount;
        } else {
            mLocalCount = rowCount;
        }
    }
}
